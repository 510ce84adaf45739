package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.gl.region.Texture;
import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.obj.StaticObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects up to maxSprites textured quads between beginBatch and endBatch and draws them in one
 * call. Colours are premultiplied by alpha and by defaultRgb, to suit glBlendFunc(GL_ONE,
 * GL_ONE_MINUS_SRC_ALPHA).
 */
public class SpriteBatcher {
    // x, y, r, g, b, a, u, v
    static final int VERTEX_FLOATS = 8;

    final GLGraphics glGraphics;
    final float[] verticesBuffer;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    int bufferIndex;
    int numSprites;

    /**
     * Brightness from 0 to 1 that multiplies every sprite's colour; the fades set it.
     */
    public float defaultRgb = 1;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        verticesBuffer = new float[maxSprites * 4 * VERTEX_FLOATS];
        vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0, j = 0; i < maxSprites; i++, j += 4) {
            indices.put(new short[]{(short) j, (short) (j + 1), (short) (j + 2),
                    (short) (j + 2), (short) (j + 3), (short) j});
        }
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        vertices.put(verticesBuffer, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_FLOATS * 4, vertices);
        vertices.position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, VERTEX_FLOATS * 4, vertices);
        vertices.position(6);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_FLOATS * 4, vertices);
        indices.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        drawSpriteR(x, y, width, height, 0, 1, 1, 1, 1, region);
    }

    public void drawSprite(float x, float y, float width, float height,
                           float r, float g, float b, float a, TextureRegion region) {
        drawSpriteR(x, y, width, height, 0, r, g, b, a, region);
    }

    public void drawSpriteR(float x, float y, float width, float height, float angle, TextureRegion region) {
        drawSpriteR(x, y, width, height, angle, 1, 1, 1, 1, region);
    }

    /**
     * Centred at x, y and turned angle degrees anticlockwise about that centre. A negative width
     * mirrors the region.
     */
    public void drawSpriteR(float x, float y, float width, float height, float angle,
                            float r, float g, float b, float a, TextureRegion region) {
        float rad = (float) Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // corners: the centre plus or minus the turned half width (wc, ws) and half height (-hs, hc)
        float wc = width / 2 * cos, ws = width / 2 * sin;
        float hc = height / 2 * cos, hs = height / 2 * sin;
        float rgb = a * defaultRgb;
        r *= rgb;
        g *= rgb;
        b *= rgb;
        vertex(x - wc + hs, y - ws - hc, r, g, b, a, region.u1, region.v2);
        vertex(x + wc + hs, y + ws - hc, r, g, b, a, region.u2, region.v2);
        vertex(x + wc - hs, y + ws + hc, r, g, b, a, region.u2, region.v1);
        vertex(x - wc - hs, y - ws + hc, r, g, b, a, region.u1, region.v1);
        numSprites++;
    }

    private void vertex(float x, float y, float r, float g, float b, float a, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = r;
        verticesBuffer[bufferIndex++] = g;
        verticesBuffer[bufferIndex++] = b;
        verticesBuffer[bufferIndex++] = a;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }

    /**
     * Drawn at the object's position with outWidth and outHeight times outZoom, alpha obj.a.
     */
    public void drawSpriteObj(StaticObject obj, TextureRegion region) {
        drawSpriteObj(obj, region, 1, 1, 1, 1, 1);
    }

    /**
     * zoom scales the drawn size; a is multiplied by obj.a.
     */
    public void drawSpriteObj(StaticObject obj, TextureRegion region, float zoom,
                              float r, float g, float b, float a) {
        drawSpriteR(obj.position.x, obj.position.y, obj.outWidth * obj.outZoom * zoom,
                obj.outHeight * obj.outZoom * zoom, 0, r, g, b, a * obj.a, region);
    }

    /**
     * As drawSpriteObj, turned by obj.angle.
     */
    public void drawSpriteObjR(StaticObject obj, TextureRegion region) {
        drawSpriteR(obj.position.x, obj.position.y, obj.outWidth * obj.outZoom,
                obj.outHeight * obj.outZoom, obj.angle, 1, 1, 1, obj.a, region);
    }
}
