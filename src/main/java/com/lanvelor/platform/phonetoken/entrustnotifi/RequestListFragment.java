/*
 * Shows the received entrust requests as a pull-to-refresh list and acts as the RequestListView
 * its RequestAdapter reports to. onCreateView binds the views and creates the adapter, which
 * starts loading at once. The adapter is attached to the RecyclerView only when showList runs.
 * showDialog lets the loading dialog appear only until the first hideLoading or a cancel, so later
 * refreshes show just the pull-refresh spinner.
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

public class RequestListFragment extends Fragment implements RequestListView {
	private PullRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private TextView emptyView;
	/**
	 * Package-visible so RefreshListener can call reload.
	 */
	RequestAdapter adapter;
	private Dialog loadingDialog;
	boolean showDialog=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.pt_account_request_fragment, container, false);
		emptyView=(TextView) view.findViewById(R.id.request_list_empty);
		recyclerView=(RecyclerView) view.findViewById(R.id.request_list);
		refreshLayout=(PullRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setRefreshStyle(0);
		 setupAdapter(getArguments());
		 refreshLayout.setOnRefreshListener(new RefreshListener(this));
		 // Reset each time the view is created, which also happens when the activity swaps this
		 // same instance back in.
		 showDialog=true;
		return view;
	}
	/**
	 * Creates a new adapter for tab 1, so each view creation fetches again.
	 */
	private void setupAdapter(Bundle extras){
		this.adapter=new RequestAdapter(extras,this,1);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}
	@Override
	public void showList() {
		this.emptyView.setVisibility(View.INVISIBLE);
		// The adapter is attached here, so no rows are shown until a load succeeds with a
		// non-empty list.
		this.recyclerView.setAdapter(adapter);
	}
	@Override
	public void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
	}
	@Override
	public void stopRefresh() {
		if(refreshLayout!=null){
			refreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void showToast(String msg) {
		// Callbacks arrive asynchronously, so the toast is skipped once the fragment has no
		// activity or the activity is finishing.
		if(getActivity()!=null&&!getActivity().isFinishing()){
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void showLoading() {
		if(showDialog){
			showLoadingDialog();
		}
	}
	@Override
	public void hideLoading() {
		// Dismisses the dialog only if it exists, is showing and its activity is alive. The flag
		// is cleared in either case, so later loads open no dialog.
		if(showDialog){
			if(getActivity()!=null&&!getActivity().isFinishing()&&loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			showDialog=false;
		}
	}
    public void showLoadingDialog() {
    	if(getActivity()!=null&&!getActivity().isFinishing()){
    		// A new Dialog is built on each call and replaces the stored reference.
    		loadingDialog=new Dialog(getActivity(),R.style.pt_CircleDlg);
        	View view=View.inflate(getActivity(), R.layout.pt_loading_animation, null);
        	loadingDialog.setContentView(view);
        	loadingDialog.show();
        	loadingDialog.setCanceledOnTouchOutside(false);
        	// A back-press cancel runs DialogCancelListener, which clears showDialog.
        	loadingDialog.setOnCancelListener(new DialogCancelListener(this));
    	} 
    }
}
