/*
 * Positive-button handler for the unbind-current dialog; on confirm it passes the presenter's
 * current account, read at click time rather than when the dialog opened, to unbindAccount.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.content.DialogInterface;

class UnbindCurrentListener implements DialogInterface.OnClickListener {

    final UserListPresenterImpl presenter;

    UnbindCurrentListener(UserListPresenterImpl userListPresenterImpl) {
        this.presenter = userListPresenterImpl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        presenter.unbindAccount(presenter.currentAccount);
    }
}
