/*
 * A FrameLayout that always measures to the status-bar height plus a 50 dp bar. It pads its top by
 * the status-bar height so its children sit in the bar area, and it can draw a thin line along its
 * bottom edge over the children. Both heights are computed once, when the class loads.
 */
package com.elvazo.lib_base.comp.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.elvazo.lib_utils.ScreenUtils;

public class AppToolBarContainer extends FrameLayout {

    private static final int StatusBarHeight = ScreenUtils.statusBarHeight();
    private static final int ToolBarHeight = ScreenUtils.dip2px(50f);

    /**
     * Public so that other code can offset content by the bar's total height.
     */
    public static final int Height = StatusBarHeight + ToolBarHeight;
    private boolean ShowLine = true;

    Paint mBottomLinePaint;


    public AppToolBarContainer(Context context) {
        this(context, null);
    }

    public AppToolBarContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Keeps the children out of the strip under the status bar.
        setPadding(0, StatusBarHeight, 0, 0);
        // A background set in XML is kept; white is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so the bar is always exactly Height px tall.
        int height = MeasureSpec.makeMeasureSpec(Height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the line on top of them.
        super.dispatchDraw(canvas);
        if (ShowLine) {
            int height = bottomLineHeight();
            int width = getMeasuredWidth();
            int bottomLineY = getMeasuredHeight();
            Paint bottomLinePaint = bottomLinePaint();
            bottomLinePaint.setStrokeWidth(height);
            bottomLinePaint.setColor(0xffe1e1e1);
            // With stroke width equal to the line height, a level line half a height above the
            // bottom fills the last height pixels of the view.
            canvas.drawLine(0, bottomLineY - height / 2f, width, bottomLineY - height / 2f, bottomLinePaint);
        }
    }

    public void setShowLine(boolean showLine) {
        ShowLine = showLine;
        // Triggers a redraw so the change shows without a new layout pass.
        invalidate();
    }

    private Paint bottomLinePaint() {
        // The Paint is created once and reused, and its stroke width and color are set again on
        // every draw.
        if (mBottomLinePaint == null) {
            mBottomLinePaint = new Paint();
            mBottomLinePaint.setAntiAlias(true);
        }
        return mBottomLinePaint;
    }

    private int bottomLineHeight() {
        // The line is half an sp thick, converted to px by ScreenUtils.
        return ScreenUtils.sp2px(getContext(),0.5f);
    }
}
