/*
 * Runs the main menu. Each update turns touch points into world coordinates and highlights any
 * button under a dragged finger. On release it acts on the first button hit. The three level
 * bubbles set Settings.selLevel and fade to HighscoreScreen, help and settings fade to their own
 * screens, the two sign-in buttons open a view or record a pending action on MainActivity, and the
 * last button opens a web address. Releasing the back key finishes the activity. Two backgrounds
 * scroll at different speeds, and moveTime drives a circular bob that present computes the same
 * way for each bubble and its label.
 */
package com.dalnenor.pj005.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.io.input.Input.KeyEvent;
import com.dalnenor.fw.io.input.Input.TouchEvent;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.MainActivity;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends AbstractScreen {
	/**
	 * The array has four slots, but only indexes 0 to 2 are created and read. The index released
	 * on becomes Settings.selLevel.
	 */
	Button[] playButton;
	Button helpButton;
	Button settingsButton;
	
	Button googleLeaderboardsButton;
	Button googleMedalButton;
	Button moregamesButton;
	
	Vector2 touchPoint;
	
	float stateTime;
	
	/**
	 * These are the bob speeds of the three bubbles in cycles per second. For example, 0.25 means
	 * bubble 0 circles once every 4 seconds.
	 */
	final float[] ADD_TIME = {0.25f, 0.27f, 0.21f};
	/**
	 * Each value is a phase in [0,1) that update advances and wraps back to 0.
	 */
	float[] moveTime = { 0f, 0f, 0f};
	
	/**
	 * ME_X and ME_Y anchor the column of three wide buttons. The buttons sit 0.75, 2.0 and 3.25
	 * below ME_Y, and each centre is ME_X plus half the width (2.125), so the left edges line up
	 * at ME_X.
	 */
	static final float ME_X = 0.25f;
	static final float ME_Y = 6.55f;
	StaticObject icon;
	
	Background bg;
	Background bg2;
	
	public MainMenuScreen () {
		super();
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

		icon = new StaticObject(0.6f, 7.4f, 0.9f, 0.9f);
		
		playButton = new Button[4];
		playButton[0] = new Button(6.7f, 3.6f, 2f, 2f);
		playButton[1] = new Button(9.2f, 4.9f, 2f, 2f);
		playButton[2] = new Button(11.7f, 4.3f, 2f, 2f);

		helpButton = new Button(12.05f, 7.53f, 1f, 1.5f);
		helpButton.outHeight = 1f;
		settingsButton = new Button(13.1f, 7.53f, 1f, 1.5f);
		settingsButton.outHeight = 1f;
		
		googleLeaderboardsButton = new Button(ME_X + 2.125f, ME_Y - 0.75f, 4.25f, 1f);
		googleMedalButton = new Button(ME_X + 2.125f, ME_Y - 2.0f, 4.25f, 1f);
		moregamesButton = new Button(ME_X + 2.125f, ME_Y - 3.25f, 4.25f, 1f);

		// An interstitial is requested each time a menu screen is constructed.
		Info.ad.loadInterstitial();
		
		touchPoint = new Vector2();
		
		batcher = new SpriteBatcher(Info.glGraphics, 100);
		
		bg = new Background(Settings.WORLD_WIDTH * 0.5f, 4, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		bg.velocity.x = -0.1f;
		// A random start offset means the scroll does not begin at the same place every time.
		// update(0) then processes that position once before the first present, without moving it.
		bg.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
		bg.update(0);
		
		bg2 = new Background(Settings.WORLD_WIDTH * 0.5f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
		// At -0.5 versus -0.1 units per second, bg2 scrolls five times faster than bg, which gives
		// a parallax effect.
		bg2.velocity.x = -0.5f;
		bg2.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
		bg2.update(0);
	}
	
	@Override
	public void update (float deltaTime) {
		// stateTime wraps every 2 seconds.
		stateTime += deltaTime;
		if (stateTime >= 2f)
			stateTime = 0f;
		
		for (int i = 0; i < 3; i++) {
			// At 60 frames per second, bubble 0 gains 0.25/60 ≈ 0.0042 per frame, so it reaches 1
			// and resets after about 240 frames.
			moveTime[i] += ADD_TIME[i] * deltaTime;
			if (moveTime[i] >= 1f)
				moveTime[i] = 0f;
		}
		
		List<TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
		
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent event = touchEvents.get(i);
			// Touch coordinates arrive in screen space, and touchToWorld converts them in place so
			// they can be compared with the button bounds.
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// Dragged
			if (event.type == 2) {
				// While dragging, each button's touch flag follows whether the finger is over it,
				// so only the button under the finger is highlighted.
				for (int j = 0; j < 3; j++) {
					playButton[j].setTouch(OverlapTester.pointInRectangle(playButton[j].bounds, touchPoint));
				}
				helpButton.setTouch(OverlapTester.pointInRectangle(helpButton.bounds, touchPoint));
				settingsButton.setTouch(OverlapTester.pointInRectangle(settingsButton.bounds, touchPoint));
				
				googleLeaderboardsButton.setTouch(OverlapTester.pointInRectangle(googleLeaderboardsButton.bounds, touchPoint));
				googleMedalButton.setTouch(OverlapTester.pointInRectangle(googleMedalButton.bounds, touchPoint));
				moregamesButton.setTouch(OverlapTester.pointInRectangle(moregamesButton.bounds, touchPoint));
			}
			
			// Released
			if (event.type == 1) {
				// All highlights are cleared first, then the buttons are tested in a fixed order.
				// The first hit acts and returns, which skips the remaining events, the back key
				// and the animation updates for this frame.
				for (int j = 0; j < 3; j++)
					playButton[j].setTouch(false);
				helpButton.setTouch(false);
				settingsButton.setTouch(false);
				
				googleLeaderboardsButton.setTouch(false);
				googleMedalButton.setTouch(false);
				moregamesButton.setTouch(false);

				for (int j = 0; j < 3; j++) {
					if (OverlapTester.pointInRectangle(playButton[j].bounds, touchPoint)) {
						AstAudio.playSound(AstAudio.clickSound);
						playButton[j].setTouch();
						// The bubble index 0 to 2 becomes the selected level; for example,
						// releasing on the middle bubble sets selLevel to 1.
						Settings.selLevel = j;
						setFadeout(new HighscoreScreen());
						return;
					}
				}
				if (OverlapTester.pointInRectangle(helpButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					helpButton.setTouch();
					setFadeout(new HelpScreen());
					return;
				}
				if (OverlapTester.pointInRectangle(settingsButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					settingsButton.setTouch();
					if (Info.isDebugMode) Info.showToast(Info.lang, Toast.LENGTH_LONG, Gravity.CENTER);
					setFadeout(new OptionsScreen());
					return;
				}
				if (OverlapTester.pointInRectangle(googleLeaderboardsButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					googleLeaderboardsButton.setTouch();
					// When the view cannot be shown, the request is stored in MainActivity.act.
					// The cast requires the running activity to be a MainActivity.
					if (!Info.showLeaderboards()) {
						MainActivity activity = (MainActivity) Info.activity;
						activity.act = MainActivity.SignInAction.Leaderboards;
					}
					return;
				}
				if (OverlapTester.pointInRectangle(googleMedalButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					googleMedalButton.setTouch();
					if (!Info.showAchievements()) {
						MainActivity activity = (MainActivity) Info.activity;
						activity.act = MainActivity.SignInAction.Achievements;
					}
					return;
				}
				
				if (OverlapTester.pointInRectangle(moregamesButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					moregamesButton.setTouch();
					
					// The address opens through an ACTION_VIEW intent. No fade is started, so this
					// screen stays current.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
					Info.activity.startActivity(intent);
					return;
				}
			}
		}

		// Only the release of the back key counts, and the loop stops at the first one.
		boolean backButton = false;
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			KeyEvent event = keyEvents.get(i);
			// Key released
			if (event.type == 1) {
				if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					AstAudio.playSound(AstAudio.clickSound);
					backButton = true;
					break;
				}
			}
		}
		
		// Finishing the activity returns before the background and button updates.
		if (backButton) {
			Info.activity.finish();
			return;
		}
		
		// The backgrounds and buttons advance only on frames where no button action or back press
		// returned early.
		bg.update(deltaTime);
		bg2.update(deltaTime);
		
		for (int i = 0; i < 3; i++)
			playButton[i].update(deltaTime);
		helpButton.update(deltaTime);
		settingsButton.update(deltaTime);
		
		googleLeaderboardsButton.update(deltaTime);
		googleMedalButton.update(deltaTime);
		moregamesButton.update(deltaTime);
		
		// The flag ends up true after every update that reaches this point.
		if (!Player.isThankYou) Player.isThankYou = true;
	}
	
	@Override
	public void present (float deltaTime) {
		GL10 gl = Info.glGraphics.getGL();
		// Drawing happens in three passes: a background batch, a batch on the common atlas, then
		// the text strings.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(AstBg.bg_Tx);
		// Second copy for seamless scrolling.
		batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
		batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);

		// Second copy for seamless scrolling.
		batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
		batcher.endBatch();
		
		batcher.beginBatch(AstCmn.cmn_Tx);
		// A translucent strip at alpha 0.9 spans the world width behind the icon and title.
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1f, 1f, 1f, 0.9f, AstCmn.mask_Rg);

		batcher.drawSpriteObj(icon, AstCmn.icon_Rg);

		// Help and settings draw in white normally and in black while pressed.
		float value = helpButton.isTouch ? 0f : 1f;
		batcher.drawSpriteObj(helpButton, AstCmn.help_Rg, 0.75f, value, value, value, 1f);

		value = settingsButton.isTouch ? 0f : 1f;
		batcher.drawSpriteObj(settingsButton, AstCmn.options_Rg, 0.75f, value, value, value, 1f);

		// The wide buttons are dark grey at 0.2 and drop to 0.175 while pressed. A pressed button
		// also gets a tinted highlight at alpha 0.30 drawn before its body.
		value = googleLeaderboardsButton.isTouch ? 0.175f : 0.2f;
		if (googleLeaderboardsButton.isTouch) batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.bg01_Rg, 1f, 0.92f, 0.79f, 0.29f, 0.30f);
		batcher.drawSpriteObj(googleLeaderboardsButton, AstCmn.btn_menu, 1f, value, value, value, 1f);
		batcher.drawSprite(ME_X + 0.625f, ME_Y - 0.75f, 0.75f, 0.75f, value, value, value, 1f, AstCmn.googleRanking_Rg);
		
		value = googleMedalButton.isTouch ? 0.175f : 0.2f;
		if (googleMedalButton.isTouch) batcher.drawSpriteObj(googleMedalButton, AstCmn.bg01_Rg, 1f, 0.92f, 0.79f, 0.29f, 0.30f);
		batcher.drawSpriteObj(googleMedalButton, AstCmn.btn_menu, 1f, value, value, value, 1f);
		batcher.drawSprite(ME_X + 0.625f, ME_Y - 2.0f, 0.75f, 0.75f, value, value, value, 1f, AstCmn.googleMedal_Rg);

		value = moregamesButton.isTouch ? 0.175f : 0.2f;
		if (moregamesButton.isTouch) batcher.drawSpriteObj(moregamesButton, AstCmn.bg01_Rg, 1f, 0.92f, 0.79f, 0.29f, 0.30f);
		batcher.drawSpriteObj(moregamesButton, AstCmn.btn_menu, 1f, value, value, value, 1f);
		batcher.drawSprite(ME_X + 0.625f, ME_Y - 3.25f, 0.75f, 0.75f, value, value, value, 1f, AstCmn.hizagames_Rg);

		batcher.drawSprite(10.4f, 1.6f, 5.1326f, 2.2f, 1, 1, 1, 1, AstCmn.car_Rg);
		
		for (int i = 0; i < 3; i++) {
			// A pressed bubble is drawn 10% larger.
			float sc = playButton[i].isTouch ? 1.1f : 1f;
			// The bubble centre circles with radius 0.05, one turn per moveTime cycle, and bubble
			// 1 uses -2 so it turns the opposite way. Example: at moveTime 0.25 the angle is π/2,
			// so bubbles 0 and 2 move +0.05 in y while bubble 1 moves -0.05.
			float x = playButton[i].position.x + 0.05f * (float)Math.cos((i == 1 ? -2 : 2) * moveTime[i] * (float)Math.PI);
			float y = playButton[i].position.y + 0.05f * (float)Math.sin((i == 1 ? -2 : 2) * moveTime[i] * (float)Math.PI);
			batcher.drawSprite(x, y, playButton[i].outWidth * sc,
					playButton[i].outHeight * sc, 1, 1, 1, 1, AstCmn.fukidashi_Rg);
			// The level icon is drawn at half the bubble's size, centred on it.
			batcher.drawSprite(x, y, playButton[i].outWidth * sc * 0.5f,
					playButton[i].outHeight * sc * 0.5f, 1, 1, 1, 1, AstCmn.level_Rg[i]);
		}
		batcher.endBatch();

		// The title and the button labels are drawn after the atlas batch ends, with TextureString
		// handling the batcher.
		AstLang.app_name_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1, 1, 1, 1, TextureString.Align.Left);
		
		value = helpButton.isTouch ? 0f : 1f;
		AstLang.lang_help_Ts.drawSprite(batcher, helpButton, false, value, value, value, 1f, TextureString.Align.Center);

		value = settingsButton.isTouch ? 0f : 1f;
		AstLang.lang_settings_Ts.drawSprite(batcher, settingsButton, false, value, value, value, 1f, TextureString.Align.Center);
		
		value = googleLeaderboardsButton.isTouch ? 0.175f : 0.2f;
		AstLang.lang_leaderboards_Ts.drawSprite(batcher, ME_X + 2.5f, ME_Y - 0.75f, 3f, 0.4f, value, value, value, 1f, TextureString.Align.Center);

		value = googleMedalButton.isTouch ? 0.175f : 0.2f;
		AstLang.lang_achievements_Ts.drawSprite(batcher, ME_X + 2.5f, ME_Y - 2.0f, 3f, 0.4f, value, value, value, 1f, TextureString.Align.Center);

		value = moregamesButton.isTouch ? 0.175f : 0.2f;
		AstLang.lang_hiza_games_Ts.drawSprite(batcher, ME_X + 2.5f, ME_Y - 3.25f, 3f, 0.4f, value, value, value, 1f, TextureString.Align.Center);

		for (int i = 0; i < 3; i++) {
			// The same offset formula as the bubble loop keeps each difficulty label moving with
			// its bubble, 1.15 below the centre.
			float x = playButton[i].position.x + 0.05f * (float)Math.cos((i == 1 ? -2 : 2) * moveTime[i] * (float)Math.PI);
			float y = playButton[i].position.y + 0.05f * (float)Math.sin((i == 1 ? -2 : 2) * moveTime[i] * (float)Math.PI);
			AstLang.lang_difficulty_Ts[i].drawSprite(batcher, x, y - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);
		}
		// Blending is turned off at the end, but texturing is left enabled.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void resume () {
		// Resuming selects the main-menu background texture file.
		AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
	}

	@Override
	public void pause () {
	}

	@Override
	public void dispose () {
	}
	
	@Override
	protected boolean isOutBannerAd() {
		// Returns true here, whereas OpeningScreen returns false.
		return true;
	}
}
