/*
 * Shows the entrusted accounts in an animated expandable list. The adapter built in onCreateView
 * from the fragment arguments drives the screen through AccountListView. SelectionHost calls for
 * count and mode are forwarded to the host activity. showList attaches the adapter, installs the
 * group click listener and expands group 0. showEmpty hands over to the activity's notice
 * fragment.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.toolkit.core.ViewInjector;
import com.lanvelor.phonetoken.sdk.AnimatedExpandableListView;

public class EntrustListFragment extends Fragment
    implements SelectionHost, AccountListView
{

    private EntrustAccountAdapter adapter;
    /**
     * Set in onAttach by casting the activity, so the hosting activity must implement
     * EntrustAccountHost or a ClassCastException is thrown.
     */
    private EntrustAccountHost host;
    @com.toolkit.core.view.annotation.ViewInject(0x7f070120)
    AnimatedExpandableListView listView;
    private Dialog progressDialog;

    public EntrustListFragment()
    {
    }

    private void createAdapter(Bundle argument)
    {
        // The fragment is passed twice, once as SelectionHost and once as AccountListView.
        adapter = new EntrustAccountAdapter(getActivity(), argument, this, this);
    }

    @Override
    public void hideLoading()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoadFailed()
    {
        // A load failure closes the whole activity instead of showing an error in place.
        getActivity().finish();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        host = (EntrustAccountHost)activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(0x7f03003d, viewgroup, false);
        ViewInjector.inject(this, view);
        // A null indicator removes the default expand arrow from the groups.
        listView.setGroupIndicator(null);
        // The adapter exists only after onCreateView has run. clearSelection checks it for null,
        // while releaseSelected assumes it is set.
        createAdapter(getArguments());
        return view;
    }

    public void clearSelection()
    {
        if (adapter != null)
        {
            adapter.clearSelection();
        }
    }

    public void releaseSelected()
    {
        adapter.releaseSelected();
    }

    @Override
    public void setCount(int count)
    {
        host.setCount(count);
    }

    @Override
    public void setMode(boolean selectionMode)
    {
        host.setMode(selectionMode);
    }

    @Override
    public void showList()
    {
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        // Assumes the adapter has at least one group when showList is called.
        listView.expandGroup(0);
    }

    @Override
    public void showEmpty()
    {
        host.showNoticeFragment();
    }

    @Override
    public void showLoading()
    {
        // No dialog is created while detached or finishing, so progressDialog can remain null.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        progressDialog = new Dialog(getActivity(), 0x7f0c0138);
        View view = View.inflate(getActivity(), 0x7f030050, null);
        progressDialog.setContentView(view);
        progressDialog.show();
        // Each call creates a new Dialog and overwrites the field, so hideLoading dismisses only
        // the latest one.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showToast(String s)
    {
        if (getActivity() != null && !getActivity().isFinishing())
        {
            Toast toast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
