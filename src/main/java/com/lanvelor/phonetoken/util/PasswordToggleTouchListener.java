/*
 * Splits the right-hand compound drawable into two tap zones, judged when the finger lifts. The
 * rightmost 63% of the icon toggles password masking and swaps the icon. The remaining left 37%
 * clears the text. For example, with view width 500 and icon width 100, x ≥ 437 toggles, 400 ≤ x <
 * 437 clears, and anything further left returns false so normal touch handling goes on.
 * PasswordToggleWatcher sets the same icons after text changes.
 */
package com.lanvelor.phonetoken.util;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class PasswordToggleTouchListener implements View.OnTouchListener {
    private final AppCompatEditText editText;
    private final Drawable maskedIcon;
    private final Drawable plainIcon;

    PasswordToggleTouchListener(AppCompatEditText editText, Drawable maskedIcon, Drawable plainIcon) {
        this.editText = editText;
        this.maskedIcon = maskedIcon;
        this.plainIcon = plainIcon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;

        int inputType = editText.getInputType();
        if (event.getAction() == MotionEvent.ACTION_UP
                && editText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {

            if (event.getX() >= (editText.getWidth()
                    - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                    .width() * 0.63)) {
                // XOR flips only the password variation bit: TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD becomes plain TYPE_CLASS_TEXT, and plain text
                // becomes masked again.
                editText.setInputType(inputType ^ InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // resume password view
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, maskedIcon, null);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, plainIcon, null);
                }
                return true;
            } else if (event.getX() >= (editText.getWidth()
                    - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())
                    && event.getX()
                    < (editText.getWidth() - editText.getCompoundDrawables()[DRAWABLE_RIGHT]
                    .getBounds().width() * 0.37)) {
                editText.setText("");
                return true;
            }
        }
        return false;
    }
}
