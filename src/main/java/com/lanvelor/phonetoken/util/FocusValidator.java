/*
 * When the edit text loses focus while it holds text, checks the whole text against the regex
 * after ViewUtils.normalizeRegex. On a mismatch it shows the message, sets the field error and
 * tags the view "error"; otherwise it tags it "right". ViewUtils.allFieldsValid reads these tags
 * later. A field left empty keeps whatever tag it had before.
 */
package com.lanvelor.phonetoken.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 焦点失焦的验证
 *
 */
class FocusValidator implements View.OnFocusChangeListener {
    private final EditText editText;
    private final String regex;
    private final String errorMessage;

    FocusValidator(EditText editText, String regex, String errorMessage) {
        this.editText = editText;
        this.regex = regex;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 不是聚焦，且输入框内已经填充了内容
        if (!hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            // Pattern.matches requires the entire text to match, not just part of it.
            if (!Pattern.matches(ViewUtils.normalizeRegex(regex),
                    editText.getText().toString())) {
                Toast.makeText(editText.getContext(), errorMessage,
                        Toast.LENGTH_SHORT).show();
                ViewUtils.markInvalid(editText);
                editText.setTag("error");
            } else {
                editText.setTag("right");
            }
        }
    }
}
