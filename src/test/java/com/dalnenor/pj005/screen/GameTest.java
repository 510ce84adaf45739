/*
 * Robolectric tests of the one-player game, each begun by startGame: clearing every row stores the
 * time at rank 0 and sends it along with an older unsent time, then leads to the records screen in
 * replay mode; back pauses, resume continues, and quit asks first, No staying paused and Yes
 * leaving for the records screen.
 */
package com.dalnenor.pj005.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.main.Device;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.Boards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Seed 5 fixes the boards; the first tap picks the level on the menu and (9.2, 4.9) on its
     * records screen starts the game.
     */
    Device startGame(float bubbleX, float bubbleY) {
        Info.rand.setSeed(5);
        return new Device().run(1).tap(bubbleX, bubbleY).run(0.5f).tap(9.2f, 4.9f).run(1);
    }

    @Test
    public void clearingEveryRowRecordsTheTimeAndReturnsToRetry() {
        Device device = startGame(6.7f, 3.6f);
        // An unsent record of another level shows that finishing a game also sends older unsent
        // times.
        Settings.records[2][0] = new Settings.Record(50f, "2026/12/17 09:05", false);
        GameScreen game = (GameScreen) device.screen();
        for (int row = 0; row < Player.compCnt; row++) {
            Boards.tapInOrder(device, Boards.board(game.world));
        }
        device.run(0.5f);
        assertEquals(GameScreen.State.Clear, game.state);
        assertEquals("12/12", game.scoreString);
        assertEquals(0, Player.ranking);
        // Records keep the time cut to tenths, so Player.time is floored to one decimal for the
        // compare, for example 12.37 to 12.3.
        assertEquals((float) Math.floor(Player.time * 10) / 10, Settings.records[0][0].time, 0);
        assertTrue(Settings.records[0][0].isSubmit);
        assertEquals(0, Settings.playGameCount);
        assertTrue(Settings.records[2][0].isSubmit);

        device.tap(6.8f, 4f).run(0.5f);
        HighscoreScreen highscore = (HighscoreScreen) device.screen();
        assertTrue(highscore.isReplay);
    }

    @Test
    public void backPausesResumeGoesOnAndQuitAsksFirst() {
        Device device = startGame(6.7f, 3.6f);
        GameScreen game = (GameScreen) device.screen();
        device.back();
        assertEquals(GameScreen.State.Paused, game.state);
        device.tap(5.975f, 3.6f);
        assertEquals(GameScreen.State.Running, game.state);

        // Back pauses again, and (7.625, 3.6) is the quit button beside resume at 5.975.
        device.back().tap(7.625f, 3.6f);
        assertTrue(device.seen.contains("dialog: Quit this game?"));
        device.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(GameScreen.State.Paused, game.state);
        // Back while paused asks to quit as well; Yes ends the game at the records screen.
        device.back().answer(AlertDialog.BUTTON_POSITIVE).run(0.5f);
        assertTrue(device.screen() instanceof HighscoreScreen);
    }
}
