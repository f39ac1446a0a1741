/*
 * Draws a translucent overlay with a clear, centred 16:9 window that marks where the signature
 * should sit. It also maps that window onto a captured bitmap's pixel size for cropping. The
 * window is 80% of the view width on phones and half that on tablets, and getCropRect scales it by
 * the ratio of bitmap size to view size.
 */
package com.briteTo.newinvestor.ekyc.signature;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.briteTo.R;
import com.briteTo.utils.DeviceUtils;

public class EKycSignatureMaskView extends View {
    private int maskColor;
    private Paint maskPaint;

    public EKycSignatureMaskView(Context context) {
        super(context);

        init();
    }

    public EKycSignatureMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EKycSignatureMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EKycSignatureMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The overlay is drawn first, then the window is drawn over it with the clearing paint.
        canvas.drawColor(maskColor);
        canvas.drawRect(getMaskRectF(), maskPaint);
    }

    private void init() {
        maskColor = ContextCompat.getColor(getContext(), R.color.black_translucent);

        // SRC with a transparent color punches a clear hole into the tinted overlay
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        maskPaint.setColor(Color.TRANSPARENT);

        // The software layer lets the SRC transparent paint replace the overlay pixels inside the
        // window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private RectF getMaskRectF() {
        // getWidth() / 2 is integer division before widening to float, so an odd size loses half a
        // pixel.
        float cX = getWidth() / 2, cY = getHeight() / 2;

        int[] size = getMaskRectSize();

        float halfWidth = size[1] / 2f, halfHeight = size[0] / 2f;

        return new RectF(cX - halfWidth, cY - halfHeight, cX + halfWidth, cY + halfHeight);
    }

    /**
     * Returns {height, width}. Example: a 1080 px wide phone view gives width 864 and height
     * (int)(864 * 9 / 16) = 486, and a tablet halves these to 432 by 243.
     */
    private int[] getMaskRectSize() {
        int width = (int) (getWidth() * 0.8f);
        int height = (int) (width * 9 / 16f);

        if (DeviceUtils.isTablet(getContext())) {
            width /= 2.0f;
            height /= 2.0f;
        }

        return new int[]{height, width};
    }

    /**
     * Scales the window from view pixels to bitmap pixels, and roundOut pushes fractional edges
     * outward. Example: for a 1080x1920 view and a 2160x3840 bitmap both scales are 2, so the
     * window (108,717)-(972,1203) becomes (216,1434)-(1944,2406).
     */
    public Rect getCropRect(int actualHeight, int actualWidth) {
        RectF maskRectF = getMaskRectF();
        float hScale = actualHeight / (float) getHeight();
        float vScale = actualWidth / (float) getWidth();

        Matrix mat = new Matrix();
        mat.postScale(vScale, hScale);

        RectF resizedMaskRectF = new RectF(maskRectF);
        mat.mapRect(resizedMaskRectF);

        Rect rect = new Rect();
        resizedMaskRectF.roundOut(rect);

        return rect;
    }
}
