/*
 * Positive-button handler for the dialog that unbinds one listed account: it keeps the row
 * position from when the dialog was built and, on confirm, asks the presenter to unbind that
 * entry.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.content.DialogInterface;

import com.lanvelor.phonetoken.util.Credentials;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

    final UserListPresenterImpl presenter;
    private final int position;

    UnbindConfirmListener(UserListPresenterImpl presenter, int position){
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The lookup happens at click time, so it uses whatever entry sits at that position then.
        presenter.unbindAccount((Credentials) presenter.accounts.get(position));

    }
}
