/*
 * GroupAnimation holds the rows of one group and scales their heights on each animator frame; the
 * adapter keeps one per group in animations and feeds it rows as getChildView builds them.
 * attachListView must come before any prepare call, since the animation reads the list's duration
 * and prepareGroupCollapse calls it. Every row gets its own LayoutParams height back on every
 * exit: natural end, stop, or reuse of the row.
 */
package com.lanvelor.phonetoken.sdk;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter for AnimatedExpandableListView. Subclasses give their child rows through
 * getRealChildView and getRealChildrenCount. While a group opens or closes, its visible child
 * rows grow from or shrink to zero height; a collapse ends by collapsing the group in the list
 * view, since collapseGroupAnimated leaves that to the adapter.
 */
public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

	private AnimatedExpandableListView listView;
	/** The running animation of each group, by group position. */
	private final SparseArray<GroupAnimation> animations = new SparseArray<GroupAnimation>();

	public abstract View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	public abstract int getRealChildrenCount(int groupPosition);

	void attachListView(AnimatedExpandableListView view) {
		this.listView = view;
	}

	/**
	 * The group is expanded without animation: a running animation of it stops and its rows
	 * get their own height back.
	 */
	void markGroupExpanded(int groupPosition) {
		GroupAnimation animation = animations.get(groupPosition);
		if (animation != null) {
			// Stopping restores the rows and skips a collapse at the end, so the group simply
			// stays open.
			animation.stop();
		}
	}

	/**
	 * Called just before the list view expands the group. firstChild is where the visible part
	 * starts; only rows that are laid out are animated, so it needs no handling of its own.
	 */
	void prepareGroupExpand(int groupPosition, int firstChild) {
		startAnimation(groupPosition, true);
	}

	/**
	 * The rows shrink and the group is collapsed when they reach zero height (firstChild as for
	 * prepareGroupExpand). A group without children is collapsed at once.
	 */
	void prepareGroupCollapse(int groupPosition, int firstChild) {
		if (getRealChildrenCount(groupPosition) == 0) {
			// Nothing to shrink, so the list collapses straight away and no animation is stored.
			listView.collapseGroup(groupPosition);
			return;
		}
		startAnimation(groupPosition, false);
	}

	private void startAnimation(int groupPosition, boolean expand) {
		GroupAnimation running = animations.get(groupPosition);
		if (running != null) {
			// the same move asked for again while it runs changes nothing
			if (running.expand == expand) {
				return;
			}
			// An opposite move replaces the running one; stop restores its rows and removes its
			// entry before the new one is stored.
			running.stop();
		}
		GroupAnimation animation = new GroupAnimation(groupPosition, expand);
		animations.put(groupPosition, animation);
		// Rows join as getChildView builds them after this, so an expand animator starts before
		// its rows exist.
		animation.animator.start();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return getRealChildrenCount(groupPosition);
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// A recycled row may still be part of an animation: it gets its own height back first.
		for (int i = 0; i < animations.size(); i++) {
			// Drop must come before add: otherwise add would read the animated height still in
			// lp.height and store it as both own and full height.
			animations.valueAt(i).drop(row);
		}
		GroupAnimation animation = animations.get(groupPosition);
		if (animation != null) {
			animation.add(row, parent);
		}
		return row;
	}

	/**
	 * One expand or collapse of a group. Each row gets fraction times its full height (at least
	 * 1, since ListView measures a row of height 0 freely) and its own height back at the end.
	 */
	private class GroupAnimation extends AnimatorListenerAdapter
			implements ValueAnimator.AnimatorUpdateListener {
		final int groupPosition;
		final boolean expand;
		final ValueAnimator animator;
		final List<View> rows = new ArrayList<View>();
		final List<Integer> fullHeights = new ArrayList<Integer>();
		final List<Integer> ownHeights = new ArrayList<Integer>();
		private boolean stopped = false;

		GroupAnimation(int groupPosition, boolean expand) {
			this.groupPosition = groupPosition;
			this.expand = expand;
			// Expand runs the fraction from 0 to 1, collapse from 1 to 0; setHeight multiplies
			// each row's full height by it.
			animator = expand ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
			animator.setDuration(listView.getAnimationDuration());
			animator.addUpdateListener(this);
			animator.addListener(this);
		}

		void add(View row, ViewGroup parent) {
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(lp);
			}
			int fullHeight = lp.height;
			// A positive height is a fixed size and used as it is; WRAP_CONTENT, MATCH_PARENT or 0
			// are measured.
			if (fullHeight <= 0) {
				int width = parent.getWidth();
				// Before the parent is laid out its width is 0, and the row is then measured with
				// an unspecified width.
				row.measure(View.MeasureSpec.makeMeasureSpec(width,
						width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				fullHeight = row.getMeasuredHeight();
			}
			rows.add(row);
			// The original value, e.g. WRAP_CONTENT, is what restore puts back, not the measured
			// height.
			ownHeights.add(lp.height);
			fullHeights.add(fullHeight);
			// A row joining late starts at the animator's current fraction, level with rows
			// already in.
			setHeight(rows.size() - 1, (Float) animator.getAnimatedValue());
		}

		void drop(View row) {
			int i = rows.indexOf(row);
			if (i != -1) {
				restore(i);
				rows.remove(i);
				ownHeights.remove(i);
				fullHeights.remove(i);
			}
		}

		private void restore(int i) {
			ViewGroup.LayoutParams lp = rows.get(i).getLayoutParams();
			lp.height = ownHeights.get(i);
			rows.get(i).setLayoutParams(lp);
		}

		private void setHeight(int i, float fraction) {
			ViewGroup.LayoutParams lp = rows.get(i).getLayoutParams();
			// Example: full height 120 at fraction 0.25 gives 30; at fraction 0 it gives 1, not 0.
			lp.height = Math.max(1, (int) (fullHeights.get(i) * fraction));
			rows.get(i).setLayoutParams(lp);
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float fraction = (Float) animation.getAnimatedValue();
			for (int i = 0; i < rows.size(); i++) {
				setHeight(i, fraction);
			}
		}

		/**
		 * Ends the animation without its collapse.
		 */
		void stop() {
			stopped = true;
			// stopped is set before cancel because cancel also calls onAnimationEnd, which must
			// then skip the collapse.
			animator.cancel();
			finish();
		}

		private void finish() {
			// Removes only its own entry, leaving a newer animation of the same group in place.
			if (animations.get(groupPosition) == this) {
				animations.remove(groupPosition);
			}
			for (int i = 0; i < rows.size(); i++) {
				restore(i);
			}
			rows.clear();
			ownHeights.clear();
			fullHeights.clear();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (stopped) {
				return;
			}
			finish();
			if (!expand) {
				// A collapse takes effect only here, once the rows have shrunk and got their own
				// heights back.
				listView.collapseGroup(groupPosition);
			}
		}
	}
}
