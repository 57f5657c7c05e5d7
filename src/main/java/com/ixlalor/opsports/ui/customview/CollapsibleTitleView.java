/*
 * Draws one fixed line of text, the cricket scores string, in bold white at 32sp. The constructor
 * builds the paint and measures that string once; onMeasure reports the stored size and onDraw
 * paints the string from the left edge. setTextColor and setTextSize change only the paint and
 * request a redraw.
 */
package com.ixlalor.opsports.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.util.LogUtil;

/**
 * Draws the cricket scores title text.
 */

public class CollapsibleTitleView extends View {

    private Context mContext;
    /**
     * Width and height are measured once in the constructor from the 32sp string, and setTextSize
     * does not recompute them.
     */
    private int mWidth;
    private int mHeight;
    private int mBaseLine;
    private Paint mTextPaint;

    public CollapsibleTitleView(final Context context) {
        this(context, null);
    }

    public CollapsibleTitleView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CollapsibleTitleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

        mTextPaint.setColor(Color.WHITE);
        Typeface typeFace = Typeface.create(mContext.getString(R.string.oneplus_contorl_font_family_headline), Typeface.BOLD);
        mTextPaint.setTypeface(typeFace);
        // Converts 32sp to pixels for the current display, so the size follows the user's font
        // scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, mContext.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);

        mWidth = (int) mTextPaint.measureText(mContext.getString(R.string.cricket_scores));
        // getFontMetricsInt with a null argument returns the font's recommended line spacing in
        // pixels.
        mHeight = mTextPaint.getFontMetricsInt(null);
        // The baseline sits 20 px below half the line spacing; e.g. a spacing of 84 px gives 42 +
        // 20 = 62, and onDraw adds top padding on top of that.
        mBaseLine = (mHeight / 2) + 20;

        mTextPaint.setLinearText(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs. The width is the text width plus 10 px, and the height adds
        // only top padding.
        setMeasuredDimension(mWidth + 10, mHeight + getPaddingTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.d("textPaintSize", String.valueOf(mTextPaint.getTextSize()));
        canvas.drawText(mContext.getString(R.string.cricket_scores), 0, mBaseLine + getPaddingTop(), mTextPaint);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Like the constructor, converts sp to pixels, so a value of 20 becomes 20 sp at the
        // display's scale.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, mContext.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(size);
        invalidate();
    }

}
