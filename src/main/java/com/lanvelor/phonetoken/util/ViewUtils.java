/*
 * Static helpers for the app's forms and screens. FocusValidator and validateInput tag edit texts
 * "error" or "right"; allFieldsValid and isLengthValid check them before submit. bindClearIcon and
 * bindPasswordToggle pair a touch listener with a text watcher on one field. sendGetRequest wraps
 * a TokenCallback in TokenCallbackAdapter. showKeyboardLater and startActivityDelayed create a
 * Handler on the calling thread, so they must be called on a thread with a Looper, such as the
 * main thread.
 */
package com.lanvelor.phonetoken.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.toolkit.core.HttpClient;
import com.toolkit.core.http.RequestParams;
import com.toolkit.core.http.request.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class ViewUtils {
    /**
     * 通过链接地址获取参数
     */
    static public String extractQueryValue(String link) {

        // The first parameter's value, or "" when the link has none.
        String value = link.contains("?") ? link.split("[?]", -1)[1] : "";
        // Example: "a?x=1&y=2" gives "x=1&y=2" after the first split and "1" after the second; a
        // link with a second "?" keeps only the text between the two.
        value = value.contains("=") ? value.split("[=&]", -1)[1] : "";

        return value;
    }

    /**
     * 是否是官网连接
     */
    static public boolean isOfficialUrl(String link) {
        // A plain case-sensitive prefix test, so a different scheme or host casing returns false.
        if (link.startsWith("http://www.portal.example/")) {
            return true;
        }
        return false;
    }

    /**
     * 显示密码错误时的提示
     */
    static public Spanned buildPasswordErrorHint(int second) {
        return Html.fromHtml("密码错误,请<font color=#A67324><b>" + second + "</b></font>秒后重新输入");
    }

    /**
     * 显示刷新倒计时时的提示
     */
    static public Spanned buildRefreshHint(int second) {
        return Html.fromHtml("动态口令<font color=#A67324><b>" + second + "</b></font>秒后更新");
    }


    /**
     * utf-8解码
     */
    static public String urlDecode(String originalString) {
        // This message is returned only if UTF-8 is unsupported; URLDecoder turns "+" into a space
        // and throws IllegalArgumentException on a malformed "%" escape, which is not caught here.
        String decodedString = "获取信息出错";
        try {
            decodedString = URLDecoder.decode(originalString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * 判断是否存在未填写的输入框
     *
     * @param editTexts 一组输入框
     * @return 是否存在没有填写的输入框
     */
    static public boolean hasEmptyInput(EditText... editTexts) {
        int length = editTexts.length;
        // Stops at the first empty field and sets the error only on that one.
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(editTexts[i].getText().toString())) {
                markInvalid(editTexts[i]);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否存在未填写的输入框
     *
     * @param editTexts 一组输入框
     * @return 是否存在没有填写的输入框
     */
    static public boolean hasEmptyInput(AppCompatEditText... editTexts) {
        // When every argument is an AppCompatEditText, Java picks this more specific overload
        // instead of the EditText one.
        int length = editTexts.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(editTexts[i].getText().toString())) {
                clearErrorState(editTexts[i]);
                return true;
            }
        }
        return false;
    }

    static public void showKeyboardLater(final EditText editText) {
        // The keyboard is requested about a second later, after the field has had time to gain
        // focus.
        new Handler().postDelayed(new ShowKeyboardTask(editText), 998);
    }

    /**
     * 发送get请求
     */
    static public void sendGetRequest(RequestParams requestParams, HttpClient httpClient,
                                      String url, TokenCallback tokenCallback) {
        httpClient.send(HttpMethod.GET, url, requestParams, new TokenCallbackAdapter(tokenCallback));
    }

    static public void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is showing and shows it if it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    static public void markInvalid(EditText editText) {
        editText.setError("请输入正确内容");
    }

    static public boolean isLengthValid(EditText editText, int tokenLength) {
        // The text must have exactly tokenLength characters; any other length sets the error and
        // shows a message.
        if (editText.getText().toString().length() != tokenLength) {
            markInvalid(editText);
            Toast.makeText(editText.getContext(), "输入内容长度应为" + tokenLength, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    static public void bindFocusValidation(final EditText editText, final String regex,
                                           final String errorMessage) {
        // Replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(new FocusValidator(editText, regex, errorMessage));
    }

    /**
     * 输入控件在填写完整时进行初步的校验
     */
    static public void validateInput(AppCompatEditText editText, String regex, String errorMessage) {
        // Runs the same check and tagging as FocusValidator on demand, skipping an empty field.
        if (TextUtils.isEmpty(editText.getText().toString()))
            return;

        if (!Pattern.matches(normalizeRegex(regex), editText.getText().toString())) {
            Toast.makeText(editText.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            clearErrorState(editText);
            editText.setTag("error");
        } else {
            editText.setTag("right");
        }
    }

    /**
     * 在表单真正提交前，判断表单是否合法。当整体表单合法时返回true，否则返回false，并且需要在出错处设置Error
     */
    static public boolean allFieldsValid(EditText... editTexts) {
        int length = editTexts.length;
        for (int i = 0; i < length; i++) {
            // A field with no tag has never been validated and counts as valid.
            if (editTexts[i].getTag() == null) {
                continue;
            }
            //标记错误，并Toast提示检查输入
            if (editTexts[i].getTag().toString().equals("error")) {
                markInvalid(editTexts[i]);
                Toast.makeText(editTexts[i].getContext(), "请检查输入是否合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 在表单真正提交前，判断表单是否合法。当整体表单合法时返回true，否则返回false
     */
    static public boolean allFieldsValid(AppCompatEditText... editTexts) {
        int length = editTexts.length;
        for (int i = 0; i < length; i++) {
            if (editTexts[i].getTag() == null) {
                continue;
            }
            if (editTexts[i].getTag().toString().equals("error")) {
                clearErrorState(editTexts[i]);
                return false;
            }
        }
        return true;
    }

    static public void clearErrorState(AppCompatEditText editText) {
        // 空实现
    }

    static public String normalizeRegex(String pattern) {
        if (pattern.contains("[\\x{4e00}-\\x{9fa5}]")) {
            pattern = pattern.replace("[\\x{4e00}-\\x{9fa5}]", "[\\u4e00-\\u9fa5]");
        }
        // The pattern must be non-empty. "/^\d+$/iu" loses its first character and last three,
        // giving "^\d+$"; a pattern wrapped only in slashes loses both slashes.
        if (String.valueOf(pattern.charAt(0)).equals("/") && pattern.contains("/iu")) {
            pattern = pattern.substring(1, pattern.length() - 3);
        } else if (String.valueOf(pattern.charAt(0)).equals("/") && String.valueOf(pattern.charAt(pattern.length() - 1)).equals("/")) {
            pattern = pattern.substring(1, pattern.length() - 1);
        }
        return pattern;
    }

    static public void startActivityDelayed(Class targetClass, Context context, String action, long delayMillis) {
        Handler handler = new Handler();
        handler.postDelayed(new StartActivityTask(context, targetClass, action), delayMillis);
    }

    static public void bindClearIcon(final AppCompatEditText editText, Drawable imgX) {

        // setOnTouchListener replaces any earlier touch listener, while addTextChangedListener
        // adds another watcher each time this is called.
        editText.setOnTouchListener(new ClearTextTouchListener(editText));

        editText.addTextChangedListener(new ClearIconWatcher(editText, imgX));
    }

    static public void bindPasswordToggle(final AppCompatEditText editText, Drawable imgClose, Drawable imgOpen) {
        // imgOpen is shown while the field is masked and imgClose while it is plain; both classes
        // get the icons in matching roles.
        editText.setOnTouchListener(new PasswordToggleTouchListener(editText, imgOpen, imgClose));

        editText.addTextChangedListener(new PasswordToggleWatcher(editText, imgClose, imgOpen));
    }

}
