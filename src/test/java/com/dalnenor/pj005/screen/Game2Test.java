/*
 * Robolectric test of the two-player game: with a fixed seed it opens the game from the menu,
 * checks that back pauses and the resume button resumes, then clears every row for the first
 * player and expects the clear state, scores of compCnt to 0 and the records screen.
 */
package com.dalnenor.pj005.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.Info;
import com.dalnenor.pj005.main.Device;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.world.Boards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Game2Test {

    @Test
    public void theFirstPlayerToClearEveryRowWins() {
        // The seed is set before the Device is built so the boards repeat from run to run.
        Info.rand.setSeed(3);
        Device device = new Device().run(1).tap(6.7f, 3.6f).run(0.5f).tap(11.7f, 4.3f).run(1);
        Game2Screen game = (Game2Screen) device.screen();
        device.back();
        assertEquals(Game2Screen.State.Paused, game.state);
        device.tap(5.975f, 3.6f);
        assertEquals(Game2Screen.State.Running, game.state);

        for (int row = 0; row < Player.compCnt; row++) {
            Boards.tapInOrder(device, Boards.board(game.world));
        }
        device.run(0.5f);
        assertEquals(Game2Screen.State.Clear, game.state);
        // Only the first player tapped, so the second scores nothing.
        assertEquals(Player.compCnt, game.world.score1);
        assertEquals(0, game.world.score2);
        device.tap(6.8f, 4f).run(0.5f);
        assertTrue(device.screen() instanceof HighscoreScreen);
    }
}
