package com.dalnenor.fw.gl.region;

import android.graphics.Paint;

import com.dalnenor.fw.abs.AbstractActivity;

/**
 * Text in two lines. stringWidth and doubleLineSpacing are the width and line height the text is
 * meant to take on screen, in world units, so a line may be stringWidth / doubleLineSpacing
 * times sizePx pixels wide; the first line takes the words that fit, the second the rest.
 */
public class TextureStringTwoline extends TextureString {

    public TextureStringTwoline(AbstractActivity activity, String text, int sizePx,
                                float stringWidth, float doubleLineSpacing) {
        super(activity, split(text, sizePx, stringWidth / doubleLineSpacing * sizePx), sizePx);
    }

    /**
     * Breaks at the last space that keeps the first line within maxWidth pixels, or, for text
     * without spaces, after the last character that fits.
     */
    static String[] split(String text, int sizePx, float maxWidth) {
        Paint paint = newPaint(sizePx);
        int end = text.length();
        while (end > 1 && paint.measureText(text, 0, end) > maxWidth) {
            int space = text.lastIndexOf(' ', end - 1);
            end = (space > 0) ? space : end - 1;
        }
        return new String[]{text.substring(0, end), text.substring(end).trim()};
    }
}
