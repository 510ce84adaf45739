package com.dalnenor.fw.gl.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.StaticObject;

/**
 * Text drawn in white with Android's Canvas into a texture of its own, sizePx pixels high per
 * line; the colour given when drawing tints it. Each draw is a batch of its own.
 */
public class TextureString {

    public enum Align {
        Left, Center
    }

    final String[] lines;
    final int sizePx;
    final Texture texture;
    TextureRegion region;

    public TextureString(AbstractActivity activity, String text, int sizePx) {
        this(activity, new String[]{text}, sizePx);
    }

    TextureString(AbstractActivity activity, String[] lines, int sizePx) {
        this.lines = lines;
        this.sizePx = sizePx;
        this.texture = new Texture(activity, null);
        reload();
    }

    static Paint newPaint(int sizePx) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(sizePx);
        return paint;
    }

    /**
     * Draws the lines again into a new texture, as after a lost GL context.
     */
    public void reload() {
        Paint paint = newPaint(sizePx);
        int lineHeight = sizePx * 5 / 4;
        int width = 1;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, lineHeight * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, sizePx + i * lineHeight, paint);
        }
        texture.load(bitmap);
        region = new TextureRegion(texture, 0, 0, texture.width, texture.height);
    }

    public void dispose() {
        texture.dispose();
    }

    public void drawSprite(SpriteBatcher batcher, float x, float y, float width, float height,
                           float r, float g, float b, float a, Align align) {
        drawSprite(batcher, x, y, width, height, 0, r, g, b, a, align);
    }

    /**
     * The text, kept in proportion, fitted into the width x height box centred at x, y and
     * turned angle degrees with it; Left puts it against the box's left edge.
     */
    public void drawSprite(SpriteBatcher batcher, float x, float y, float width, float height, float angle,
                           float r, float g, float b, float a, Align align) {
        float scale = Math.min(width / texture.width, height / texture.height);
        float w = texture.width * scale;
        float shift = (align == Align.Left) ? (w - width) / 2 : 0;
        float rad = (float) Math.toRadians(angle);
        batcher.beginBatch(texture);
        batcher.drawSpriteR(x + shift * (float) Math.cos(rad), y + shift * (float) Math.sin(rad),
                w, texture.height * scale, angle, r, g, b, a, region);
        batcher.endBatch();
    }

    /**
     * Turned 180 degrees, for the player on the far side.
     */
    public void drawSprite180(SpriteBatcher batcher, float x, float y, float width, float height,
                              float r, float g, float b, float a, Align align) {
        drawSprite(batcher, x, y, width, height, 180, r, g, b, a, align);
    }

    /**
     * A button's label in a band a third of its bounds high and as wide: under the bounds when
     * below, else inside their bottom, under a top-bar icon.
     */
    public void drawSprite(SpriteBatcher batcher, StaticObject obj, boolean below,
                           float r, float g, float b, float a, Align align) {
        float height = obj.bounds.height / 3;
        float y = below ? obj.bounds.lowerLeft.y - height / 2 : obj.bounds.lowerLeft.y + height / 2;
        drawSprite(batcher, obj.position.x, y, obj.bounds.width, height, r, g, b, a, align);
    }
}
