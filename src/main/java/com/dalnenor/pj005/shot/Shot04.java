/*
 * Draws one fixed two-player board scene each time present is called, with no input and no stored
 * state. It builds two 5x5 grids of Block objects with hard-coded numbers and judgement states. It
 * then draws a background, a translucent mask, the first grid upright for the lower side and the
 * second rotated 180 degrees for the upper side, per-side gauges with count labels, and a footer
 * with text. The steps share one Camera2D and SpriteBatcher in a strict order: each group sets the
 * camera viewport, opens a batch on one texture, draws, and closes it before the next group
 * starts.
 */
package com.dalnenor.pj005.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.item.block.Block.State;
import com.dalnenor.pj005.item.block.Block.StateT;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.World2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Has no fields. Every call rebuilds all blocks and the background from literals, so the output
 * depends only on the passed camera and batcher and on global Settings values such as correctMark.
 */
public class Shot04 {
	// ===========================================================
	// メソッド
	// ===========================================================

	public void present(Camera2D cam, SpriteBatcher spriteBatcher) {

		/** 描画するブロックの色 */
		float lblockColorR[] = new float[] { 185 / 255f, 241 / 255f, 246 / 255f };
		float lblockColorG[] = new float[] { 172 / 255f, 176 / 255f, 241 / 255f };
		float lblockColorB[] = new float[] { 159 / 255f, 123 / 255f, 236 / 255f };
		// Each colour table above holds three entries indexed by blockColor: 0 pairs with half
		// alpha, 1 is for an untouched middle-row block and 2 for an Ok middle-row block. blocks
		// feeds the lower, upright half and blockCpy the upper, rotated half; both are 5x5, but
		// the draw loops only visit rows 1 to 3.
		Block[][] blocks = new Block[5][5];
		Block blockCpy[][] = new Block[5][5];

		for (int row = 0; row < blocks.length; row++) {
			for (int col = 0; col < blocks[row].length; col++) {
				// init receives the same x,y pair twice. x starts at 2.8 and grows by BLOCK_SIZE_X
				// per column; y starts at -2.1 and grows by BLOCK_SIZE_Y per row.
				blocks[row][col] = new Block();
				// 期待される位置
				blocks[row][col].init(2.8f + col * World2.BLOCK_SIZE_X, -2.1f + row * World2.BLOCK_SIZE_Y, 2.8f + col * World2.BLOCK_SIZE_X, -2.1f + row * World2.BLOCK_SIZE_Y, 0, false);
				// Every block starts Normal and No_Touch. Later assignments override stateT only
				// for chosen cells, and the draw loops read these two fields to pick colours and
				// marks.
				blocks[row][col].state = State.Normal;
				blocks[row][col].stateT = StateT.No_Touch;

				blockCpy[row][col] = new Block();
				// copy is called before any number is assigned. The numbers and stateT values
				// below are then written to each grid separately, which lets the two halves differ
				// cell by cell.
				blocks[row][col].copy(blockCpy[row][col]);
			}
		}

		// 一段目
		blocks[3][0].number = 6;
		// Row 3 holds 6, 4, 2, 5, 9 in both grids with minusPlus 0, so each cell draws as a single
		// digit. numberL and numberR are -1 and are only read when minusPlus is non-zero.
		blocks[3][0].minusPlus = 0;
		blocks[3][0].numberL = -1;
		blocks[3][0].numberR = -1;
		blocks[3][1].number = 4;
		blocks[3][1].minusPlus = 0;
		blocks[3][1].numberL = -1;
		blocks[3][1].numberR = -1;
		blocks[3][2].number = 2;
		blocks[3][2].minusPlus = 0;
		blocks[3][2].numberL = -1;
		blocks[3][2].numberR = -1;
		blocks[3][3].number = 5;
		blocks[3][3].minusPlus = 0;
		blocks[3][3].numberL = -1;
		blocks[3][3].numberR = -1;
		blocks[3][4].number = 9;
		blocks[3][4].minusPlus = 0;
		blocks[3][4].numberL = -1;
		blocks[3][4].numberR = -1;

		blockCpy[3][0].number = 6;
		blockCpy[3][0].minusPlus = 0;
		blockCpy[3][0].numberL = -1;
		blockCpy[3][0].numberR = -1;
		blockCpy[3][1].number = 4;
		blockCpy[3][1].minusPlus = 0;
		blockCpy[3][1].numberL = -1;
		blockCpy[3][1].numberR = -1;
		blockCpy[3][2].number = 2;
		blockCpy[3][2].minusPlus = 0;
		blockCpy[3][2].numberL = -1;
		blockCpy[3][2].numberR = -1;
		blockCpy[3][3].number = 5;
		blockCpy[3][3].minusPlus = 0;
		blockCpy[3][3].numberL = -1;
		blockCpy[3][3].numberR = -1;
		blockCpy[3][4].number = 9;
		blockCpy[3][4].minusPlus = 0;
		blockCpy[3][4].numberL = -1;
		blockCpy[3][4].numberR = -1;

		// 二段目
		blocks[2][0].number = 3;
		blocks[2][0].minusPlus = 0;
		blocks[2][0].numberL = -1;
		blocks[2][0].numberR = -1;
		// In the lower grid, row 2 marks columns 0, 2 and 3 Ok. In blockCpy only columns 0 and 2
		// are Ok, so column 3 shows as an untouched, highlighted block on the upper side.
		blocks[2][0].stateT = StateT.Ok;
		blocks[2][1].number = 7;
		blocks[2][1].minusPlus = 0;
		blocks[2][1].numberL = -1;
		blocks[2][1].numberR = -1;
		blocks[2][2].number = 1;
		blocks[2][2].minusPlus = 0;
		blocks[2][2].numberL = -1;
		blocks[2][2].numberR = -1;
		blocks[2][2].stateT = StateT.Ok;
		blocks[2][3].number = 4;
		blocks[2][3].minusPlus = 0;
		blocks[2][3].numberL = -1;
		blocks[2][3].numberR = -1;
		blocks[2][3].stateT = StateT.Ok;
		blocks[2][4].number = 8;
		blocks[2][4].minusPlus = 0;
		blocks[2][4].numberL = -1;
		blocks[2][4].numberR = -1;

		blockCpy[2][0].number = 3;
		blockCpy[2][0].minusPlus = 0;
		blockCpy[2][0].numberL = -1;
		blockCpy[2][0].numberR = -1;
		blockCpy[2][0].stateT = StateT.Ok;
		blockCpy[2][1].number = 7;
		blockCpy[2][1].minusPlus = 0;
		blockCpy[2][1].numberL = -1;
		blockCpy[2][1].numberR = -1;
		blockCpy[2][2].number = 1;
		blockCpy[2][2].minusPlus = 0;
		blockCpy[2][2].numberL = -1;
		blockCpy[2][2].numberR = -1;
		blockCpy[2][2].stateT = StateT.Ok;
		blockCpy[2][3].number = 4;
		blockCpy[2][3].minusPlus = 0;
		blockCpy[2][3].numberL = -1;
		blockCpy[2][3].numberR = -1;
		blockCpy[2][4].number = 8;
		blockCpy[2][4].minusPlus = 0;
		blockCpy[2][4].numberL = -1;
		blockCpy[2][4].numberR = -1;

		// Every row-1 cell in the lower grid is Ok. blockCpy marks columns 0 and 2 Miss and the
		// rest Ok, so the upper side shows two miss marks in that row.
		blocks[1][0].number = 9;
		blocks[1][0].minusPlus = 0;
		blocks[1][0].numberL = -1;
		blocks[1][0].numberR = -1;
		blocks[1][0].stateT = StateT.Ok;
		blocks[1][1].number = 2;
		blocks[1][1].minusPlus = 0;
		blocks[1][1].numberL = -1;
		blocks[1][1].numberR = -1;
		blocks[1][1].stateT = StateT.Ok;
		blocks[1][2].number = 6;
		blocks[1][2].minusPlus = 0;
		blocks[1][2].numberL = -1;
		blocks[1][2].numberR = -1;
		blocks[1][2].stateT = StateT.Ok;
		blocks[1][3].number = 4;
		blocks[1][3].minusPlus = 0;
		blocks[1][3].numberL = -1;
		blocks[1][3].numberR = -1;
		blocks[1][3].stateT = StateT.Ok;
		blocks[1][4].number = 1;
		blocks[1][4].minusPlus = 0;
		blocks[1][4].numberL = -1;
		blocks[1][4].numberR = -1;
		blocks[1][4].stateT = StateT.Ok;

		blockCpy[1][0].number = 9;
		blockCpy[1][0].minusPlus = 0;
		blockCpy[1][0].numberL = -1;
		blockCpy[1][0].numberR = -1;
		blockCpy[1][0].stateT = StateT.Miss;
		blockCpy[1][1].number = 2;
		blockCpy[1][1].minusPlus = 0;
		blockCpy[1][1].numberL = -1;
		blockCpy[1][1].numberR = -1;
		blockCpy[1][1].stateT = StateT.Ok;
		blockCpy[1][2].number = 6;
		blockCpy[1][2].minusPlus = 0;
		blockCpy[1][2].numberL = -1;
		blockCpy[1][2].numberR = -1;
		blockCpy[1][2].stateT = StateT.Miss;
		blockCpy[1][3].number = 4;
		blockCpy[1][3].minusPlus = 0;
		blockCpy[1][3].numberL = -1;
		blockCpy[1][3].numberR = -1;
		blockCpy[1][3].stateT = StateT.Ok;
		blockCpy[1][4].number = 1;
		blockCpy[1][4].minusPlus = 0;
		blockCpy[1][4].numberL = -1;
		blockCpy[1][4].numberR = -1;
		blockCpy[1][4].stateT = StateT.Ok;

		// 背景
		Background background = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// The background is pinned: x velocity is zero, x position is set to a fixed value, and
		// update is given zero elapsed time before its fields are read for drawing.
		background.velocity.x = 0f;
		background.position.x = 2.3f;
		background.update(0f);

		cam.setViewportAndMatrices();
		// 指定のブレンドファンクションを採用
		GL10 gl10 = Info.glGraphics.getGL();
		gl10.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA adds the source colour unscaled and weights the
		// destination by one minus source alpha, which is the premultiplied-alpha form. Blending
		// stays enabled for every later batch in this method.
		gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		{
			// Lower half: two background tiles at position.x and position2.x, both moved down 4 so
			// they sit inside this 4-unit-tall viewport.
			cam.setViewportAndMatrices(0f, 0f, Settings.WORLD_WIDTH, 4f);
			spriteBatcher.beginBatch(AstBg.bg_Tx);
			spriteBatcher.drawSprite(
					background.position.x,
					background.position.y - 4f,
					background.outWidth,
					background.outHeight,
					AstBg.bg_Rg
			);
			spriteBatcher.drawSprite(
					background.position2.x,
					background.position.y - 4f,
					background.outWidth,
					background.outHeight,
					AstBg.bg_Rg
			);
			spriteBatcher.endBatch();
		}
		{
			// Mirrors the lower half. Each x is reflected as WORLD_WIDTH minus x, y is moved up 4,
			// and the sprite turns 180 degrees, so the opposite side sees the same background
			// upright.
			cam.setViewportAndMatrices(0f, 4f, Settings.WORLD_WIDTH, 4f);
			spriteBatcher.beginBatch(AstBg.bg_Tx);
			spriteBatcher.drawSpriteR(
					Settings.WORLD_WIDTH - background.position.x,
					background.position.y + 4f,
					background.outWidth,
					background.outHeight,
					180f,
					1f, 1f, 1f, 1f,
					AstBg.bg_Rg
			);
			spriteBatcher.drawSpriteR(
					Settings.WORLD_WIDTH - background.position2.x,
					background.position.y + 4f,
					background.outWidth,
					background.outHeight,
					180f,
					1f, 1f, 1f, 1f,
					AstBg.bg_Rg
			);
			spriteBatcher.endBatch();
		}

		// マスク
		cam.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);
		// Centred at 6.8 with width 10.2, the mask covers x 1.7 to 11.9, the same span as the
		// play-area viewports below. It spans all 8 units of height at 0.6 alpha.
		spriteBatcher.drawSprite(6.8f, 4f, 10.2f, 8f, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
		spriteBatcher.endBatch();

		// ======================= 下側
		// プレイエリア部分ここから
		cam.setViewportAndMatrices(1.7f, 0f, 10.2f, 3.95f);

		// block
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);
		// The lower viewport spans y 0 to 3.95 and the upper one starts at 4.05, leaving a 0.1
		// strip between the halves. For each cell, row 2 with Normal and No_Touch gives colour
		// index 1 with white digits, row 2 with Ok gives index 2, and anything else stays index 0
		// at half alpha. Example: blocks[2][1] (7, untouched) gets index 1 and alpha 1, while
		// blocks[1][1] (2, Ok) gets index 0 and alpha 0.5 but still shows an Ok mark.
		for (int row = 1; row < 4; row++) {
			for (int col = 0; col < blocks[row].length; col++) {
				// 描画するブロックの色
				float blockColorR = 0f;
				float blockColorG = 0f;
				float blockColorB = 0f;
				// 数字の色
				float numberColor = 0.1f;
				// 各種ステータスでの色合い
				int blockColor = 0;
				if (row == 2 && blocks[row][col].state == State.Normal
						&& blocks[row][col].stateT == StateT.No_Touch) {
					blockColor = 1;
					numberColor = 1f;
				}
				if (blocks[row][col].stateT == StateT.Ok && row == 2) {
					blockColor = 2;
				}
				blockColorR = lblockColorR[blockColor];
				blockColorG = lblockColorG[blockColor];
				blockColorB = lblockColorB[blockColor];
				//透過度
				float baseAlpha = 1f;
				if (blockColor == 0) {
					baseAlpha = 0.5f;
				}
				spriteBatcher.drawSprite(
						blocks[row][col].position.x, blocks[row][col].position.y,
						1.96f, 1.76f,
						blockColorR, blockColorG, blockColorB, baseAlpha,
						AstCmn.waku_Rg
				);

				// 正解マークの描画
				// 違いマークの描画
				if (blocks[row][col].stateT == StateT.Ok) {
					// Settings.correctMark picks between two mark sets: 0 selects judge_ok_Rg and
					// judge_miss_Rg, and any other value the judge2 variants. Miss and Miss3 share
					// the miss image, and the mark uses the cell's alpha.
					spriteBatcher.drawSprite(
							blocks[row][col].position.x, blocks[row][col].position.y,
							1.96f, 1.76f,
							1f, 1f, 1f, baseAlpha,
							Settings.correctMark == 0 ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg
					);

				} else if (blocks[row][col].stateT == StateT.Miss3 || blocks[row][col].stateT == StateT.Miss) {
					spriteBatcher.drawSprite(
							blocks[row][col].position.x, blocks[row][col].position.y,
							1.96f, 1.76f,
							1f, 1f, 1f, baseAlpha,
							Settings.correctMark == 0 ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg

					);
				}
				{
					// 数字を描画
					if (blocks[row][col].minusPlus == 0) {
						// With minusPlus 0, number is drawn as one 1.2-wide digit. Otherwise
						// numberL and numberR are drawn 0.4 either side of centre, with a
						// 0.35-wide operator between them: plus for 1 and minus for any other
						// non-zero value.
						spriteBatcher.drawSprite(
								blocks[row][col].position.x, blocks[row][col].position.y,
								1.2f, 1.2f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blocks[row][col].number]
						);
					} else {
						spriteBatcher.drawSprite(
								blocks[row][col].position.x - 0.4f,
								blocks[row][col].position.y,
								0.4f, 1.2f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blocks[row][col].numberL]
						);
						spriteBatcher.drawSprite(
								blocks[row][col].position.x + 0.4f,
								blocks[row][col].position.y,
								0.4f, 1.2f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blocks[row][col].numberR]
						);
						if (blocks[row][col].minusPlus == 1) {
							spriteBatcher.drawSprite(
									blocks[row][col].position.x,
									blocks[row][col].position.y,
									0.35f, 1.2f,
									numberColor, numberColor, numberColor, baseAlpha,
									AstCmn.plus_on_Rg
							);
						} else {
							spriteBatcher.drawSprite(
									blocks[row][col].position.x,
									blocks[row][col].position.y,
									0.35f, 1.2f,
									numberColor, numberColor, numberColor, baseAlpha,
									AstCmn.minus_on_Rg
							);
						}
					}
				}
			}
		}

		spriteBatcher.endBatch();
		// Set only after the lower batch has ended. The upper half reuses the same colour and
		// alpha rules but reads blockCpy.
		cam.setViewportAndMatrices(1.7f, 4.05f, 10.2f, 3.95f);
		// プレイエリア部分ここまで

		// ======================= 上側(180度回転)
		// プレイエリア部分ここから

		spriteBatcher.beginBatch(AstCmn.cmn_Tx);
		for (int row = 1; row < 4; row++) {
			for (int col = 0; col < blockCpy[row].length; col++) {
				// 描画するブロックの色
				float blockColorR = 0f;
				float blockColorG = 0f;
				float blockColorB = 0f;
				// 数字の色
				float numberColor = 0.1f;
				// 各種ステータスでの色合い
				int blockColor = 0;
				if (row == 2 && blockCpy[row][col].state == State.Normal
						&& blockCpy[row][col].stateT == StateT.No_Touch) {
					blockColor = 1;
					numberColor = 1f;
				}
				if (blockCpy[row][col].stateT == StateT.Ok && row == 2) {
					blockColor = 2;
				}
				blockColorR = lblockColorR[blockColor];
				blockColorG = lblockColorG[blockColor];
				blockColorB = lblockColorB[blockColor];
				//透過度
				float baseAlpha = 1f;
				if (blockColor == 0) {
					baseAlpha = 0.5f;
				}
				spriteBatcher.drawSprite(
						blockCpy[row][col].position.x, blockCpy[row][col].position.y,
						1.96f, 1.76f,
						blockColorR, blockColorG, blockColorB, baseAlpha,
						AstCmn.waku_Rg
				);

				// 正解マーク(回転あり)の描画
				// 違いマーク(回転アリ)の描画
				if (blockCpy[row][col].stateT == StateT.Ok) {
					// Marks and digits here go through drawSpriteR at 180 degrees, while the frame
					// sprite above is drawn unrotated.
					spriteBatcher.drawSpriteR(
							blockCpy[row][col].position.x, blockCpy[row][col].position.y,
							1.96f, 1.76f,
							180f,
							1f, 1f, 1f, baseAlpha,
							Settings.correctMark == 0 ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg
					);

				} else if (blockCpy[row][col].stateT == StateT.Miss3 || blockCpy[row][col].stateT == StateT.Miss) {
					spriteBatcher.drawSpriteR(
							blockCpy[row][col].position.x, blockCpy[row][col].position.y,
							1.96f, 1.76f,
							180f,
							1f, 1f, 1f, baseAlpha,
							Settings.correctMark == 0 ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg
					); // 回転あり
				}

				{
					// 数字を描画
					if (blockCpy[row][col].minusPlus == 0) {
						spriteBatcher.drawSpriteR(
								blockCpy[row][col].position.x,
								blockCpy[row][col].position.y,
								1.2f, 1.2f,
								180f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blockCpy[row][col].number]
						);

					} else {
						// numberL goes at +0.4 and numberR at -0.4, the reverse of the lower half.
						// After the 180-degree turn, the left digit still reads first for a viewer
						// on the opposite side.
						spriteBatcher.drawSpriteR(
								blockCpy[row][col].position.x + 0.4f,
								blockCpy[row][col].position.y,
								0.4f, 1.2f,
								180f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blockCpy[row][col].numberL]
						);
						spriteBatcher.drawSpriteR(
								blockCpy[row][col].position.x - 0.4f,
								blockCpy[row][col].position.y,
								0.4f, 1.2f,
								180f,
								numberColor, numberColor, numberColor, baseAlpha,
								AstCmn.number_on_Rg[blockCpy[row][col].numberR]
						);
						if (blockCpy[row][col].minusPlus == 1) {
							spriteBatcher.drawSpriteR(
									blockCpy[row][col].position.x,
									blockCpy[row][col].position.y,
									0.35f, 1.2f,
									180f,
									numberColor, numberColor, numberColor, baseAlpha,
									AstCmn.plus_on_Rg
							);
						} else {
							spriteBatcher.drawSpriteR(
									blockCpy[row][col].position.x,
									blockCpy[row][col].position.y,
									0.35f, 1.2f,
									180f,
									numberColor, numberColor, numberColor, baseAlpha,
									AstCmn.minus_on_Rg
							);
						}

					}
				}
			}
		}
		spriteBatcher.endBatch();
		// プレイエリア部分ここまで

		cam.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);

		// ゲージと数値
		for (int i = 0; i < 12; i++) {
			// There are twelve segments per side. The right column climbs from y 0.93 in 0.35
			// steps (i = 11 lands at 4.78), and its first 8 use bg11_Rg. The left column descends
			// from 7.07 (i = 11 lands at 3.22), and its first 5 use bg11_Rg. These counts match
			// the 8/12 and 5/12 labels below.
			spriteBatcher.drawSprite(13.1f, 0.93f + 0.35f * i, 0.8f, 0.3f, i < 8 ? AstCmn.bg11_Rg : AstCmn.bg01_Rg);
			spriteBatcher.drawSprite(0.5f, 7.07f - 0.35f * i, 0.8f, 0.3f, i < 5 ? AstCmn.bg11_Rg : AstCmn.bg01_Rg);
		}
		AstCmn.font.drawTextC(spriteBatcher, String.valueOf(8) + "/12", 12.775f, 0.39f, 0.29f, 0.38f, 0.2f, 0.2f, 0.2f, 1f);
		// drawTextC180 writes the upper side's count upside down near the top-left, mirroring the
		// lower label at the bottom-right.
		AstCmn.font.drawTextC180(spriteBatcher, String.valueOf(5) + "/12", 0.825f, 7.61f, 0.29f, 0.38f, 0.2f, 0.2f, 0.2f, 1f);
		spriteBatcher.endBatch();

		// footer
		cam.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);
		// The fifth argument sits where the other drawSpriteR calls pass their 180-degree angle.
		// The text drawn after this batch closes gets the same 1.2 in the matching position and
		// receives the batcher itself.
		spriteBatcher.drawSpriteR(6.8f, 0.85f, 16.0f, 1.3f, 1.2f, AstCmn.bg12_Rg);
		spriteBatcher.endBatch();
		// 解説文
		AstLang.detail_features_05_Ts.drawSprite(
				spriteBatcher,
				3.9f, 0.785f, 7f, 0.6f, 1.2f,
				1f, 1f, 1f, 1f,
				Align.Center);

	}

}
