/*
 * Plain JUnit checks of three framework rules: Background's wrap keeps its two tiles covering the
 * view, Math2.getAlpha pulses stay in range, and Cryptographer lines round-trip while the checksum
 * follows their content.
 */
package com.dalnenor.fw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.util.Cryptographer;

import org.junit.Test;

/**
 * Rules of the framework that the screens rely on without showing them in a test's reach.
 */
public class FrameworkTest {

    @Test
    public void aScrollingBackgroundPairAlwaysCoversTheView() {
        // Width 13.6 matches the view, so half a width is 6.8; starting at 13.5, the first update
        // moves x to 13.45 and wraps it to -0.15.
        Background bg = new Background(6.8f, 4f, 13.6f, 8f);
        bg.velocity.x = -0.5f;
        bg.position.x = 13.5f;
        for (int i = 0; i < 1000; i++) {
            bg.update(0.1f);
            // Positions are tile centres, so the left tile's left edge, x - 6.8, must reach 0, and
            // the right tile's right edge must reach 13.6.
            assertTrue(bg.position.x - 6.8f <= 0);
            assertTrue(bg.position2.x + 6.8f >= 13.6f);
            assertEquals(13.6f, bg.position2.x - bg.position.x, 1e-4f);
        }
    }

    @Test
    public void pulsesRestAtTheirBaseAndFadesStayWithinZeroAndOne() {
        // Here time equals phase, so the sine is 0 and the value rests at base 1.
        assertEquals(1f, Math2.getAlpha(0f, 0.3f, 0.2f, 1f, 0f), 1e-6f);
        float max = 0;
        for (float t = 0; t < 4; t += 0.01f) {
            float a = Math2.getAlpha(0, 1f, 0.5f, 0.5f, t);
            assertTrue(a >= 0 && a <= 1);
            // Amplitude 1 on base 0.05 peaks at 1.05 when t is a quarter of the 2 second period, t
            // = 0.5.
            max = Math.max(max, Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, t));
        }
        assertEquals(1.05f, max, 1e-3f);
    }

    @Test
    public void theSaveFormatHidesLinesReversiblyAndSumsThem() {
        String key = Cryptographer.getNewKey();
        String hidden = Cryptographer.encrypt(key, "12.5");
        assertFalse(hidden.contains("12.5"));
        assertEquals("12.5", Cryptographer.decrypt(key, hidden));
        // A fresh random key almost surely differs in its first characters, so the same hex gives
        // other text.
        assertNotEquals("12.5", Cryptographer.decrypt(Cryptographer.getNewKey(), hidden));

        // checkSum is a static that only accumulates, so it is zeroed before each line so that
        // each sum holds one line alone.
        Cryptographer.checkSum = 0;
        assertEquals("12.5", Cryptographer.checkSumAdd("12.5"));
        int sum = Cryptographer.checkSum;
        Cryptographer.checkSum = 0;
        Cryptographer.checkSumAdd("11.5");
        assertNotEquals(sum, Cryptographer.checkSum);
    }
}
