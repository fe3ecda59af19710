/*
 * The Builder turns resource ids into pixel sizes and a colour. getItemOffsets reserves the
 * divider's height below every row, and onDraw paints a rectangle into that reserved strip for
 * each row currently laid out. Any Builder setter left uncalled leaves its value at 0, which means
 * no height, no inset or a transparent colour.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given height and colour under each row of a RecyclerView, inset on both
 * sides by the given padding. Height and padding are dimension resources, the colour a colour
 * resource.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int padding;
    private final Paint paint;

    private DividerDecoration(int height, int padding, int color) {
        this.height = height;
        this.padding = padding;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so each row, the last one included, gets a gap exactly as
        // tall as the rectangle onDraw fills.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds are the same for every row: the RecyclerView's own padding plus
        // the inset on each side. For example, a width of 1080, zero padding and an inset of 16
        // draw from 16 to 1064.
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin and adds its translationY,
            // so it moves along with rows that are being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int padding;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int heightRes) {
            height = context.getResources().getDimensionPixelSize(heightRes);
            return this;
        }

        public Builder setPadding(int paddingRes) {
            padding = context.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, padding, color);
        }
    }
}
