/*
 * Runs one play session. update() caps the frame time and hands off to one update method per
 * State, and present() draws the World and then a GUI overlay chosen by the same State. The state
 * goes from Ready to Running after a short wait, from Running to Paused on the back key or when
 * the app pauses, and back to Running on resume. It goes from Running to Clear once the World
 * reports Over, where the result is recorded. waitTime is one timer shared by all states and is
 * reset on each change; Paused (after a confirmed quit) and Clear fade out to HighscoreScreen.
 */
package com.dalnenor.pj005.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.fw.util.FPSCounter;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.R;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.World;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends AbstractScreen {
	public enum State {
		Ready,
		Running,
		Paused,
		Clear
	}
	
	/**
	 * Starts in Ready; only the update methods and pause() change it, and the quit dialog's
	 * listener reads it.
	 */
	protected State state = State.Ready;
	/**
	 * Seconds spent in the current state. Running and Paused wrap it below 1 to drive the blinking
	 * alpha, while Ready and Clear use it as a plain timeout.
	 */
	float waitTime = 0;
	
	World world;
	Button resumeButton, quitButton;
	/**
	 * Cached "score/total" text, rebuilt only when the World score changes, so no string is built
	 * on the other frames.
	 */
	String scoreString;
	StaticObject sankakuL, sankakuR;
	Vector2 touchPoint;
	FPSCounter fpsCounter;
	
	/**
	 * Coordinates are in guiCam world units, which span WORLD_WIDTH by WORLD_HEIGHT. The resume
	 * and quit buttons are 1.65 apart, so at width 1.5 they leave a 0.15 gap.
	 */
	public GameScreen() {
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		resumeButton = new Button(5.975f, 3.6f, 1.5f, 1.5f);
		quitButton = new Button(7.625f, 3.6f, 1.5f, 1.5f);
		sankakuL = new Button(1f, 4f, 1f, 1f);
		sankakuR = new Button(12.6f, 4f, 1f, 1f);
		// Negating outWidth gives sankakuR the opposite width sign from sankakuL, while both draw
		// the same play_Rg region.
		sankakuR.outWidth = -sankakuR.outWidth;
		touchPoint = new Vector2();
		
		batcher = new SpriteBatcher(Info.glGraphics, 1000);
		// Starts at zero of Player.compCnt, in the same format that updateRunning rebuilds.
		scoreString = "0/" + String.valueOf(Player.compCnt);
		
		fpsCounter = new FPSCounter();
		
		world = new World(Info.glGraphics, batcher);
	}
	
	@Override
	protected boolean isOutBannerAd() {
		return false;
	}
	
	@Override
	public void update(float deltaTime) {
		// Caps the step so a long stall, e.g. 0.5 s, advances the world and timers by only 0.1 s.
		if(deltaTime > 0.1f) {
			deltaTime = 0.1f;
		}
		
		// Both lists are fetched once per frame and passed to whichever state handler runs.
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
		
		switch (state) {
			case Ready:
				updateReady(touchEvents, keyEvents, deltaTime);
				break;
			case Running:
				updateRunning(touchEvents, keyEvents, deltaTime);
				break;
			case Paused:
				updatePaused(touchEvents, keyEvents, deltaTime);
				break;
			case Clear:
				updateClear(touchEvents, keyEvents, deltaTime);
				break;
			default:
				break;
		}
	}
	
	private void updateReady(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;
		
		// Once the wait passes 0.2 s the game music starts and play begins; until then only the
		// two background layers animate and the World itself is not updated.
		if(waitTime > 0.2f) {
			state = State.Running;
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_GAME, true);
			waitTime = 0;
		}
		else {
			world.bg.update(deltaTime);
			world.bg2.update(deltaTime);
		}
	}
	
	/**
	 * Example of the wrap: with waitTime 0.95 and deltaTime 0.1 the sum 1.05 exceeds 1, so 0.1 - 1
	 * is added and waitTime becomes 0.05.
	 */
	private void updateRunning(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		// keep waitTime cycling within one second
		waitTime += deltaTime - (waitTime + deltaTime > 1f ? 1 : 0);
		
		boolean isBackKey = false;
		for(int i = 0, size = keyEvents.size(); i < size; i++) {
			Input.KeyEvent key = keyEvents.get(i);
			if(key.type == 1 && key.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				isBackKey = true;
				break;
			}
		}
		// The back key is ignored while the World is in Over_act, so that sequence cannot be
		// paused. On pausing, the method returns before world.update, so that frame's touches are
		// not applied.
		if(isBackKey && world.state != World.State.Over_act) {
			AstAudio.playSound(AstAudio.clickSound);
			state = State.Paused;
			AstAudio.pauseMusic();
			return;
		}
		
		world.update(deltaTime, touchEvents);
		
		if(world.score != Player.score) {
			Player.score = world.score;
			scoreString = String.valueOf(Player.score) + "/" + String.valueOf(Player.compCnt);
		}
		
		// Switching to Clear makes sure this block runs once per game. The time is submitted in
		// tenths as an int, e.g. Player.time 12.37 gives 123, and stored locally as 12.3 along
		// with whether the submit succeeded. A successful submit also calls
		// Settings.retrySubmitScore.
		if(world.state == World.State.Over) {
			state = State.Clear;
			Settings.playGameCount++;
			Settings.incrementPlayDay();
			Settings.submitAchievements();
			boolean isSubmitted = Info.submitScore(Settings.LB[Player.level], (int)Math.floor(Player.time * 10));
			if(isSubmitted) {
				Settings.retrySubmitScore();
			}
			Player.ranking = Settings.addScore(Player.level, (float)Math.floor(Player.time * 10) / 10, isSubmitted);
			waitTime = 0;
		}
	}
	
	private void updatePaused(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		// keep waitTime cycling within one second
		waitTime += deltaTime - (waitTime + deltaTime > 1f ? 1 : 0);
		
		boolean isBackKey = false;
		// Touch events of type 2 only refresh each button's pressed highlight. Type 1 clears both
		// highlights, then acts on the button containing the point, with resume checked first.
		for (int i = 0, size = touchEvents.size(); i < size; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);
			if (event.type == 2) {
				resumeButton.setTouch(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint));
				quitButton.setTouch(OverlapTester.pointInRectangle(quitButton.bounds, touchPoint));
			}
			if (event.type == 1) {
				resumeButton.setTouch(false);
				quitButton.setTouch(false);
				if (OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					// Returning here skips the rest of the touches and the key events for this
					// frame.
					state = State.Running;
					AstAudio.playMusic();
					waitTime = 0;
					return;
				}
				if (OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
					quitButton.setTouch();
					isBackKey = true;
					break;
				}
			}
		}
		
		// The back key leads to the same quit confirmation as the quit button.
		for(int i = 0, size = keyEvents.size(); i < size; i++) {
			Input.KeyEvent key = keyEvents.get(i);
			if(key.type == 1 && key.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				isBackKey = true;
				break;
			}
		}
		
		if(isBackKey) {
			AstAudio.playSound(AstAudio.clickSound);
			// The confirmation dialog is built inside a Runnable posted to Info.handler rather
			// than directly in this update call.
			Info.handler.post(new Runnable() {
				@Override
				public void run() {
					DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick (DialogInterface dialog, int which) {
							AstAudio.playSound(AstAudio.clickSound);
							// The screen leaves only if it is still Paused when Yes is clicked,
							// because update keeps running while the dialog is open; No has a null
							// listener and only closes the dialog.
							if (state == State.Paused) {
								setFadeout(new HighscoreScreen());
								AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
								waitTime = 0;
								Info.ad.showInterstitial(3);
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
					builder.setPositiveButton(Info.resources.getString(R.string.msg_yes), clickListener);
					builder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
					builder.setMessage(Info.resources.getString(R.string.msg_quit));
					builder.show();
				}
			});
			return;
		}
		
		// While paused, only the backgrounds and buttons animate; the World is frozen.
		world.bg.update(deltaTime);
		world.bg2.update(deltaTime);
		
		resumeButton.update(deltaTime);
		quitButton.update(deltaTime);
	}
	
	private void updateClear(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
		waitTime += deltaTime;
		
		// world.stateTime is advanced here because world.update is not called in Clear.
		world.stateTime += deltaTime;
		
		boolean isJump = false;
		for(int i = 0, size = touchEvents.size(); i < size; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if(event.type == 1) {
				AstAudio.playSound(AstAudio.clickSound);
				isJump = true;
				break;
			}
		}
		for(int i = 0, size = keyEvents.size(); i < size; i++) {
			Input.KeyEvent key = keyEvents.get(i);
			if(key.type == 1 && key.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				AstAudio.playSound(AstAudio.clickSound);
				isJump = true;
				break;
			}
		}
		
		// Leaves after 8 s or on any tap or back key. rateMsgCount makes every fifth exit
		// eligible: it counts up to 5, then resets to 0 and sets Player.isEvaluateMsg only when
		// rateMsgEnabled is set.
		if(waitTime > 8 || isJump) {
			Player.isRetry = true;
			Settings.rateMsgCount++;
			if(Settings.rateMsgCount > 4) {
				if(Settings.rateMsgEnabled) {
					Player.isEvaluateMsg = true;
				}
				Settings.rateMsgCount = 0;
			}
			setFadeout(new HighscoreScreen());
			AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
			waitTime = 0;
			Info.ad.showInterstitial(3);
		}
		else {
			world.bg.update(deltaTime);
			world.bg2.update(deltaTime);
		}
	}
	
	@Override
	public void present(float deltaTime) {
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The World draws first with texturing enabled; guiCam then sets its own viewport and
		// matrices for the overlay.
		world.render(state);
		
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		// A source factor of GL_ONE treats sprite colours as already multiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(AstCmn.cmn_Tx);
		switch (state) {
			case Ready:
			presentReady();
				break;
			case Running:
			presentRunning();
				break;
			case Paused:
			presentPaused();
				break;
			case Clear:
			presentClear();
				break;
			default:
				break;
		}
		// The HUD is hidden while paused. The time is shown truncated to tenths, e.g. 12.37 shows
		// as 12.3.
		if(state != State.Paused) {
			// draw clock + time
			batcher.drawSprite(0.6f, 7.4f, 0.78f, 0.78f, AstCmn.clock_Rg);
			AstCmn.font.drawTextR(batcher, Settings.numFormat(String.valueOf(Math.floor(Player.time * 10) / 10), Settings.shosu), 3.9f, 7.4f, 0.45f, 0.6f);
			// draw star + score
			float starA = Math2.getAlpha(0f, 0.3f, 0.2f, 1f, world.starStateTime);
			// The star's alpha from world.starStateTime also scales its size.
			batcher.drawSprite(7.4f, 7.4f, starA * 0.78f, starA * 0.78f, AstCmn.star_Rg);
			AstCmn.font.drawTextR(batcher, scoreString, 10.7f, 7.4f, 0.45f, 0.6f);
		}
		batcher.endBatch();
		
		// The AstLang text is drawn after the cmn_Tx batch has ended, so it goes on top of the
		// masks and buttons.
		switch (state) {
			case Paused:
			presentPausedL();
				break;
			case Clear:
			presentClearL();
				break;
			default:
				break;
		}
		
		gl.glDisable(GL10.GL_BLEND);
		
		if(Info.isDebugMode) {
			fpsCounter.logFrame();
		}
	}
	
	private void presentReady() {
		// A translucent band across the top behind the HUD.
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);
	}
	
	private void presentRunning() {
		// draw mask
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);
		// draw sankakuL
		sankakuL.a = Math2.getAlpha(1f, 1f, 0.5f, 0.5f, waitTime);
		batcher.drawSpriteObj(sankakuL, AstCmn.play_Rg);
		// draw sankakuR
		sankakuR.a = Math2.getAlpha(1f, 1f, 0.5f, 0.5f, waitTime);
		batcher.drawSpriteObj(sankakuR, AstCmn.play_Rg);
		// draw hint button
		if (world.state == World.State.Running && world.isOutHint) {
			world.hintButton.a = Math2.getAlpha(1f, 1f, 0.5f, 0.5f, waitTime);
			batcher.drawSpriteObj(world.hintButton, AstCmn.hint1_Rg);
		}
	}
	
	private void presentPaused() {
		// draw mask
		batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
		batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, 4f, AstCmn.mask_Rg);
		// draw resumeButton
		resumeButton.a = Math2.getAlpha(1f, 1f, 0.7f, 0.3f, waitTime);
		// A pressed button is darkened to 0.6 in each colour channel; presentPausedL applies the
		// same rule, so its label matches.
		float r1 = resumeButton.isTouch ? 0.6f : 1f;
		batcher.drawSpriteObj(resumeButton, AstCmn.btn_waku_big, 1f, r1, r1, r1, 1f);
		batcher.drawSpriteObj(resumeButton, AstCmn.play_Rg, 0.75f, r1, r1, r1, 1f);
		// draw quitButton
		float r2 = quitButton.isTouch ? 0.6f : 1f;
		batcher.drawSpriteObj(quitButton, AstCmn.btn_waku_big, 1f, r2, r2, r2, 1f);
		batcher.drawSpriteObj(quitButton, AstCmn.exit_Rg, 0.75f, r2, r2, r2, 1f);
	}
	
	private void presentPausedL() {
		// draw pause string
		AstLang.lang_pause_Ts.drawSprite(batcher, 6.8f, 5.2f, 11.6f, 0.96f, 1f, 1f, 1f, 1f, TextureString.Align.Center);
		// draw resumeButton string
		float r1 = resumeButton.isTouch ? 0.6f : 1f;
		AstLang.lang_resume_Ts.drawSprite(batcher, resumeButton, true, r1, r1, r1, 1f, TextureString.Align.Center);
		// draw quitButton string
		float r2 = quitButton.isTouch ? 0.6f : 1f;
		AstLang.lang_quit_Ts.drawSprite(batcher, quitButton, true, r2, r2, r2, 1f, TextureString.Align.Center);
	}
	
	private void presentClear() {
		// draw mask top
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.3f, AstCmn.mask_Rg);
		// draw mask
		batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
		batcher.drawSprite(6.8f, 4f, Settings.WORLD_WIDTH, 3f, AstCmn.mask_Rg);
	}
	
	private void presentClearL() {
		// draw completed string
		AstLang.lang_completed_Ts.drawSprite(batcher, 6.8f, 4f, 11.6f, 0.96f, 1f, 1f, 1f, 1f, TextureString.Align.Center);
	}
	
	/**
	 * Reloads the main game background each time the screen resumes.
	 */
	@Override
	public void resume() {
		AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
	}
	
	/**
	 * Only Running is forced into Paused; Ready and Clear keep counting their timers.
	 */
	@Override
	public void pause() {
		if(state == State.Running) {
			state = State.Paused;
			AstAudio.pauseMusic();
		}
	}
	
	@Override
	public void dispose() { }

}
