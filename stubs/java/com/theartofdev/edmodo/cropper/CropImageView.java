// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), written from this app's callers; not the library's code.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the view with a crop window over it. The window is moved by dragging
 * inside it and resized by dragging a corner; with a fixed aspect ratio it keeps that ratio.
 * {@link #getCroppedImage()} cuts the window's rectangle out of the full-size bitmap.
 */
public class CropImageView extends View {

    /**
     * When the rule-of-thirds lines are drawn inside the crop window.
     */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TOP_LEFT = 2;
    private static final int TOP_RIGHT = 3;
    private static final int BOTTOM_LEFT = 4;
    private static final int BOTTOM_RIGHT = 5;

    private Bitmap bitmap;
    /** Crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX;
    private int aspectRatioY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines == null ? Guidelines.ON_TOUCH : guidelines;
        invalidate();
    }

    /**
     * Fixes the window to x:y; 0 for either value frees it.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
        invalidate();
    }

    /**
     * The part of the image inside the crop window, at the image's full resolution; null when
     * there is no image.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
        r.left = Math.max(0, Math.min(r.left, bitmap.getWidth() - 1));
        r.top = Math.max(0, Math.min(r.top, bitmap.getHeight() - 1));
        r.right = Math.max(r.left + 1, Math.min(r.right, bitmap.getWidth()));
        r.bottom = Math.max(r.top + 1, Math.min(r.bottom, bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private boolean fixedRatio() {
        return aspectRatioX > 0 && aspectRatioY > 0;
    }

    /**
     * The largest window of the set ratio (or the whole image) inside 90% of the image, centred.
     */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float w = bitmap.getWidth() * 0.9f;
        float h = bitmap.getHeight() * 0.9f;
        if (fixedRatio()) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f;
        float top = (bitmap.getHeight() - h) / 2f;
        cropRect.set(left, top, left + w, top + h);
    }

    /** Scale from bitmap pixels to view pixels (fit centre). */
    private float scale() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || availW <= 0 || availH <= 0) {
            return 1f;
        }
        return Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
    }

    private float offsetX() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (availW - bitmap.getWidth() * scale()) / 2f;
    }

    private float offsetY() {
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (availH - bitmap.getHeight() * scale()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float s = scale();
        float ox = offsetX();
        float oy = offsetY();
        RectF image = new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);

        RectF window = new RectF(ox + cropRect.left * s, oy + cropRect.top * s,
                ox + cropRect.right * s, oy + cropRect.bottom * s);
        // Shade the image outside the window.
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);

        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touchMode != NONE)) {
            float thirdW = window.width() / 3f;
            float thirdH = window.height() / 3f;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(window.left + thirdW * i, window.top, window.left + thirdW * i, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, window.top + thirdH * i, window.right, window.top + thirdH * i, guidelinePaint);
            }
        }
        canvas.drawRect(window, borderPaint);

        float len = 16 * density;
        drawCorner(canvas, window.left, window.top, len, len);
        drawCorner(canvas, window.right, window.top, -len, len);
        drawCorner(canvas, window.left, window.bottom, len, -len);
        drawCorner(canvas, window.right, window.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        float s = scale();
        // Touch point in bitmap pixels.
        float bx = (event.getX() - offsetX()) / s;
        float by = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = pickTarget(bx, by, 24 * density / s);
                lastX = bx;
                lastY = by;
                if (touchMode != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveWindow(bx - lastX, by - lastY);
                } else if (touchMode != NONE) {
                    resizeWindow(bx, by, 40 * density / s);
                }
                lastX = bx;
                lastY = by;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                invalidate();
                return true;
            default:
                return touchMode != NONE;
        }
    }

    private int pickTarget(float x, float y, float radius) {
        if (near(x, y, cropRect.left, cropRect.top, radius)) {
            return TOP_LEFT;
        }
        if (near(x, y, cropRect.right, cropRect.top, radius)) {
            return TOP_RIGHT;
        }
        if (near(x, y, cropRect.left, cropRect.bottom, radius)) {
            return BOTTOM_LEFT;
        }
        if (near(x, y, cropRect.right, cropRect.bottom, radius)) {
            return BOTTOM_RIGHT;
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private static boolean near(float x, float y, float cx, float cy, float radius) {
        return Math.abs(x - cx) <= radius && Math.abs(y - cy) <= radius;
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to (x, y) while the opposite corner stays put, keeping the window
     * inside the image, at least minSize wide and high, and at the fixed ratio if there is one.
     */
    private void resizeWindow(float x, float y, float minSize) {
        boolean left = touchMode == TOP_LEFT || touchMode == BOTTOM_LEFT;
        boolean top = touchMode == TOP_LEFT || touchMode == TOP_RIGHT;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        minSize = Math.min(minSize, Math.min(maxW, maxH));

        float w = Math.max(minSize, Math.min(Math.abs(x - anchorX), maxW));
        float h = Math.max(minSize, Math.min(Math.abs(y - anchorY), maxH));
        if (left ? x > anchorX : x < anchorX) {
            w = minSize;
        }
        if (top ? y > anchorY : y < anchorY) {
            h = minSize;
        }
        if (fixedRatio()) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
