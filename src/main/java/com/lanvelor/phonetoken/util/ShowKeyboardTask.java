/*
 * A TimerTask whose run asks the input method manager to show the soft keyboard for the edit text
 * with no flags. ViewUtils posts it to a Handler as a plain Runnable instead of scheduling it on a
 * Timer.
 */
package com.lanvelor.phonetoken.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    private final EditText editText;

    ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
