/*
 * Toggles the game controller's expand panel from the action-bar menu button, keeping the panel's
 * visibility tied to the button's selected state.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import android.view.View;

import com.lanvelor.phonetoken.sdk.ViewAnimations;

class ControlPanelToggleListener implements View.OnClickListener {
    final GameControllerActivity activity;

    ControlPanelToggleListener(GameControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An unselected button means the panel is hidden, so this click shows it. The setup code's
        // initial performClick takes this branch, which is why the panel starts expanded.
        if (!v.isSelected()) {
            v.setSelected(true);
            activity.expandPanel.startAnimation(ViewAnimations.showAnimation());
            activity.expandPanel.setVisibility(View.VISIBLE);
        } else {
            v.setSelected(false);
            activity.expandPanel.startAnimation(ViewAnimations.hideAnimation());
            activity.expandPanel.setVisibility(View.GONE);
        }
    }
}
