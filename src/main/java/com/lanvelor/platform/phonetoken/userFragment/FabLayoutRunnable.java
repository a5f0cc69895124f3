/*
 * Positions the floating add button once layout sizes are known, deriving both margins from the
 * container's height and the button's own height.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.view.Gravity;
import android.widget.FrameLayout;

class FabLayoutRunnable implements Runnable {

    final UserListFragment fragment;

    FabLayoutRunnable(UserListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.RIGHT);

        // Example: a container height of 1200 and a button height of 112 give a right margin of
        // 100 and a top margin of 1200 - 56 = 1144, so the button's vertical middle sits at y =
        // 1200 in the parent frame.
        lp.rightMargin = fragment.container.getHeight() / 12;
        lp.topMargin = fragment.container.getHeight() - fragment.addButton.getHeight() / 2;
        fragment.addButton.setLayoutParams(lp);
    }
}
