/*
 * Draws one fixed menu-style frame for a capture. The layers are drawn in order: two background
 * layers, a header band with the logo and help/settings buttons, three menu rows, a car, three
 * level bubbles, the text, and a footer band with feature text. Every object is built fresh on
 * each call and nothing keeps state between calls. Tints follow each Button's isTouch flag, which
 * this method never sets.
 */
package com.dalnenor.pj005.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString.Align;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Settings;

import javax.microedition.khronos.opengles.GL10;

/**
 * スクリーンショット１
 */
public class Shot00 {

	/**
	 * メイン制御
	 * @param guiCam
	 * @param batcher
	 */
	public void present(Camera2D guiCam, SpriteBatcher batcher) {
		// The logo is a 0.9 square at the same height as the header band, y 7.4.
		StaticObject logo = new StaticObject(0.6f, 7.4f, 0.9f, 0.9f);

		// タッチボタン位置設定（レベル選択の吹き出し）
	    Button[] buttons = new Button[4];
		buttons[0] = new Button(6.7f, 3.6f, 2, 2);
		buttons[1] = new Button(9.2f, 4.9f, 2, 2);
		buttons[2] = new Button(11.7f, 4.3f, 2, 2);
		
		// ヘルプボタン
		Button buttonHelp = new Button(12.05f, 7.53f, 1f, 1.5f);
		buttonHelp.outHeight = 1.0f;
		Button buttonSettings = new Button(13.1f, 7.53f, 1f, 1.5f);
		buttonSettings.outHeight = 1.0f;

		// The menu rows are 4.25 wide, centred at x 2.375. Their icons at x 0.875 and labels at x
		// 2.75 use the same y values.
		Button buttonLeaderboards = new Button(2.375f, 5.8f, 4.25f, 1f);
		Button buttonAchievements = new Button(2.375f, 4.55f, 4.25f, 1f);
		// The rows are 1.25 apart: 5.8, 4.55, 3.3.
		Button buttonHizaGames = new Button(2.375f, 3.3f, 4.25f, 1f);

		// 背景読み込み
		Background bg = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// Zero velocity and a zero time step keep this layer at x 0, so every capture shows the
		// same frame.
		bg.velocity.x = -0;
		bg.position.x = 0;
		bg.update(0f);

		Background bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		bg2.velocity.x = -0;
		// The second, lower layer (height 2.4, centre y 2.9) starts at x 8 instead of 0.
		bg2.position.x = 8;
		bg2.update(0f);

		GL10 gl = Info.glGraphics.getGL();
		// The screen is cleared here even though ScreenShotScreen.present has already cleared it.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

	    // view,viewport
		guiCam.setViewportAndMatrices();
	    gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            
	    // 共通
		// 背景
        batcher.beginBatch(AstBg.bg_Tx);
        // Each layer is drawn twice, at position and position2, using the first position's y.
        batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
        batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
        batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
        batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
        batcher.endBatch();

		// 共通
        batcher.beginBatch(AstCmn.cmn_Tx);
        // A header band across the full world width, white with alpha 0.9, centred at y 7.4.
        batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);
        batcher.drawSpriteObj(logo, AstCmn.icon_Rg);
        // Help and settings draw white at scale 0.75 when not touched and black when touched.
        batcher.drawSpriteObj(buttonHelp, AstCmn.help_Rg, 0.75f, !buttonHelp.isTouch ? 1.0f : 0.0f, !buttonHelp.isTouch ? 1.0f : 0.0f, !buttonHelp.isTouch ? 1.0f : 0.0f, 1.0f);
        batcher.drawSpriteObj(buttonSettings, AstCmn.options_Rg, 0.75f, !buttonSettings.isTouch ? 1.0f : 0.0f, !buttonSettings.isTouch ? 1.0f : 0.0f, !buttonSettings.isTouch ? 1.0f : 0.0f, 1.0f);
        // alpha is used as a grey level for red, green and blue: 0.20 normally, a darker 0.175
        // when touched. A highlight is drawn behind a row only when it is touched.
        float alpha = (!buttonLeaderboards.isTouch) ? 0.20f : 0.175f;
        if (buttonLeaderboards.isTouch) batcher.drawSpriteObj(buttonLeaderboards, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(buttonLeaderboards, AstCmn.btn_menu, 1.0f, alpha, alpha, alpha, 1.0f);
        batcher.drawSprite(0.875f, 5.8f, 0.75f, 0.75f, alpha, alpha, alpha, 1.0f, AstCmn.googleRanking_Rg);
        alpha = (!buttonAchievements.isTouch) ? 0.20f : 0.175f;
        if (buttonAchievements.isTouch) batcher.drawSpriteObj(buttonAchievements, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(buttonAchievements, AstCmn.btn_menu, 1.0f, alpha, alpha, alpha, 1.0f);
        batcher.drawSprite(0.875f, 4.55f, 0.75f, 0.75f, alpha, alpha, alpha, 1.0f, AstCmn.googleMedal_Rg);
        alpha = (!buttonHizaGames.isTouch) ? 0.20f : 0.175f;
        if (buttonHizaGames.isTouch) batcher.drawSpriteObj(buttonHizaGames, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.30f);
        batcher.drawSpriteObj(buttonHizaGames, AstCmn.btn_menu, 1.0f, alpha, alpha, alpha, 1.0f);
        batcher.drawSprite(0.875f, 3.3f, 0.75f, 0.75f, alpha, alpha, alpha, 1.0f, AstCmn.hizagames_Rg);
        batcher.drawSprite(10.4f, 1.6f, 5.1326f, 2.2f, 1.0f, 1.0f, 1.0f, 1.0f, AstCmn.car_Rg);
        for (int ii = 0; ii < 3; ii++) {
            float sc = buttons[ii].isTouch ? 1.1f : 1.0f;
            // cos(2π·±1) is 1 and sin is about 0, so every bubble is shifted about +0.05 in x and
            // about 0 in y. Example: button 0 at 6.7 is drawn at 6.75, and the ii != 1 sign makes
            // no difference at these angles.
            float fukidashi_x = buttons[ii].position.x + (float) Math.cos(2.0f * (float) Math.PI * (ii != 1 ? 1.0f : -1.0f)) * 0.05f;
            float fukidashi_y = buttons[ii].position.y + (float) Math.sin(2.0f * (float) Math.PI * (ii != 1 ? 1.0f : -1.0f)) * 0.05f;
            // オブジェクト
            batcher.drawSprite(fukidashi_x, fukidashi_y, buttons[ii].outWidth * sc, buttons[ii].outHeight * sc, 1f, 1f, 1f, 1f, AstCmn.fukidashi_Rg);
            // レベル
            batcher.drawSprite(fukidashi_x, fukidashi_y, buttons[ii].outWidth * sc * 0.5f, buttons[ii].outHeight * sc * 0.5f, 1f, 1f, 1f, 1f, AstCmn.level_Rg[ii]);
        }
        batcher.endBatch();

		// 文字(common)
        AstLang.app_name_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1f, 1f, 1f, 1f, Align.Left);        
        AstLang.lang_help_Ts.drawSprite(batcher, buttonHelp, false, !buttonHelp.isTouch ? 1.0f : 0.0f, !buttonHelp.isTouch ? 1.0f : 0.0f, !buttonHelp.isTouch ? 1.0f : 0.0f, 1.0f, Align.Center);
        AstLang.lang_settings_Ts.drawSprite(batcher, buttonSettings, false, !buttonSettings.isTouch ? 1.0f : 0.0f, !buttonSettings.isTouch ? 1.0f : 0.0f, !buttonSettings.isTouch ? 1.0f : 0.0f, 1.0f, Align.Center);
        // alpha is recomputed per row so each label uses the same grey as its row.
        alpha = (!buttonLeaderboards.isTouch) ? 0.20f : 0.175f;
        AstLang.lang_leaderboards_Ts.drawSprite(batcher, 2.75f, 5.8f, 3f, 0.4f, alpha, alpha, alpha, 1f, Align.Center);
        alpha = (!buttonAchievements.isTouch) ? 0.20f : 0.175f;
        AstLang.lang_achievements_Ts.drawSprite(batcher, 2.75f, 4.55f, 3f, 0.4f, alpha, alpha, alpha, 1f, Align.Center);
        alpha = (!buttonHizaGames.isTouch) ? 0.20f : 0.175f;
        AstLang.lang_hiza_games_Ts.drawSprite(batcher, 2.75f, 3.3f, 3f, 0.4f, alpha, alpha, alpha, 1f, Align.Center);
        // レベル
        for (int ii = 0; ii < 3; ii++) {
            // The same offset as in the sprite loop keeps each label lined up with its bubble.
            float fukidashi_x = buttons[ii].position.x + (float) Math.cos(2.0f * (float) Math.PI * (ii != 1 ? 1.0f : -1.0f)) * 0.05f;
            float fukidashi_y = buttons[ii].position.y + (float) Math.sin(2.0f * (float) Math.PI * (ii != 1 ? 1.0f : -1.0f)) * 0.05f;
            // Difficulty labels sit 1.15 below the bubble centre in dark grey 0.2.
            AstLang.lang_difficulty_Ts[ii].drawSprite(batcher, fukidashi_x, fukidashi_y - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, Align.Center);
        }

		// The camera is set again before the footer band is drawn in a separate batch.
		guiCam.setViewportAndMatrices();
        batcher.beginBatch(AstCmn.cmn_Tx);
        // A footer band 16 wide and 1.3 high, centred at (6.8, 0.85) near the bottom.
        batcher.drawSpriteR(6.8f, 0.85f, 16f, 1.3f, 1.2f, AstCmn.bg12_Rg);
        batcher.endBatch();

		// The feature text is centred at x 3.9 in the left part of the footer band.
		AstLang.detail_features_01_Ts.drawSprite(batcher, 3.9f, 0.785f, 7f, 0.6f, 1.2f, 1f, 1f, 1f, 1f, Align.Center);
	}

}
