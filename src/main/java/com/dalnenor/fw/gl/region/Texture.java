package com.dalnenor.fw.gl.region;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.gl.render.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from an image in the assets. GL calls go to the current surface's GL10, so
 * they belong on the render thread.
 */
public class Texture {
    final GLGraphics glGraphics;
    final AssetManager assets;
    final String fileName;
    int textureId;
    public int width;
    public int height;

    /**
     * A null fileName leaves the texture empty until load(Bitmap) fills it (TextureString).
     */
    public Texture(AbstractActivity activity, String fileName) {
        this.glGraphics = activity.getGLGraphics();
        this.assets = activity.getAssets();
        this.fileName = fileName;
        if (fileName != null) {
            reload();
        }
    }

    /**
     * Loads the image again, as a new GL context has lost the old texture.
     */
    public void reload() {
        try {
            InputStream in = assets.open(fileName);
            try {
                load(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'");
        }
    }

    /**
     * Uploads the bitmap into a new texture id and recycles it.
     */
    void load(Bitmap bitmap) {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
