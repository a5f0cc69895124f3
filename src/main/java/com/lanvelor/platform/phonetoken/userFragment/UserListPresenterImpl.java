/*
 * Keeps the current account apart from a list of the host's other accounts, and keeps that list,
 * its UserAdapter and the view's header in step. The constructor copies the host's accounts minus
 * the current one. Selection, update and removal then change the list only through
 * ListChangeHelper, so the adapter sees each change. Unbinding is passed to the host, while
 * currentAccount and accounts stay package-visible for the dialog listeners.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvelor.phonetoken.device.DeviceInfo;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.TokenApplication;
import com.lanvelor.platform.phonetoken.mainpage.TokenListUtil;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenterImpl implements UserListPresenter {



    private UserListView view;
    private UserListHost host;
    /**
     * The account shown in the header; onItemSelected puts the previous one back into accounts
     * when it replaces it.
     */
    Credentials currentAccount;
    List accounts;
    private UserAdapter adapter ;
    @Override
    public RecyclerView.Adapter getAdapter() {
        return getAdapterInstance();
    }

    public UserListPresenterImpl(UserListHost hostInput, UserListView viewInput) {

        view = viewInput;
        host = hostInput;
        currentAccount = (Credentials) host.getCurrentAccount();
        // Both the current account and the list come from the host at construction; later host
        // changes reach this list only through the public methods below.
        buildAccountList(host.getAccounts(), currentAccount);
        adapter = new UserAdapter(accounts);
    }


    @Override
    public void showCurrentAccount() {
        // The header shows the credential's getPassword() value as the account name, as the rows
        // and the unbind dialog do.
        view.showAccount(currentAccount.getPassword());
    }

    public void unbindAccount(Credentials credentials) {
        // Only the host is told; this presenter's list is left unchanged here.
        host.removeAccount(credentials);
    }

    @Override
    public void onAddClick() {

        if (DeviceInfo.isNetworkAvailable(TokenApplication.getContext())) {

            // Counts the host's full list, including the current account: with five bound accounts
            // the limit toast shows and login is not opened.
            if (host.getAccounts().size() >= 5) {
                view.showToast("最多只能绑定五个帐号");
            } else {
                view.showLogin();
            }
        } else {
            view.showToast("检测到网络不可用，请稍后再试");
        }
    }

    @Override
    public void openPersonCenter(View view, int position) {

        Credentials credentials = (Credentials) accounts.get(position);
        this.view.showPersonCenter(view, credentials.getPassword(), credentials.getAccount());

    }

    @Override
    public void showUnbindDialog(Context context, int position) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.dialog);
        dialogBuilder.setTitle("解绑");
        dialogBuilder.setMessage("解绑帐号" + ((Credentials) accounts.get(position)).getPassword() + "？");
        dialogBuilder.setNegativeButton("取消",null);
        // The row position is fixed into the listener now and read back from accounts when the
        // user confirms.
        dialogBuilder.setPositiveButton("确定",new UnbindConfirmListener(this ,position));
        dialogBuilder.show();
    }

    /*construct a new list of account
    @params all of accounts own by user,the account need skip
	*/
    private void buildAccountList(List dataList, Credentials skip) {

        // Each kept entry is a new Credentials carrying the source's password and account in a new
        // ArrayList; entries that sameAccountAndPassword matches against skip are left out.
        accounts = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            if (!((Credentials)dataList.get(i)).sameAccountAndPassword(skip)) {
                Credentials credentials = new Credentials();
                credentials.setPassword(((Credentials)dataList.get(i)).getPassword());
                credentials.setAccount(((Credentials)dataList.get(i)).getAccount());
                accounts.add(credentials);
            }
        }
    }

    public UserAdapter getAdapterInstance() {
        return adapter;
    }

    @Override
    public void onItemSelected(int position){

        // Example: with current X and list [A, B, C], tapping position 1 removes B, puts X into
        // slot 1 to give [A, X, C], and makes B current.
        Credentials account = (Credentials) accounts.get(position);
        ListChangeHelper.removeItem(accounts,adapter,position);
        // The old current fills the freed slot before currentAccount is reassigned; in the reverse
        // order the new account would be inserted instead.
        ListChangeHelper.insertItem(accounts,adapter,currentAccount,position);
        // The host is told first and closes its drawers last, after the header text shows the new
        // account.
        host.setCurrentAccount(account);
        currentAccount = account;
        view.showAccount(account.getPassword());
        host.closeDrawers();
    }

    @Override
    public void showUnbindCurrentDialog(Context context) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.dialog);
        dialogBuilder.setTitle("解绑");
        dialogBuilder.setMessage("解绑当前帐号？");
        dialogBuilder.setNegativeButton("取消",null);
        dialogBuilder.setPositiveButton("确定",new UnbindCurrentListener(this));
        dialogBuilder.show();
    }

    @Override
    public void setCurrentAccount(Credentials credentials) {

        if (credentials != null) {

            // A null argument is ignored. The new account is removed from the list so it is not
            // shown twice, but the previous current is not put back here.
            currentAccount = credentials;
            view.showAccount(credentials.getPassword());
            removeAccount(credentials);
        }
    }

    @Override
    public List getAccounts() {
        return accounts;
    }

    @Override
    public void removeAccount(Credentials credentials) {

        // Matches by TokenListUtil's token comparison; an account not found in the list leaves
        // everything unchanged.
        if (TokenListUtil.containsMatchingToken(credentials, accounts)) {
            int position = TokenListUtil.indexOfMatchingToken(credentials, accounts);
            ListChangeHelper.removeItem(accounts, adapter, position);
        }
    }

    @Override
    public void updateAccount(Credentials credentials) {

        // If a listed entry matches the user, that slot gets the previous current account;
        // otherwise the previous current goes to the top, unless its password equals the incoming
        // one.
        if (TokenListUtil.containsMatchingUser(credentials, accounts)) {

            int position = TokenListUtil.indexOfMatchingUser(credentials, accounts);
            ListChangeHelper.removeItem(accounts, adapter, position);
            // Example: with current X and list [A, B], an update with B2 that matches B gives the
            // list [A, X] and makes B2 current.
            ListChangeHelper.insertItem(accounts, adapter, currentAccount, position);
        } else {

            if (!credentials.getPassword().equals(currentAccount.getPassword())){
                ListChangeHelper.insertItem(accounts,adapter,currentAccount,0);
            }
        }
        // Must stay after the inserts above, which read currentAccount as the previous account.
        currentAccount = credentials;
        view.showAccount(currentAccount.getPassword());
        host.closeDrawers();
    }
}
