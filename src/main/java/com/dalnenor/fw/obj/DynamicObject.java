/*
 * A StaticObject plus a velocity and an acceleration, both zero at first; it moves only where a
 * subclass's update applies them.
 */
package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Vector2;

public class DynamicObject extends StaticObject {
    public final Vector2 velocity;
    public final Vector2 accel;

    public DynamicObject(float x, float y, float width, float height) {
        super(x, y, width, height);
        velocity = new Vector2();
        accel = new Vector2();
    }
}
