/*
 * Plays both boards directly on World and World2, frame by frame, with hand-built touch events
 * instead of screens. Each test sets the level with Player.init, builds a world and lets rows land
 * with wait. It then finds each targetNo in row 2 with at and taps it through touches. Assertions
 * read block touch states, scores, signed-block counts, hint flags and hint counters.
 */
package com.dalnenor.pj005.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.main.Device;
import com.dalnenor.pj005.main.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of both boards, played straight on the worlds of a launched game.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    SpriteBatcher batcher;

    @Before
    public void launch() {
        new Device().run(1);
        // Seeded after the launch so every test deals the same rows on each run.
        Info.rand.setSeed(7);
        batcher = new SpriteBatcher(Info.glGraphics, 1000);
    }

    /**
     * Touches going down at the given blocks, all in one frame of deltaTime.
     */
    static List<Input.TouchEvent> touches(float... xy) {
        List<Input.TouchEvent> events = new ArrayList<Input.TouchEvent>();
        for (int i = 0; i < xy.length; i += 2) {
            Input.TouchEvent event = new Input.TouchEvent();
            event.type = 0;
            // Maps world units to pixels on a 13.6 by 8 world, with y flipped: on an
            // 800-pixel-high screen, y 2 gives (1 - 0.25) * 800 = 600.
            event.x = (int) (xy[i] / 13.6f * Info.glGraphics.getWidth());
            event.y = (int) ((1 - xy[i + 1] / 8f) * Info.glGraphics.getHeight());
            events.add(event);
        }
        return events;
    }

    /**
     * Packs x,y pairs in the order asked; a targetNo that is not in the row leaves its pair at 0,
     * 0.
     */
    static float[] at(Block[] row, int... targetNos) {
        float[] xy = new float[targetNos.length * 2];
        for (int i = 0; i < targetNos.length; i++) {
            for (Block block : row) {
                if (block.targetNo == targetNos[i]) {
                    xy[i * 2] = block.position.x;
                    xy[i * 2 + 1] = block.position.y;
                }
            }
        }
        return xy;
    }

    static void wait(World world, float seconds) {
        // Idle 0.05-second frames let rows land and timers run out.
        for (float t = 0; t < seconds; t += 0.05f) {
            world.update(0.05f, touches());
        }
    }

    static void wait(World2 world, float seconds) {
        for (float t = 0; t < seconds; t += 0.05f) {
            world.update(0.05f, touches());
        }
    }

    static int signed(Block[] row) {
        int count = 0;
        for (Block block : row) {
            // A nonzero minusPlus means the block shows a sum or difference, as Boards.describe
            // prints it.
            count += block.minusPlus != 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void rowsAreTappedSmallestFirstAndAWrongTapCostsTheRow() {
        Player.init(0);
        World world = new World(Info.glGraphics, batcher);
        wait(world, 1);
        // A copy, because the world moves these same blocks down to blocks[1].
        Block[] row = world.blocks[2].clone();
        // Taps 1 and 2 in order, then 4 before 3: 2 is Ok and 4 is a Miss.
        world.update(0.016f, touches(at(row, 1, 2, 4)));
        assertEquals(Block.StateT.Ok, row[indexOf(row, 2)].stateT);
        assertEquals(Block.StateT.Miss, row[indexOf(row, 4)].stateT);
        wait(world, 1);
        // The missed row scored nothing and moved down a row.
        assertEquals(0, world.score);
        assertSame(row[0], world.blocks[1][0]);

        Block[] next = world.blocks[2].clone();
        // All five taps in one frame score 1 and set starStateTime to exactly 0.3.
        world.update(0.016f, touches(at(next, 1, 2, 3, 4, 5)));
        assertEquals(1, world.score);
        assertEquals(0.3f, world.starStateTime, 0);
    }

    static int indexOf(Block[] row, int targetNo) {
        for (int i = 0; i < row.length; i++) {
            if (row[i].targetNo == targetNo) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void signedBlocksPerRowFollowTheLevelAndTheScore() {
        // Each entry is level, score, signed blocks per row; for example, {2, 9, 3} expects three
        // signed blocks in every row at level 2, score 9.
        int[][] levelScoreCount = {{0, 15, 0}, {1, 3, 0}, {1, 4, 1}, {1, 10, 2}, {2, 1, 0}, {2, 2, 1},
                {2, 6, 2}, {2, 9, 3}, {2, 12, 4}, {2, 15, 5}};
        for (int[] c : levelScoreCount) {
            Player.init(c[0]);
            World world = new World(Info.glGraphics, batcher);
            world.score = c[1];
            world.update(0.016f, touches());
            for (Block[] row : world.blocks) {
                assertEquals("level " + c[0] + " score " + c[1], c[2], signed(row));
            }
        }
    }

    @Test
    public void theHintComesAfterItsWaitAndTurnsSignsIntoDigits() {
        Player.init(2);
        World world = new World(Info.glGraphics, batcher);
        world.score = 9;
        // The hint is out by four seconds but not by two.
        wait(world, 2);
        assertEquals(3, signed(world.blocks[2]));
        assertFalse(world.isOutHint);
        wait(world, 2);
        assertTrue(world.isOutHint);
        // Using the hint at 12.4, 1.825 turns all three signed blocks into digits and counts one
        // hint.
        world.update(0.016f, touches(12.4f, 1.825f));
        assertEquals(0, signed(world.blocks[2]));
        assertEquals(1, Player.hint);
    }

    @Test
    public void aWrongTapLocksOnlyThatPlayerForOneAndAHalfSeconds() {
        Player.init(0);
        World2 world = new World2(Info.glGraphics, batcher);
        wait(world, 1);
        Block[] row1 = world.blocks1[2];
        Block[] row2 = world.blocks2[2];
        // The lower player taps 2 first; their next tap, on 1, is refused, while the upper
        // player's 1 still counts.
        world.update(0.016f, touches(at(row1, 2)));
        world.update(0.016f, touches(at(row1, 1)));
        assertEquals(Block.StateT.No_Touch, row1[indexOf(row1, 1)].stateT);
        world.update(0.016f, touches(at(row2, 1)));
        assertEquals(Block.StateT.Ok, row2[indexOf(row2, 1)].stateT);

        // After 1.5 seconds the lower player's tap on 1 is accepted again.
        wait(world, 1.5f);
        assertEquals(Block.StateT.No_Touch, row1[indexOf(row1, 2)].stateT);
        world.update(0.016f, touches(at(row1, 1)));
        assertEquals(Block.StateT.Ok, row1[indexOf(row1, 1)].stateT);
    }

    @Test
    public void eachPlayersHintClearsOnlyTheirOwnBoard() {
        Player.init(2);
        World2 world = new World2(Info.glGraphics, batcher);
        // Score 9 at level 2 gives the lower board three signed blocks, as in the single-board
        // hint test.
        world.score1 = 9;
        wait(world, 4);
        assertTrue(world.isOutHint1);
        assertTrue(world.isOutHint2);
        // The tap at 1.1, 6.4 uses the upper player's hint: only blocks2 loses its signs, and only
        // hint2 counts it.
        world.update(0.016f, touches(1.1f, 6.4f));
        assertEquals(0, signed(world.blocks2[2]));
        assertEquals(3, signed(world.blocks1[2]));
        assertEquals(1, Player.hint2);
        assertEquals(0, Player.hint);
    }

    @Test
    public void whenBothFinishInOneFrameTheLowerPlayerScores() {
        Player.init(0);
        World2 world = new World2(Info.glGraphics, batcher);
        wait(world, 1);
        Block[] row1 = world.blocks1[2];
        Block[] row2 = world.blocks2[2];
        world.update(0.016f, touches(at(row1, 1, 2, 3, 4)));
        world.update(0.016f, touches(at(row2, 1, 2, 3, 4)));
        float[] last = new float[4];
        System.arraycopy(at(row1, 5), 0, last, 0, 2);
        System.arraycopy(at(row2, 5), 0, last, 2, 2);
        // Both fifth taps land in one frame, and only score1, the lower player's, goes up.
        world.update(0.016f, touches(last));
        assertEquals(1, world.score1);
        assertEquals(0, world.score2);
    }
}
