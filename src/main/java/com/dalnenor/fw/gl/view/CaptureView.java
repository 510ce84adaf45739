package com.dalnenor.fw.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView that can hand the next drawn frame to a listener as a Bitmap.
 */
public class CaptureView extends GLSurfaceView {

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    OnCaptureListener listener;
    volatile boolean isCaptureRequested = false;

    public CaptureView(Context context) {
        super(context);
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
    }

    public void requestCapture() {
        isCaptureRequested = true;
    }

    /**
     * Called on the render thread once a frame is drawn: reads it back when a capture was
     * requested and hands it to the listener.
     */
    public void capture(GL10 gl) {
        if (!isCaptureRequested || listener == null) {
            return;
        }
        isCaptureRequested = false;
        int w = getWidth();
        int h = getHeight();
        IntBuffer buffer = IntBuffer.allocate(w * h);
        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[w * h];
        // GL's rows run bottom up and its bytes are R, G, B, A; a Bitmap's rows run top down in ARGB.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = rgba[y * w + x];
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
            }
        }
        listener.onCapture(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888));
    }
}
