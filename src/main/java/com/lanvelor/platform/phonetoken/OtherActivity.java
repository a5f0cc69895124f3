/*
 * Offers the alternative verification methods listed in a JSON string passed as the jsonResult
 * extra. onCreate parses it once into resultJson and hides the button for each absent email, qq or
 * question key. Each remaining button reads its key again from resultJson when tapped. The email
 * and qq buttons both open MailProtectActivity, told apart by the mailtype extra, while the
 * question button opens QuestionProtectActivity with the questions flattened into a Bundle. The
 * static instance lets BindPhoneActivity close this screen.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherActivity extends AppCompatActivity implements View.OnClickListener {

    private Button emailButton;
    private Button questionButton;
    private Button qqButton;
    private String jsonResult;
    private Toolbar toolbar;
    private JSONObject resultJson;

    public static OtherActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        instance = this;
        jsonResult = getIntent().getStringExtra("jsonResult");

        toolbar = (Toolbar) findViewById(R.id.loginOtherToolBar);
        toolbar.setTitle("登录");
        setSupportActionBar(toolbar);
        // home-as-up and title display options
        getSupportActionBar().setDisplayOptions(12);

        emailButton = (Button) findViewById(R.id.otherEmailButton);
        questionButton = (Button) findViewById(R.id.otherQuestionButton);
        qqButton = (Button) findViewById(R.id.otherQQButton);

        questionButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        hideUnavailableOptions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.otherEmailButton:
            try {
                Intent emailIntent = new Intent();
                // getString throws JSONException when the key is absent; that is only logged and
                // no screen opens. The address is passed unchanged with the common type.
                String mail = resultJson.getString("email");
                emailIntent.putExtra("mailtype", "common");
                emailIntent.putExtra("protectEmail", mail);
                emailIntent.setClass(OtherActivity.this, MailProtectActivity.class);
                startActivity(emailIntent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.otherQuestionButton:
            try {
                // Each entry of question is itself an array holding question text, validation
                // pattern and error tip at positions 0, 1 and 2.
                JSONArray questionArray = resultJson.getJSONArray("question");
                Intent reduceIntent = new Intent();
                Bundle reduceBundle = new Bundle();
                // Only lengths 3 and 1 are copied: three entries fill Q1 to Q3 and one entry fills
                // Q1 alone. Any other count, such as 2, still starts QuestionProtectActivity, but
                // with an empty Bundle.
                if (questionArray.length() == 3) {
                    reduceBundle.putString("Q1", questionArray.getJSONArray(0).getString(0));
                    reduceBundle.putString("Q1_Regx", questionArray.getJSONArray(0).getString(1));
                    reduceBundle.putString("Q1_Error_Tips", questionArray.getJSONArray(0).getString(2));
                    reduceBundle.putString("Q2", questionArray.getJSONArray(1).getString(0));
                    reduceBundle.putString("Q2_Regx", questionArray.getJSONArray(1).getString(1));
                    reduceBundle.putString("Q2_Error_Tips", questionArray.getJSONArray(1).getString(2));
                    reduceBundle.putString("Q3", questionArray.getJSONArray(2).getString(0));
                    reduceBundle.putString("Q3_Regx", questionArray.getJSONArray(2).getString(1));
                    reduceBundle.putString("Q3_Error_Tips", questionArray.getJSONArray(2).getString(2));
                } else if (questionArray.length() == 1) {
                    reduceBundle.putString("Q1", questionArray.getJSONArray(0).getString(0));
                    reduceBundle.putString("Q1_Regx", questionArray.getJSONArray(0).getString(1));
                    reduceBundle.putString("Q1_Error_Tips", questionArray.getJSONArray(0).getString(2));
                }
                reduceIntent.putExtras(reduceBundle);
                reduceIntent.setClass(OtherActivity.this, QuestionProtectActivity.class);
                startActivity(reduceIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case R.id.otherQQButton:
            try {
                Intent qqIntent = new Intent();
                // The qq value is passed under the protectEmail key with type qq, so
                // MailProtectActivity appends its fixed mail domain to it.
                String qq = resultJson.getString("qq");
                qqIntent.putExtra("protectEmail", qq);
                qqIntent.putExtra("mailtype", "qq");
                qqIntent.setClass(OtherActivity.this, MailProtectActivity.class);
                startActivity(qqIntent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Parsing runs only here; if it throws, the exception is logged, resultJson stays null and no
     * button is hidden.
     */
    private void hideUnavailableOptions() {
        try {
            resultJson = new JSONObject(jsonResult);
            if (!resultJson.has("qq")) {
                qqButton.setVisibility(View.GONE);
            }
            if (!resultJson.has("email")) {
                emailButton.setVisibility(View.GONE);
            }
            if (!resultJson.has("question")) {
                questionButton.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle keeps BindPhoneActivity from finishing a screen that is
        // already destroyed.
        instance = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
