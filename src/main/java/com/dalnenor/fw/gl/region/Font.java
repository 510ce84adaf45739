package com.dalnenor.fw.gl.region;

import com.dalnenor.fw.gl.render.SpriteBatcher;

/**
 * A bitmap font: glyphsPerRow x rows cells of glyphWidth x glyphHeight pixels, starting at
 * offsetX, offsetY with gutter pixels between cells, holding the characters from firstGlyph on.
 * Characters outside the cells are skipped but still advance. Draw inside a batch on the font's
 * texture.
 */
public class Font {
    public final Texture texture;
    public final int firstGlyph;
    public final TextureRegion[] glyphs;

    public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int rows,
                int glyphWidth, int glyphHeight, int firstGlyph, int gutter) {
        this.texture = texture;
        this.firstGlyph = firstGlyph;
        this.glyphs = new TextureRegion[glyphsPerRow * rows];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = new TextureRegion(texture,
                    offsetX + (i % glyphsPerRow) * (glyphWidth + gutter),
                    offsetY + (i / glyphsPerRow) * (glyphHeight + gutter), glyphWidth, glyphHeight);
        }
    }

    /**
     * The character whose cell draws glyph; the same one unless a subclass says otherwise.
     */
    protected int replaceGlyph(int glyph) {
        return glyph;
    }

    /**
     * The glyph's advance as a share of glyphWidth.
     */
    protected float getGlyphsW(int glyph) {
        return 1;
    }

    float getTextW(String text) {
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += getGlyphsW(text.charAt(i));
        }
        return w;
    }

    /**
     * Lays the glyphs out from the left edge x, or turned 180 degrees from the right edge x, each
     * centred in its advance.
     */
    void drawText(SpriteBatcher batcher, String text, float x, float y, float glyphWidth,
                  float glyphHeight, boolean is180, float r, float g, float b, float a) {
        float dir = is180 ? -1 : 1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float advance = glyphWidth * getGlyphsW(c);
            int index = replaceGlyph(c) - firstGlyph;
            if (index >= 0 && index < glyphs.length) {
                batcher.drawSpriteR(x + dir * advance / 2, y, glyphWidth, glyphHeight, is180 ? 180 : 0,
                        r, g, b, a, glyphs[index]);
            }
            x += dir * advance;
        }
    }

    public void drawTextC(SpriteBatcher batcher, String text, float x, float y, float glyphWidth,
                          float glyphHeight, float r, float g, float b, float a) {
        drawText(batcher, text, x - getTextW(text) * glyphWidth / 2, y, glyphWidth, glyphHeight, false, r, g, b, a);
    }

    /**
     * drawTextC turned 180 degrees about x, y, for the player on the far side.
     */
    public void drawTextC180(SpriteBatcher batcher, String text, float x, float y, float glyphWidth,
                             float glyphHeight, float r, float g, float b, float a) {
        drawText(batcher, text, x + getTextW(text) * glyphWidth / 2, y, glyphWidth, glyphHeight, true, r, g, b, a);
    }

    /**
     * Right edge at x.
     */
    public void drawTextR(SpriteBatcher batcher, String text, float x, float y, float glyphWidth, float glyphHeight) {
        drawTextR(batcher, text, x, y, glyphWidth, glyphHeight, 1, 1, 1, 1);
    }

    public void drawTextR(SpriteBatcher batcher, String text, float x, float y, float glyphWidth,
                          float glyphHeight, float r, float g, float b, float a) {
        drawText(batcher, text, x - getTextW(text) * glyphWidth, y, glyphWidth, glyphHeight, false, r, g, b, a);
    }

    /**
     * The whole text fitted into width, centred at x.
     */
    public void drawTextW(SpriteBatcher batcher, String text, float x, float y, float width,
                          float glyphHeight, float r, float g, float b, float a) {
        drawTextC(batcher, text, x, y, width / getTextW(text), glyphHeight, r, g, b, a);
    }
}
