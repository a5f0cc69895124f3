/*
 * Draws a divider drawable after every visible child of a RecyclerView and reserves matching space
 * for it. The constructor loads the drawable by resource id and validates the orientation. onDraw
 * then picks the vertical or horizontal drawing path from that orientation, and getItemOffsets
 * uses the same orientation to add the gap, so drawing and spacing stay in step.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    private Drawable divider;

    /**
     * Holds only HORIZONTAL_LIST or VERTICAL_LIST, since setOrientation is its sole writer and
     * rejects anything else.
     */
    private int orientation;

    public ListDividerDecoration(Context context, int orientation, int dividerId) {

        divider = context.getResources().getDrawable(dividerId);

        setOrientation(orientation);
    }

    /**
     * Setting the direction of the list
     *
     * @param orientation 列表方向
     */
    public void setOrientation(int orientation) {
        // Any other value, including one passed to the constructor, throws
        // IllegalArgumentException before the field changes.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {


        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Division lines for a vertical list
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider spans the parent's width inside its padding; for a 1080-wide list with 16px
        // padding on each side it runs from x = 16 to x = 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();


        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child plus its bottom margin, so it fills the gap that
            // getItemOffsets reserved under that item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Division lines for a horizontal list
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Mirrors drawVertical: the divider spans the padded height and sits right of each child,
        // with its width taken from the drawable's intrinsic width.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Reserve room for the divider after each item
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
