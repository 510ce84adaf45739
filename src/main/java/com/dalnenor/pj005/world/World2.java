/*
 * Runs one round of a two-player, face-to-face number-tapping game on two 5×5 block grids, one for
 * each player, that share the same numbers. update() drops blocks into gaps, handles taps on row
 * 2, clears the bottom row when a player finishes row 2, and refills the empty rows above. It also
 * advances and frees blocks and decides when each hint button shows. The grids are kept
 * cell-for-cell in step: blocks are created, moved, swapped and removed in pairs, and the code
 * reads one grid's cells by checking only the other. render() draws the player-1 half normally and
 * the player-2 half rotated 180 degrees.
 */
package com.dalnenor.pj005.world;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.fw.util.Pool;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.screen.Game2Screen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class World2 {
	/**
	 * Running moves to Over_act through gameOver(), then to Over about 0.3 s later in
	 * updateGameOverAct.
	 */
	public enum State {
		Running, Over_act, Over
	}

	/** ブロックのサイズ */
	public static final float BLOCK_SIZE_X = 2;
	/**
	 * Vertical spacing per row, used both for a row's resting y and for the distance passed to
	 * Block.down.
	 */
	public static final float BLOCK_SIZE_Y = 1.8f;
	/** ブロックの表示位置（縦中心） */
	private static final float BLOCK_ZERO_X = 2.8f;
	/**
	 * A row y rests at BLOCK_ZERO_Y + y * BLOCK_SIZE_Y, so row 0 sits at -2.1, row 2 at 1.5 and
	 * row 4 at 5.1; column x sits at 2.8 + 2x.
	 */
	private static final float BLOCK_ZERO_Y = -2.1f;
	/** ブロックの幅 */
	private static final float BLOCK_OUT_SIZE_X = 1.96f;
	/**
	 * The drawn frame is 0.04 narrower than the cell spacing, which leaves a thin gap between
	 * neighbours.
	 */
	private static final float BLOCK_OUT_SIZE_Y = 1.76f;

	/** ブロック関連 */
	final static float[] colorRed = {0.7254902f, 0.94509804f, 0.9647059f};
	/**
	 * Along with colorRed, these hold one RGB tint per colorNo in the render methods: 0 dimmed, 1
	 * tappable, 2 correct.
	 */
	final static float[] colorGreen = {0.6745098f, 0.6901961f, 0.94509804f};
	final static float[] colorBlue = {0.62352943f, 0.48235294f, 0.9254902f};

	public State state;
	public float stateTime;
	/**
	 * Rows completed by each player this round; the round ends when either one equals
	 * Player.compCnt.
	 */
	public int score1;
	public int score2;
	/**
	 * Correct taps so far in the current row of each grid; the next tap is judged against this
	 * plus one, and both reset whenever either grid clears a row.
	 */
	private int touch1No;
	private int touch2No;
	/**
	 * Set again each frame when a tap hit an untouched block, so updateTouchCheck can play the tap
	 * sound.
	 */
	public boolean isOkSe;
	private float blockAlpha;
	/**
	 * Seconds left in the input lock after a miss; they count down to 0 and are tested for exactly
	 * 0 (unlocked) and exactly 1.5 (missed this frame).
	 */
	private float lock1Time, lock2Time;
	/**
	 * Seconds since the last row clear, capped at 999.9; it sets how long before a hint button
	 * appears.
	 */
	public float hintWaitTime;
	public boolean isOutHint1;
	public boolean isOutHint2;

	final GLGraphics glGraphics;
	final Camera2D cam;
	final SpriteBatcher batcher;
	final Vector2 touchPoint;
	/**
	 * Indexed [row][column] with row 0 at the bottom; only row 2 accepts taps.
	 */
	final Block[][] blocks1;
	final Block[][] blocks2;
	/**
	 * Capacity 50 covers both grids full (2 × 25 blocks).
	 */
	final Pool<Block> blockPool;
	public Button hint1Button;
	public Button hint2Button;
	public Background bg;

	public World2(GLGraphics glGraphics, SpriteBatcher batcher) {
		this.glGraphics = glGraphics;
		this.cam = new Camera2D(glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		this.batcher = batcher;
		this.touchPoint = new Vector2();
		this.blocks1 = new Block[5][5];
		this.blocks2 = new Block[5][5];

		Pool.PoolObjectFactory<Block> factory = new Pool.PoolObjectFactory<Block>() {
			@Override
			public Block createObject() {
				return new Block();
			}
		};
		this.blockPool = new Pool<Block>(factory, 50);

		this.hint1Button = new Button(12.5f, 1.6f, 2, 2);
		// The player-2 button sits in the opposite corner and is turned 180 degrees for the player
		// facing the other way.
		this.hint2Button = new Button(1.1f, 6.4f, 2, 2);
		this.hint2Button.angle = 180;

		this.bg = new Background(6.8f, 4, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// Scrolls left faster at higher levels, e.g. level 2 gives -0.1 × 1.6 = -0.16.
		this.bg.velocity.x = -0.1f * (1 + Player.level * 0.3f);
		this.bg.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
		this.bg.update(0);

		// The grids start empty; the first update() fills all five rows through updateNewBlock.
		generateLevel();
	}

	private void generateLevel() {
		this.state = State.Running;
		this.stateTime = 0;
		this.score1 = 0;
		this.score2 = 0;
		this.touch1No = 0;
		this.touch2No = 0;
		this.isOutHint1 = false;
		this.isOutHint2 = false;
		this.hintWaitTime = 0;
		lock1Time = 0;
		lock2Time = 0;
	}

	/**
	 * Called once per frame; input is read only while Running, but blocks and background keep
	 * animating after the round ends.
	 */
	public void update(float deltaTime, List<Input.TouchEvent> touchEvents) {
		if (state == State.Running) {
			hintWaitTime = (hintWaitTime + deltaTime > 999.9f) ? 999.9f : hintWaitTime + deltaTime;
		}

		// Clamped at 0 so the exact-zero tests for an unlocked player hold.
		lock1Time = (lock1Time - deltaTime < 0) ? 0 : lock1Time - deltaTime;
		lock2Time = (lock2Time - deltaTime < 0) ? 0 : lock2Time - deltaTime;

		// Each step uses the previous step's result: gravity settles rows, taps mark blocks, the
		// check clears full rows, and new rows fill the gaps at the top. Rows marked Nothing are
		// freed by updateBlock at the end of this frame and close up on the next.
		if (state == State.Running) {
			updateBlockDown();
			updateEvent(touchEvents);
			updateTouchCheck();
			updateNewBlock();
		} else if (state == State.Over_act) {
			updateGameOverAct(deltaTime);
		}

		bg.update(deltaTime);
		if (state == State.Running) {
			// Runs after scoring, so the frame that reaches compCnt starts the game-over phase.
			checkGameOver();
		}
		updateBlock(deltaTime);
	}

	/**
	 * Fills each empty cell with the nearest block above it in the same column, moving both grids
	 * together. Example: with row 0 empty and rows 1–4 full, row 1 drops one step, its old cell
	 * becomes empty, and the same pass drops row 2, and so on.
	 */
	private void updateBlockDown() {
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				if (blocks1[y][x] != null)
					continue;

				// 空きマスより上にある最初のブロックを落とす
				for (int y2 = y + 1; y2 < 5; y2++) {
					if (blocks1[y2][x] == null)
						continue;
					if (blocks1[y2][x].isCanDown()) {
						// A block landing in row 1 has left the tappable row without being judged
						// correct, so untouched or Miss3 blocks become Miss.
						if (y == 1 && (blocks1[y2][x].stateT == Block.StateT.Miss3 || blocks1[y2][x].stateT == Block.StateT.No_Touch)) {
							blocks1[y2][x].stateT = Block.StateT.Miss;
						}
						blocks1[y2][x].down(y2 - y, BLOCK_SIZE_Y);
						// blocks2 is read without a null check, which relies on the grids holding
						// blocks in the same cells.
						if (y == 1 && (blocks2[y2][x].stateT == Block.StateT.Miss3 || blocks2[y2][x].stateT == Block.StateT.No_Touch)) {
							blocks2[y2][x].stateT = Block.StateT.Miss;
						}
						blocks2[y2][x].down(y2 - y, BLOCK_SIZE_Y);
						chgBlocks(x, y, x, y2);
					}
					// Only the nearest block above is considered; if it cannot move yet, the cell
					// stays empty until a later frame.
					break;
				}
			}
		}
	}

	/**
	 * Swaps a pair of cells in both grids so the grids stay matched.
	 */
	private void chgBlocks(int x1, int y1, int x2, int y2) {
		Block b = blocks1[y1][x1];
		blocks1[y1][x1] = blocks1[y2][x2];
		blocks1[y2][x2] = b;

		Block b2 = blocks2[y1][x1];
		blocks2[y1][x1] = blocks2[y2][x2];
		blocks2[y2][x2] = b2;
	}

	/**
	 * Handles touch-downs only; each tap is tried first against row 2 of grid 1, then grid 2,
	 * column by column, and then against the hint buttons.
	 */
	private void updateEvent(List<Input.TouchEvent> touchEvents) {
		isOkSe = false;
		int len = touchEvents.size();
		events: for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			cam.touchToWorld(touchPoint);
			// タッチダウン
			if (event.type == 0) {
				for (int x = 0; x < 5; x++) {
					// A player's blocks ignore taps while that player is locked, and only Normal
					// blocks can be tapped.
					if (lock1Time == 0 && blocks1[2][x] != null && (blocks1[2][x].state == Block.State.Normal)) {
						if (OverlapTester.pointInRectangle(blocks1[2][x].bounds, touchPoint)) {
							if (blocks1[2][x].stateT == Block.StateT.No_Touch) {
								isOkSe = true;
								// touch2 receives the tap's position in the order; true advances
								// the count, and false locks this player for 1.5 s.
								if (blocks1[2][x].touch2(touch1No + 1)) {
									touch1No++;
								} else {
									// miss
									lock1Time = 1.5f;
								}

								// One tap acts on at most one block; a tap on a block already
								// judged falls through to the later checks.
								continue events;
							}
						}
					}
					if (lock2Time == 0 && blocks2[2][x] != null && (blocks2[2][x].state == Block.State.Normal)) {
						if (OverlapTester.pointInRectangle(blocks2[2][x].bounds, touchPoint)) {
							if (blocks2[2][x].stateT == Block.StateT.No_Touch) {
								isOkSe = true;
								if (blocks2[2][x].touch2(touch2No + 1)) {
									touch2No++;
								} else {
									// miss
									lock2Time = 1.5f;
								}

								continue events;
							}
						}
					}
				}
				// The hint button turns plus/minus blocks in the player's row 2 back into plain
				// numbers and raises that player's hint count, which delays later hints.
				if (lock1Time == 0 && isOutHint1 && OverlapTester.pointInRectangle(hint1Button.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.magicSound);

					Player.hint++;
					for (int x = 0; x < 5; x++) {
						if (blocks1[2][x] != null && blocks1[2][x].state == Block.State.Normal && blocks1[2][x].minusPlus != 0) {
							blocks1[2][x].minusPlus = 0;
						}
					}
					// Any remaining touch events this frame are ignored once a hint is used.
					break;
				} else if (lock2Time == 0 && isOutHint2 && OverlapTester.pointInRectangle(hint2Button.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.magicSound);

					Player.hint2++;
					for (int x = 0; x < 5; x++) {
						if (blocks2[2][x] != null && blocks2[2][x].state == Block.State.Normal && blocks2[2][x].minusPlus != 0) {
							blocks2[2][x].minusPlus = 0;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * タッチチェック
	 */
	protected void updateTouchCheck() {
		// A grid's row is complete only when all five row-2 cells hold Ok blocks; a missing block
		// counts as incomplete.
		boolean touchOk1 = true;
		for (int x = 0; x < 5; x++) {
			if (blocks1[2][x] == null || blocks1[2][x].stateT != Block.StateT.Ok) {
				touchOk1 = false;
			}
		}
		boolean touchOk2 = true;
		for (int x = 0; x < 5; x++) {
			if (blocks2[2][x] == null || blocks2[2][x].stateT != Block.StateT.Ok) {
				touchOk2 = false;
			}
		}
		if (touchOk1 || touchOk2) {
			touch1No = 0;
			touch2No = 0;
			hintWaitTime = 0;

			// 最下段のブロックを消す
			for (int x = 0; x < 5; x++) {
				// Reads row 0 of both grids without a null check, so it relies on row 0 being
				// filled; the blocks are freed at the end of the frame and everything above drops
				// one row.
				blocks1[0][x].state = Block.State.Nothing;
				blocks2[0][x].state = Block.State.Nothing;
			}
			// If both grids complete in the same frame, only player 1 scores.
			if (touchOk1) {
				score1++;
			} else {
				score2++;
			}
		}

		if (touchOk1 || touchOk2) {
			AstAudio.playSound(AstAudio.all_okSound);
		} else if (lock1Time == 1.5f || lock2Time == 1.5f) {
			AstAudio.playSound(AstAudio.missSound);
		} else if (isOkSe) {
			AstAudio.playSound(AstAudio.okSound);
		}
	}

	private void updateNewBlock() {
		// Column 0 stands for the whole row; y ends at the highest filled row, or -1 when the
		// column is empty, so every row above it is refilled.
		int y = 5 - 1;
		for (; y >= 0; y--) {
			if (blocks1[y][0] == null) {
				continue;
			}
			break;
		}
		for (int y2 = y + 1; y2 < 5; y2++) {

			// New blocks start one spacing above the block below them and never below 2.9.
			// Example: on an empty grid, row 0 starts at 2.9 and falls to -2.1, and row 1, stacked
			// on the new row 0, starts at 4.7.
			float zero_y = 0; // 上端
			for (int y3 = y2 - 1; y3 >= 0; y3--) {
				if (blocks1[y3][0] != null) {
					zero_y = blocks1[y3][0].position.y + BLOCK_SIZE_Y;
					break;
				}
			}
			if (zero_y < 2.9f) {
				zero_y = 2.9f;
			}
			int topScore = (score1 > score2) ? score1 : score2;
			// 新ブロック
			boolean[] minuses = new boolean[5];
			for (int i = 0; i < 5; i++) {
				minuses[i] = false;
			}
			int minusCnt = 0;
			// Number of plus/minus blocks in the new row. Level 1: 0 up to a top score of 3, 1 up
			// to 9, then 2. Level 2: 0 up to 1, 1 up to 5, 2 up to 8, 3 up to 11, 4 up to 14, then
			// 5. Any other level: 0.
			switch (Player.level) {
			case 1:
				if (topScore <= 9) {
					if (topScore > 3) {
						minusCnt = 1;
					} else {
						minusCnt = 0;
					}
				} else {
					minusCnt = 2;
				}
				break;
			case 2:
				if (topScore <= 5) {
					if (topScore > 1) {
						minusCnt = 1;
					} else {
						minusCnt = 0;
					}
				} else if (topScore <= 8) {
					minusCnt = 2;
				} else if (topScore <= 11) {
					minusCnt = 3;
				} else if (topScore <= 14) {
					minusCnt = 4;
				} else {
					minusCnt = 5;
				}
				break;
			default:
				minusCnt = 0;
				break;
			}
			// Picks distinct random columns; it always ends, because at most five columns are
			// asked for.
			while (minusCnt > 0) {
				int xPos = Info.rand.nextInt(5);
				if (minuses[xPos] == false) {
					minuses[xPos] = true;
					minusCnt--;
				}
			}

			for (int x = 0; x < 5; x++) {
				blocks1[y2][x] = blockPool.newObject();
				while (true) {
					// Draws again until the digit 0–9 differs from those already in the row, so a
					// row never repeats a number.
					int number = Info.rand.nextInt(10);
					boolean ok = true;
					for (int t = 0; t < x; t++) {
						if (number == blocks1[y2][t].number) {
							ok = false;
							break;
						}
					}
					// Each block starts at its column's x and at zero_y, and targets its row's
					// resting position.
					if (ok) {
						// ブロック作り
						blocks1[y2][x].init(BLOCK_ZERO_X + x * BLOCK_SIZE_X, zero_y, //
								BLOCK_ZERO_X + x * BLOCK_SIZE_X, BLOCK_ZERO_Y + y2 * BLOCK_SIZE_Y, //
								number, minuses[x]);
						break;
					}
				}
			}
			boolean[] isRanked = new boolean[5];
			for (int i = 0; i < 5; i++) {
				isRanked[i] = false;
			}
			// Gives ranks 1–5 in ascending number order; min starts at 10, above any digit, so a
			// block is always found. Example: numbers 7, 2, 9, 0, 5 get targetNo 4, 2, 5, 1, 3.
			for (int i = 1; i <= 5; i++) {
				int min = 10;
				int minNo = -1;
				for (int j = 0; j < 5; j++) {
					if (!isRanked[j] && blocks1[y2][j].number < min) {
						min = blocks1[y2][j].number;
						minNo = j;
					}
				}
				blocks1[y2][minNo].targetNo = i;
				isRanked[minNo] = true;
			}

			// Grid 2 gets its own pooled block for the same cell, filled through copy with the
			// grid-1 block, so both players get the same row.
			for (int x = 0; x < 5; x++) {
				blocks2[y2][x] = blockPool.newObject();
				blocks1[y2][x].copy(blocks2[y2][x]);
			}
		}
	}

	/**
	 * stateTime stops advancing once the state is Over, so it stays just past 0.3.
	 */
	private void updateGameOverAct(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0.3f) {
			state = State.Over;
		}
	}

	/**
	 * After updating, blocks in state Nothing go back to the pool and their cells are cleared,
	 * which lets updateBlockDown and updateNewBlock refill them.
	 */
	private void updateBlock(float deltaTime) {
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				if (blocks1[y][x] != null) {
					blocks1[y][x].update(deltaTime);
					if (blocks1[y][x].state == Block.State.Nothing) {
						blockPool.free(blocks1[y][x]);
						blocks1[y][x] = null;
					}
				}
				if (blocks2[y][x] != null) {
					blocks2[y][x].update(deltaTime);
					if (blocks2[y][x].state == Block.State.Nothing) {
						blockPool.free(blocks2[y][x]);
						blocks2[y][x] = null;
					}
				}
			}
		}

		// ヒントボタン表示（プラスマイナスを表示しているかどうかの判断）
		int hint1Cnt = 0;
		isOutHint1 = false;
		for (int x = 0; x < 5; x++) {
			if (blocks1[2][x] != null && blocks1[2][x].minusPlus != 0 && blocks1[2][x].state == Block.State.Normal && blocks1[2][x].stateT == Block.StateT.No_Touch) {
				hint1Cnt++;
			}
		}
		// A hint shows after 1 s per plus/minus block still untouched, plus 0.6 s per hint already
		// used, plus 0.5 s. Example: 2 blocks and 1 earlier hint need more than 3.1 s since the
		// last clear.
		if (hint1Cnt > 0 && hintWaitTime > 1.0f * hint1Cnt + 0.6f * Player.hint + 0.5f) {
			isOutHint1 = true;
		}

		// ヒントボタン表示（プラスマイナスを表示しているかどうかの判断）
		int hint2Cnt = 0;
		isOutHint2 = false;
		for (int x = 0; x < 5; x++) {
			if (blocks2[2][x] != null && blocks2[2][x].minusPlus != 0 && blocks2[2][x].state == Block.State.Normal && blocks2[2][x].stateT == Block.StateT.No_Touch) {
				hint2Cnt++;
			}
		}
		if (hint2Cnt > 0 && hintWaitTime > 1.0f * hint2Cnt + 0.6f * Player.hint2 + 0.5f) {
			isOutHint2 = true;
		}
	}

	/**
	 * Ignored once the round is ending, so the music and timer start only once.
	 */
	public void gameOver() {
		if (state == State.Over_act || state == State.Over) {
			return;
		}
		state = State.Over_act;
		stateTime = 0;
		AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_WIN, false);
	}

	private void checkGameOver() {
		// Uses exact equality, since a score rises by one per cleared row.
		if (score1 == Player.compCnt || score2 == Player.compCnt) {
			gameOver();
		}
	}

	public void render(Game2Screen.State state) {
		switch (this.state) {
		case Over_act:
			// Fades the grids as the round ends; stateTime stops near 0.3, so the alpha settles
			// near 0.85.
			blockAlpha = 1 - stateTime * 0.5f;
			break;
		case Over:
			blockAlpha = 1 - stateTime * 0.5f;
			break;
		default:
			blockAlpha = 1;
			break;
		}

		this.cam.setViewportAndMatrices();

		GL10 gl = glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		// Blends the source colour unscaled over the destination, weighted by the source alpha
		// (premultiplied-alpha blending).
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// background scroll
		cam.setViewportAndMatrices(0, 0, Settings.WORLD_WIDTH, 4);
		// Lower half: two copies of the background placed side by side, so the scroll has no gap.
		this.batcher.beginBatch(AstBg.bg_Tx);
		this.batcher.drawSprite(bg.position.x, bg.position.y - 4, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		this.batcher.drawSprite(bg.position2.x, bg.position.y - 4, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		this.batcher.endBatch();

		cam.setViewportAndMatrices(0, 4, Settings.WORLD_WIDTH, 4);
		this.batcher.beginBatch(AstBg.bg_Tx);
		// Upper half: the same scroll mirrored in x and turned 180 degrees, so it reads correctly
		// for the opposite player.
		this.batcher.drawSpriteR(Settings.WORLD_WIDTH - bg.position.x, bg.position.y + 4, bg.outWidth, bg.outHeight, 180, 1, 1, 1, 1, AstBg.bg_Rg);
		this.batcher.drawSpriteR(Settings.WORLD_WIDTH - bg.position2.x, bg.position.y + 4, bg.outWidth, bg.outHeight, 180, 1, 1, 1, 1, AstBg.bg_Rg);
		this.batcher.endBatch();

		// マスク
		if (state != Game2Screen.State.Paused) {
			// Darkens the play area behind the blocks; skipped while paused, and faded with the
			// blocks.
			this.cam.setViewportAndMatrices();
			this.batcher.beginBatch(AstCmn.cmn_Tx);
			this.batcher.drawSprite(6.8f, 4, 10.2f, 8, 1, 1, 1, 0.6f * blockAlpha, AstCmn.mask_Rg);
			this.batcher.endBatch();
		}
		// Grid 1 draws in the lower viewport and grid 2 in the upper one, each clipped to its own
		// half.
		cam.setViewportAndMatrices(1.7f, 0, 10.2f, 3.95f);
		this.batcher.beginBatch(AstCmn.cmn_Tx);
		renderBlock(state);
		this.batcher.endBatch();

		cam.setViewportAndMatrices(1.7f, 4.05f, 10.2f, 3.95f);
		this.batcher.beginBatch(AstCmn.cmn_Tx);
		renderBlock2(state);
		this.batcher.endBatch();

		cam.setViewportAndMatrices();
		this.batcher.beginBatch(AstCmn.cmn_Tx);
		renderOthers(state);
		this.batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Draws grid 1 unless paused; rows run bottom to top and only Normal or Fall blocks appear.
	 */
	private void renderBlock(Game2Screen.State state) {
		if (state != Game2Screen.State.Paused) {
			for (int y = 0; y < 5; y++) {
				int okCount = 0;
				// Counts correct blocks falling in row 1; five means a completed row is dropping,
				// and it stays highlighted.
				if (y == 1) {
					for (int x = 0; x < 5; x++) {
						if (blocks1[y][x] != null && blocks1[y][x].state == Block.State.Fall && (blocks1[y][x].stateT == Block.StateT.Ok)) {
							okCount += 1;
						}
					}
				}

				for (int x = 0; x < 5; x++) {
					float alpha = 1;
					float number_color = 1;
					int colorNo = 0;
					if (blocks1[y][x] != null && ((blocks1[y][x].state == Block.State.Normal) || (blocks1[y][x].state == Block.State.Fall))) {
						// Only untouched row-2 blocks of an unlocked player are bright; the rest
						// get dark numbers and half alpha unless they are highlighted as correct.
						if (y == 2 && blocks1[y][x].state == Block.State.Normal && blocks1[y][x].stateT == Block.StateT.No_Touch && lock1Time == 0) {
							colorNo = 1;
							number_color = 1;
						} else {
							number_color = 0.1f;
							colorNo = 0;
						}
						if (blocks1[y][x].stateT == Block.StateT.Ok && ((lock1Time == 0 && y == 2) || okCount == 5)) {
							colorNo = 2;
						}
						if (colorNo == 0) {
							alpha = 0.5f;
						}

						batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, colorRed[colorNo], colorGreen[colorNo], colorBlue[colorNo],
								alpha * blockAlpha, AstCmn.waku_Rg);
						if (blocks1[y][x].stateT == Block.StateT.Ok) {
							batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, 1, 1, 1, alpha * blockAlpha,
									(Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
						} else if (blocks1[y][x].stateT == Block.StateT.Miss3 || blocks1[y][x].stateT == Block.StateT.Miss) {
							batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, 1, 1, 1, alpha * blockAlpha,
									(Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);
						}
						// minusPlus: 0 = なし, 1 = プラス, それ以外 = マイナス
						if (blocks1[y][x].minusPlus != 0) {
							// numberL is drawn to the left and numberR to the right, with the plus
							// or minus sign between them.
							batcher.drawSprite(blocks1[y][x].position.x - 0.4f, blocks1[y][x].position.y, 0.4f, 1.2f, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks1[y][x].numberL]);
							batcher.drawSprite(blocks1[y][x].position.x + 0.4f, blocks1[y][x].position.y, 0.4f, 1.2f, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks1[y][x].numberR]);
							if (blocks1[y][x].minusPlus == 1) {
								batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, 0.35f, 1.2f, number_color, number_color, number_color, alpha * blockAlpha,
										AstCmn.plus_on_Rg);
							} else {
								batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, 0.35f, 1.2f, number_color, number_color, number_color, alpha * blockAlpha,
										AstCmn.minus_on_Rg);
							}
						} else {
							batcher.drawSprite(blocks1[y][x].position.x, blocks1[y][x].position.y, 1.2f, 1.2f, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks1[y][x].number]);
						}
					}
				}
			}
		}
	}

	/**
	 * Same rules as renderBlock for grid 2, with every sprite turned 180 degrees for the player
	 * facing the other way.
	 */
	private void renderBlock2(Game2Screen.State state) {
		if (state != Game2Screen.State.Paused) {
			for (int y = 0; y < 5; y++) {
				int okCount = 0;
				if (y == 1) {
					for (int x = 0; x < 5; x++) {
						if (blocks2[y][x] != null && blocks2[y][x].state == Block.State.Fall && (blocks2[y][x].stateT == Block.StateT.Ok)) {
							okCount += 1;
						}
					}
				}

				for (int x = 0; x < 5; x++) {
					float alpha = 1;
					float number_color = 1;
					int colorNo = 0;
					if (blocks2[y][x] != null && ((blocks2[y][x].state == Block.State.Normal) || (blocks2[y][x].state == Block.State.Fall))) {
						if (y == 2 && blocks2[y][x].state == Block.State.Normal && blocks2[y][x].stateT == Block.StateT.No_Touch && lock2Time == 0) {
							colorNo = 1;
							number_color = 1;
						} else {
							number_color = 0.1f;
							colorNo = 0;
						}
						if (blocks2[y][x].stateT == Block.StateT.Ok && ((lock2Time == 0 && y == 2) || okCount == 5)) {
							colorNo = 2;
						}
						if (colorNo == 0) {
							alpha = 0.5f;
						}

						batcher.drawSprite(blocks2[y][x].position.x, blocks2[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, colorRed[colorNo], colorGreen[colorNo], colorBlue[colorNo],
								alpha * blockAlpha, AstCmn.waku_Rg);
						if (blocks2[y][x].stateT == Block.StateT.Ok) {
							batcher.drawSpriteR(blocks2[y][x].position.x, blocks2[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, 180, 1, 1, 1, alpha * blockAlpha,
									(Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
						} else if (blocks2[y][x].stateT == Block.StateT.Miss3 || blocks2[y][x].stateT == Block.StateT.Miss) {
							batcher.drawSpriteR(blocks2[y][x].position.x, blocks2[y][x].position.y, BLOCK_OUT_SIZE_X, BLOCK_OUT_SIZE_Y, 180, 1, 1, 1, alpha * blockAlpha,
									(Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);
						}
						if (blocks2[y][x].minusPlus != 0) {
							// Left and right offsets are swapped so the digits read in the right
							// order once turned.
							batcher.drawSpriteR(blocks2[y][x].position.x + 0.4f, blocks2[y][x].position.y, 0.4f, 1.2f, 180, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks2[y][x].numberL]);
							batcher.drawSpriteR(blocks2[y][x].position.x - 0.4f, blocks2[y][x].position.y, 0.4f, 1.2f, 180, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks2[y][x].numberR]);
							if (blocks2[y][x].minusPlus == 1) {
								batcher.drawSpriteR(blocks2[y][x].position.x, blocks2[y][x].position.y, 0.35f, 1.2f, 180, number_color, number_color, number_color, alpha * blockAlpha,
										AstCmn.plus_on_Rg);
							} else {
								batcher.drawSpriteR(blocks2[y][x].position.x, blocks2[y][x].position.y, 0.35f, 1.2f, 180, number_color, number_color, number_color, alpha * blockAlpha,
										AstCmn.minus_on_Rg);
							}
						} else {
							batcher.drawSpriteR(blocks2[y][x].position.x, blocks2[y][x].position.y, 1.2f, 1.2f, 180, number_color, number_color, number_color, alpha * blockAlpha,
									AstCmn.number_on_Rg[blocks2[y][x].number]);
						}
					}
				}
			}
		}
	}

	private void renderOthers(Game2Screen.State state) {
		// ok
		for (int y = 0; y < Player.compCnt; y++) {
			// One marker per row needed to win, filled up to the player's score; player 1's
			// markers stack upward from the bottom right, and player 2's stack downward from the
			// top left.
			batcher.drawSprite(13.10f, 0.93f + y * 0.35f, 0.8f, 0.3f, (y < Player.score) ? AstCmn.bg11_Rg : AstCmn.bg01_Rg);
			batcher.drawSprite(0.50f, 7.07f - y * 0.35f, 0.8f, 0.3f, (y < Player.score2) ? AstCmn.bg11_Rg : AstCmn.bg01_Rg);
		}
	}

}
