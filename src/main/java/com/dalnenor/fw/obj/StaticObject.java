package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;

/**
 * An object centred on position. outWidth, outHeight, outZoom, a and angle only change how it is
 * drawn; bounds is the touch and hit area.
 */
public class StaticObject {
    public final Vector2 position;
    public final Rectangle bounds;
    public float outWidth;
    public float outHeight;
    public float outZoom = 1;
    public float a = 1;
    public float angle = 0;

    public StaticObject(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
        this.outWidth = width;
        this.outHeight = height;
    }
}
