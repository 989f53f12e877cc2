/*
 * Draws the view's image cropped to a circle, with an optional stroked border and a fill color
 * behind it. Each image setter hands the new drawable to loadBitmap, which turns it into a bitmap
 * and calls initializeShader. That method builds a clamped BitmapShader, fits a square into the
 * padded area, derives the border and image circles and sets a center-crop matrix, and onDraw
 * paints up to three circles from that state. Setup waits through ready and pendingSetup until the
 * constructor's initialize call, and is skipped while the view has no size, so onSizeChanged
 * repeats it once the view is laid out.
 */
package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;

import io.caldador.video.chat.StyleableAttrs;

public class CircleImageView extends ImageView {

    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;

    private static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;

    /**
     * bitmap has no initializer, so an image loaded while the superclass constructor runs is not
     * reset afterwards; null means nothing is drawn in circular mode.
     */
    private Bitmap bitmap;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float borderRadius;
    private float imageRadius;

    private ColorFilter colorFilter;

    /**
     * ready and pendingSetup also have no initializers, so a pendingSetup set to true during the
     * superclass constructor (before field initializers run) survives until initialize reads it.
     */
    private boolean ready;
    private boolean pendingSetup;
    private boolean disableCircularTransformation;
    private boolean borderOverlay;

    private void updateColorFilter() {
        // The null check matters if setColorFilter runs during the superclass constructor, before
        // imagePaint's initializer; the filter stays in colorFilter and is applied again by
        // initializeShader.
        if (imagePaint != null)
            imagePaint.setColorFilter(colorFilter);
    }

    private RectF getSquareBounds() {
        // Centers the largest square that fits inside the padding; a 100 x 60 view with no padding
        // gives side 60, left 20, top 0.
        int availableWidth  = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top  = getPaddingTop() + (availableHeight - sideLength) / 2f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable's own bitmap is returned rather than a new one, so the shader draws
        // from it directly.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable has no intrinsic size, so a 2 x 2 bitmap holds its single color for
            // the shader to stretch.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, defaultBitmapConfig);
            } else {
                // Other drawables render at their intrinsic size; a size of zero or less (-1 for a
                // drawable with no intrinsic size) makes createBitmap throw, and the catch turns
                // that into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), defaultBitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index: 2 is the border width in pixels, 0 the border color, 1 the
        // overlay flag, 3 the fill color, so these indices must follow the order of
        // StyleableAttrs.CIRCLE_IMAGE_VIEW.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_IMAGE_VIEW, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(2, 0);
        borderColor = a.getColor(0, Color.BLACK);
        borderOverlay = a.getBoolean(1, false);
        fillColor = a.getColor(3, Color.TRANSPARENT);

        a.recycle();

        initialize();
    }

    private void initialize() {
        // Calls the superclass directly because this class's setScaleType override only validates
        // and never stores the type.
        super.setScaleType(defaultScaleType);
        ready = true;

        // Runs the setup that an image setter requested before ready was set.
        if (pendingSetup) {
            initializeShader();
            pendingSetup = false;
        }
    }

    private void loadBitmap() {
        // With the transformation off, bitmap stays null so onDraw falls through to plain
        // ImageView drawing.
        if (disableCircularTransformation) {
            bitmap = null;
        } else {
            bitmap = getBitmapFromDrawable(getDrawable());
        }
        initializeShader();
    }

    private void initializeShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // Until layout gives the view a size there is nothing to fit; onSizeChanged calls back
        // here later.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Without a bitmap only a redraw is requested, and onDraw then draws nothing or the plain
        // ImageView image.
        if (this.bitmap == null) {
            invalidate();
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(getSquareBounds());
        // The stroke is centered on the circle path, so subtracting the width keeps its outer edge
        // in the square: a 100 px square with a 10 px border gives radius 45 and a stroke from 40
        // to 50 px out from the center.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        imageRect.set(borderRect);

        // Unless the border overlays the image, the image circle shrinks by one pixel less than
        // the border width; with the numbers above the image radius is 41, one pixel under the
        // stroke's inner edge at 40.
        if (!borderOverlay && borderWidth > 0) {
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        imageRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Builds a center-crop transform: the bitmap is scaled to cover imageRect on both axes and
     * centered on the axis that overflows.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying: a 200 x 100 bitmap in a 50 x 50 rect gives
        // 10000 > 5000, so scale is 0.5, the scaled width is 100 and dx is -25, cropping equal
        // amounts from both sides.
        if ((bitmapWidth * imageRect.height()) > (imageRect.width() * bitmapHeight)) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating to int, then shifted by the rect's
        // top-left corner because the shader works in canvas coordinates.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // Only called from initializeShader after bitmapShader has been created, so the shader is
        // not null here.
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Return the current border color.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Return the current border width in pixels.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Return the color drawn behind the circle-shaped drawable.
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Return the current ColorFilter.
     */
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    /**
     * Return the ScaleType.
     */
    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, the only type setScaleType accepts.
        return defaultScaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }
        if (bitmap == null)
            return;

        // Draw order is fill, image, then border, so the stroke sits on top of the image edge; a
        // transparent fill is skipped.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, fillPaint);
        }

        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), imageRadius, imagePaint);

        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds, radii and matrix all depend on the view size, so every size change rebuilds
        // them.
        initializeShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // true throws; false is accepted but not forwarded to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Set the border color of the circle.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A color change leaves the geometry unchanged, so updating the paint and redrawing is
        // enough.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Set the border color of the circle.
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Set the border overlay of the circle.
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        // The overlay flag changes the image radius, so the full setup runs again.
        initializeShader();
    }

    /**
     * Set the border width of the circle.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width changes both radii and the stroke, so the full setup runs again.
        initializeShader();
    }

    /**
     * Set the ColorFilter.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Compared by reference; the filter is kept here and set on imagePaint instead of being
        // passed to ImageView, and getColorFilter returns this field.
        if (colorFilter == this.colorFilter) {
            return;
        }

        this.colorFilter = colorFilter;
        updateColorFilter();
        invalidate();
    }

    /**
     * Switch between drawing the image cropped to a circle and drawing it as a plain ImageView.
     *
     * @param disableCircularTransformation true to draw the image without the circular crop
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransformation == disableCircularTransformation) {
            return;
        }

        this.disableCircularTransformation = disableCircularTransformation;
        // Reloading clears the bitmap or rebuilds it from the current drawable, so switching back
        // to circular mode picks up whatever image is set.
        loadBitmap();
    }

    /**
     * Set the color drawn behind the circle-shaped drawable.
     */
    @Deprecated
    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Set the color drawn behind the circle-shaped drawable.
     */
    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The superclass call comes first in each image setter so that getDrawable already returns
        // the new image when loadBitmap reads it.
        super.setImageBitmap(bm);
        loadBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        loadBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        loadBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        loadBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted but changes nothing, since initialize already set it; any other
        // type throws.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
