/*
 * Shows a pull-to-refresh list of requests, with a loading dialog for the first load only.
 * onCreateView builds a RequestAdapter from the fragment arguments and registers a
 * PullRefreshListener that calls the adapter's reload. The adapter reports back through the
 * RequestListView methods: showList attaches it to the RecyclerView, and showEmpty shows the empty
 * text. The dialogAllowed flag is set on view creation and cleared by the first hideLoading, so
 * later reloads show only the pull-to-refresh indicator.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.phonetoken.pullrefreshlayout.PullRefreshLayout;
import com.lanvelor.platform.phonetoken.R;

public class EntrustNotifyFragment extends Fragment implements RequestListView {

    private PullRefreshLayout refreshLayout;
    private TextView emptyText;
    private RecyclerView recyclerView;
    RequestAdapter adapter;
    boolean dialogAllowed = true;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_pull_refresh_list, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        emptyText = (TextView)view.findViewById(R.id.emptyText);
        refreshLayout = (PullRefreshLayout)view.findViewById(R.id.swipe_container);
        // The style constant comes from PullRefreshLayout and is passed as it stands.
        refreshLayout.setRefreshStyle(0);
        setupAdapter(getArguments());
        // The listener is registered after setupAdapter, so a pull can only reach an adapter that
        // already exists.
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        // Each new view gets one dialog-backed load again, even if an earlier view had already
        // cleared the flag.
        dialogAllowed = true;
        return view;
    }

    private void setupAdapter(Bundle arguments) {
        // The adapter is created here but is not attached to the RecyclerView until showList runs.
        adapter = new RequestAdapter(arguments, this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void showList() {
        // INVISIBLE keeps the empty text's layout space, so the list does not shift when it
        // toggles.
        emptyText.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmpty() {
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String str) {
        // Skips the toast once the fragment is detached or its activity is closing, because there
        // is no usable context then.
        if (getActivity()!=null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        if (dialogAllowed) {
            showLoadingDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (dialogAllowed) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the flag makes every later showLoading and hideLoading a no-op until the
            // next onCreateView.
            dialogAllowed = false;
        }
    }

    public void showLoadingDialog() {
        if (getActivity()!=null && !getActivity().isFinishing()) {
            // The field keeps only the newest dialog, and that is the one hideLoading dismisses.
            loadingDialog = new Dialog(getActivity(), R.style.custom_dialog);
            View view = View.inflate(getActivity(), R.layout.layout_loading, null);
            loadingDialog.setContentView(view);
            loadingDialog.show();
            // Touches outside cannot cancel the dialog; a back-key cancel goes to
            // NotifyDialogCancelListener.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new NotifyDialogCancelListener(this));
        }
    }
}
