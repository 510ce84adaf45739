/*
 * Shows the stored records for the selected difficulty level over two scrolling background layers,
 * with buttons to play again, start a two-player game, open the store page, share, or go back to
 * the main menu. The constructor builds the camera, buttons, batcher and backgrounds, then init()
 * formats the record strings once. Each frame, update() advances the animation timers, turns touch
 * and back-key events into button presses, and starts a fade-out to another screen. It returns
 * early on a transition, so nothing else updates that frame. present() reads the same timers
 * (stateTime, moveTime) to pulse the highlighted row and wobble and spin the play buttons.
 */
package com.dalnenor.pj005.screen;

import android.content.Intent;
import android.net.Uri;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.io.share.Share;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Background;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.R;
import com.dalnenor.pj005.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HighscoreScreen extends AbstractScreen {
    
    Background bg, bg2;
    
    Button closeButton;
    Button playButton;
    Button twoPlayButton;
    Button reviewButton;
    Button shareButton;
    Vector2 touchPoint;
    
    float stateTime;
    
    String[] highScores;
    
    /**
     * Per-second increments of the two wobble phases: at 0.21 the play bubble takes about 4.76 s
     * per full circle, at 0.27 the two-player bubble about 3.7 s.
     */
    final float[] ADD_TIME = { 0.21f, 0.27f };
    /**
     * Wobble phases kept in [0, 1): index 0 drives the play button, index 1 the two-player button.
     */
    float[] moveTime = { 0f, 0f };
    int selLevel;
    /**
     * Set by init(); switches the play button to the replay icon and label and enables its spin.
     */
    boolean isReplay = false;
    
    public HighscoreScreen() {
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        
        closeButton = new Button(13.1f, 7.53f, 1.0f, 1.5f);
        closeButton.outHeight = 1.0f;
        playButton = new Button(9.2f, 4.9f, 2f, 2f);
        twoPlayButton = new Button(11.7f, 4.3f, 2f, 2f);
        reviewButton = new Button(11.0f, 7.53f, 1.0f, 1.5f);
        reviewButton.outHeight = 1.0f;
        shareButton = new Button(12.05f, 7.53f, 1.0f, 1.5f);
        shareButton.outHeight = 1.0f;
        
        // Copied once here; it indexes the records, the level icon, the car art and the difficulty
        // caption, so it must be a valid level index for all of them.
        selLevel = Settings.selLevel;
        
        touchPoint = new Vector2();
        batcher = new SpriteBatcher(Info.glGraphics, 500);
        
        bg = new Background(6.8f, 4f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
        // Higher levels scroll faster: level 0 gives -0.1 and level 2 gives (1 + 0.6) * -0.1 =
        // -0.16; the front layer below uses -0.5 as its factor, so it moves five times as fast as
        // this one.
        bg.velocity.x = (1f + (selLevel * 0.3f)) * -0.1f;
        // Random horizontal start, so the scenery does not begin at the same offset on each visit.
        bg.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
        bg.update(0f);
        
        bg2 = new Background(6.8f, 2.9f, Settings.WORLD_WIDTH, 2.4f);
        bg2.velocity.x = (1f + (selLevel * 0.3f)) * -0.5f;
        bg2.position.x = Info.rand.nextFloat() * Settings.WORLD_WIDTH;
        bg2.update(0f);
        
        init();
    }
    
    public void init() {
        highScores = new String[10];
        // Each entry is its rank, a "!" separator, then the record's text for this level;
        // present() reads indices 4 down to 0.
        highScores[0] = "1!" + Settings.records[selLevel][0].toString();
        highScores[1] = "2!" + Settings.records[selLevel][1].toString();
        highScores[2] = "3!" + Settings.records[selLevel][2].toString();
        highScores[3] = "4!" + Settings.records[selLevel][3].toString();
        highScores[4] = "5!" + Settings.records[selLevel][4].toString();
        highScores[5] = "6!" + Settings.records[selLevel][5].toString();
        highScores[6] = "7!" + Settings.records[selLevel][6].toString();
        highScores[7] = "8!" + Settings.records[selLevel][7].toString();
        
        // Replay mode only when the last game was a retry and it was played on the level shown
        // here.
        isReplay = Player.isRetry && selLevel == Player.level;
    }
    
    @Override
    protected boolean isOutBannerAd() {
        return true;
    }
    
    @Override
    public void update(float deltaTime) {
        stateTime += deltaTime;
        // Wraps every 4 s; the 2-second spin cycle in present() divides 4 evenly, so the spin
        // stays in step across the wrap.
        if (stateTime >= 4f) stateTime = 0f;
        
        for (int i = 0; i < 2; i++) {
            moveTime[i] += ADD_TIME[i] * deltaTime;
            // Resets to zero instead of subtracting 1, so any overshoot past a full cycle is
            // dropped.
            if (moveTime[i] >= 1f) moveTime[i] = 0f;
        }
        
        List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
        
        boolean isTransition = false;
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            
            touchPoint.set(event.x, event.y);
            // Converts screen pixels into world units so the button bounds, which are in world
            // units, can be hit-tested.
            guiCam.touchToWorld(touchPoint);
            
            // dragged
            if (event.type == 2) {
                // While dragging, each button's pressed look follows whether the finger is inside
                // it; the review button only reacts while it is visible.
                closeButton.setTouch(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint));
                playButton.setTouch(OverlapTester.pointInRectangle(playButton.bounds, touchPoint));
                twoPlayButton.setTouch(OverlapTester.pointInRectangle(twoPlayButton.bounds, touchPoint));
                if (!Settings.rateMsgEnabled) reviewButton.setTouch(OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint));
                shareButton.setTouch(OverlapTester.pointInRectangle(shareButton.bounds, touchPoint));
            }
            
            // released
            if (event.type == 1) {
                // On release, every pressed state is cleared first, then the buttons are tested in
                // order (close, play, two-player, review, share), and the first hit wins.
                closeButton.setTouch(false);
                playButton.setTouch(false);
                twoPlayButton.setTouch(false);
                reviewButton.setTouch(false);
                shareButton.setTouch(false);
                
                if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    closeButton.setTouch();
                    // Close breaks out instead of returning, so it shares the fade to the main
                    // menu with the back key below.
                    isTransition = true;
                    break;
                }
                if (OverlapTester.pointInRectangle(playButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    playButton.setTouch();
                    // The player state is reset for this level before the game screen is built.
                    Player.init(selLevel);
                    // In screenshot mode the play button opens the screenshot screen instead of
                    // the game.
                    if (!Info.isScreenShot) {
                        setFadeout(new GameScreen());
                    } else {
                        setFadeout(new ScreenShotScreen());
                    }
                    AstAudio.pauseMusic();
                    // Returning here skips key handling and the background and button updates for
                    // this frame.
                    return;
                }
                if (OverlapTester.pointInRectangle(twoPlayButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    twoPlayButton.setTouch();
                    Player.init(selLevel);
                    setFadeout(new Game2Screen());
                    AstAudio.pauseMusic();
                    return;
                }
                // Same visibility rule as the drawing code, so a hidden review button cannot be
                // tapped.
                if (!Settings.rateMsgEnabled && OverlapTester.pointInRectangle(reviewButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    reviewButton.setTouch();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.MARKET_URL));
                    Info.activity.startActivity(intent);
                    return;
                }
                if (OverlapTester.pointInRectangle(shareButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    shareButton.setTouch();
                    
                    // Adds an "hl" query parameter with the current language to the store address.
                    final String share_url = Settings.MARKET_URL + "&hl=" + Info.lang;
                    
                    Share sh = new Share();
                    sh.shareGame(Info.activity, Info.resources.getString(R.string.app_name), share_url);
                    return;
                }
            }
        }
        
        len = keyEvents.size();
        for (int i = 0; i < len; i++) {
            Input.KeyEvent event = keyEvents.get(i);
            // back key released
            if (event.type == 1 && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                AstAudio.playSound(AstAudio.clickSound);
                isTransition = true;
                break;
            }
        }
        
        if (isTransition) {
            setFadeout(new MainMenuScreen());
            return;
        }
        
        bg.update(deltaTime);
        bg2.update(deltaTime);
        
        closeButton.update(deltaTime);
        playButton.update(deltaTime);
        twoPlayButton.update(deltaTime);
        reviewButton.update(deltaTime);
        shareButton.update(deltaTime);
        
        // Consumes a one-shot flag from Player: clearing rateMsgEnabled makes the review button
        // visible and tappable from the next frame.
        if (Player.isEvaluateMsg) {
            Settings.rateMsgEnabled = false;
            Player.isEvaluateMsg = false;
        }
    }
    
    @Override
    public void present(float deltaTime) {
        GL10 gl = Info.glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.setViewportAndMatrices();
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Premultiplied-alpha blending: the source colour is added unscaled and the destination is
        // scaled by one minus the source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // Backgrounds and UI sprites use different textures, so they are drawn in two separate
        // batches.
        batcher.beginBatch(AstBg.bg_Tx);
        
        batcher.drawSprite(bg.position.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
        // Each layer is drawn a second time at position2, so the two copies tile and the scroll
        // has no gap.
        batcher.drawSprite(bg.position2.x, bg.position.y, bg.outWidth, bg.outHeight, AstBg.bg_Rg);
        
        batcher.drawSprite(bg2.position.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
        batcher.drawSprite(bg2.position2.x, bg2.position.y, bg2.outWidth, bg2.outHeight, AstBg.bg2_Rg);
        batcher.endBatch();
        
        batcher.beginBatch(AstCmn.cmn_Tx);
        
        // Slightly transparent strip across the top, behind the level icon, difficulty caption and
        // top buttons.
        batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1.0f, 1.0f, 1.0f, 0.9f, AstCmn.mask_Rg);
        batcher.drawSprite(0.6f, 7.4f, 0.85f, 0.85f, AstCmn.level_Rg[selLevel]);
        
        // A touched close button is drawn black; untouched, it is drawn white.
        float c = (!closeButton.isTouch) ? 1.0f : 0.0f;
        batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, c, c, c, 1.0f);
        
        batcher.drawSprite(10.4f, 1.6f, 5.1326f, 2.2f, 1.0f, 1.0f, 1.0f, 1.0f, AstCmn.car2_Rg[selLevel]);
        
        float a = 0;
        float posY = 3.68f;
        // Rows go from index 4 to 0 while posY rises, so rank 1 sits highest at 3.68 + 4 * 0.56 =
        // 5.92.
        for (int i = 4; i >= 0; i--) {
            // Highlights the row matching the player's last ranking, but only on the level that
            // game was played on.
            if (selLevel == Player.level && i == Player.ranking) {
                a = Math2.getAlpha(1f, 1f, 0.5f, 0.5f, stateTime);
                batcher.drawSprite(4f, posY, 6.8f, 0.56f, 1f, 1f, 1f, a, AstCmn.bg07_Rg);
            }
            AstCmn.font.drawTextC(batcher, highScores[i], 4.0f, posY, 0.27f, 0.36f, 0.2f, 0.2f, 0.2f, 1f);
            posY += 0.56f;
        }
        
        // Pulse value reused below as the play icon's scale factor once it reaches 1 or more.
        a = Math2.getAlpha(0.0f, 2.0f, 1.0f, 0.05f, stateTime);
        // the replay icon spins during the last part of each 2-second cycle
        float rotAngle = 0f;
        if (isReplay) {
            float br = 1.8f;
            float t = stateTime % 2.0f;
            // Spins only in the last 0.2 s of each 2 s cycle; for example t = 1.9 gives (0.1) *
            // -360 / 0.2 = -180 degrees, a half turn.
            if (t > br) {
                rotAngle = (t - br) * -360f / 0.2f;
            }
        }
        
        // A pressed button is drawn 10% larger.
        float s = (!playButton.isTouch) ? 1f : 1.1f;
        // The bubble circles its button with radius 0.05 world units; the two-player bubble uses
        // -2π, so it circles the other way.
        batcher.drawSprite(playButton.position.x + (float) Math.cos(moveTime[0] * 2 * (float) Math.PI) * 0.05f, playButton.position.y + (float) Math.sin(moveTime[0] * 2 * (float) Math.PI) * 0.05f, playButton.outWidth * s, playButton.outHeight * s, 1f, 1f, 1f, 1f, AstCmn.fukidashi_Rg);
        // The icon is half the bubble size, enlarged only when the pulse goes above 1, so the
        // pulse never shrinks it.
        batcher.drawSpriteR(playButton.position.x + (float) Math.cos(moveTime[0] * 2 * (float) Math.PI) * 0.05f, playButton.position.y + (float) Math.sin(moveTime[0] * 2 * (float) Math.PI) * 0.05f, playButton.outWidth * s * (a < 1f ? 1f : a) * 0.5f, playButton.outHeight * s * (a < 1f ? 1f : a) * 0.5f, rotAngle, 0.25f, 0.25f, 0.25f, 1f, (isReplay) ? AstCmn.replay_Rg : AstCmn.play_Rg);
        
        s = (!twoPlayButton.isTouch) ? 1f : 1.1f;
        batcher.drawSprite(twoPlayButton.position.x + (float) Math.cos(moveTime[1] * -2 * (float) Math.PI) * 0.05f, twoPlayButton.position.y + (float) Math.sin(moveTime[1] * -2 * (float) Math.PI) * 0.05f, twoPlayButton.outWidth * s, twoPlayButton.outHeight * s, 1f, 1f, 1f, 1f, AstCmn.fukidashi_Rg);
        batcher.drawSprite(twoPlayButton.position.x + (float) Math.cos(moveTime[1] * -2 * (float) Math.PI) * 0.05f, twoPlayButton.position.y + (float) Math.sin(moveTime[1] * -2 * (float) Math.PI) * 0.05f, twoPlayButton.outWidth * s * 0.5f, twoPlayButton.outHeight * s * 0.5f, 0.25f, 0.25f, 0.25f, 1f, AstCmn.two_Rg);
        
        if (!Settings.rateMsgEnabled) {
            c = (!reviewButton.isTouch) ? 1.0f : 0.2f;
            batcher.drawSpriteObj(reviewButton, AstCmn.rate_Rg, 0.75f, c, c, c, 1.0f);
        }
        c = (!shareButton.isTouch) ? 1.0f : 0.2f;
        batcher.drawSpriteObj(shareButton, AstCmn.share_Rg, 0.75f, c, c, c, 1.0f);
        
        batcher.endBatch();
        
        // Text labels are drawn after the sprite batch has ended, on top of the buttons they
        // belong to.
        AstLang.lang_difficulty_Ts[selLevel].drawSprite(batcher, 5.75f, 7.4f, 9.1f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);
        
        // Recomputed because c was last set by the share button; the caption matches the close
        // icon's black-on-press colour.
        c = (!closeButton.isTouch) ? 1.0f : 0.0f;
        AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, c, c, c, 1.0f, TextureString.Align.Center);
        
        if (!Settings.rateMsgEnabled) {
            c = (!reviewButton.isTouch) ? 1.0f : 0.2f;
            AstLang.lang_review_Ts.drawSprite(batcher, reviewButton, false, c, c, c, 1.0f, TextureString.Align.Center);
        }
        c = (!shareButton.isTouch) ? 1.0f : 0.2f;
        AstLang.lang_share_Ts.drawSprite(batcher, shareButton, false, c, c, c, 1.0f, TextureString.Align.Center);
        
        // Uses the same offsets as the bubble drawing, so the label moves with its bubble; it sits
        // 1.15 units below the bubble's centre.
        float posX = playButton.position.x + (float) Math.cos(moveTime[0] * 2 * (float) Math.PI) * 0.05f;
        posY = playButton.position.y + (float) Math.sin(moveTime[0] * 2 * (float) Math.PI) * 0.05f;
        if (isReplay) AstLang.lang_retry_Ts.drawSprite(batcher, posX, posY - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);
        else          AstLang.lang_play_Ts.drawSprite(batcher, posX, posY - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);
        
        posX = twoPlayButton.position.x + (float) Math.cos(moveTime[1] * -2 * (float) Math.PI) * 0.05f;
        posY = twoPlayButton.position.y + (float) Math.sin(moveTime[1] * -2 * (float) Math.PI) * 0.05f;
        AstLang.lang_two_play_Ts.drawSprite(batcher, posX, posY - 1.15f, 2.6f, 0.4f, 0.2f, 0.2f, 0.2f, 1f, TextureString.Align.Center);
        
        // Only blending is switched off here; texturing stays enabled.
        gl.glDisable(GL10.GL_BLEND);
    }
    
    @Override
    public void resume() {
        // Switches back to the main background texture whenever the screen resumes.
        AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void dispose() {
    }
}
