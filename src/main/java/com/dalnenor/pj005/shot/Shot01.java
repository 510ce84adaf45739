/*
 * Draws one fixed, non-interactive frame of a list screen from hard-coded sample values: a
 * two-layer background, a header bar with a close button, a five-row ranked list with one row
 * highlighted, two bobbing play buttons on bubble sprites, review and share buttons, their text
 * labels and a bottom caption banner. Every object is built inside present on each call, so
 * nothing carries over between frames. Drawing order sets the layering: clear, camera,
 * premultiplied-alpha blending, background batch, common-texture batch, text strings, then the
 * banner.
 */
package com.dalnenor.pj005.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Settings;

import javax.microedition.khronos.opengles.GL10;

public class Shot01
{
	public Shot01()
	{
	}

	public void present(final Camera2D camera, final SpriteBatcher batcher)
	{
		// Both phases stay zero, so the wobble below always uses cos(0)=1 and sin(0)=0: play draws
		// at (9.2+0.05, 4.9) = (9.25, 4.9) and the second button at (11.75, 4.3).
		float[] moveTime = { 0, 0 };

		Button button_close = new Button(13.1f, 7.53f, 1f, 1.5f);
		button_close.outHeight = 1f;

		Button button_play = new Button(9.2f, 4.9f, 2f, 2f);
		Button button_two_play = new Button(11.7f, 4.3f, 2f, 2f);

		Button button_review = new Button(11.0f, 7.53f, 1f, 1.5f);
		button_review.outHeight = 1f;
		Button button_share = new Button(12.05f, 7.53f, 1f, 1.5f);
		button_share.outHeight = 1f;

		Background bg = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		// Speed works out to -0.1 × 1.3 = -0.13; update runs with a zero time step before
		// position2 is read for the second background tile.
		bg.velocity.x = -0.1f * (1 * 0.3f + 1f);
		bg.position.x = 8f;
		bg.update(0f);

		Background bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		// The near layer gets five times the far layer's speed, -0.65, giving a parallax ratio.
		bg2.velocity.x = -0.5f * (1 * 0.3f + 1f);
		bg2.position.x = 2.5f;
		bg2.update(0f);

		// Only slots 0 to 4 are filled and read; each entry joins rank, a number padded by addSp
		// to width 5, a date and a time with "!" separators.
		String[] in_text = new String[10];
		in_text[0] = "1!" + Settings.addSp(Settings.numFormat("38.5", Settings.shosu), 5) + "!" + Settings.dateFormat("2017/08/07", Settings.yyyymmdd) + "!" + Settings.timeFormat("23:38", Settings.hhmm);
		in_text[1] = "2!" + Settings.addSp(Settings.numFormat("39.7", Settings.shosu), 5) + "!" + Settings.dateFormat("2017/05/12", Settings.yyyymmdd) + "!" + Settings.timeFormat("22:19", Settings.hhmm);
		in_text[2] = "3!" + Settings.addSp(Settings.numFormat("40.4", Settings.shosu), 5) + "!" + Settings.dateFormat("2017/07/16", Settings.yyyymmdd) + "!" + Settings.timeFormat("18:02", Settings.hhmm);
		in_text[3] = "4!" + Settings.addSp(Settings.numFormat("41.9", Settings.shosu), 5) + "!" + Settings.dateFormat("2017/10/23", Settings.yyyymmdd) + "!" + Settings.timeFormat("01:32", Settings.hhmm);
		in_text[4] = "5!" + Settings.addSp(Settings.numFormat("44.8", Settings.shosu), 5) + "!" + Settings.dateFormat("2017/08/14", Settings.yyyymmdd) + "!" + Settings.timeFormat("22:45", Settings.hhmm);

		final GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.endBatch();

		batcher.beginBatch(AstCmn.cmn_Tx);

		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);
		batcher.drawSprite(0.6f, 7.4f, 0.85f, 0.85f, AstCmn.level_Rg[1]);

		// A touched close button goes fully black, while review and share only darken to 0.2.
		float shade = button_close.isTouch ? 0.0f : 1f;
		batcher.drawSpriteObj(button_close, AstCmn.close_Rg, 0.75f, shade, shade, shade, 1f);

		// Width is the height times 2.333, so the sprite keeps that aspect ratio.
		batcher.drawSprite(10.4f, 1.6f, 2.2f * 2.333f, 2.2f, 1f, 1f, 1f, 1f, AstCmn.car2_Rg[1]);

		// Rows run from index 4 up to 0 while y grows by 0.56, so entry 0 sits highest at 3.68 + 4
		// × 0.56 = 5.92 and entry 3 sits at 4.24 over its highlight strip.
		float y = 3.68f;
		for (int i = 4; i >= 0; i--)
		{
			float alp = i == 3 ? Math2.getAlpha(1f, 1f, 0.5f, 0.5f, 0.750f) : 1f;
			if (i == 3) batcher.drawSprite(4f, y, 6.8f, 0.56f, 1f, 1f, 1f, alp, AstCmn.bg07_Rg);
			AstCmn.font.drawTextC(batcher, in_text[i], 4f, y, 0.27f, 0.36f, 0.2f, 0.2f, 0.2f, 1f);
			y += 0.56f;
		}

		// Buttons wobble on a small circle of radius r
		float r = 0.05f;
		float x_play = button_play.position.x + (float)Math.cos(moveTime[0] * 2f * (float)Math.PI) * r;
		float y_play = button_play.position.y + (float)Math.sin(moveTime[0] * 2f * (float)Math.PI) * r;
		batcher.drawSprite(x_play, y_play, button_play.outWidth, button_play.outHeight, 1f, 1f, 1f, 1f, AstCmn.fukidashi_Rg);
		batcher.drawSpriteR(x_play, y_play, button_play.outWidth * 0.50f, button_play.outHeight * 0.50f, 0.0f, 0.25f, 0.25f, 0.25f, 1f, AstCmn.play_Rg);

		float x = button_two_play.position.x + (float)Math.cos(moveTime[1] * -2f * (float)Math.PI) * r;
		// y is reused from the list loop and overwritten here.
		y = button_two_play.position.y + (float)Math.sin(moveTime[1] * -2f * (float)Math.PI) * r;
		batcher.drawSprite(x, y, button_two_play.outWidth, button_two_play.outHeight, 1f, 1f, 1f, 1f, AstCmn.fukidashi_Rg);
		batcher.drawSprite(x, y, button_two_play.outWidth * 0.50f, button_two_play.outHeight * 0.50f, 0.25f, 0.25f, 0.25f, 1f, AstCmn.two_Rg);

		// The same flag guards the review label below, so icon and label appear or vanish
		// together.
		if (!Settings.rateMsgEnabled)
		{
			shade = button_review.isTouch ? 0.20f : 1f;
			batcher.drawSpriteObj(button_review, AstCmn.rate_Rg, 0.75f, shade, shade, shade, 1f);
		}

		shade = button_share.isTouch ? 0.20f : 1f;
		batcher.drawSpriteObj(button_share, AstCmn.share_Rg, 0.75f, shade, shade, shade, 1f);

		batcher.endBatch();

		// Text strings are drawn after the common batch is ended, so they layer above every icon.
		AstLang.lang_difficulty_Ts[1].drawSprite(batcher, 5.75f, 7.4f, 9.1f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);

		shade = button_close.isTouch ? 0.0f : 1f;
		AstLang.lang_close_Ts.drawSprite(batcher, button_close, false, shade, shade, shade, 1f, TextureString.Align.Center);

		if (!Settings.rateMsgEnabled)
		{
			shade = button_review.isTouch ? 0.20f : 1f;
			AstLang.lang_review_Ts.drawSprite(batcher, button_review, false, shade, shade, shade, 1f, TextureString.Align.Center);
		}

		shade = button_share.isTouch ? 0.20f : 1f;
		AstLang.lang_share_Ts.drawSprite(batcher, button_share, false, shade, shade, shade, 1f, TextureString.Align.Center);

		// Same formula as the bubble positions above; the labels sit 1.15 below the bubble centres
		// and must stay in step if the wobble changes.
		x = button_play.position.x + (float)Math.cos(moveTime[0] * 2f * (float)Math.PI) * r;
		y = button_play.position.y + (float)Math.sin(moveTime[0] * 2f * (float)Math.PI) * r;
		AstLang.lang_play_Ts.drawSprite(batcher, x, y - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);

		x = button_two_play.position.x + (float)Math.cos(moveTime[1] * -2f * (float)Math.PI) * r;
		y = button_two_play.position.y + (float)Math.sin(moveTime[1] * -2f * (float)Math.PI) * r;
		AstLang.lang_two_play_Ts.drawSprite(batcher, x, y - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);

		// Camera matrices are set again before the bottom banner and its caption.
		camera.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(6.8f, 0.85f, 16f, 1.3f, 1.2f, AstCmn.bg12_Rg);
		batcher.endBatch();

		AstLang.detail_features_02_Ts.drawSprite(batcher, 3.9f, 0.785f, 7f, 0.6f, 1.2f, 1f, 1f, 1f, 1f, TextureString.Align.Center);
	}
}
