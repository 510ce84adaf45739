/*
 * A touchable object with two hit rectangles centred on it, 5% larger and 5% smaller than its
 * size, and a touch flag that either stays set or clears itself after a short timer that update
 * counts down.
 */
package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Rectangle;

public class Button extends StaticObject {

    static final float BIG_RANGE = 1.05f;
    static final float SML_RANGE = 0.95f;

    public final Rectangle boundsBig;
    public final Rectangle boundsSml;
    public boolean isTouch = false;
    float offTime;

    public Button(float x, float y, float width, float height) {
        super(x, y, width, height);

        // With x 200 and width 100, boundsBig starts at 147.5 and is 105 wide, while boundsSml
        // starts at 152.5 and is 95 wide.
        this.boundsBig = new Rectangle(x - width * BIG_RANGE / 2, y - height * BIG_RANGE / 2, width * BIG_RANGE, height * BIG_RANGE);
        this.boundsSml = new Rectangle(x - width * SML_RANGE / 2, y - height * SML_RANGE / 2, width * SML_RANGE, height * SML_RANGE);
        offTime = 0;
    }

    public void setTouch(boolean isTouch) {
        this.isTouch = isTouch;
        this.offTime = 0;
    }

    public void setTouch() {
        this.isTouch = true;
        this.offTime = 0.05f;
    }

    /**
     * Only a timed touch expires: with offTime 0.05 and steps of 0.03, the first call leaves 0.02
     * and the second clamps to 0 and clears isTouch.
     */
    public void update(float deltaTime) {
        if (offTime > 0) {
            offTime = (offTime - deltaTime < 0) ? 0 : offTime - deltaTime;
            if (offTime == 0) {
                isTouch = false;
            }
        }
    }
}
