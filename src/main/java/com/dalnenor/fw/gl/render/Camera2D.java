package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Maps a world of frustumWidth x frustumHeight units, y up, onto the whole view.
 */
public class Camera2D {
    public final float frustumWidth;
    public final float frustumHeight;
    final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
    }

    public void setViewportAndMatrices() {
        setViewportAndMatrices(0, 0, frustumWidth, frustumHeight);
    }

    /**
     * Draws only into the world rectangle x, y, width, height: the viewport covers that part of
     * the view and the projection that same rectangle, so sprites keep their place and anything
     * outside is clipped.
     */
    public void setViewportAndMatrices(float x, float y, float width, float height) {
        GL10 gl = glGraphics.getGL();
        float sx = glGraphics.getWidth() / frustumWidth;
        float sy = glGraphics.getHeight() / frustumHeight;
        gl.glViewport((int) (x * sx), (int) (y * sy), (int) (width * sx), (int) (height * sy));
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(x, x + width, y, y + height, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * View pixels, y down, to world units, y up.
     */
    public void touchToWorld(Vector2 touch) {
        touch.x = touch.x / glGraphics.getWidth() * frustumWidth;
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
    }
}
