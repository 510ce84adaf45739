/*
 * Robolectric tests of the main menu and the screens it opens: a level bubble opens that level's
 * top five, help turns its pages and closes, settings switch sounds and cycle the number, date and
 * time formats, reset clears only after Yes, the consent button shows its form again, and the
 * service buttons start their pages. Taps are in world units.
 */
package com.dalnenor.pj005.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.main.Device;
import com.dalnenor.pj005.main.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void aBubbleOpensTheTopFiveOfItsLevel() {
        Device device = new Device().run(1);
        // Set after launch, so the records screen reads it straight from memory.
        Settings.records[1][0] = new Settings.Record(12.5f, "2026/12/17 09:05", true);
        device.tap(9.2f, 4.9f).run(0.5f);
        HighscoreScreen highscore = (HighscoreScreen) device.screen();
        assertEquals(1, highscore.selLevel);
        // A row is rank, padded time, date and time joined by '!': rank 1, then 12.5 padded to
        // five as "!12.5", then the default month-first date.
        assertEquals("1!!12.5!12/17/2026!09:05", highscore.highScores[0]);
        // Empty slots hold the default 999.9, which already has five characters and needs no
        // padding.
        assertTrue(highscore.highScores[4].startsWith("5!999.9!"));
    }

    @Test
    public void helpTurnsItsThreePagesAndCloses() {
        Device device = new Device().run(1);
        Info.lang = "ja";
        device.tap(12.05f, 7.53f).run(0.5f);
        HelpScreen help = (HelpScreen) device.screen();
        // Three taps on the right arrow stop at the last page, 2, so a tap past the end stays
        // there.
        device.tap(13.15f, 4f).tap(13.15f, 4f).tap(13.15f, 4f);
        assertEquals(2, help.nowScreenNo);
        device.tap(0.45f, 4f);
        assertEquals(1, help.nowScreenNo);
        device.tap(13.1f, 7.53f).run(0.5f);
        assertTrue(device.screen() instanceof MainMenuScreen);
        // Back from help also returns to the menu, and no dialog shows anywhere in the run.
        device.tap(12.05f, 7.53f).run(0.5f).back().run(0.5f);
        assertTrue(device.screen() instanceof MainMenuScreen);
        assertFalse(device.seen.toString().contains("dialog"));
    }

    @Test
    public void settingsSwitchSoundsAndCycleTheFormats() {
        Device device = new Device().run(1).tap(13.1f, 7.53f).run(0.5f);
        OptionsScreen options = (OptionsScreen) device.screen();
        assertEquals("v1.0", options.version);

        // (9.05, 5.51) toggles music and stops it at once; the second tap starts it again.
        device.tap(9.05f, 5.51f);
        assertFalse(Settings.bgmEnabled);
        assertFalse(AstAudio.music.isPlaying());
        device.tap(9.05f, 5.51f);
        assertTrue(AstAudio.music.isPlaying());
        // (10.7, 5.51) toggles sound effects.
        device.tap(10.7f, 5.51f);
        assertFalse(Settings.seEnabled);

        // Each tap on a format button moves to the next sample: the decimal one alternates between
        // point and comma, and the date one steps through orders and separators.
        device.tap(1.5f, 5.24f);
        assertEquals("999,9", Settings.shosu);
        device.tap(1.5f, 5.24f);
        assertEquals("999.9", Settings.shosu);
        device.tap(4f, 5.24f);
        assertEquals("12.31.2016", Settings.yyyymmdd);
        device.tap(4f, 5.24f);
        assertEquals("31-12-2016", Settings.yyyymmdd);
        device.tap(6.5f, 5.24f);
        assertEquals("23.59", Settings.hhmm);
        device.tap(1.5f, 4.1f);
        assertEquals(1, Settings.correctMark);

        device.back().run(0.5f);
        assertTrue(device.screen() instanceof MainMenuScreen);
    }

    @Test
    public void resetClearsOnlyOnYes() {
        Device device = new Device().run(1).tap(13.1f, 7.53f).run(0.5f);
        // Set directly so that No and Yes can be told apart by whether these values survive.
        Settings.records[0][0] = new Settings.Record(20f, "2026/12/17 09:05", true);
        Settings.seEnabled = false;
        device.tap(12.35f, 2.91f);
        assertTrue(device.seen.contains("dialog: Clear all records and settings?"));
        device.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(20f, Settings.records[0][0].time, 0);
        assertFalse(Settings.seEnabled);

        device.tap(12.35f, 2.91f).answer(AlertDialog.BUTTON_POSITIVE);
        // Yes restores the default time 999.9 and turns sound effects back on.
        assertEquals(999.9f, Settings.records[0][0].time, 0);
        assertTrue(Settings.seEnabled);
    }

    @Test
    public void theConsentButtonShowsTheFormAgain() throws Exception {
        Device device = new Device();
        // banner waits for the consent flow to finish, after which the consent button in settings
        // is enabled.
        device.banner();
        assertTrue(Info.ad.isEnabledAgreeButton());
        device.run(1).tap(13.1f, 7.53f).run(0.5f);
        // The number of entries seen before the tap is where the toast must appear next.
        int toasts = device.seen.size();
        device.tap(12.35f, 5.51f);
        assertEquals("toast: Consent form (stand-in): consent given", device.seen.get(toasts));
    }

    @Test
    public void serviceButtonsStartTheirPages() {
        // Each of the three buttons at x 2.375 starts an activity that Device records, so all
        // three intents are looked for in seen, in any order.
        Device device = new Device().run(1).tap(2.375f, 5.8f).tap(2.375f, 4.55f).tap(2.375f, 3.3f);
        assertTrue(device.seen.contains("intent: standin.playgames.SHOW_LEADERBOARDS null"));
        assertTrue(device.seen.contains("intent: standin.playgames.SHOW_ACHIEVEMENTS null"));
        assertTrue(device.seen.contains("intent: android.intent.action.VIEW https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
    }
}
