/*
 * A FrameLayout that measures itself square, using the smaller of the width and height offered by
 * the parent for both sides.
 */
package com.dorrivio.openglwallpaper.etc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the width spec in both directions, and setMeasuredDimension
        // below then overrides the frame's own size.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With 1080 wide and 600 high offered, the frame measures 600 by 600.
        width = width < height ? width : height;
        setMeasuredDimension(width, width);

    }
}
