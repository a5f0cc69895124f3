/*
 * Drives the main token screen: it loads the stored accounts, picks the current one from the
 * launch intent, shows its one-time code, and asks the server for a badge count and the binding
 * status. Server replies come back through the listener methods. An expired or unbound account is
 * deleted from storage, the presenter's list and the list fragment, and then another account is
 * selected or, if none remain, the view returns to activation login. Most methods read
 * currentAccount, so dispatchAction or setCurrentToken must run first.
 */
package com.lanvelor.platform.phonetoken.mainpage;

import android.content.Intent;
import android.util.Log;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.userFragment.UserListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements MainPresenterApi, CheckListener, QueryListener, UnbindListener {

	private Credentials currentAccount;
	public AccountDataSource tokenStore;// 用来读写本应用程序的数据
	/**
	 * The presenter's own copy of the stored accounts, replaced by handleIntent and reloadTokens;
	 * the list fragment keeps a separate list.
	 */
	private List accounts;
	public MainView view;
	private TokenRequester requester;
	private UserListFragment listFragment;
	/**
	 * Read once from TokenApplication at construction and passed to every generateOtp call.
	 */
	private long clockOffset;

	public MainPresenter(MainView mainView, UserListFragment userListFragment, long refreshInterval) {
		view = mainView;
		tokenStore = new SharedPrefsTokenStore();
		this.clockOffset = TokenApplication.getTimeOffset();
		accounts = new ArrayList();
		requester = new HttpTokenRequester();// 与服务器交互的请求对象
		listFragment = userListFragment;
	}

	@Override
	public void handleIntent(Intent intent) {
		view.setClickListeners();
		// Accounts must be loaded before dispatchAction, which checks the saved current account
		// against them.
		accounts = getTokenList();// 将存储的帐号列表读到presenter变量里
		dispatchAction(intent);//登录或activate
		refreshTokenCode();//根据account和时间生成OTP，显示  
		scheduleCheck();//向服务器核对token状态，若已失效则移除
	}

	@Override
	public void onStop() {
	}

	public void dispatchAction(Intent intent) {
		// Both activate actions copy the newly activated account from TokenApplication into a new
		// Credentials and persist it as current. The second one also warns that no gesture lock is
		// set. The login actions restore the persisted account and differ only in their toast.
		if(intent.getAction() != null && intent.getAction().equals("activate")){
			currentAccount = new Credentials();
			currentAccount.setAccount(TokenApplication.getAccount()
					.getAccount());
			currentAccount.setPassword(TokenApplication.getAccount()
					.getPassword());
			tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
		}else if(intent.getAction() != null && intent.getAction().equals("activate_without_setlock")){
			currentAccount = new Credentials();
			currentAccount.setAccount(TokenApplication.getAccount()
					.getAccount());
			currentAccount.setPassword(TokenApplication.getAccount()
					.getPassword());
			tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
			view.showToast("尚未设置手势密码，存在安全隐患，请到设置中设置");
		}else if (intent.getAction() != null && intent.getAction().equals("Login_Without_GuestureLock")) {
			currentAccount = tokenStore.getCurrentAccount(TokenApplication.getContext());
			// If nothing is saved, or the saved account is no longer in the list, the first stored
			// account becomes current and is saved, so this path needs at least one stored
			// account.
			if(currentAccount == null || !TokenListUtil.containsMatchingToken(currentAccount, accounts)){
				currentAccount = (Credentials) accounts.get(0);
				tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
			}
			view.showToast("尚未设置手势密码，存在安全隐患，请到设置中设置");
		}else if (intent.getAction() != null && intent.getAction().equals("Login_With_GuestureLock")) {
			currentAccount = tokenStore.getCurrentAccount(TokenApplication.getContext());
			if(currentAccount == null || !TokenListUtil.containsMatchingToken(currentAccount, accounts)){
				currentAccount = (Credentials) accounts.get(0);
				tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
			}
		}else if (intent.getAction() != null && intent.getAction().equals("Login_Without_openLock")) {
			currentAccount = tokenStore.getCurrentAccount(TokenApplication.getContext());
			if(currentAccount == null || !TokenListUtil.containsMatchingToken(currentAccount, accounts)){
				currentAccount = (Credentials) accounts.get(0);
				tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
			}
			view.showToast("已关闭手势密码，存在安全隐患，请到设置中打开");
		}else{
			currentAccount = tokenStore.getCurrentAccount(TokenApplication.getContext());
			if(currentAccount == null || !TokenListUtil.containsMatchingToken(currentAccount, accounts)){
				currentAccount = (Credentials) accounts.get(0);
				tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
			}
		}
		setCurrentToken(currentAccount);
	}

	@Override
	public void setCurrentToken(Credentials account) {
		currentAccount = account;
		view.showCurrentToken(currentAccount);
		// Every change of current account also queries the server for its badge count, which is
		// answered in onQueryResult.
		requester.requestQuery(currentAccount, this);
	}

	@Override
	public void onQueryResult(String response) {
		try {
			JSONObject res = new JSONObject(response);
			// Both flags must be present, since getBoolean throws for a missing key, and the catch
			// then leaves the badge untouched. For example,
			// {"status":true,"tokenStatus":true,"msg":3} shows a badge of 3.
			boolean status = res.getBoolean("status");
			boolean tokenStatus = res.getBoolean("tokenStatus"); 
			if (status) {
				if (tokenStatus) {
					int msg = res.getInt("msg");
					view.showBadgeCount(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQueryFailed() {
	}

	public List getTokenList() {
		return tokenStore.loadAccounts(TokenApplication.getContext());
	}

	public void scheduleCheck() {
		requester.requestCheck(currentAccount, this);// 向服务器核对token状态
	}

	@Override
	public void refreshTokenCode() {
		view.showOtp(tokenStore.generateOtp(clockOffset, currentAccount.getAccount()));// 根据account和时间生成OTP，显示
	}

	@Override
	public long getCurrentTime() {
		// Milliseconds into the current 30-second window, as recorded by the most recent
		// generateOtp call.
		return tokenStore.getCurrentTime();// 当前窗口已过的毫秒数
	}

	@Override
	public Credentials getCurrentToken() {
		return currentAccount;
	}

	@Override
	public void refreshUi() {
		view.restartClock();
	}

	/**
	 * Refreshes everything that depends on currentAccount after it changes: the server check,
	 * persistence, the displayed account, a new code and the clock.
	 */
	@Override
	public void resetToken() {
		requester.requestCheck(currentAccount, this);// 向服务器核对token状态
		tokenStore.saveAccount(currentAccount, TokenApplication.getContext());
		view.showCurrentToken(currentAccount);
		view.showOtp(tokenStore.generateOtp(clockOffset, currentAccount.getAccount()));
		refreshUi();
	}

	public void handleTokenExpired(Credentials unbindAccount) {
		view.showToast("帐号" + unbindAccount.getPassword() + "绑定状态已经失效");
		// Accounts are deleted from the database by their password field.
		tokenStore.deleteAccount(TokenApplication.getContext(), unbindAccount.getPassword());
		TokenListUtil.removeToken(unbindAccount, accounts);
		// With no accounts left, the view returns to activation login and the static
		// MainActivity.instance is cleared. Otherwise another account is chosen and the screen
		// refreshed.
		if (TokenListUtil.isEmpty(accounts)) {
			view.navigateTo("Login_For_Activate");
			MainActivity.instance = null;
		} else {
			selectNextToken(unbindAccount);
			resetToken();
		}
	}

	@Override
	public void startUnbind(Credentials unbindAccount) {
		requester.requestUnbind(unbindAccount, this);
	}

	@Override
	public List getAccounts() {
		return accounts;
	}

	@Override
	public void onUnbindResult(String response, Credentials unbindAccount) {
		try {
			JSONObject re = new JSONObject(response);
			boolean status = re.getBoolean("status");
			if (status) {
				// On success the account is removed from storage, from the presenter's list and,
				// through selectNextToken, from the fragment. A false status only shows a retry
				// message.
				removeTokenLocal(unbindAccount);
				TokenListUtil.removeToken(unbindAccount, accounts);
				selectNextToken(unbindAccount);
				view.showToast("解绑成功");
			} else {
				view.showToast("由于网络原因，解绑操作不成功，请稍后再试");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUnbindFailed() {
		view.showToast("由于网络原因解绑失败，请稍后再试");
	}

	private void removeTokenLocal(Credentials unbindAccount) {
		tokenStore.deleteAccount(TokenApplication.getContext(), unbindAccount.getPassword());
	}

	private void selectNextToken(Credentials current) {
		// Works on the fragment's list, which this local shadows the accounts field with.
		List accounts = listFragment.getAccounts();
		// Removing a non-current account only updates the fragment. Removing the current one makes
		// the fragment's first account current and refreshes it, or returns to login when that
		// list is empty.
		if (!current.sameAccountAndPassword(currentAccount)) {
			listFragment.removeAccount(current);
		} else {
			if (accounts.size() > 0) {
				currentAccount = (Credentials) accounts.get(0);
				setCurrentToken(currentAccount);
				listFragment.setCurrentAccount(currentAccount);
				resetToken();
			} else {
				view.navigateTo("Login_For_Activate");
				MainActivity.instance = null;
			}
		}
	}

	@Override
	public void reloadTokens() {
		accounts = getTokenList();
		// The current account is re-read from storage, so a selection saved elsewhere is picked
		// up.
		setCurrentToken(tokenStore.getCurrentAccount(TokenApplication.getContext()));
		refreshTokenCode();//根据account和时间生成OTP，显示
		refreshUi();
		listFragment.updateAccount(currentAccount);
	}

	@Override
	public void onCheckResult(String response, Credentials account) {
		try {
			JSONObject res = new JSONObject(response);
			boolean status = res.getBoolean("status");
			Log.v("onCheckSuccessful", response);
			// Only status true together with tokenStatus false counts as expiry. A false status,
			// unparsable JSON or a network failure leaves the account in place.
			if (status) {
				boolean tokenStatus = res.getBoolean("tokenStatus"); //服务器token status  
				if (!tokenStatus) {
					handleTokenExpired(account);
				} else {
					if (!tokenStatus) {
						handleTokenExpired(account);
					}
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckFailed() {
	}
}
