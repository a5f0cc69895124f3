/*
 * Security-question step of login: shows one or three questions passed as extras and checks the
 * answers against per-question patterns. It sends them as a GET with type "question" plus the app
 * token, phone model and IMEI, and QuestionProtectCallback takes the reply. loadQuestions decides
 * from the number of extras how many questions appear and sets mode, which onClick then uses to
 * choose which inputs to read and join. The static instance lets other login screens finish this
 * one and is cleared in onDestroy.
 */
package com.lanvelor.platform.phonetoken;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.phonetoken.util.EncodedConfig;
import com.lanvelor.phonetoken.util.ViewUtils;
import com.lanvelor.phonetoken.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class QuestionProtectActivity extends AppCompatActivity
		implements View.OnClickListener {
	private Toolbar toolbar;
	private TextView question1Label;
	private TextView question2Label;
	private TextView question3Label;
	EditText answer1Input;
	EditText answer2Input;
	EditText answer3Input;
	private Button verifyButton;
	/**
	 * Number of questions shown, 3 or 1. It starts at 3, so if the extras match neither layout the
	 * click handler still expects three answers.
	 */
	private int mode = 3;
	/**
	 * Error tips for the shown questions, in question order; loadQuestions refills it and passes
	 * each tip with its input.
	 */
	private List errorTips = new ArrayList();
	Bundle extras;
	public static QuestionProtectActivity instance=null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonetoken_question_protection);
		instance = this;
		verifyButton = (Button)findViewById(R.id.questionVerifySubmit);
		toolbar = (Toolbar)findViewById(R.id.question_bind_toolbar);
		toolbar.setTitle("登录");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayOptions(12);
		question1Label = (TextView)findViewById(R.id.question_1_label);
		verifyButton = (Button)findViewById(R.id.questionVerifySubmit);
		question2Label = (TextView)findViewById(R.id.question_2_label);
		question3Label = (TextView)findViewById(R.id.question_3_label);
		answer1Input = (EditText)findViewById(R.id.answer1Input);
		answer2Input = (EditText)findViewById(R.id.answer2Input);
		answer3Input = (EditText)findViewById(R.id.answer3Input);
		verifyButton.setOnClickListener(this);
		loadQuestions();
	}

	// Shows three questions or one, depending on how many extras were passed
	private void loadQuestions() {
		extras = getIntent().getExtras();
		// Nine extras mean Q1 to Q3, each with a tip and a pattern (3 × 3); three extras mean only
		// Q1 with its tip and pattern. Any other count leaves the views as laid out and mode at 3.
		if(extras.size()==9){
			question1Label.setVisibility(View.VISIBLE);
			answer1Input.setVisibility(View.VISIBLE);
			question2Label.setVisibility(View.VISIBLE);
			answer2Input.setVisibility(View.VISIBLE);
			question3Label.setVisibility(View.VISIBLE);
			answer3Input.setVisibility(View.VISIBLE);
			// Question texts and tips arrive URL-encoded and are decoded before use; the patterns
			// are passed as they are.
			question1Label.setText(ViewUtils.urlDecode(extras.getString("Q1")));
			question2Label.setText(ViewUtils.urlDecode(extras.getString("Q2")));
			question3Label.setText(ViewUtils.urlDecode(extras.getString("Q3")));
			errorTips.clear();
			errorTips.add(ViewUtils.urlDecode(extras.getString("Q1_Error_Tips")));
			errorTips.add(ViewUtils.urlDecode(extras.getString("Q2_Error_Tips")));
			errorTips.add(ViewUtils.urlDecode(extras.getString("Q3_Error_Tips")));
			// Each answer field is tied to its own pattern and tip, index for index with the
			// questions.
			ViewUtils.bindFocusValidation(answer1Input, extras.getString("Q1_Regx"), (String)errorTips.get(0));
			ViewUtils.bindFocusValidation(answer2Input, extras.getString("Q2_Regx"), (String)errorTips.get(1));
			ViewUtils.bindFocusValidation(answer3Input, extras.getString("Q3_Regx"), (String)errorTips.get(2));
			mode=3;
		}else if(extras.size()==3){
			question1Label.setVisibility(View.VISIBLE);
			answer1Input.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the space of the hidden rows in the layout, unlike GONE.
			question2Label.setVisibility(View.INVISIBLE);
			answer2Input.setVisibility(View.INVISIBLE);
			question3Label.setVisibility(View.INVISIBLE);
			answer3Input.setVisibility(View.INVISIBLE);
			question1Label.setText(ViewUtils.urlDecode(extras.getString("Q1")));
			errorTips.clear();
			errorTips.add(ViewUtils.urlDecode(extras.getString("Q1_Error_Tips")));
			ViewUtils.bindFocusValidation(answer1Input, extras.getString("Q1_Regx"), (String)errorTips.get(0));
			mode=1;
		}
	}
	private void verifyAnswer(String appToken, String verifyCode) {
		com.toolkit.core.http.RequestParams params = new com.toolkit.core.http.RequestParams();
		params.addQueryStringParameter("t", appToken);
		params.addQueryStringParameter("type", "question");
		params.addQueryStringParameter("verify", verifyCode);
		params.addQueryStringParameter("phoneModel", DeviceInfo.getPhoneModel());
		params.addQueryStringParameter("imei", DeviceInfo.getImei(TokenApplication.getContext()));
		com.toolkit.core.HttpClient client = new com.toolkit.core.HttpClient();
		client.send(com.toolkit.core.http.request.HttpMethod.GET, EncodedConfig.questionVerifyUrl, params,
				new QuestionProtectCallback(this));
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.questionVerifySubmit:
			if(mode == 3)
			{
				if(!ViewUtils.hasEmptyInput(answer1Input, answer2Input, answer3Input))
				{
					if(ViewUtils.allFieldsValid(answer1Input, answer2Input, answer3Input))
					{
						// Answers are joined with commas in question order; for example "red", "3"
						// and "cat" become "red,3,cat".
						StringBuilder sb = new StringBuilder();
						sb.append(answer1Input.getText().toString()).append(",");
						sb.append(answer2Input.getText().toString()).append(",");
						sb.append(answer3Input.getText().toString());
						String step3Ans = sb.toString();
						verifyAnswer(TokenApplication.getAppToken(), step3Ans);
					}
				}
			}else if(mode == 1)
			{
				// Only the first answer must be non-empty, but validity is still checked over all
				// three fields.
				if(!ViewUtils.hasEmptyInput(answer1Input) && ViewUtils.allFieldsValid(answer1Input, answer2Input, answer3Input)){
					String step3Ans = answer1Input.getText().toString();
					verifyAnswer(TokenApplication.getAppToken(), step3Ans);
				}
			}
			break;
		}
	}
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
	/**
	 * Clears instance so that other screens no longer finish a destroyed activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	/**
	 * Pairs with onPause to report the session to the Umeng analytics agent.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
