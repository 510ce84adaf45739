/*
 * Runs the options screen. Each update reads touch and key events and maps every touch point into
 * world units through the GUI camera. Type 2 events highlight the button under the point. On
 * release, the code toggles audio flags, opens the ad consent form, asks before a reset, or cycles
 * a format choice and writes it straight into Settings. Four index fields hold the chosen entry of
 * each format array. init matches them to Settings at construction and after a reset, and present
 * reads them to show the current choice. Closing by button or back key fades to the main menu.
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
import com.dalnenor.fw.math.Vector2;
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

public class OptionsScreen extends AbstractScreen {
    /**
     * Button bounds are tested against world-space touch points, and isTouch picks the tint each
     * button gets in present.
     */
    Button closeButton, bgmButton, seButton, agreeButton, settingClearButton;
    Button shosuButton, yyyymmddButton, hhmmButton, correctMarkButton;
    /**
     * Each format array is cycled by its index field and the chosen string is stored as is in
     * Settings, which is why init can find the index again by string equality.
     */
    String[] shosuStr = {"999,9", "999.9",};
    /**
     * Entries keep the literal year 2016; present swaps it for Settings.yyyy only when drawing, so
     * the stored pattern never changes year.
     */
    String[] yyyymmddStr = {
            "31-12-2016",
            "31/12/2016",
            "31.12.2016",
            "2016-12-31",
            "2016/12/31",
            "2016.12.31",
            "2016.12.31.",
            "12-31-2016",
            "12/31/2016",
            "12.31.2016",
    };
    String[] hhmmStr = {"23:59", "23.59",};
    /**
     * Values 0 and 1; present draws the judge_ok/judge_miss pair for 0 and the judge2 pair for
     * anything else.
     */
    int[] correctMark = {0, 1,};
    /**
     * Indexes start at 0, so a saved value that init cannot find shows and cycles from the first
     * entry.
     */
    int shosuCnt = 0;
    int yyyymmddCnt = 0;
    int hhmmCnt = 0;
    int correctMarkCnt = 0;
    /**
     * Advanced by deltaTime in update and wrapped back to 0 once it reaches 2 seconds.
     */
    float stateTime;

    String version;
    Vector2 touchPoint;

    public OptionsScreen() {
        // The camera spans the world size from Settings, and touchToWorld converts screen touches
        // into these same units.
        guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

        closeButton = new Button(13.1f, 7.53f, 1, 1.5f);
        closeButton.outHeight = 1;
        // The audio row shares y 5.51 with a spacing of 1.65, giving x values 9.05, 10.7 and
        // 12.35.
        bgmButton = new Button(7.55f + 1.5f * 1f, 5.51f, 1.5f, 1.5f);
        seButton = new Button(9.2f + 1.5f * 1f, 5.51f, 1.5f, 1.5f);
        agreeButton = new Button(10.85f + 1.5f * 1f, 5.51f, 1.5f, 1.5f);
        // Reset sits below the consent button at the same x of 12.35 (10.85 + 1.5), with y 2.91.
        settingClearButton = new Button(10.85f + 1.5f * 1f, 2.91f, 1.5f, 1.5f);

        // The three format buttons share y 5.24 (5.74 - 0.5); the mark button sits below them at
        // 4.1 and shares shosuButton's x.
        shosuButton = new Button(1.5f, 5.74f - 0.5f, 2.0f, 1f);
        yyyymmddButton = new Button(4f, 5.74f - 0.5f, 2.8f, 1f);
        hhmmButton = new Button(6.5f, 5.74f - 0.5f, 2.0f, 1f);
        correctMarkButton = new Button(1.5f, 4.6f - 0.5f, 2.0f, 1.0f);

        version = "v" + Info.getVersionName();

        // Runs before any frame, so the first present already shows the saved formats rather than
        // the array defaults.
        init(); // sync the selection indexes with the saved settings
        touchPoint = new Vector2();
        batcher = new SpriteBatcher(Info.glGraphics, 100);
    }

    @Override
    public void update(float deltaTime) {
        int len;
        List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
        List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
        boolean close = false;

        this.stateTime += deltaTime;
        if (stateTime >= 2f) stateTime = 0;

        len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            // Converting to world units lets the point be compared directly with button bounds
            // built in the same coordinates.
            guiCam.touchToWorld(touchPoint);

            // highlight the button under the finger
            if (event.type == 2) {
                // Every button is set from its own hit test, so moving the point off a button
                // clears its highlight.
                closeButton.setTouch(OverlapTester.pointInRectangle(closeButton.bounds, touchPoint));
                bgmButton.setTouch(OverlapTester.pointInRectangle(bgmButton.bounds, touchPoint));
                seButton.setTouch(OverlapTester.pointInRectangle(seButton.bounds, touchPoint));
                agreeButton.setTouch(OverlapTester.pointInRectangle(agreeButton.bounds, touchPoint));
                settingClearButton.setTouch(OverlapTester.pointInRectangle(settingClearButton.bounds, touchPoint));
                shosuButton.setTouch(OverlapTester.pointInRectangle(shosuButton.bounds, touchPoint));
                yyyymmddButton.setTouch(OverlapTester.pointInRectangle(yyyymmddButton.bounds, touchPoint));
                hhmmButton.setTouch(OverlapTester.pointInRectangle(hhmmButton.bounds, touchPoint));
                correctMarkButton.setTouch(OverlapTester.pointInRectangle(correctMarkButton.bounds, touchPoint));
            }

            // touch released
            if (event.type == 1) {
                // All highlights are dropped first; the button that was released over then gets
                // setTouch() below.
                closeButton.setTouch(false);
                bgmButton.setTouch(false);
                seButton.setTouch(false);
                agreeButton.setTouch(false);
                settingClearButton.setTouch(false);
                shosuButton.setTouch(false);
                yyyymmddButton.setTouch(false);
                hhmmButton.setTouch(false);
                correctMarkButton.setTouch(false);

                // close button
                if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    closeButton.setTouch();
                    close = true;
                    // Breaking leaves the rest of this frame's touch events unhandled; the screen
                    // change happens after the key loop.
                    break;
                }

                // BGM on/off
                if (OverlapTester.pointInRectangle(bgmButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    bgmButton.setTouch();

                    // The flag flips first and music then plays or pauses to match it, so the
                    // change is heard at once.
                    Settings.bgmEnabled = !Settings.bgmEnabled;
                    if (Settings.bgmEnabled) {
                        AstAudio.music.play();
                    } else {
                        AstAudio.music.pause();
                    }
                }
                // SE on/off
                if (OverlapTester.pointInRectangle(seButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    seButton.setTouch();

                    Settings.seEnabled = !Settings.seEnabled;
                }
                // ad consent button
                if (Info.ad.isEnabledAgreeButton() && OverlapTester.pointInRectangle(agreeButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    agreeButton.setTouch();
                    Info.ad.showForm();
                }
                // reset button
                if (OverlapTester.pointInRectangle(settingClearButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    settingClearButton.setTouch();
                    // The dialog is built inside a Runnable posted to Info.handler, so it appears
                    // later rather than during this update.
                    Info.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On yes, scores and settings are cleared and init re-reads
                                    // Settings, so the format buttons show the restored values at
                                    // once; player ranking, retry flag and music volume are reset,
                                    // and music restarts.
                                    Settings.clearScore();
                                    Settings.clearSetting(false);
                                    init();
                                    Player.ranking = 10;
                                    Player.isRetry = false;
                                    AstAudio.music.setVolume(1f);
                                    AstAudio.music.play();
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(Info.activity);
                            builder.setPositiveButton(Info.resources.getString(R.string.msg_yes), okListener);
                            // A null listener on the no button just lets the dialog close with
                            // nothing changed.
                            builder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
                            builder.setMessage(Info.resources.getString(R.string.msg_reset));
                            builder.show();
                        }
                    });
                    // Returning ends this update, skipping later touch events, key events and the
                    // button updates below.
                    return;
                }

                // decimal separator
                if (OverlapTester.pointInRectangle(shosuButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    shosuButton.setTouch();

                    // Wraps to 0 after the last entry: with two separators, index 1 goes back to
                    // 0.
                    if (shosuCnt + 1 > shosuStr.length - 1) shosuCnt = 0;
                    else shosuCnt++;

                    Settings.shosu = shosuStr[shosuCnt];
                }

                // date format
                if (OverlapTester.pointInRectangle(yyyymmddButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    yyyymmddButton.setTouch();

                    // With ten date patterns, index 9 wraps to 0 and every other tap adds 1.
                    if (yyyymmddCnt + 1 > yyyymmddStr.length - 1) yyyymmddCnt = 0;
                    else yyyymmddCnt++;

                    Settings.yyyymmdd = yyyymmddStr[yyyymmddCnt];
                }

                // time format
                if (OverlapTester.pointInRectangle(hhmmButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    hhmmButton.setTouch();

                    // Same wrap as the separator: 0 to 1, then back to 0.
                    if (hhmmCnt + 1 > hhmmStr.length - 1) hhmmCnt = 0;
                    else hhmmCnt++;

                    Settings.hhmm = hhmmStr[hhmmCnt];
                }

                // correct/miss mark style
                if (OverlapTester.pointInRectangle(correctMarkButton.bounds, touchPoint)) {
                    AstAudio.playSound(AstAudio.clickSound);
                    correctMarkButton.setTouch();

                    // Cycles between the two mark values; Settings stores the value, not the
                    // index.
                    if (correctMarkCnt + 1 > correctMark.length - 1) correctMarkCnt = 0;
                    else correctMarkCnt++;

                    Settings.correctMark = correctMark[correctMarkCnt];
                }

            }
        }

        len = keyEvents.size();
        for (int i = 0; i < len; i++) {
            Input.KeyEvent event = keyEvents.get(i);
            // back key released
            if (event.type == 1 && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                AstAudio.playSound(AstAudio.clickSound);
                close = true;
                break;
            }
        }

        // Returning after setFadeout leaves the buttons not updated for this frame.
        if (close) {
            setFadeout(new MainMenuScreen());
            return;
        }

        closeButton.update(deltaTime);
        bgmButton.update(deltaTime);
        seButton.update(deltaTime);
        agreeButton.update(deltaTime);
        settingClearButton.update(deltaTime);
        shosuButton.update(deltaTime);
        yyyymmddButton.update(deltaTime);
        hhmmButton.update(deltaTime);
        correctMarkButton.update(deltaTime);
    } // void update

    @Override
    public void present(float deltaTime) {
        float red = 0, green = 0, blue = 0;
        GL10 gl = Info.glGraphics.getGL();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        // header bar
        batcher.beginBatch(AstCmn.cmn_Tx);
        // Drawn before blending is enabled, a full-width 1.2-high bar centred at the top of the
        // world.
        batcher.drawSprite(Settings.WORLD_WIDTH / 2f, Settings.WORLD_HEIGHT - 0.6f, Settings.WORLD_WIDTH, 1.2f, AstCmn.bg04_Rg);
        batcher.endBatch();

        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends textures whose colour is already multiplied by
        // alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(AstCmn.cmn_Tx);

        // options icon
        batcher.drawSprite(0.6f, 7.4f, 1, 1, AstCmn.options_Rg);

        // close
        red = (closeButton.isTouch == false) ? 1 : 0;
        green = red;
        blue = red;
        batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, red, green, blue, 1f);

        // BGM on/off
        red = (bgmButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(bgmButton, AstCmn.btn_waku_big, 1f, red, green, blue, 1f);
        batcher.drawSpriteObj(bgmButton, AstCmn.bgm_Rg, 0.75f, red, green, blue, 1f);
        if (!Settings.bgmEnabled) {
            // The off overlay marks the button whenever the setting is disabled, whatever the
            // touch state.
            batcher.drawSpriteObj(bgmButton, AstCmn.off_Rg);
        }
        // SE on/off
        red = (seButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(seButton, AstCmn.btn_waku_big, 1f, red, green, blue, 1f);
        batcher.drawSpriteObj(seButton, AstCmn.se_Rg, 0.75f, red, green, blue, 1f);
        if (!Settings.seEnabled) {
            batcher.drawSpriteObj(seButton, AstCmn.off_Rg);
        }
        // ad consent button
        if (Info.ad.isEnabledAgreeButton()) {
            red = (agreeButton.isTouch == false) ? 1 : 0;
            green = red;
            blue = red;
            batcher.drawSpriteObj(agreeButton, AstCmn.btn_waku_big, 1f, red, green, blue, 1f);
            batcher.drawSpriteObj(agreeButton, AstCmn.lock_Rg, 0.65f, red, green, blue, 1f);
        }

        // settings reset
        red = (settingClearButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(settingClearButton, AstCmn.btn_waku_big, 1f, red, green, blue, 1f);
        batcher.drawSpriteObj(settingClearButton, AstCmn.reset_Rg, 0.75f, red, green, blue, 1f);

        // decimal separator
        red = (shosuButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(shosuButton, AstCmn.btn_waku_sml, 1f, red, green, blue, 1f);
        // The label is drawn from the current index, so it changes the same frame the tap updates
        // shosuCnt.
        AstCmn.font.drawTextW(batcher, shosuStr[shosuCnt], shosuButton.position.x, shosuButton.position.y, 1.1f, 0.3f, red, green, blue, 1f);

        // date format
        red = (yyyymmddButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(yyyymmddButton, AstCmn.btn_waku_sml2, 1f, red, green, blue, 1f);
        // For example, with Settings.yyyy set to 2024 the pattern "31.12.2016" is shown as
        // "31.12.2024".
        AstCmn.font.drawTextW(batcher, yyyymmddStr[yyyymmddCnt].replaceAll("2016", Settings.yyyy), yyyymmddButton.position.x, yyyymmddButton.position.y, 2.2f, 0.3f, red, green, blue, 1f);

        // time format
        red = (hhmmButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(hhmmButton, AstCmn.btn_waku_sml, 1f, red, green, blue, 1f);
        AstCmn.font.drawTextW(batcher, hhmmStr[hhmmCnt], hhmmButton.position.x, hhmmButton.position.y, 1.1f, 0.3f, red, green, blue, 1f);

        // correct/miss mark style
        red = (correctMarkButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        batcher.drawSpriteObj(correctMarkButton, AstCmn.btn_waku_sml, 1f, red, green, blue, 1f);
        // The preview reads Settings.correctMark directly, and the two icons sit 0.35 left and
        // right of the button centre.
        batcher.drawSprite(correctMarkButton.position.x - 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, red, green, blue, 1f, (Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
        batcher.drawSprite(correctMarkButton.position.x + 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, red, green, blue, 1f, (Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg);

        // version
        AstCmn.font.drawTextR(batcher, version, 13.35f, 0.4f, 0.24f, 0.3f, 0.95f, 0.95f, 0.95f, 1f);

        // The batch is closed here because the TextureString labels below are drawn through the
        // batcher separately.
        batcher.endBatch();

        // title
        AstLang.lang_settings_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1f, 1f, 1f, 1f, TextureString.Align.Left);

        // close
        red = (closeButton.isTouch == false) ? 1 : 0;
        green = red;
        blue = red;
        // Uses the same black-when-touched tint as the close icon so icon and label darken
        // together.
        AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, red, green, blue, 1f, TextureString.Align.Center);

        // format label
        AstLang.lang_format_Ts.drawSprite(batcher, 2f + 2f, 6.09f, 7.0f, 0.5f, 1, 1, 1, 1, TextureString.Align.Left);

        // BGM label
        red = (bgmButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        AstLang.lang_music_Ts.drawSprite(batcher, bgmButton, true, red, green, blue, 1f, TextureString.Align.Center);

        // SE label
        red = (seButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        AstLang.lang_sound_Ts.drawSprite(batcher, seButton, true, red, green, blue, 1f, TextureString.Align.Center);

        // ad consent label
        if (Info.ad.isEnabledAgreeButton()) {
            red = (agreeButton.isTouch == false) ? 1 : 0;
            green = red;
            blue = red;
            AstLang.lang_agree_Ts.drawSprite(batcher, agreeButton, true, red, green, blue, 1f, TextureString.Align.Center);
        }

        // reset label
        red = (settingClearButton.isTouch == false) ? 1 : 0.6f;
        green = red;
        blue = red;
        AstLang.lang_reset_Ts.drawSprite(batcher, settingClearButton, true, red, green, blue, 1f, TextureString.Align.Center);

        // Blending is switched off at the end so the next frame's header bar is drawn without it.
        gl.glDisable(GL10.GL_BLEND);
    } // void present

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Sets the background to the no-image entry each time the screen resumes.
        AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_NOTHING);
    }

    @Override
    public void dispose() {
    }

    // select the entries matching the saved settings
    public void init() {
        // Each loop stops at the first match; if no entry equals the saved value, that index keeps
        // its previous value.
        for (int i = 0; i < shosuStr.length; i++) {
            if (shosuStr[i].equals(Settings.shosu)) {
                shosuCnt = i;
                break;
            }
        }

        for (int i = 0; i < yyyymmddStr.length; i++) {
            if (yyyymmddStr[i].equals(Settings.yyyymmdd)) {
                yyyymmddCnt = i;
                break;
            }
        }

        for (int i = 0; i < hhmmStr.length; i++) {
            if (hhmmStr[i].equals(Settings.hhmm)) {
                hhmmCnt = i;
                break;
            }
        }

        for (int i = 0; i < correctMark.length; i++) {
            if (correctMark[i] == Settings.correctMark) {
                correctMarkCnt = i;
                break;
            }
        }
    } // void init

    @Override
    protected boolean isOutBannerAd() {
        return true;
    }
}
