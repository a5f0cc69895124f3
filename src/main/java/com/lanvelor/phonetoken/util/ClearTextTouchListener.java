/*
 * Clears the edit text when a finger lifts over its right-hand compound drawable; ClearIconWatcher
 * shows that drawable only while there is text. Other touches return false, so normal touch
 * handling goes on.
 */
package com.lanvelor.phonetoken.util;

import android.support.v7.widget.AppCompatEditText;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击清除输入框内容
 *
 */
class ClearTextTouchListener implements View.OnTouchListener {
    private final AppCompatEditText editText;

    ClearTextTouchListener(AppCompatEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP
                && editText.getCompoundDrawables()[2] != null) {
            // The hit area is measured back from the view's full width by the icon's bounds width;
            // for example, width 400 and icon 40 accept x ≥ 360.
            if (event.getX() >= (editText.getWidth() - editText
                    .getCompoundDrawables()[2].getBounds().width())) {

                editText.setText("");

                return true;
            }
        }
        return false;
    }
}
