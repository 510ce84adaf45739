/*
 * Draws one fixed, hard-coded game screen: a 5x5 grid of blocks holding preset numbers and answer
 * states, static backgrounds, buttons, a timer and a star count. Everything is built as locals
 * inside present, so each call rebuilds the whole scene and nothing is kept between calls. Drawing
 * runs in order through several sprite batches: the backgrounds, a translucent mask, rows 1 to 3
 * of the block grid, the top mask, the buttons and counters, then the bottom bar and tap icon
 * after the camera is reapplied, and last the detail text.
 */
package com.dalnenor.pj005.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.item.block.Block;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.World;

import javax.microedition.khronos.opengles.GL10;

//---------------------------------------------------------------
//
// ShotXXXクラス
// 画面のショットを表示させるクラス
//
//---------------------------------------------------------------

public class Shot03 {
//public method
	public void present(Camera2D camera, SpriteBatcher batcher){
		// ﾌﾞﾛｯｸ枠の色(添字: 0=配置ﾌﾞﾛｯｸ以外, 1=配置ﾌﾞﾛｯｸ, 2=回答済みﾌﾞﾛｯｸ)
		float r[] = {0.7254902f, 0.94509804f, 0.9647059f};
		// r, g and b are indexed together by colorNo, which is 0, 1 or 2, so all three need three
		// entries.
		float g[] = {0.6745098f, 0.6901961f, 0.94509804f};
		float b[] = {0.62352943f, 0.48235294f, 0.9254902f};
		
		//------------------------
		//素材配置
		//------------------------
		// ｽﾃｰｼﾞ生成
		Block block[][] = new Block[5][5]; 
		// The hint button sits near the lower right, centred at 12.4, 1.825 with a 2x2 size, and
		// is only drawn, never tested for touches here.
		Button hintButton = new Button
		(12.4f, 1.825f,
		 2f, 2f);

		// ﾌﾞﾛｯｸを初期化する
		for (int i2=0; i2<5; i2++) {
			for (int i = 0; i < 5; i++) {
				block[i2][i] = new Block();
				// Column i sets x and row i2 sets y, both from World's block size. For example,
				// block[2][1] gets x = BLOCK_SIZE_X + 2.73 and y = 2 * BLOCK_SIZE_Y - 0.26. The
				// same pair is passed twice.
				block[i2][i].init
				(i*World.BLOCK_SIZE_X+2.73f, 
				 i2*World.BLOCK_SIZE_Y-0.26f, 
				 i*World.BLOCK_SIZE_X+2.73f, 
				 i2*World.BLOCK_SIZE_Y-0.26f, 
				 0, false );
				// State must be Normal or Fall, or the drawing loop below skips the block.
				block[i2][i].state = Block.State.Normal;	// ﾌﾞﾛｯｸ状態(Normal固定)
				block[i2][i].stateT = Block.StateT.No_Touch;	// ﾌﾞﾛｯｸ状態T
			}
		}
		// minusPlus 0 shows number as a single digit, and numberL and numberR are then -1 and
		// never read. Rows 0 and 4 keep their default values, because only rows 1 to 3 are drawn.
		block[3][0].number = 2; block[3][0].minusPlus = 0; // 数字と計算状態
		block[3][0].numberL = -1; block[3][0].numberR = -1; // 計算状態左右
		block[3][1].number = 9; block[3][1].minusPlus = 0; block[3][1].numberL = -1; block[3][1].numberR = -1;
		// minusPlus 1 shows numberL plus numberR, here "1+2", while number holds the result 3.
		block[3][2].number = 3; block[3][2].minusPlus = 1; block[3][2].numberL = 1; block[3][2].numberR = 2;
		block[3][3].number = 5; block[3][3].minusPlus = 0; block[3][3].numberL = -1; block[3][3].numberR = -1;
		block[3][4].number = 1; block[3][4].minusPlus = -1; block[3][4].numberL = 8; block[3][4].numberR = 7;
		block[2][0].number = 6; block[2][0].minusPlus = 0; // ﾃｽﾄ用ﾌﾞﾛｯｸ配置
		block[2][0].numberL = -1; block[2][0].numberR = -1; // 計算状態左右
		block[2][1].number = 1; block[2][1].minusPlus = 0; block[2][1].numberL = -1; block[2][1].numberR = -1; block[2][1].stateT = Block.StateT.Ok;
		block[2][2].number = 8; block[2][2].minusPlus = 1; block[2][2].numberL = 3; block[2][2].numberR = 5;
		block[2][3].number = 5; block[2][3].minusPlus = -1; block[2][3].numberL = 9; block[2][3].numberR = 4;
		block[2][4].number = 2; block[2][4].minusPlus = 0; block[2][4].numberL = -1; block[2][4].numberR = -1; block[2][4].stateT = Block.StateT.Ok;
		block[1][0].number = 1; block[1][0].minusPlus = -1; block[1][0].numberL = 2; block[1][0].numberR = 1; block[1][0].stateT = Block.StateT.Ok;
		block[1][1].number = 4; block[1][1].minusPlus = 0; block[1][1].numberL = -1; block[1][1].numberR = -1;
		block[1][2].number = 0; block[1][2].minusPlus = 0; block[1][2].numberL = -1; block[1][2].numberR = -1; block[1][2].stateT = Block.StateT.Ok;
		// The Miss state puts the miss mark over "9-4" in row 1, which is drawn dimmed.
		block[1][3].number = 5; block[1][3].minusPlus = -1; block[1][3].numberL = 9; block[1][3].numberR = 4; block[1][3].stateT = Block.StateT.Miss;
		block[1][4].number = 8; block[1][4].minusPlus = 0; block[1][4].numberL = -1; block[1][4].numberR = -1;
		
		// 背景
		Background bg = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		bg.velocity.x = 0f;// 横ｽﾋﾟｰﾄﾞ指定
		bg.position.x = 3.2f;// 位置
		bg.update(0f);
		Background bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		bg2.velocity.x = 0f;// 横ｽﾋﾟｰﾄﾞ指定
		bg2.position.x = 6.2f;// 位置
		bg2.update(0f);
		
		// 左ﾌﾟﾚｲﾎﾞﾀﾝ
		Button leftPlayButton = new 
		Button(1f, 4f, 1f ,1f);
		
		// 右ﾌﾟﾚｲﾎﾞﾀﾝ(左右反転)
		Button rightPlayButton = new 
		Button(12.6f, 4f, 1f ,1f);
		rightPlayButton.outWidth = -rightPlayButton.outWidth;
		
		// OpenGLの命令用に変数に格納
		GL10 gl = Info.glGraphics.getGL();
		
		//------------------------
		//ﾃｸｽﾁｬ配置
		//------------------------
		// アルファを使用する(背景で使用)
		gl.glEnable(GL10.GL_BLEND);
		// With GL_ONE as the source factor, texture colours are added as if already multiplied by
		// their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// 背景ﾃｸｽﾁｬ
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		// Each background is drawn at position and position2, both at position.y, so two copies
		// lie side by side.
		batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.endBatch();

		// GUIﾃｸｽﾁｬ
		batcher.beginBatch(AstCmn.cmn_Tx);
		
		// GUIﾏｽｸ
		batcher.drawSprite(6.8f, 4f, 10.3f, 
				6.49f, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
		
		batcher.endBatch();
		// Ending and restarting the batch on the same texture sends the mask to GL before any
		// block sprite is queued.
		batcher.beginBatch(AstCmn.cmn_Tx);
			
		// ﾌﾞﾛｯｸ(配置用・枠)
		for (int i2=1; i2<4; i2++) {
			for (int i = 0; i < 5; i++) {	
				if(block[i2][i] == null) continue;//ﾌﾞﾛｯｸがnullの時は表示しない
				// 配置ﾌﾞﾛｯｸの表示判定
				if(block[i2][i].state == Block.State.Normal||
				block[i2][i].state == Block.State.Fall)	{
					// 配置ﾌﾞﾛｯｸの判定
					float alpha = 1f;	// 透明度
					float numRgb = 0.1f;	// 配置ﾌﾞﾛｯｸ以外の数字の色
					int colorNo = 0; //配置ﾌﾞﾛｯｸ以外の色
										
					// Only the middle row is highlighted. For example, block[2][0] (Normal,
					// No_Touch) gets colorNo 1 and white digits (numRgb 1). block[1][3] stays at
					// colorNo 0 and is drawn at half alpha.
					if( (i2 == 2) // 配置ﾌﾞﾛｯｸの色設定
						  &&(block[i2][i].state == Block.State.Normal)
						  &&(block[i2][i].stateT == Block.StateT.No_Touch)
						){
						// 配置ﾌﾞﾛｯｸの設定
						colorNo = 1;
						numRgb = 1f;
					}
					
					// This cannot overlap the check above, which needs No_Touch. So Ok blocks in
					// row 2, such as block[2][1], get colorNo 2 but keep dark digits at 0.1.
					if( (block[i2][i].stateT == Block.StateT.Ok)// 回答済みﾌﾞﾛｯｸの色
						&&(i2 == 2)
						){
						// 回答済みﾌﾞﾛｯｸの設定
						colorNo = 2;
					}
	
					// 配置ﾌﾞﾛｯｸ以外はalpha値を少し下げる
					if(colorNo == 0) alpha = alpha * 0.5f;
					
					// ﾌﾞﾛｯｸ(枠)
					batcher.drawSprite
					(block[i2][i].position.x, block[i2][i].position.y,
					1.99f, 2.09f, r[colorNo], g[colorNo], b[colorNo], alpha, AstCmn.waku_Rg);
					
					// ﾌﾞﾛｯｸ(正誤ﾏｰｸ)
					if(block[i2][i].stateT == Block.StateT.Ok){
						// A correctMark of 0 picks the first set of marks, and any other value
						// picks the second set.
						batcher.drawSprite
						(block[i2][i].position.x, block[i2][i].position.y,
						1.99f, 2.09f, 1f, 1f, 1f, alpha, ((Settings.correctMark == 0)?AstCmn.judge_ok_Rg:AstCmn.judge2_ok_Rg));
					}
					else if(block[i2][i].stateT == Block.StateT.Miss){
						batcher.drawSprite
						(block[i2][i].position.x, block[i2][i].position.y,
						1.99f, 2.09f, 1f, 1f, 1f, alpha, ((Settings.correctMark == 0)?AstCmn.judge_miss_Rg:AstCmn.judge2_miss_Rg));
					}					
					
					// 数字(通常)
					if(block[i2][i].minusPlus == 0) {
						// number indexes number_on_Rg directly, so it must be a valid digit index.
						batcher.drawSprite
						(block[i2][i].position.x, block[i2][i].position.y,
						1.2f, 1.2f, numRgb, numRgb, numRgb, alpha, AstCmn.number_on_Rg[block[i2][i].number]);
					}
					// 数字(計算状態)
					else{
						// 数字左側
						batcher.drawSprite
						(block[i2][i].position.x-0.4f, block[i2][i].position.y,
						0.4f, 1.2f, numRgb, numRgb, numRgb, alpha, AstCmn.number_on_Rg[block[i2][i].numberL]);
						// 数字右側
						batcher.drawSprite
						(block[i2][i].position.x+0.4f, block[i2][i].position.y,
						0.4f, 1.2f, numRgb, numRgb, numRgb, alpha, AstCmn.number_on_Rg[block[i2][i].numberR]);					
						// +or- 
						if( block[i2][i].minusPlus == 1 ){
							batcher.drawSprite
							(block[i2][i].position.x, block[i2][i].position.y,
							0.35f, 1.2f, numRgb, numRgb, numRgb, alpha, AstCmn.plus_on_Rg);
						}else{
							// Any non-zero minusPlus other than 1, such as -1, draws a minus.
							batcher.drawSprite
							(block[i2][i].position.x, block[i2][i].position.y,
							0.35f, 1.2f, numRgb, numRgb, numRgb, alpha, AstCmn.minus_on_Rg);
						}	
						
					}
				}
			}
		}
		
		// ﾏｽｸ(上部)
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 
				1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);		
		
		
					
		// ﾌﾟﾚｲﾎﾞﾀﾝ設置
		batcher.drawSpriteObj(leftPlayButton, AstCmn.play_Rg);
		batcher.drawSpriteObj(rightPlayButton, AstCmn.play_Rg);
		
		// hintボタン配置
		batcher.drawSpriteObj(hintButton, AstCmn.hint1_Rg);
		
		// 時計
		batcher.drawSprite
		(0.6f,
		 7.4f,
		 0.78f, 0.78f, AstCmn.clock_Rg);
		// 時計数字配置
		String playStateStr = String.valueOf(Math.floor(328)/10.0);
		// The text is then reformatted with the decimal setting Settings.shosu.
		playStateStr = Settings.numFormat(playStateStr, Settings.shosu);
		AstCmn.font.drawTextR(batcher,
			  playStateStr,
			  3.9f,
			  7.4f,
			  0.45f, 0.6f);
		 
		// 星
		batcher.drawSprite
		(7.4f,
		 7.4f,
		 0.78f, 0.78f, AstCmn.star_Rg);
		// 星数字配置
		AstCmn.font.drawTextR(batcher,
			  "11/16",
			  10.7f,
			  7.4f, 
			  0.45f, 0.6f);
		
		batcher.endBatch();
		// The batch is ended first, so the camera's viewport and matrices change only between
		// batches.
		camera.setViewportAndMatrices();	
		batcher.beginBatch(AstCmn.cmn_Tx);
		
		// 背景1
		batcher.drawSpriteR(
		 6.8f, 
		 0.85f, 
		 16f, 1.3f, 1.2f, AstCmn.bg12_Rg);
		
		// ﾀｯﾌﾟﾎﾞﾀﾝ配置
		batcher.drawSprite(
		 12.9f, 1.35f, 
		 1f, 1f, AstCmn.tap_Rg);
		
		// The detail string is drawn outside any open batch, because its drawSprite takes the
		// batcher and is called after endBatch.
		batcher.endBatch();
		
		//------------------------
		//文字列配置
		//------------------------
		
		
		//詳細文字
		AstLang.detail_features_04_Ts.drawSprite
		(batcher,
		 3.9f, 0.785f,
		 7f, 0.6f, 1.2f, 1f, 1f, 1f, 1f,
		 TextureString.Align.Center);
		
	}
}
