package com.dalnenor.pj005.world;

import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.main.Device;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Test helper: reads the boards that the worlds keep to themselves, and taps a row as a player
 * who can see it would.
 */
public class Boards {

    /**
     * Waits until the row has landed untouched, then taps it from its smallest number up.
     */
    public static void tapInOrder(Device device, Block[][] board) {
        for (int i = 0; i < 100 && !landed(board[2]); i++) {
            device.run(0.05f);
        }
        for (int t = 1; t <= 5; t++) {
            for (Block block : board[2]) {
                if (block.targetNo == t) {
                    device.tap(block.position.x, block.position.y);
                }
            }
        }
    }

    static boolean landed(Block[] row) {
        for (Block block : row) {
            if (block == null || block.state != Block.State.Normal || block.stateT != Block.StateT.No_Touch) {
                return false;
            }
        }
        return true;
    }

    /**
     * What a player sees of a game screen's freshly landed row 2: each block's number, or its
     * sum or difference, and where to tap it in world units; null for other screens and rows.
     */
    public static String describe(Object screen) throws ReflectiveOperationException {
        Field field;
        try {
            field = screen.getClass().getDeclaredField("world");
        } catch (NoSuchFieldException e) {
            return null;
        }
        field.setAccessible(true);
        Object world = field.get(screen);
        if (world instanceof World) {
            return describe("row", ((World) world).blocks[2]);
        }
        String lower = describe("lower row", ((World2) world).blocks1[2]);
        String upper = describe("upper row", ((World2) world).blocks2[2]);
        return lower == null || upper == null ? null : lower + "\n" + upper;
    }

    static String describe(String name, Block[] row) {
        if (!landed(row)) {
            return null;
        }
        StringBuilder text = new StringBuilder(name + ":");
        for (Block block : row) {
            String shown = block.minusPlus == 0 ? String.valueOf(block.number)
                    : block.numberL + (block.minusPlus == 1 ? "+" : "-") + block.numberR;
            text.append(String.format(Locale.ROOT, "  %s at %.2f %.2f", shown, block.position.x, block.position.y));
        }
        return text.toString();
    }

    public static Block[][] board(World world) {
        return world.blocks;
    }

    /**
     * The lower player's board.
     */
    public static Block[][] board(World2 world) {
        return world.blocks1;
    }
}
