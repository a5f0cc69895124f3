/*
 * After every text change, resets the hint colour and chooses the right-hand icon from the current
 * input type. It shows plainIcon when the type is exactly TYPE_CLASS_TEXT, that is unmasked, and
 * maskedIcon otherwise. When the text becomes empty it removes the icon and restores password
 * masking, so the next input starts hidden whatever PasswordToggleTouchListener had toggled. That
 * listener finds the icon in the same right-hand slot.
 */
package com.lanvelor.phonetoken.util;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;

class PasswordToggleWatcher implements TextWatcher {
    private final AppCompatEditText editText;
    private final Drawable plainIcon;
    private final Drawable maskedIcon;

    PasswordToggleWatcher(AppCompatEditText editText, Drawable plainIcon, Drawable maskedIcon) {
        this.editText = editText;
        this.plainIcon = plainIcon;
        this.maskedIcon = maskedIcon;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // remove imgX or update ImgX
        //设置提示文字颜色
        editText.setHintTextColor(TokenApplication.getContext().getResources().getColor(R.color.font_color_hint));

        if (!TextUtils.isEmpty(s.toString())) {
            // An exact comparison: only a bare TYPE_CLASS_TEXT counts as unmasked here.
            if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, plainIcon, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, maskedIcon, null);
            }
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Restores the masked type that PasswordToggleTouchListener's XOR toggles from.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
