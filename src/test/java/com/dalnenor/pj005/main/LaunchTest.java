/*
 * Robolectric tests of the app from launch: assets and settings load and the opening fades to the
 * menu with its banner, back on the menu finishes, and a failing frame shows a single error dialog
 * whose OK finishes. Each test builds a Device, which runs frames and records what a user would
 * see.
 */
package com.dalnenor.pj005.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchLoadsEverythingAndFadesToTheMenuWithItsBanner() throws Exception {
        Device device = new Device();
        // Device's constructor reports the first screen before any frame runs.
        assertEquals("screen: OpeningScreen", device.seen.get(0));
        assertNotNull(Settings.shosu);
        assertNotNull(AstBg.bg_Rg);
        assertNotNull(AstCmn.font);
        assertNotNull(AstLang.app_name_Ts);
        assertNotNull(AstAudio.missSound);
        assertTrue(AstAudio.music.isPlaying());
        device.run(1);
        assertEquals("MainMenuScreen", device.screen().getClass().getSimpleName());

        // The banner stays visible on the menu and is hidden once the game screen is up.
        View banner = device.banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A bubble on the menu opens its level's records, and the button at (9.2, 4.9) there
        // starts the game.
        device.tap(6.7f, 3.6f).run(0.5f).tap(9.2f, 4.9f).run(0.5f);
        assertEquals("GameScreen", device.screen().getClass().getSimpleName());
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void backOnTheMenuQuits() {
        Device device = new Device().run(1).back();
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void aFailingFrameShowsOneErrorDialogWhoseOkFinishes() {
        // Info.isShowedErrorDialog is static and outlives a test, so it is cleared for this test
        // to get its dialog.
        Info.isShowedErrorDialog = false;
        Device device = new Device().run(1);
        // Nulling a background asset in use makes the following frames fail.
        AstBg.bg_Rg = null;
        device.run(0.2f);
        assertTrue(device.seen.contains("dialog: Something went wrong.\nPlease start the game again."));
        device.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(device.activity.isFinishing());
    }
}
