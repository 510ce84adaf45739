package com.dalnenor.fw.abs;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.io.audio.Audio;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.io.input.Input;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity whose whole content is a CaptureView that it renders itself. The render thread
 * runs the current screen once a frame; keys, Back included, are queued for the screens instead
 * of being handled here.
 */
public abstract class AbstractActivity extends Activity implements GLSurfaceView.Renderer {
    CaptureView glView;
    GLGraphics glGraphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    AbstractScreen screen;
    long startTime;

    protected abstract AbstractScreen getStartScreen();

    /**
     * Info.onCreate comes last, as it reads the GLGraphics and adds the banner over the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new CaptureView(this);
        glView.setRenderer(this);
        setContentView(glView);

        glGraphics = new GLGraphics(glView);
        input = new Input(glView, 1, 1);
        audio = new Audio(this);
        fileIO = new FileIO(this);
        Info.onCreate(this);
    }

    /**
     * The first surface makes the start screen; a subclass loads its assets after this.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);
        if (screen == null) {
            screen = getStartScreen();
            screen.resume();
        }
        startTime = SystemClock.elapsedRealtimeNanos();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * A screen in a fade runs the fade instead of its update. A failure shows the error dialog.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            long now = SystemClock.elapsedRealtimeNanos();
            float deltaTime = (now - startTime) / 1000000000.0f;
            startTime = now;

            if (screen.isFadeout) {
                screen.fadeout(deltaTime);
            } else if (screen.isFadein) {
                screen.fadein(deltaTime);
            } else {
                screen.update(deltaTime);
            }
            screen.present(deltaTime);
            glView.capture(gl);
        } catch (Exception e) {
            if (Info.isDebugMode) {
                e.printStackTrace();
            }
            Info.showErrorDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        Info.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
        if (screen != null) {
            screen.pause();
            if (isFinishing()) {
                screen.dispose();
            }
        }
        Info.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Info.onDestroy();
    }

    /**
     * Keys go to the screens; only Back is kept from its default, which would finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        input.onKey(0, keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        input.onKey(1, keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    /**
     * The old screen is paused and disposed and the new one resumed; the banner shows only on
     * screens that want it.
     */
    public void setScreen(AbstractScreen screen) {
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        this.screen = screen;
        if (screen.isOutBannerAd()) {
            Info.ad.loadStart();
        } else {
            Info.ad.loadStop();
        }
    }

    public AbstractScreen getCurrentScreen() {
        return screen;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    public Input getInput() {
        return input;
    }

    public Audio getAudio() {
        return audio;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    public CaptureView getGLSurfaceView() {
        return glView;
    }
}
