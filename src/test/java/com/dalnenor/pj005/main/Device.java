package com.dalnenor.pj005.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj005.world.Boards;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.RenderThread;

/**
 * Test helper: MainActivity built as Android builds it, its frames run by the render-thread
 * stand-in, and a user's taps and keys. What the user would see change is printed and kept in
 * seen: screens, dialogs, toasts and started intents.
 */
public class Device {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final RenderThread renderThread;
    public final List<String> seen = new ArrayList<String>();
    AbstractScreen shownScreen;
    AlertDialog shownDialog;
    int shownToasts;
    String shownRow;

    public Device() {
        // a host-side step: Robolectric's MediaPlayer plays nothing until it knows the media
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // A device has a Pictures folder, where screenshot mode saves, and lets an app targeting
        // SDK 28 register a file by its path (MediaStore's DATA column); Robolectric's fake media
        // provider refuses that, so inserts are only recorded.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        renderThread = new RenderThread(activity, activity.getGLSurfaceView());
        renderThread.surfaceCreated();
        report();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws frames for about the given game time, letting the UI thread run between them.
     */
    public Device run(float seconds) {
        for (long t = 0; t < seconds * 1000 && !activity.isFinishing(); t += RenderThread.FRAME_MILLIS) {
            renderThread.drawFrame();
            idle();
            report();
        }
        return this;
    }

    /**
     * A tap at x, y in the game's 13.6 x 8 world units, then a few frames.
     */
    public Device tap(float x, float y) {
        View view = activity.getGLSurfaceView();
        float px = x / 13.6f * view.getWidth();
        float py = (1 - y / 8f) * view.getHeight();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
        return run(0.1f);
    }

    public Device back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(0.1f);
    }

    /**
     * Presses a button of the dialog on show: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public Device answer(int which) {
        shownDialog.getButton(which).performClick();
        idle();
        return run(0.1f);
    }

    /**
     * Waits, in real time as the game's consent retry needs, for the banner's layout that the ads
     * add over the content.
     */
    public View banner() throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 250 && content.getChildCount() < 2; i++) {
            Thread.sleep(20);
            run(0.02f);
        }
        return content.getChildAt(1);
    }

    public AbstractScreen screen() {
        return activity.getCurrentScreen();
    }

    void show(String what) {
        seen.add(what);
        System.out.println(what);
    }

    void report() {
        if (screen() != shownScreen) {
            shownScreen = screen();
            show("screen: " + shownScreen.getClass().getSimpleName());
        }
        try {
            String row = Boards.describe(screen());
            if (row != null && !row.equals(shownRow)) {
                shownRow = row;
                show(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            show("dialog: " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            show("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            show("intent: " + intent.getAction() + " " + (inner != null ? inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString()));
        }
        if (activity.isFinishing() && !seen.contains("finished")) {
            show("finished");
        }
    }
}
