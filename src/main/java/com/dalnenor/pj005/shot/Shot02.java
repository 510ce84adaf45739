/*
 * Draws one fixed frame of a play screen from hard-coded sample data: a five-by-five grid of
 * numbered blocks, of which rows 1 to 3 are drawn, with tinted frames, correct and miss marks and
 * digits, over a still background and a translucent panel. A header shows a clock value and a
 * progress count, with left and right arrow buttons and a tap hint, and a bottom banner carries a
 * caption. Every object is built inside present on each call. Each block's state, stateT and
 * minusPlus fields pick its tint, alpha, mark and digit layout in the drawing loop.
 */
package com.dalnenor.pj005.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.item.block.Block.State;
import com.dalnenor.pj005.item.block.Block.StateT;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.World;

import javax.microedition.khronos.opengles.GL10;

public class Shot02
{
	public Shot02()
	{
	}

	public void present(final Camera2D camera, final SpriteBatcher batcher)
	{
		// Entry k of the three arrays forms one RGB tint, picked per block by shadeIdx 0, 1 or 2.
		float[] rm_arr = { 0.72549019607843137254901960784314f, 0.94509803921568627450980392156863f, 0.96470588235294117647058823529412f };
		float[] gm_arr = { 0.67450980392156862745098039215686f, 0.69019607843137254901960784313725f, 0.94509803921568627450980392156863f };
		float[] bm_arr = { 0.62352941176470588235294117647059f, 0.48235294117647058823529411764706f, 0.92549019607843137254901960784314f };

		Block block_arr[][] = new Block[5][5];

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				block_arr[i][j] = new Block();
				// Column j steps x by BLOCK_SIZE_X from 2.73 and row i steps y by BLOCK_SIZE_Y
				// from -0.26; the same pair is passed twice.
				block_arr[i][j].init(j * World.BLOCK_SIZE_X + 2.73f, i * World.BLOCK_SIZE_Y - 0.26f, j * World.BLOCK_SIZE_X + 2.73f, i * World.BLOCK_SIZE_Y - 0.26f, 0, false);
				block_arr[i][j].state = State.Normal;
				block_arr[i][j].stateT = StateT.No_Touch;
			}
		}

		// With minusPlus 0 the drawing loop takes the single-digit branch, so number must be a
		// valid index into number_on_Rg and numberL and numberR stay unused at -1; a nonzero
		// minusPlus needs both of those to be valid indices.
		block_arr[3][0].number = 0;
		block_arr[3][0].minusPlus = 0;
		block_arr[3][0].numberL = -1;
		block_arr[3][0].numberR = -1;

		block_arr[3][1].number = 2;
		block_arr[3][1].minusPlus = 0;
		block_arr[3][1].numberL = -1;
		block_arr[3][1].numberR = -1;

		block_arr[3][2].number = 8;
		block_arr[3][2].minusPlus = 0;
		block_arr[3][2].numberL = -1;
		block_arr[3][2].numberR = -1;

		block_arr[3][3].number = 6;
		block_arr[3][3].minusPlus = 0;
		block_arr[3][3].numberL = -1;
		block_arr[3][3].numberR = -1;

		block_arr[3][4].number = 3;
		block_arr[3][4].minusPlus = 0;
		block_arr[3][4].numberL = -1;
		block_arr[3][4].numberR = -1;

		// Row 2 is the active row: its Ok blocks get tint 2, untouched blocks get tint 1 with
		// full-brightness digits.
		block_arr[2][0].number = 3;
		block_arr[2][0].minusPlus = 0;
		block_arr[2][0].numberL = -1;
		block_arr[2][0].numberR = -1;
		block_arr[2][0].stateT = StateT.Ok;

		block_arr[2][1].number = 9;
		block_arr[2][1].minusPlus = 0;
		block_arr[2][1].numberL = -1;
		block_arr[2][1].numberR = -1;

		block_arr[2][2].number = 1;
		block_arr[2][2].minusPlus = 0;
		block_arr[2][2].numberL = -1;
		block_arr[2][2].numberR = -1;
		block_arr[2][2].stateT = StateT.Ok;

		block_arr[2][3].number = 4;
		block_arr[2][3].minusPlus = 0;
		block_arr[2][3].numberL = -1;
		block_arr[2][3].numberR = -1;

		block_arr[2][4].number = 7;
		block_arr[2][4].minusPlus = 0;
		block_arr[2][4].numberL = -1;
		block_arr[2][4].numberR = -1;

		// Row 1 mixes a miss and two correct marks; outside row 2 every block is dimmed to alpha
		// 0.5.
		block_arr[1][0].number = 8;
		block_arr[1][0].minusPlus = 0;
		block_arr[1][0].numberL = -1;
		block_arr[1][0].numberR = -1;
		block_arr[1][0].stateT = StateT.Miss;

		block_arr[1][1].number = 2;
		block_arr[1][1].minusPlus = 0;
		block_arr[1][1].numberL = -1;
		block_arr[1][1].numberR = -1;
		block_arr[1][1].stateT = StateT.Ok;

		block_arr[1][2].number = 9;
		block_arr[1][2].minusPlus = 0;
		block_arr[1][2].numberL = -1;
		block_arr[1][2].numberR = -1;

		block_arr[1][3].number = 7;
		block_arr[1][3].minusPlus = 0;
		block_arr[1][3].numberL = -1;
		block_arr[1][3].numberR = -1;

		block_arr[1][4].number = 5;
		block_arr[1][4].minusPlus = 0;
		block_arr[1][4].numberL = -1;
		block_arr[1][4].numberR = -1;
		block_arr[1][4].stateT = StateT.Ok;

		Background bg = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// Zero velocity with fixed offsets keeps both layers still.
		bg.velocity.x = 0;
		bg.position.x = 9f;
		bg.update(0f);

		Background bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		bg2.velocity.x = 0;
		bg2.position.x = 12.5f;
		bg2.update(0f);

		Button button_left = new Button(1f, 4f, 1f, 1f);
		StaticObject button_right = new Button(12.6f, 4f, 1f, 1f);
		// Negative width mirrors the arrow to point the other way
		button_right.outWidth = -button_right.outWidth;

		// dLen sets the two-operand layout: each operand is dLen/4 = 0.4 wide and centred 0.4
		// either side of the block; d2Len is the digit height.
		float dLen = 1.6f;
		float d2Len = 1.2f;

		GL10 gl = Info.glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		int shadeIdx; float shade;

		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.endBatch();

		batcher.beginBatch(AstCmn.cmn_Tx);
		// A panel at 0.6 alpha darkens the background behind the grid.
		batcher.drawSprite(6.8f, 4f, 10.3f, 6.49f, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
		batcher.endBatch();

		batcher.beginBatch(AstCmn.cmn_Tx);

		// Rows 0 and 4 are built but never drawn.
		for (int i = 1; i < 4; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				if (block_arr[i][j] != null)
				{
					if (block_arr[i][j].state == State.Normal || block_arr[i][j].state == State.Fall)
					{
						// Worked cases: block [2][1] is Normal and untouched, so shadeIdx 1, shade
						// 1, alpha 1; block [2][0] is Ok, so shade 0.1 then shadeIdx 2 with alpha
						// 1; block [1][0] is a miss in row 1, so shadeIdx 0 and alpha 0.5.
						shadeIdx = (i == 2 && block_arr[i][j].state == State.Normal && block_arr[i][j].stateT == StateT.No_Touch) ? 1 : 0;
						shade = (i == 2 && block_arr[i][j].state == State.Normal && block_arr[i][j].stateT == StateT.No_Touch) ? 1f : 0.1f;
						if (block_arr[i][j].stateT == StateT.Ok && i == 2) { shadeIdx = 2; }
						float alp = (shadeIdx == 0 ? 0.5f : 1);

						batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, 1.99f, 2.09f, rm_arr[shadeIdx], gm_arr[shadeIdx], bm_arr[shadeIdx], alp, AstCmn.waku_Rg);

						if (block_arr[i][j].stateT == StateT.Ok)
						{
							// correctMark 0 selects the first mark set; any other value selects
							// the second.
							batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, 1.99f, 2.09f, 1.0f, 1.0f, 1.0f, alp, Settings.correctMark == 0 ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
						}
						else if (block_arr[i][j].stateT == StateT.Miss)
						{
							batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, 1.99f, 2.09f, 1.0f, 1.0f, 1.0f, alp, Settings.correctMark == 0 ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);
						}

						if (block_arr[i][j].minusPlus != 0)
						{
							batcher.drawSprite(block_arr[i][j].position.x - dLen/4f, block_arr[i][j].position.y, dLen/4f, d2Len, shade, shade, shade, alp, AstCmn.number_on_Rg[block_arr[i][j].numberL]);
							batcher.drawSprite(block_arr[i][j].position.x + dLen/4f, block_arr[i][j].position.y, dLen/4f, d2Len, shade, shade, shade, alp, AstCmn.number_on_Rg[block_arr[i][j].numberR]);
							// minusPlus 1 draws a plus between the operands and any other nonzero
							// value draws a minus.
							if (block_arr[i][j].minusPlus == 1) { batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, 0.35f, d2Len, shade, shade, shade, alp, AstCmn.plus_on_Rg); }
							else { batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, 0.35f, d2Len, shade, shade, shade, alp, AstCmn.minus_on_Rg); }
						}
						else
						{
							batcher.drawSprite(block_arr[i][j].position.x, block_arr[i][j].position.y, d2Len, d2Len, shade, shade, shade, alp, AstCmn.number_on_Rg[block_arr[i][j].number]);
						}
					}
				}
			}
		}

		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);
		batcher.drawSpriteObj(button_left, AstCmn.play_Rg);
		batcher.drawSpriteObj(button_right, AstCmn.play_Rg);
		batcher.drawSprite(0.6f, 7.4f, 0.78f, 0.78f, AstCmn.clock_Rg);
		// Math.floor(137)/10 is 13.7, which numFormat then formats for the clock display.
		AstCmn.font.drawTextR(batcher, Settings.numFormat(String.valueOf(Math.floor(137)/10), Settings.shosu) , 3.9f, 7.4f, 0.45f, 0.60f);
		batcher.drawSprite(7.4f, 7.4f, 0.78f, 0.78f, AstCmn.star_Rg);
		AstCmn.font.drawTextR(batcher, "5/12", 10.7f, 7.4f, 0.45f, 0.60f);
		batcher.drawSprite(9.2f, 3.05f, 1f, 1f, AstCmn.tap_Rg);
		batcher.endBatch();

		// Camera matrices are set only here, before the bottom banner and its caption.
		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(6.8f, 0.85f, 16f, 1.3f, 1.2f, AstCmn.bg12_Rg);
		batcher.endBatch();

		AstLang.detail_features_03_Ts.drawSprite(batcher, 3.9f, 0.785f, 7f, 0.60f, 1.2f, 1f, 1f, 1f, 1f, TextureString.Align.Center);
	}
}
