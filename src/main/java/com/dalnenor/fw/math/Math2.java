package com.dalnenor.fw.math;

public class Math2 {

    /**
     * A sine wave over time: base + amplitude * sin(2 pi (time - phase) / period). It equals base
     * whenever time - phase is a whole number of half periods. For example, (0, 1, 0.5, 0.5, t)
     * fades between 0 and 1 once a second, and (0, 0.3, 0.2, 1, 0) is 1.
     */
    public static float getAlpha(float phase, float period, float amplitude, float base, float time) {
        return base + amplitude * (float) Math.sin(2 * Math.PI * (time - phase) / period);
    }
}
