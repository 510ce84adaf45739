/*
 * Turns the screenshot flag on, taps from the launched game into ScreenShotScreen and lets it run
 * 10.5 seconds per language. It then checks the PNGs saved in the public Pictures directory, that
 * there are five content-resolver inserts per language, and that the game has returned to
 * MainMenuScreen.
 */
package com.dalnenor.pj005.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.main.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {

    @After
    public void playAgain() {
        // Reset after each test so the static flag does not carry into later tests.
        Info.isScreenShot = false;
    }

    @Test
    public void everyLanguagesShotsAreSavedThenTheMenuReturns() {
        Info.isScreenShot = true;
        Device device = new Device().run(1).tap(6.7f, 3.6f).run(0.5f).tap(9.2f, 4.9f).run(0.5f);
        assertTrue(device.screen() instanceof ScreenShotScreen);
        device.run(ScreenShotScreen.LANG.length * 10.5f);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 5; i++) {
            assertTrue(new File(pictures, "ss_00_ja_0" + i + ".png").exists());
        }
        // The last shot of a later language, whose index has two digits.
        assertTrue(new File(pictures, "ss_36_zh_04.png").exists());
        assertEquals(ScreenShotScreen.LANG.length * 5,
                shadowOf(device.activity.getContentResolver()).getInsertStatements().size());
        assertTrue(device.screen() instanceof MainMenuScreen);
    }
}
