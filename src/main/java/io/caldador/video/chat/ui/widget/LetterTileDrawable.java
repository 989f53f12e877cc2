/*
 * Draws a one-character avatar tile: a circle or square filled with a color, with a character
 * centered on it in a contrasting color. configure chooses the character, colors and shape; draw
 * paints into the drawable's bounds, and toBitmap paints the same picture into a new square
 * bitmap. The paint, size ratio and text-bounds rectangle are static and shared by all instances,
 * so each drawing pass sets the paint's color and text size before using it.
 */
package io.caldador.video.chat.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import io.caldador.video.chat.util.ColorUtils;

public class LetterTileDrawable extends Drawable {

    /**
     * A one-element array so drawText and getTextBounds can take it with offset 0 and count 1.
     */
    private char[] letter = new char[1];
    private float textScale = 1.0f;
    private float textOffset = 0.0f;
    private boolean circle = false;

    private int tileColor;
    private int textColor;

    private static Paint textPaint;
    private static float textSizeRatio = -1.0f;
    private static final Rect textBounds = new Rect();

    public LetterTileDrawable() {
        // Tiles start as circles; configure overwrites the shape.
        circle = true;

        // -1 marks the ratio as unset; the first instance sets 0.67, so text size is 67% of the
        // tile's smaller side times textScale, 67 px on a 100 px tile.
        if (textSizeRatio < 0.0f) {
            textSizeRatio = 0.67f;
        }

        // Initialize text paint.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }

    private void drawTile(Canvas canvas) {
        // Draw background color for the tile.
        textPaint.setColor(tileColor);
        Rect bounds = getBounds();
        final int minDimension = Math.min(bounds.width(), bounds.height());

        if (circle) {
            // minDimension / 2 is integer division, so a 99 px tile gets radius 49.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), minDimension / 2, textPaint);
        } else {
            canvas.drawRect(bounds, textPaint);
        }

        // Draw letter/digit in the middle of the tile.
        textPaint.setTextSize(textScale * textSizeRatio * minDimension);
        textPaint.getTextBounds(letter, 0, 1, textBounds);
        textPaint.setColor(textColor);
        // The baseline is the center plus half the glyph's measured height, which puts the glyph
        // box near the middle; textOffset then moves it by a fraction of the tile height.
        canvas.drawText(
                letter,
                0,
                1,
                bounds.centerX(),
                bounds.centerY() + textOffset * bounds.height() + textBounds.height() / 2,
                textPaint);
    }

    public void configure(String text, int color, boolean circle) {
        char letter;
        // Empty text shows '?'; null text throws NullPointerException from isEmpty.
        if (!text.isEmpty()) {
            letter = text.charAt(0);
        } else {
            letter = '?';
        }
        // Only ASCII letters are uppercased and left unshifted; digits and other characters keep
        // their case and move up by 5% of the tile height, 5 px on a 100 px tile.
        if (letter >= 'A' && letter <= 'Z' || letter >= 'a' && letter <= 'z') {
            this.letter[0] = Character.toUpperCase(letter);
            textOffset = 0.0f;
        } else {
            this.letter[0] = letter;
            textOffset = -0.05f;
        }
        this.tileColor = color;
        this.textColor = ColorUtils.contrastTextColor(color);
        this.circle = circle;
    }

    public Bitmap toBitmap(int size) {
        // size must be positive or createBitmap throws; each call returns a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        textPaint.setColor(tileColor);

        Rect bounds = new Rect(0, 0, size, size);

        if (circle) {
            // Uses a float radius, unlike drawTile, so odd sizes keep the half pixel.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2.0f, textPaint);
        } else {
            canvas.drawRect(bounds, textPaint);
        }

        textPaint.setTextSize(textScale * textSizeRatio * size);
        textPaint.getTextBounds(letter, 0, 1, textBounds);
        textPaint.setColor(textColor);
        canvas.drawText(
                letter,
                0,
                1,
                bounds.centerX(),
                bounds.centerY() + textOffset * bounds.height() + textBounds.height() / 2,
                textPaint);

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Invisible drawables and empty bounds skip drawing, so drawTile never works with a
        // zero-sized tile.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }

        drawTile(canvas);
    }

    @Override
    public void setAlpha(int i) {
        // Empty implementation.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Empty implementation.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
