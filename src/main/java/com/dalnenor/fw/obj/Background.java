package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Vector2;

/**
 * A scrolling background drawn as two tiles: position and position2, one width to its right.
 * update keeps position.x within half a width of 0, so the pair always covers a view that starts
 * at 0 and is at most one width wide.
 */
public class Background extends DynamicObject {
    public final Vector2 position2;

    public Background(float x, float y, float width, float height) {
        super(x, y, width, height);
        position2 = new Vector2();
    }

    public void update(float deltaTime) {
        position.add(velocity.x * deltaTime, velocity.y * deltaTime);
        float half = outWidth / 2;
        // Wraps into [-half, half): x 8 with width 13.6 becomes -5.6.
        position.x = ((position.x + half) % outWidth + outWidth) % outWidth - half;
        position2.set(position.x + outWidth, position.y);
    }
}
