/*
 * Draws an ImageView's picture cropped to a circle. The scale type is fixed to CENTER_CROP at
 * construction, the circular clip path is rebuilt on every size change, and each draw clips the
 * canvas to that path before letting ImageView paint the picture inside it.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 圆形头像：图片按 CENTER_CROP 填满，只画出内切圆以内的部分
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // CENTER_CROP fills the whole content box, so the inscribed circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        // Padding stays outside the circle: a 100×80 view with 10px padding on every side has an
        // 80×60 content box, centre (50,40) and radius 30.
        mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable the method returns before clipping, so ImageView draws no picture.
        if (getDrawable() == null) {
            return;
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not confined to the circle.
        canvas.restoreToCount(save);
    }
}
