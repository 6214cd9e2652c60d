/*
 * An ImageView that always measures square, taking the smaller of the two offered sizes as both
 * its width and its height.
 */
package com.dorrivio.openglwallpaper.etc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures against the width spec twice, and the result is then replaced by
        // the square size.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If 720 wide and 900 high are offered, the view becomes 720 by 720.
        width = width < height ? width : height;
        setMeasuredDimension(width, width);
    }
}
