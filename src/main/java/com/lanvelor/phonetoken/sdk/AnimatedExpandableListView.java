/*
 * Extends ExpandableListView so groups can expand and collapse through an
 * AnimatedExpandableListAdapter, which setAdapter requires and links back to this view. Both
 * animated methods first look for the group's row on screen. A row that is off screen or at the
 * list's bottom edge skips the animation; otherwise the adapter prepares one before the list
 * changes.
 */
package com.lanvelor.phonetoken.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

	private static final String TAG = AnimatedExpandableListAdapter.class
			.getSimpleName();
	private AnimatedExpandableListAdapter expandableAdapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);

		// Any other adapter type is rejected here, but only after super.setAdapter has already
		// installed it.
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.expandableAdapter = (AnimatedExpandableListAdapter) adapter;
			this.expandableAdapter.attachListView(this);
		} else {
			throw new ClassCastException(adapter.toString()
					+ " must implement AnimatedExpandableListAdapter");
		}
	}

	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int groupPos) {
		// On API 14 and later, the last group uses the platform's own animated expand instead of
		// the adapter's.
		if (groupPos == expandableAdapter.getGroupCount() - 1
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return expandGroup(groupPos, true);
		}

		int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));

		if (flatPos != -1) {
			// This is the index among attached child views. For example, flat position 12 with
			// first visible position 10 gives child 2, which is valid only while it is below
			// getChildCount.
			int childIndex = flatPos - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()
					&& getChildAt(childIndex).getBottom() >= getBottom()) {
				// group is at bottom, just expand it
				expandableAdapter.markGroupExpanded(groupPos);
				return expandGroup(groupPos);
			}
		}

		expandableAdapter.prepareGroupExpand(groupPos, 0);
		return expandGroup(groupPos);
	}

	public boolean collapseGroupAnimated(int groupPos) {
		int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));

		if (flatPos != -1) {
			int childIndex = flatPos - getFirstVisiblePosition();
			if (childIndex < 0 || childIndex >= getChildCount()) {
				// child not visible => do not make any animation
				return collapseGroup(groupPos);
			}

			if (getChildAt(childIndex).getBottom() >= getBottom()) {
				return collapseGroup(groupPos);
			}
		}

		// get the current child at the top
		long currentPos = getExpandableListPosition(getFirstVisiblePosition());
		// If the top row is a group header (child -1) or belongs to another group, the collapse
		// starts from child 0. For example, collapsing group 2 while child 3 of group 2 is at the
		// top passes 3.
		int currentChild = getPackedPositionChild(currentPos);
		int currentGroup = getPackedPositionGroup(currentPos);
		if (currentChild == -1 || currentGroup != groupPos) {
			currentChild = 0;
		}
		expandableAdapter.prepareGroupCollapse(groupPos, currentChild);
		expandableAdapter.notifyDataSetChanged();
		// This path never calls collapseGroup, so the result tells whether the group is still
		// expanded right after the adapter is notified.
		return isGroupExpanded(groupPos);
	}

	final int getAnimationDuration() {
		return 300;
	}
}
