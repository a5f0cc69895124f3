/*
 * Drives the login screen and the identity check that follows it. login() hands the credentials to
 * a LoginApiImpl along with this presenter as callback. onLoginStarted locks the form and starts
 * the zoom animation. onLoginResult parses the JSON reply and, on success, stores the token and
 * account id in TokenApplication before asking the model for protection status. The status reply
 * is handled in onProtectResult, which picks a verification screen from the keys in the reply's
 * data object. Failed logins, network errors and JSON errors show a toast, reset the form and stop
 * the animation.
 */
package com.lanvelor.platform.phonetoken.login;

import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.platform.phonetoken.TokenApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements LoginController, LoginCallback, ProtectInfoCallback
{
	private LoginView view;
	private LoginApi model;

	public LoginPresenter(LoginView view)
	{
		this.view = view;
		// The model is built here rather than passed in, so each presenter owns its own
		// LoginApiImpl.
		model = new LoginApiImpl();
	}

	@Override
	public void onProtectResult(String result)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result.toString());
			boolean isSuccess = jsonObject.getBoolean("status");
			if (isSuccess)
			{
				// The toast shows before data is inspected, so it appears even when no branch
				// below navigates.
				view.showToast("登录成功，即将跳转");
				String data = jsonObject.getString("data");
				// An empty data string navigates nowhere; the form is still reset after the try.
				if (data != null && !data.equals(""))
				{
					JSONObject dataObject = new JSONObject(data.toString());
					// Phone is tested first, so a phone key wins even when email, qq or question
					// keys are also present.
					if (dataObject.has("phone"))
					{ // 绑定了手机
						Intent intent = new Intent();
						intent.putExtra("bindPhoneNumber",
								dataObject.getString("phone"));
						intent.putExtra("flag", "checkPhone");
						view.navigateToVerify(intent);

					}
					else if (dataObject.has("email")
							&& !dataObject.has("qq")
							&& !dataObject.has("question"))
					{
						// Email only, with neither qq nor question: mailtype "common" and the
						// address go to the email verify screen.
						Intent intent = new Intent();
						intent.putExtra("mailtype", "common");
						intent.putExtra("protectEmail",
								dataObject.getString("email"));
						view.navigateToEmailVerify(intent);
					}
					else if (!dataObject.has("email") && dataObject.has("qq")
							&& !dataObject.has("question"))
					{
						// QQ only: the same email verify screen, with mailtype "qq" and the qq
						// value under protectEmail.
						Intent intent = new Intent();
						String emailStr = dataObject.getString("qq");
						intent.putExtra("mailtype", "qq");
						intent.putExtra("protectEmail", emailStr);
						view.navigateToEmailVerify(intent);
					}
					else if (!dataObject.has("email") && !dataObject.has("qq")
							&& dataObject.has("question"))
					{
						// Each entry is itself an array holding question text, regex and error tip
						// at indices 0, 1 and 2, stored as Qn, Qn_Regx and Qn_Error_Tips.
						JSONArray questonAndAnswer = dataObject
								.getJSONArray("question");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Only counts of 3 and 1 fill the bundle; any other count, e.g. 2, still
						// navigates with an empty bundle.
						if (questonAndAnswer.length() == 3)
						{
							bundle.putString("Q1", questonAndAnswer
									.getJSONArray(0).getString(0));
							bundle.putString("Q1_Regx", questonAndAnswer
									.getJSONArray(0).getString(1));
							bundle.putString("Q1_Error_Tips",
									questonAndAnswer.getJSONArray(0)
											.getString(2));

							bundle.putString("Q2", questonAndAnswer
									.getJSONArray(1).getString(0));
							bundle.putString("Q2_Regx", questonAndAnswer
									.getJSONArray(1).getString(1));
							bundle.putString("Q2_Error_Tips",
									questonAndAnswer.getJSONArray(1)
											.getString(2));

							bundle.putString("Q3", questonAndAnswer
									.getJSONArray(2).getString(0));
							bundle.putString("Q3_Regx", questonAndAnswer
									.getJSONArray(2).getString(1));
							bundle.putString("Q3_Error_Tips",
									questonAndAnswer.getJSONArray(2)
											.getString(2));
						}
						else if (questonAndAnswer.length() == 1)
						{
							bundle.putString("Q1", questonAndAnswer
									.getJSONArray(0).getString(0));
							bundle.putString("Q1_Regx", questonAndAnswer
									.getJSONArray(0).getString(1));
							bundle.putString("Q1_Error_Tips",
									questonAndAnswer.getJSONArray(0)
											.getString(2));
						}
						intent.putExtras(bundle);
						view.navigateToQuestionVerify(intent);

					}
					else if (dataObject.length() >= 2)
					{
						// Combinations that fail every earlier test, e.g. email together with
						// question, land here when there are at least two keys; a single
						// unrecognised key navigates nowhere.
						Intent intent = new Intent();
						intent.putExtra("jsonResult", data);
						view.navigateToResult(intent);
					}
				}
			}
			else if (!isSuccess)
			{
				// A false status sends the user to the unbind screen with an empty intent.
				Intent intent = new Intent();
				view.navigateToUnbind(intent);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Malformed JSON is reported to the user the same way as a network failure.
			view.showToast("网络连接失败,请检查网络");
			view.resetForm();
			view.stopZoom();
		}
		// Also runs after the catch, so a JSON error resets the form twice; on success the zoom is
		// left running.
		view.resetForm();
	}

	@Override
	public void onProtectNetworkError()
	{
		view.showToast("网络连接失败,请检查网络");
		view.resetForm();
		view.stopZoom();
	}

	@Override
	public void onLoginResult(String result, String accountId)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result.toString());
			boolean isSuccess = jsonObject.getBoolean("status");
			if (isSuccess)
			{
				String tokenId = jsonObject.getString("token");
				// The token and account id are stored before the status request, which is made
				// with the same token.
				TokenApplication.setAppToken(tokenId);
				TokenApplication.setAccountId(accountId);
				MobclickAgent.onEvent(view.getContext(), "LoginSucceed");
				// This presenter is passed as the status callback, so the reply is handled in
				// onProtectResult or onProtectNetworkError.
				model.fetchStatus(tokenId,this);
			}
			else if (!isSuccess)
			{
				// Wrong credentials clear only the password and keep the user name, then log the
				// "loginFail" analytics event.
				view.showLoginFailed();
				view.showToast("用户名或密码错误");
				view.clearPassword();
				MobclickAgent.onEvent(view.getContext(), "loginFail");
				view.resetForm();
				view.stopZoom();
			}
		}
		catch (JSONException e)
		{
			// A JSON error here is shown as a network failure with retry.
			e.printStackTrace();
			onNetworkError();
		}
	}

	@Override
	public void onNetworkError()
	{
		view.showToast("网络连接失败,请检查网络");
		view.resetForm();
		view.stopZoom();
	}

	@Override
	public void onLoginStarted()
	{
		// Locking here is undone by resetForm on every end path above.
		view.lockForm();
		view.startZoom();
	}

	@Override
	public void login(String userName, String password)
	{
		model.login(userName, password, this);
	}

	/**
	 * Shows loading, checks the user name once, then sets up the back button for the intent's
	 * action and the inputs.
	 */
	@Override
	public void handleIntent(Intent intent)
	{
		view.showLoading();
		view.validateUsername();
		view.setupBackButton(intent);
		view.setupInputs();
	}

}
