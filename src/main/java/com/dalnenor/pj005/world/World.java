/*
 * Runs one round of a touch-in-order puzzle on a 5×5 grid of pooled number blocks and draws it
 * with OpenGL ES. Each frame, update() lets blocks fall into empty cells, reads touches on row 2,
 * checks whether that row is finished or missed, tops the grid up with fresh rows, and then
 * advances or frees the blocks. Rows are indexed from the bottom, so row y settles at BLOCK_ZERO_Y
 * + BLOCK_SIZE_Y * y. The score counts fully cleared rows, and reaching Player.compCnt moves the
 * state through Over_act to Over. render() draws the scrolling backgrounds, a mask, the blocks and
 * an overlay, each in its own sprite batch.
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
import com.dalnenor.pj005.screen.GameScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class World {
	public enum State {
		Running, Over_act, Over
	}

	/**
	 * BLOCK_SIZE_* is the spacing between grid cells. BLOCK_OUT_SIZE_* is the slightly smaller
	 * size at which a block frame is drawn, which leaves a visible gap between neighbouring
	 * blocks.
	 */
	public final static float BLOCK_SIZE_X = 2.04f;
	public final static float BLOCK_SIZE_Y = 2.13f;
	private final static float BLOCK_OUT_SIZE_X = 1.99f;
	private final static float BLOCK_OUT_SIZE_Y = 2.09f;
	/**
	 * World-space centre of cell (0,0). Column x sits at BLOCK_ZERO_X + BLOCK_SIZE_X * x, so
	 * column 4 is at 2.73 + 4 * 2.04 = 10.89.
	 */
	private final static float BLOCK_ZERO_X = 2.73f;
	private final static float BLOCK_ZERO_Y = -0.26f;
	/**
	 * CR, CG and CB hold the RGB tints for the three frame colours that renderBlock picks by
	 * index: 0 is an inactive block, 1 is a row-2 block still waiting to be touched, and 2 is a
	 * block judged Ok.
	 */
	final static float[] CR = { 0.72549019607843f, 0.94509803921569f,
			0.96470588235294f };
	final static float[] CG = { 0.67450980392157f, 0.69019607843137f,
			0.94509803921569f };
	final static float[] CB = { 0.62352941176471f, 0.48235294117647f,
			0.9254901960784f };

	final GLGraphics glGraphics;
	final Camera2D cam;
	final SpriteBatcher batcher;
	final Vector2 touchPoint;

	/**
	 * Indexed as blocks[row][column]. A null entry is an empty cell, which updateBlockDown fills
	 * from above and updateNewBlock refills.
	 */
	final Block[][] blocks;
	final Pool <Block>blockPool;

	public Button hintButton;

	public State state;
	public float stateTime;
	public float starStateTime;

	public int score;

	/**
	 * Counts the accepted touches on the current row and is passed to Block.touch as the touch's
	 * order. It resets to 0 once the row is fully touched or missed.
	 */
	private int touchNo;
	public boolean isOutHint;
	public float hintWaitTime;

	public Background bg;
	public Background bg2;

	private float blockAlpha;

	public World(GLGraphics glGraphics, SpriteBatcher batcher) {
		this.glGraphics = glGraphics;
		this.cam = new Camera2D(glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		this.batcher = batcher;
		this.touchPoint = new Vector2();

		// The grid starts empty, so the first update's updateNewBlock finds ybase 0 and creates
		// all five rows.
		blocks = new Block[5][5];
		
		Pool.PoolObjectFactory<Block> factory = new Pool.PoolObjectFactory<Block>() {
			@Override
			public Block createObject() {
				return new Block();
			}
		};
		// The pool capacity of 25 matches the 5×5 grid.
		blockPool = new Pool<Block>(factory, 25);

		hintButton = new Button(12.4f, 1.825f, 2f, 2f);

		state = State.Running;
		stateTime = 0;
		starStateTime = 0.0f;

		score = 0;

		touchNo = 0;
		isOutHint = false;
		hintWaitTime = 0.0f;

		bg = new Background(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// Scroll speed grows by 30% per level. At level 2 it is -0.1 * 1.6 = -0.16 per second. The
		// nearer layer bg2 moves five times faster.
		bg.velocity.x = -0.1f * (1.0f + 0.3f * Player.level);
		bg.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
		// Calling update with zero time places the background at its random start without moving
		// it.
		bg.update(0.0f);

		bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		bg2.velocity.x = -0.5f * (1.0f + 0.3f * Player.level);
		bg2.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
		bg2.update(0.0f);

		generateLevel();
	}
	
	private void generateLevel() {

	}

	/**
	 * The order matters. Blocks fall before new rows are added so that the new rows stack above
	 * the settled ones. updateBlock runs in every state, so falling and fading blocks keep
	 * animating after game over.
	 */
	public void update(float deltaTime, List<Input.TouchEvent> events) {
		if (this.state == State.Running) {
			Player.time += deltaTime;
			// Both timers are capped at 999.9 so they stay bounded.
			if (Player.time > 999.9f)
				Player.time = 999.9f;

			hintWaitTime += deltaTime;
			if (hintWaitTime > 999.9f)
				hintWaitTime = 999.9f;
		}

		// Counts down the 0.3 s flash that updateTouchCheck starts after a full row, and stops at
		// zero.
		starStateTime -= deltaTime;
		if (starStateTime < 0)
			starStateTime = 0.0f;

		if (this.state == State.Running) {
			updateBlockDown();
			updateEvent(events);
			updateTouchCheck();
			updateNewBlock();
		} else if (this.state == State.Over_act) {
			updateGameOverAct(deltaTime);
		}

		bg.update(deltaTime);
		bg2.update(deltaTime);

		if (this.state == State.Running)
			checkGameOver();

		updateBlock(deltaTime);
	}

	/**
	 * For each empty cell, finds the nearest block above it in the same column. If that block can
	 * fall, it is sent down by the gap (i - y) rows and swapped into the empty slot. The break
	 * also stops the search when the nearest block cannot fall, so a block never passes over
	 * another block.
	 */
	private void updateBlockDown() {
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				if (blocks[y][x] == null) {
					for (int i = y + 1; i < 5; i++) {
						Block block = blocks[i][x];
						if (block == null)
							continue;
						if (block.isCanDown()) {
							blocks[i][x].down(i - y, BLOCK_SIZE_Y);
							chgBlocks(x, y, x, i);
						}
						break;
					}
				}
			}
		}
	}

	private void chgBlocks(int ix1, int iy1, int ix2, int iy2) {
		Block temp = blocks[iy1][ix1];
		blocks[iy1][ix1] = blocks[iy2][ix2];
		blocks[iy2][ix2] = temp;
	}

	public boolean isOkSe;

	/**
	 * Only touch-down events (type 0) count, and only on Normal blocks in row 2. The touch point
	 * is converted from screen to world coordinates first.
	 */
	private void updateEvent(List<Input.TouchEvent> events) {
		// Cleared on every call, so the plain ok sound in updateTouchCheck plays only for a touch
		// accepted in this frame.
		isOkSe = false;
		int len = events.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = events.get(i);

			touchPoint.set(event.x, event.y);
			cam.touchToWorld(touchPoint);

			if (event.type == 0) {
				// 下画面
				boolean isTouched = false;
				for (int j = 0; j < 5; j++) {
					if (blocks[2][j] != null
							&& blocks[2][j].state == Block.State.Normal) {
						if (OverlapTester.pointInRectangle(blocks[2][j].bounds,
								touchPoint)) {
							if (blocks[2][j].stateT == Block.StateT.No_Touch) {
								isOkSe = true;
								touchNo++;
								// A false result from touch ends the frame's event handling, so
								// any later events in the same list are dropped.
								if (!blocks[2][j].touch(touchNo)) {
									// おてつきの時
									return;
								}
								isTouched = true;
								break;
							}
						}
					}
				}

				// 操作部
				if (!isTouched && isOutHint) {
					if (OverlapTester.pointInRectangle(hintButton.bounds,
							touchPoint)) {
						AstAudio.playSound(AstAudio.magicSound);

						Player.hint++;
						for (int j = 0; j < 5; j++) {
							if (blocks[2][j] != null) {
								if (blocks[2][j].state == Block.State.Normal
										&& blocks[2][j].minusPlus != 0) {
									blocks[2][j].minusPlus = 0;
								}
							}
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * checkAll is true only when all five row-2 cells hold touched blocks. checkMiss is true if
	 * any of them is marked Miss, and both can be true together. Either one ends the row: it
	 * resets the touch order and the hint timer and marks row 0 as Nothing, and updateBlock then
	 * frees those blocks.
	 */
	protected void updateTouchCheck() {
		boolean checkAll = true;
		boolean checkMiss = false;
		for (int j = 0; j < 5; j++) {
			if (blocks[2][j] == null
					|| blocks[2][j].stateT == Block.StateT.No_Touch) {
				checkAll = false;
			} else {
				if (blocks[2][j].stateT == Block.StateT.Miss) {
					checkMiss = true;
				}
			}
		}
		if (checkAll || checkMiss) {
			// この行はチェック済み
			touchNo = 0;
			hintWaitTime = 0.0f;
			for (int j = 0; j < 5; j++) {
				blocks[0][j].state = Block.State.Nothing;
			}
		}
		if (checkAll) {
			score++;
			starStateTime = 0.3f;
		}

		// Only one sound plays per frame, chosen in this order: full row, then miss, then a single
		// accepted touch.
		if (checkAll) {
			AstAudio.playSound(AstAudio.all_okSound);
		} else if (checkMiss) {
			AstAudio.playSound(AstAudio.missSound);
		} else if (isOkSe) {
			AstAudio.playSound(AstAudio.okSound);
		}
	}

	/**
	 * ybase is one above the highest occupied cell in column 0, or 0 if that column is empty. For
	 * example, if rows 0 to 2 are filled, rows 3 and 4 are created.
	 */
	private void updateNewBlock() {
		int ybase = 0;
		for (int y = 4; y >= 0; y--) {
			if (blocks[y][0] == null) {

			} else {
				ybase = y + 1;
				break;
			}
		}

		for (int y = ybase; y < 5; y++) {
			// Each new row starts one row-height above the nearest lower block in column 0, and
			// never lower than 4.74. The row created just before is included in that search, so
			// new rows stack upward.
			float posy = 0;
			for (int i = y - 1; i >= 0; i--) {
				if (blocks[i][0] != null) {
					posy = blocks[i][0].position.y + BLOCK_SIZE_Y;
					break;
				}
			}
			if (posy < 4.74f) {
				posy = 4.74f;
			}

			// 5個の位置から、減少ブロック数の個数だけランダムに選ぶ
			boolean[] minus = { false, false, false, false, false };
			int cnt = 0;
			// The number of minus/plus blocks grows with score. At level 1 a score of 5 gives 1.
			// At level 2 a score of 10 gives 3, and any score above 14 gives all 5. Levels other
			// than 1 and 2 get none.
			switch (Player.level) {
			case 1:
				if (score <= 3)
					cnt = 0;
				else if (score <= 9)
					cnt = 1;
				else
					cnt = 2;
				break;
			case 2:
				if (score <= 1)
					cnt = 0;
				else if (score <= 5)
					cnt = 1;
				else if (score <= 8)
					cnt = 2;
				else if (score <= 11)
					cnt = 3;
				else if (score <= 14)
					cnt = 4;
				else
					cnt = 5;
				break;
			default:
				cnt = 0;
				break;
			}
			// Draws random positions until cnt distinct ones are marked. cnt is never more than 5,
			// so the loop ends.
			while (cnt > 0) {
				int no = Info.rand.nextInt(5);
				if (!minus[no]) {
					minus[no] = true;
					cnt--;
				}
			}
			
			for (int x = 0; x < 5; x++) {
				blocks[y][x] = blockPool.newObject();
				int number;
				// Redraws until the digit differs from every earlier digit in the row. The five
				// digits of a row are therefore distinct, out of the ten possible.
				while (true) {
					boolean flag = true;
					number = Info.rand.nextInt(10);
					for (int i = 0; i < x; i++) {
						if (number == blocks[y][i].number) {
							flag = false;
							break;
						}
					}
					if (flag)
						break;
				}
				blocks[y][x].init(BLOCK_ZERO_X + BLOCK_SIZE_X * x, posy,
						BLOCK_ZERO_X + BLOCK_SIZE_X * x, BLOCK_ZERO_Y
								+ BLOCK_SIZE_Y * y, number, minus[x]);
			}

			// 順位を設定
			boolean[] isRanked = { false, false, false, false, false };
			// A selection sort gives targetNo 1 to 5 in ascending order of number. The sentinel 10
			// is above every digit, and distinct digits mean there are no ties. For digits
			// 7,2,9,0,4 the ranks are 4,2,5,1,3.
			for (int t = 1; t <= 5; t++) {
				int min = 10;
				int mi = -1;
				for (int j = 0; j < 5; j++) {
					if (isRanked[j] == false) {
						if (blocks[y][j].number < min) {
							min = blocks[y][j].number;
							mi = j;
						}
					}
				}
				blocks[y][mi].targetNo = t;
				isRanked[mi] = true;
			}
		}
	}

	/**
	 * After 0.3 s in Over_act the state becomes Over. This method is called only in Over_act, so
	 * stateTime then stops growing.
	 */
	private void updateGameOverAct(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0.3f) {
			state = State.Over;
		}
	}

	/**
	 * Blocks that reach Nothing go back to the pool and leave null slots, which updateBlockDown
	 * fills on the next frame.
	 */
	private void updateBlock(float deltaTime) {
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				if (blocks[y][x] != null) {
					blocks[y][x].update(deltaTime);

					if (blocks[y][x].state == Block.State.Nothing) {
						this.blockPool.free(blocks[y][x]);
						blocks[y][x] = null;
					}
				}
			}
		}

		// マイナスが発生中かチェック
		isOutHint = false;
		// The hint becomes available after a delay that grows with the number of pending
		// minus/plus blocks in row 2 and with the hints already used. With cnt 2 and one hint
		// used, the threshold is 2 + 0.6 + 0.5 = 3.1 s.
		int cnt = 0;
		for (int i = 0; i < 5; i++) {
			Block block = blocks[2][i];
			if (block != null) {
				if (block.minusPlus != 0
						&& blocks[2][i].state == Block.State.Normal ) {
					if (blocks[2][i].stateT == Block.StateT.No_Touch) {			
					cnt++;
					}
				}
			}
		}
		if (cnt > 0) {
			if (hintWaitTime > cnt * 1.0f + Player.hint * 0.6f + 0.5f) {
				isOutHint = true;
			}
		}
	}

	/**
	 * Later calls are ignored once game over has started, so the state, its timer and the clear
	 * music are set only once.
	 */
	public void gameOver() {
		if (this.state == State.Over_act || this.state == State.Over)
			return;
		this.state = State.Over_act;
		this.stateTime = 0.0f;
		AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_CLEAR, false);
	}

	private void checkGameOver() {
		// This compares with equality. The score rises by at most one per frame and is checked
		// each frame while running.
		if (this.score == Player.compCnt) {
			gameOver();
		}
	}

	public void render(GameScreen.State st) {
		
		switch (this.state) {
		case Over_act:
		case Over:
			// Fades the blocks as the game-over timer advances. Because stateTime stops just past
			// 0.3, alpha settles near 0.85.
			blockAlpha = 1.0f - stateTime * 0.5f;
			break;
		default:
			blockAlpha = 1.0f;
			break;
		}

		cam.setViewportAndMatrices();
		GL10 gl = glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled and the destination is scaled by (1 − source alpha),
		// which is blending for premultiplied-alpha textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstBg.bg_Tx);
		// Each background layer is drawn twice, at position and at position2, so the scroll wraps
		// without a gap. Both copies use position.y.
		batcher.drawSprite(bg.position.x, bg.position.y,
				bg.outWidth, bg.outHeight,
				AstBg.bg_Rg);
		batcher.drawSprite(bg.position2.x, bg.position.y,
				bg.outWidth, bg.outHeight,
				AstBg.bg_Rg);
		batcher.drawSprite(bg2.position.x,
				bg2.position.y, bg2.outWidth,
				bg2.outHeight, AstBg.bg2_Rg);
		batcher.drawSprite(bg2.position2.x,
				bg2.position.y, bg2.outWidth,
				bg2.outHeight, AstBg.bg2_Rg);
		batcher.endBatch();

		if (st != GameScreen.State.Paused) {
			batcher.beginBatch(AstCmn.cmn_Tx);
			batcher.drawSprite(6.8f, 4.0f,
					10.3f, 6.49f, 1, 1,
					1, 0.6f * blockAlpha, AstCmn.mask_Rg);
			batcher.endBatch();
		}

		// The blocks are drawn with a separate camera setting, and the default is restored before
		// the overlay pass.
		cam.setViewportAndMatrices(1.7f,
				0.8f, 10.2f,
				6.4f);
		batcher.beginBatch(AstCmn.cmn_Tx);
		renderBlock(st);		
		batcher.endBatch();

		cam.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		renderOthers(st);
		batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);

	}

	/**
	 * Nothing is drawn while paused. For row 1, okCount counts the falling blocks marked Ok. When
	 * all five are Ok, the whole row keeps the Ok tint as it falls.
	 */
	private void renderBlock(GameScreen.State st) {
		if (st == GameScreen.State.Paused)
			return;

		for (int y = 0; y < 5; y++) {
			int okCount = 0;
			if (y == 1) {
				for (int x = 0; x < 5; x++) {
					if (blocks[y][x] != null) {
						if (blocks[y][x].state == Block.State.Fall) {
							if (blocks[y][x].stateT == Block.StateT.Ok) {
								okCount++;
							}
						}
					}
				}
			}
			for (int x = 0; x < 5; x++) {
				if (blocks[y][x] != null) {
					if (blocks[y][x].state == Block.State.Normal
							|| blocks[y][x].state == Block.State.Fall) {

						float baseAlpha = 1.0f;
						float colorMul = 1.0f;
						// Digits are drawn at full brightness only on the active, untouched row-2
						// block. Every other block dims them to 10%.
						if (y == 2
								&& blocks[y][x].state == Block.State.Normal
								&& blocks[y][x].stateT == Block.StateT.No_Touch) {
							colorMul = 1.0f;
						} else {
							colorMul = 0.1f;
						}
						int color = 0;
						if (y == 2
								&& blocks[y][x].state == Block.State.Normal
								&& blocks[y][x].stateT == Block.StateT.No_Touch) {
							color = 1;
						}
						if (blocks[y][x].stateT == Block.StateT.Ok) {
							if (y == 2 || okCount == 5) {
								color = 2;
							}
						}
						// Blocks with the default tint are drawn at half alpha.
						if (color == 0)
							baseAlpha = 0.5f;
						
						batcher.drawSprite(blocks[y][x].position.x,
								blocks[y][x].position.y, BLOCK_OUT_SIZE_X,
								BLOCK_OUT_SIZE_Y, CR[color],
								CG[color], CB[color], baseAlpha
										* blockAlpha, AstCmn.waku_Rg);

						// Settings.correctMark chooses between two sets of Ok/Miss mark images.
						if (blocks[y][x].stateT == Block.StateT.Ok) {
							batcher.drawSprite(blocks[y][x].position.x,
									blocks[y][x].position.y, BLOCK_OUT_SIZE_X,
									BLOCK_OUT_SIZE_Y, 1, 1, 1, baseAlpha
									* blockAlpha, (Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
						} else if (blocks[y][x].stateT == Block.StateT.Miss) {
							batcher.drawSprite(blocks[y][x].position.x,
									blocks[y][x].position.y, BLOCK_OUT_SIZE_X,
									BLOCK_OUT_SIZE_Y, 1, 1, 1, baseAlpha
									* blockAlpha, (Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);
						}
						// A block with nonzero minusPlus shows numberL and numberR on either side
						// of a sign, where 1 means plus and any other nonzero value means minus.
						// Otherwise it shows its single digit number.
						if (blocks[y][x].minusPlus != 0) {
							batcher.drawSprite(
									blocks[y][x].position.x - 0.4f,
									blocks[y][x].position.y, 0.4f, 1.20f,
									colorMul, colorMul, colorMul, baseAlpha
											* blockAlpha,
									AstCmn.number_on_Rg[blocks[y][x].numberL]);
							batcher.drawSprite(
									blocks[y][x].position.x + 0.4f,
									blocks[y][x].position.y, 0.4f, 1.20f,
									colorMul, colorMul, colorMul, baseAlpha
											* blockAlpha,
									AstCmn.number_on_Rg[blocks[y][x].numberR]);
							
							if (blocks[y][x].minusPlus == 1) {
								batcher.drawSprite(
										blocks[y][x].position.x,
										blocks[y][x].position.y, 0.35f, 1.20f,
										colorMul, colorMul, colorMul, baseAlpha
												* blockAlpha, AstCmn.plus_on_Rg);
							} else {
								batcher.drawSprite(blocks[y][x].position.x,
										blocks[y][x].position.y, 0.35f, 1.20f,
										colorMul, colorMul, colorMul, baseAlpha
												* blockAlpha, AstCmn.minus_on_Rg);
							}
						} else {
							batcher.drawSprite(blocks[y][x].position.x,
									blocks[y][x].position.y, 1.2f, 1.20f,
									colorMul, colorMul, colorMul, baseAlpha
											* blockAlpha,
									AstCmn.number_on_Rg[blocks[y][x].number]);
						}
					}
				}
			}
		}
	}

	private void renderOthers(GameScreen.State st) {

	}
}
