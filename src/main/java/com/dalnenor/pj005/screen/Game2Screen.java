/*
 * Runs one match of a two-sided game as a screen with four states (Ready, Running, Paused, Clear),
 * draws it, and then leads to the high score screen. Each frame, update reads the touch and key
 * events once and passes them to the handler for the current state. Only the Running handler
 * advances World2, and it copies the world's two scores into Player and into the score strings.
 * present draws the world and then a GUI overlay chosen by the same state, with the second side's
 * score and result drawn rotated 180 degrees across the centre point (6.8, 4.0). The waitTime
 * field is shared by all states and is reset to 0 on each state change so that each state starts
 * timing from zero.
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
import com.dalnenor.fw.util.FPSCounter;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.Player;
import com.dalnenor.pj005.main.R;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.world.World2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Game2Screen extends AbstractScreen {
    public enum State {
        Ready,
        Running,
        Paused,
        Clear};
    protected State state = State.Ready;

    /**
     * Timer shared by all states: Ready waits until it passes 0.2, Running and Paused wrap it
     * within 0..1 to pulse alpha, and Clear leaves after it passes 8 seconds.
     */
    float waitTime = 0;

    Button resumeButton;
    Button quitButton;
    Vector2 touchPoint;

    String score1String;
    String score2String;

    World2 world;
    FPSCounter fpsCounter;

    public Game2Screen() {
        // Touches are mapped into world units through this camera, and it also sets the viewport
        // for the overlay after the world has rendered.
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

        resumeButton = new Button(5.975f,3.6f,1.5f,1.5f);
        quitButton = new Button(7.625f,3.6f,1.5f,1.5f);
        touchPoint = new Vector2();

        batcher = new SpriteBatcher(Info.glGraphics, 1000);

        score1String = "0/"+String.valueOf(Player.compCnt);
        score2String = "0/"+String.valueOf(Player.compCnt);
        fpsCounter = new FPSCounter();

        // The world draws through the same batcher as this screen's overlay.
        world = new World2(Info.glGraphics, batcher);
    }

    @Override
    public void update(float deltaTime) {
        // Clamping the step means a stall of 0.5 s advances the world and the timers by only 0.1
        // s.
        if(deltaTime > 0.1f) {
            deltaTime = 0.1f;}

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
        }

    }

    // 準備画面
    private void updateReady(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime;
        // Input is not read here, so touches made during the first 0.2 seconds are dropped.
        if(waitTime > 0.2f) {
            state = State.Running; //タッチを無視
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_GAME, true);
            waitTime = 0;
        }
    }

    // ゲーム画面
    private void updateRunning(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
        // Keeps waitTime in 0..1 for the alpha pulse: with waitTime 0.95 and deltaTime 0.1, the
        // sum 1.05 exceeds 1, so waitTime becomes 1.05 - 1 = 0.05. This relies on deltaTime being
        // capped at 0.1.
        waitTime += (deltaTime-((waitTime+deltaTime)>1? 1 :0));

        boolean isPaused = false;
        int len = keyEvents.size();
        // 一時停止（バックキーを離したとき）
        for(int index = 0; index < len; index++) {
            Input.KeyEvent event = keyEvents.get(index);
            // Type 1 is a release. Pausing on the back key's release keeps the press from also
            // reaching the pause screen.
            if(event.type == 1) {
                if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    isPaused = true;
                    break;
                }
            }
        }
        if(isPaused && world.state != World2.State.Over_act) { // 実行終了の動きと被るので、チェックする
            // The return skips world.update, so the world does not move on the frame that pauses.
            AstAudio.playSound(AstAudio.clickSound);
            state = State.Paused;
            AstAudio.pauseMusic();
            return;
        }

        // The world consumes this frame's touch events. The screen itself reads touches only while
        // Paused or Clear.
        world.update(deltaTime, touchEvents);

        // 点数更新
        if(world.score1 != Player.score) {
            // Player's score fields are updated and the display strings rebuilt only when a score
            // changes, which avoids building strings every frame.
            Player.score = world.score1;
            score1String = String.valueOf(Player.score) + "/" + String.valueOf(Player.compCnt);
        }
        if(world.score2 != Player.score2) {
            Player.score2 = world.score2;
            score2String = String.valueOf(Player.score2) + "/" + String.valueOf(Player.compCnt);
        }

        // ゲーム終了
        if(world.state == World2.State.Over) {
            // Leaving Running means this block runs once per game, so the play count, play day and
            // achievements are each updated a single time.
            state = State.Clear;

            //プレイ回数とプレイ日数の加算
            Settings.playGameCount++;
            Settings.incrementPlayDay();

            //実績の更新
            Settings.submitAchievements();

            // Restarting the timer here gives the result screen its full 8 seconds before it moves
            // on.
            waitTime = 0;
        }
    }

    // 一時停止画面
    private void updatePaused(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
        // Same wrap as in Running, driving the pulsing alpha of the resume button.
        waitTime += (deltaTime-((waitTime+deltaTime)>1? 1 :0));

        boolean isBackKey = false;
        int len = touchEvents.size();

        // タッチエリア（2: ドラッグ、1: 離した）
        for(int index = 0; index < len; index++) {
            Input.TouchEvent event = touchEvents.get(index);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);
            // Type 2 is a drag: a button is highlighted while the finger is over it. Only releases
            // (type 1) go on to act.
            if(event.type == 2) {
                resumeButton.setTouch(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint));
                quitButton.setTouch(OverlapTester.pointInRectangle(quitButton.bounds, touchPoint));
            }
            if(event.type != 1) {continue;}

            // つづける
            resumeButton.setTouch(false);
            quitButton.setTouch(false);
            if(OverlapTester.pointInRectangle(resumeButton.bounds, touchPoint)) {
                AstAudio.playSound(AstAudio.clickSound);
                state = State.Running;
                AstAudio.playMusic();
                waitTime = 0;
                return;
            }

            // おわる
            if(OverlapTester.pointInRectangle(quitButton.bounds, touchPoint)) {
                // Releasing on quit goes through the same confirmation dialog as the back key
                // instead of leaving at once.
                quitButton.setTouch();
                isBackKey = true;
                break;
            }
        }

        // バックキー
        len = keyEvents.size();
        for(int index = 0; index < len; index++) {
            Input.KeyEvent event = keyEvents.get(index);
            if(event.type == 1) {
                if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    isBackKey = true;
                    break;
                }
            }
        }
        if(isBackKey) {
            AstAudio.playSound(AstAudio.clickSound);
            // Android dialogs must be created on the UI thread, so the dialog is built inside a
            // Runnable posted to Info.handler. Each quit request posts a new dialog.
            Info.handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // ダイアログ表示
                    AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AstAudio.playSound(AstAudio.clickSound);
                            // The listener fires later, so it acts only if the screen is still
                            // paused when Yes is chosen. Otherwise the tap is ignored apart from
                            // the click sound.
                            if(state == State.Paused) {
                                setFadeout(new HighscoreScreen());
                                AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
                                waitTime = 0;

                                //インタースティシャル広告
                                Info.ad.showInterstitial(3);
                            }
                        }
                    };
                    builder.setPositiveButton(Info.resources.getString(R.string.msg_yes), listener);
                    // A null listener on No just dismisses the dialog and leaves the screen
                    // paused.
                    builder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
                    builder.setMessage(Info.resources.getString(R.string.msg_quit));
                    builder.show();
                }
            });
            // Returning skips the button updates for this frame.
            return;
        }

        resumeButton.update(deltaTime);
        quitButton.update(deltaTime);
    }

    // 結果画面
    private void updateClear(List<Input.TouchEvent> touchEvents, List<Input.KeyEvent> keyEvents, float deltaTime) {
        waitTime += deltaTime;
        // World.update is not called in Clear, so the world's own timer is advanced here to keep
        // its animations going.
        world.stateTime += deltaTime;

        boolean isJump = false;
        int len = touchEvents.size();
        for (int index = 0; index < len; index++) {
            Input.TouchEvent event = touchEvents.get(index);
            // Any released touch anywhere leaves the result screen; the position does not matter.
            if (event.type != 1) continue;
            isJump = true;
            AstAudio.playSound(AstAudio.clickSound);
            break;
        }
        len = keyEvents.size();
        for(int index = 0; index < len; index++) {
            Input.KeyEvent event = keyEvents.get(index);
            if(event.type == 1 && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                isJump = true;
                AstAudio.playSound(AstAudio.clickSound);
                break;
            }
        }
        // With no input, the result screen leaves by itself once it has shown for more than 8
        // seconds.
        if(waitTime > 8.0f) {isJump = true;}

        if(isJump) {
            // Same exit as confirming quit from the pause dialog: fade to the high score screen,
            // start the opening music and request an interstitial ad.
            setFadeout(new HighscoreScreen());
            AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
            waitTime = 0;

            //インタースティシャル広告
            Info.ad.showInterstitial(3);
        }
    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = Info.glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // ワールド描画
        world.render(state);

        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA is the blend function for premultiplied alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // All overlay sprites and the score text in this batch come from the common texture.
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
        }

        // 点数表示
        if(state!=State.Paused) {
            // The two scores are mirrored through (6.8, 4.0): 13.6 - 12.775 = 0.825 and 8 - 0.39 =
            // 7.61, and the second one is drawn rotated 180 degrees for the opposite side.
            AstCmn.font.drawTextC(batcher, score1String, 12.775f, 0.39f, 0.29f, 0.38f, 0.2f, 0.2f, 0.2f, 1f);
            AstCmn.font.drawTextC180(batcher, score2String, 0.825f, 7.61f, 0.29f, 0.38f, 0.2f, 0.2f, 0.2f, 1f);
        }
        batcher.endBatch();

        // Language strings are drawn after the common batch has ended, so they render on top of
        // the frames and masks.
        switch (state) {
            case Paused:
                presentPausedL();
                break;
            case Clear:
                presentClearL();
                break;
        }

        gl.glDisable(GL10.GL_BLEND);

        // Frame logging happens only in debug mode.
        if(Info.isDebugMode) {
            // ***** FPS Counter *****
            fpsCounter.logFrame();
        }
    }

    private void presentReady() {

    }

    private void presentRunning() {
        // Hints are drawn only while the world itself is in its Running state, not during its
        // ending animation.
        if (world.state != World2.State.Running) return;
        if(world.isOutHint1) {
            // The hint's alpha is recomputed each frame from the wrapped waitTime, so it pulses
            // with a one-second period.
            world.hint1Button.a = Math2.getAlpha(1f,1f,0.5f,0.5f,waitTime);
            batcher.drawSpriteObj(world.hint1Button, AstCmn.hint1_Rg);
        }
        if(world.isOutHint2) {
            world.hint2Button.a = Math2.getAlpha(1f,1f,0.5f,0.5f,waitTime);
            // Same region as the first hint, but drawn with the rotating call for the opposite
            // side.
            batcher.drawSpriteObjR(world.hint2Button, AstCmn.hint1_Rg);
        }
    }

    private void presentPaused() {
        // A full-screen mask at 0.6 alpha dims the game, and a second band behind the buttons
        // follows it.
        batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);

        batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, 4.0f, AstCmn.mask_Rg);
        resumeButton.a = Math2.getAlpha(1f, 1f, 0.7f, 0.3f, waitTime);
        // A pressed button is drawn at 0.6 brightness. The frame and then the icon are drawn with
        // the same tint.
        float r = (!resumeButton.isTouch)? 1f : 0.6f;
        // つづける。おわる
        batcher.drawSpriteObj(resumeButton, AstCmn.btn_waku_big, 1f, r, r, r, 1);
        batcher.drawSpriteObj(resumeButton, AstCmn.play_Rg, 0.75f, r, r, r, 1);
        float r2 = (!quitButton.isTouch)? 1f : 0.6f;
        batcher.drawSpriteObj(quitButton, AstCmn.btn_waku_big, 1f, r2, r2, r2, 1);
        batcher.drawSpriteObj(quitButton, AstCmn.exit_Rg, 0.75f, r2, r2, r2, 1);
    }

    private void presentPausedL() {
        // lang
        AstLang.lang_pause_Ts.drawSprite(batcher, 6.8f, 5.2f, 11.6f, 0.96f, 1f, 1f, 1f, 1f, TextureString.Align.Center);
        // The label tint uses the same rule as the button drawn under it, so the pressed state
        // looks the same on both.
        float r = (!resumeButton.isTouch)? 1f : 0.6f;
        AstLang.lang_resume_Ts.drawSprite(batcher, resumeButton, true, r, r, r, 1f, TextureString.Align.Center);
        float r2 = (!quitButton.isTouch)? 1f : 0.6f;
        AstLang.lang_quit_Ts.drawSprite(batcher, quitButton, true, r2, r2, r2, 1f, TextureString.Align.Center);
    }

    private void presentClear() {
        batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, 1f, 1f, 1f, 0.6f, AstCmn.mask_Rg);
        // When score1 has reached compCnt, the lower half shows the win and the upper half shows
        // the loss. In every other case, including a score1 below compCnt, it is the other way
        // round. For example, with compCnt 5 and score1 5, the win icon sits at (2.75, 2.45).
        if (world.score1 == Player.compCnt) {
            batcher.drawSprite(6.8f, 5.55f, 10.0f, 1.9f, AstCmn.bg10_Rg);
            batcher.drawSpriteR(10.85f, 5.55f, 1f, 1f, 180f, 1, 1, 1, 1f, AstCmn.lose_Rg);
            batcher.drawSprite(6.8f, 2.45f, 10.0f, 1.9f, AstCmn.bg11_Rg);
            batcher.drawSprite(2.75f, 2.45f, 1.7f, 1.7f, AstCmn.win_Rg);
        } else {
            batcher.drawSprite(6.8f, 5.55f, 10.0f, 1.9f, AstCmn.bg11_Rg);
            batcher.drawSpriteR(10.85f, 5.55f, 1.7f, 1.7f, 180f, 1, 1, 1, 1f, AstCmn.win_Rg);
            batcher.drawSprite(6.8f, 2.45f, 10.0f, 1.9f, AstCmn.bg10_Rg);
            batcher.drawSprite(2.75f, 2.45f, 1f, 1f, AstCmn.lose_Rg);
        }
    }

    private void presentClearL() {
            // lang
        if (world.score1 == Player.compCnt) {
            AstLang.lang_lose_Ts.drawSprite180(batcher, 5.85f, 5.55f, 7.1f, 0.6f, 1, 1, 1, 1f, TextureString.Align.Center);
            AstLang.lang_win_Ts.drawSprite(batcher, 7.75f, 2.45f, 7.1f, 0.6f, 1, 1, 1, 1f, TextureString.Align.Center);
        } else {
            AstLang.lang_win_Ts.drawSprite180(batcher, 5.85f, 5.55f, 7.1f, 0.6f, 1, 1, 1, 1f, TextureString.Align.Center);
            AstLang.lang_lose_Ts.drawSprite(batcher, 7.75f, 2.45f, 7.1f, 0.6f, 1, 1, 1, 1f, TextureString.Align.Center);
        }
    }

    @Override
    public void resume() {
            // The main background texture is set again each time the screen resumes.
            AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
    }

    @Override
    public void pause() {
        // Only a running game is paused here. Ready and Clear keep running their timers after
        // resume.
        if(state == State.Running) {
            state = State.Paused;
            AstAudio.pauseMusic();
        }
    }

    @Override
    protected boolean isOutBannerAd() {
        return false;
    }

    @Override
    public void dispose() {
    }
}
