/*
 * Robolectric tests of how records last: a saved time survives a relaunch, a changed or unreadable
 * save leaves the default records, the fifth finished game offers a store review, and share starts
 * a chooser with the game's name and store page. Saving and loading go through the activity's
 * FileIO and the file .lownumber in its files folder.
 */
package com.dalnenor.pj005.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.main.Device;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.Boards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    @Test
    public void aRecordSurvivesARelaunch() {
        Device first = new Device().run(1);
        Settings.addScore(0, 12.3f, true);
        // The first activity is paused before settings are reset in memory, so the time the second
        // launch shows must come from the file.
        first.controller.pause();
        Settings.init(true);

        Device second = new Device().run(1).tap(6.7f, 3.6f).run(0.5f);
        // Rank 1, then 12.3 padded to five as "!12.3".
        assertTrue(((HighscoreScreen) second.screen()).highScores[0].startsWith("1!!12.3!"));
    }

    @Test
    public void aChangedOrUnreadableSaveStartsFromTheDefaults() throws Exception {
        Device device = new Device().run(1);
        Settings.addScore(0, 12.3f, true);
        Settings.save(device.activity.getFileIO());
        File file = new File(device.activity.getFilesDir(), ".lownumber");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The line edited to another number still parses, so load returns true, yet the records
        // come back as defaults.
        Files.write(file.toPath(), saved.replace("\n12.3\n", "\n11.3\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(Settings.load(device.activity.getFileIO()));
        assertEquals(999.9f, Settings.records[0][0].time, 0);

        Settings.addScore(0, 12.3f, true);
        Files.write(file.toPath(), "not a save".getBytes(StandardCharsets.UTF_8));
        // Text that is not a save makes load return false, and the record added just before is
        // gone as well.
        assertFalse(Settings.load(device.activity.getFileIO()));
        assertEquals(999.9f, Settings.records[0][0].time, 0);
    }

    @Test
    public void theFifthCompletedGameOffersAReview() {
        Info.rand.setSeed(5);
        Device device = new Device().run(1);
        Settings.rateMsgEnabled = true;
        // With the message on and four games counted, the next finished game is the fifth.
        Settings.rateMsgCount = 4;
        // Tapping (11.0, 7.53) on the records screen before a game finishes opens no store page.
        device.tap(6.7f, 3.6f).run(0.5f).tap(11.0f, 7.53f).tap(9.2f, 4.9f).run(1);
        assertFalse(device.seen.toString().contains("details?id"));
        // Only one row then needs clearing to finish the game.
        Player.compCnt = 1;
        Boards.tapInOrder(device, Boards.board(((GameScreen) device.screen()).world));
        // After the game, (6.8, 4) goes to the records screen, where the same button now opens the
        // review page.
        device.run(0.5f).tap(6.8f, 4f).run(0.5f).tap(11.0f, 7.53f);
        assertTrue(device.seen.contains("intent: android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.dalnenor.pj005.main"));
    }

    @Test
    public void shareOffersTheNameAndTheStorePage() {
        // (12.05, 7.53) on the records screen shares; the chooser wraps a SEND whose text is the
        // title and the store link on two lines, as Share.shareGame builds it.
        Device device = new Device().run(1).tap(6.7f, 3.6f).run(0.5f).tap(12.05f, 7.53f);
        assertTrue(device.seen.contains("intent: android.intent.action.CHOOSER android.intent.action.SEND Tap the Numbers in Order\n"
                + "https://play.google.com/store/apps/details?id=com.dalnenor.pj005.main&hl=en"));
    }
}
