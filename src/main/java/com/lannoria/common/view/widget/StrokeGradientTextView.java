/*
 * Draws a TextView's text itself as a vertically gradient-filled string with an optional solid
 * outline. The constructor reads colors, stroke width and gradient height from styled attributes.
 * updateGradient builds the gradient and passes it with the stroke settings to setupPaints, which
 * configures the two shared Paint objects. onDraw draws the outline first and the gradient fill
 * over it at the same centered position.
 */
package com.lannoria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannoria.zgsdk.R;
import com.melrevo.utils.DeviceUtils;

public class StrokeGradientTextView extends TextView {

    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private int mStrokeColor;
    private int mStartColor;
    private int mCenterColor;
    private int mEndColor;
    private int mGradient;

    private float mStrokeWidth;

    public StrokeGradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor no attributes are read and the paints stay unconfigured.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StrokeGradientTextView, defStyle, 0);

        mStrokeColor = ta.getColor(R.styleable.StrokeGradientTextView_gtv_stroke_color, 0);
        mStartColor = ta.getColor(R.styleable.StrokeGradientTextView_gtv_start_color, 0);
        mCenterColor = ta.getColor(R.styleable.StrokeGradientTextView_gtv_center_color, 0);
        mEndColor = ta.getColor(R.styleable.StrokeGradientTextView_gtv_end_color, 0);
        // Stroke width and gradient height stay raw attribute numbers here and are converted with
        // dip2px only in updateGradient.
        mStrokeWidth = ta.getFloat(R.styleable.StrokeGradientTextView_gtv_stroke_width, 0);
        mGradient = ta.getInteger(R.styleable.StrokeGradientTextView_gtv_gradient, 0);

        updateGradient();
        ta.recycle();
    }

    public StrokeGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.strokeGradientTextViewStyle);
    }

    public void applyShadow(float radius, float dx, float dy, String color) {
        // Only the outline paint gets the shadow, and Color.parseColor throws
        // IllegalArgumentException for an unparseable string.
        strokePaint.setShadowLayer(radius, dx, dy, Color.parseColor(color));
    }

    public void setupPaints(int strokeColor, float strokeWidth, Shader textShader) {

        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFakeBoldText(true);

        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setShader(textShader);
        fillPaint.setFakeBoldText(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Text size is copied once, so a later size change reaches the paints only after
        // setupPaints or updateGradient runs again.
        float textSize = getTextSize();
        strokePaint.setTextSize(textSize);
        fillPaint.setTextSize(textSize);

    }

    public void updateGradient() {
        float strokeWidth = DeviceUtils.dip2px(getContext(), mStrokeWidth);
        float gradient = DeviceUtils.dip2px(getContext(), mGradient);
        int[] colors = null;
        // A center color of 0 counts as unset, giving two stops. Null positions space the stops
        // evenly, and CLAMP repeats the end color below the gradient height.
        if (mCenterColor == 0) {
            colors = new int[]{mStartColor, mEndColor};
        } else {
            colors = new int[]{mStartColor, mCenterColor, mEndColor};
        }
        setupPaints(mStrokeColor, strokeWidth,
                new LinearGradient(0,0,0,gradient, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the two drawText calls below replace TextView's own
        // text drawing.
        String text = getText().toString();
        // Before layout, the view measures itself unconstrained and widens by one stroke width per
        // side so the outline is not clipped.
        if (getMeasuredWidth() == 0) {
            this.measure(0, 0);
            setWidth((int) (getMeasuredWidth() + strokePaint.getStrokeWidth() * 2));
        }
        float textWidth = getMeasuredWidth();
        float baseY = getBaseline();
        // A 200px view with 120px of text gives baseX 40.
        float baseX = (textWidth - strokePaint.measureText(text)) / 2;
        // A stroke color of 0 skips the outline. Drawing the outline first keeps the fill on top.
        if (mStrokeColor != 0) {
            canvas.drawText(text, baseX, baseY, strokePaint);
        }
        canvas.drawText(text, baseX, baseY, fillPaint);
    }
}
