/*
 * Shows three help pages, indexed 0 to 2: pages 0 and 1 share the help title and icon, and page 2
 * shows the credits. update() reads touches and the back key. The back and next buttons move one
 * page and call resume() to load that page's background texture, while the close button or the
 * back key fades out to MainMenuScreen. present() draws the background, the top band, the title
 * text and icons, and the page arrows, which blink on stateTime.
 */
package com.dalnenor.pj005.screen;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen extends AbstractScreen {
	static final int SCREEN_CNT = 3;
	
	int nowScreenNo;
	/**
	 * A blink timer that is reset to 0 once it reaches 4 s rather than wrapped, so e.g. 3.98 +
	 * 0.05 becomes 0, not 0.03.
	 */
	float stateTime;
	
	Button closeButton, backButton, nextButton;
	Vector2 touchPoint;
	
	public HelpScreen() {
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		nowScreenNo = 0;
		
		closeButton = new Button(13.1f, 7.53f, 1f, 1.5f);
		closeButton.outHeight = 1f;
		backButton = new Button(0.45f, 4f, 1f, 2f);
		nextButton = new Button(13.15f, 4f, 1f, 2f);
		// Both arrows draw backB_Rg; the negated width gives nextButton the opposite sign from
		// backButton.
		nextButton.outWidth = -nextButton.outWidth;
		touchPoint = new Vector2();
		
		batcher = new SpriteBatcher(Info.glGraphics, 20);
	}
	
	@Override
	protected boolean isOutBannerAd() {
		return true;
	}
	
	@Override
	public void update(float deltaTime) {
		stateTime += deltaTime;
		if(stateTime >= 4) {
			stateTime = 0;
		}
		
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
		
		boolean isBackKey = false;
		// Back works only when nowScreenNo is above 0 and next only when it is below 2, which
		// keeps the page within 0 to 2. A page change returns at once, skipping the remaining
		// touches and the key events for that frame.
		for (int i = 0, size = touchEvents.size(); i < size; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);
			if (event.type == 2) {
				closeButton.setTouch(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint));
				backButton.setTouch(OverlapTester.pointInRectangle(backButton.bounds, touchPoint));
				nextButton.setTouch(OverlapTester.pointInRectangle(nextButton.bounds, touchPoint));
			}
			if (event.type == 1) {
				closeButton.setTouch(false);
				backButton.setTouch(false);
				nextButton.setTouch(false);
				if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					closeButton.setTouch();
					isBackKey = true;
					break;
				}
				else if (nowScreenNo > 0 && OverlapTester.pointInRectangle(backButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					backButton.setTouch();
					nowScreenNo--;
					resume();
					return;
				}
				else if (nowScreenNo < 2 && OverlapTester.pointInRectangle(nextButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					nextButton.setTouch();
					nowScreenNo++;
					resume();
					return;
				}
			}
		}
		
		for(int i = 0, size = keyEvents.size(); i < size; i++) {
			Input.KeyEvent key = keyEvents.get(i);
			if(key.type == 1 && key.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				isBackKey = true;
				AstAudio.playSound(AstAudio.clickSound);
				break;
			}
		}
		
		// Closing starts the fade-out; otherwise the button animations advance.
		if(isBackKey) {
			setFadeout(new MainMenuScreen());
		}
		else {
			closeButton.update(deltaTime);
			backButton.update(deltaTime);
			nextButton.update(deltaTime);
		}
	}
	
	@Override
	public void present(float deltaTime) {
		final GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		guiCam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		//draw bg
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4f, 11.6f, 8f, AstBg.bg_Rg);
		batcher.endBatch();
		//draw top
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, AstCmn.bg04_Rg);
		batcher.endBatch();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		//draw help or credits string
		switch (nowScreenNo) {
			case 0:
			case 1:
				AstLang.lang_help_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);
				break;
			case 2:
				AstLang.lang_credits_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);
				break;
			default:
				break;
		}
		
		//draw close string
		float r = closeButton.isTouch ? 0f : 1f;
		// A pressed close button turns its label and icon fully black (r = 0).
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, r, r, r, 1f, TextureString.Align.Center);
		
		batcher.beginBatch(AstCmn.cmn_Tx);
		//draw help or credits icon
		switch (nowScreenNo) {
			case 0:
			case 1:
				batcher.drawSprite(0.6f, 7.4f, 1f, 1f, AstCmn.help_Rg);
				break;
			case 2:
				batcher.drawSprite(0.6f, 7.4f, 1f, 1f, AstCmn.info_Rg);
				break;
			default:
				break;
		}
		
		//draw close button
		r = closeButton.isTouch ? 0f : 1f;
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, r, r, r, 1f);
		
		//draw backButton & nextButton
		if(nowScreenNo > 0) {
			// Each arrow is drawn only when its move is allowed, using the same bounds as update.
			backButton.a = Math2.getAlpha(0, 1f, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(backButton, AstCmn.backB_Rg);
		}
		if(nowScreenNo < 2) {
			nextButton.a = Math2.getAlpha(0, 1f, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(nextButton, AstCmn.backB_Rg);
		}
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * Called on resume and after each page change. Page 2 uses a separate background when
	 * Info.lang equals "ja".
	 */
	@Override
	public void resume() {
		switch (nowScreenNo) {
			case 0:
				AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_HELP1);
				break;
			case 1:
				AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_HELP2);
				break;
			case 2:
				if(Info.lang.equals("ja")) {
					AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_HELP3_JA);
				}
				else {
					AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_HELP3);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void pause() {}

	@Override
	public void dispose() { }
}
