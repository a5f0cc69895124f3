/*
 * Loads entrust requests for the current user and shows one side of them in a RecyclerView. The
 * constructor reads the id and token from the bundle and starts a fetch at once. onRequestsLoaded
 * parses the answer into allRequests, and splitByUser sorts each request into sentList or
 * receivedList. The tab value picks which list is counted and bound: 1 means received, any other
 * value means sent. Every result and failure path resets the view's loading and refresh
 * indicators.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvelor.platform.phonetoken.R;

public class RequestAdapter extends RecyclerView.Adapter implements EntrustDialogView {
	private List allRequests;
	private List receivedList;
	private List sentList;
	private RequestListView view;
	private String userId;
	private String userToken;
	/**
	 * 1 for the received side, 2 for the sent side; the list-or-empty choice in onRequestsLoaded
	 * checks only these two values.
	 */
	private int tab;
	private RequestFetcher fetcher;
	public RequestAdapter(Bundle bundle, RequestListView view, int tab) {
		this.userId=bundle.getString("currentUserId");
		this.userToken=bundle.getString("currentUserToken");
		this.view=view;
		this.allRequests=new ArrayList();
		this.receivedList=new ArrayList();
		this.sentList=new ArrayList();
		this.tab=tab;
		this.fetcher=new HttpRequestFetcher();
		this.fetcher.loadRequests(this.userId, this.userToken, this);
	}
	public void reload(){
		if(this.fetcher!=null){
			this.fetcher.loadRequests(this.userId, this.userToken, this);
		}
	}
	@Override
	public int getItemCount() {
		return this.tab==1?receivedList.size():sentList.size();
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((RequestViewHolder) holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return inflateHolder(parent,type);
	}
	public void bindItem(RequestViewHolder holder, int position){
		EntrustRequest request;
		if(this.tab==1){
			request=(EntrustRequest) receivedList.get(position);
		}else{
			request=(EntrustRequest) sentList.get(position);
		}
		holder.timeView.setText(request.time);
		holder.messageView.setText(request.message);
		// Any confirm value other than 0, 1 or 2 leaves the status text from the view's previous
		// binding.
		if(request.confirm==1){
			holder.statusView.setText("是否已接受委托:是");
		}else if(request.confirm==0){
			holder.statusView.setText("是否已接受委托:否");
		}else if(request.confirm==2){
			holder.statusView.setText("已解除委托关系");
		}
	}
	public RequestViewHolder inflateHolder(ViewGroup parent, int viewType){
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_account_request_item, parent, false);
		return new RequestViewHolder(view);
	}
	/**
	 * Parses the fetched response. Any missing field throws JSONException, and the view then
	 * shows the empty state.
	 */
	@Override
	public void onRequestsLoaded(String response) {
		try{
			JSONObject json=new JSONObject(response);
			if(json.getBoolean("status")){
				// Cleared before parsing. If a later node throws, allRequests stays partly filled,
				// but the split lists keep their previous contents because splitByUser is not
				// reached.
				allRequests.clear();
				JSONArray data=json.getJSONArray("data");
				for(int i=0;i<data.length();i++){
					EntrustRequest request=new EntrustRequest();
					JSONObject node=data.getJSONObject(i);
					request.requestId=node.getString("id");
					request.bindUser=node.getString("bindUser");
					request.requestUser=node.getString("requestUser");
					request.message=node.getString("message");
					request.time=node.getString("time");
					request.confirm=node.getInt("confirm");
					allRequests.add(request);
				}
				// Split on every answer, so an empty one empties both lists.
				if(allRequests!=null){
					splitByUser();
				}

				// For tab 1 with two received and zero sent requests, the list is shown; with tab
				// 2 the same data shows the empty state.
				if(tab==1&&receivedList.size()>0){
					view.showList();
				}else if(tab==1&&receivedList.size()==0){
					view.showEmpty();
				}else if(tab==2&&sentList.size()>0){
					view.showList();
				}else if(tab==2&&sentList.size()==0){
					view.showEmpty();
				}
			}else{
				view.showEmpty();
			}
			view.hideLoading();
			view.stopRefresh();
		}catch(JSONException ex){
			ex.printStackTrace();
			this.view.showEmpty();
			view.hideLoading();
			view.stopRefresh();
			view.showToast("请求失败，请稍后再试");
		}
	}
	
	@Override
	public void onRequestsFailed() {
		this.view.showEmpty();
		this.view.showToast("请求失败，请检查网络");
		this.view.stopRefresh();
		this.view.hideLoading();
	}
	/**
	 * Both lists are rebuilt from scratch on every call.
	 */
	private void splitByUser(){
		sentList.clear();
		receivedList.clear();
		for(int i=0;i<allRequests.size();i++){
			// requestUser is checked first, so a request both made by and bound to the user goes
			// only into sentList. A request matching neither field is dropped.
			if(((EntrustRequest) allRequests.get(i)).requestUser!=null&&((EntrustRequest) allRequests.get(i)).requestUser.equals(userId)){
				sentList.add(allRequests.get(i));
			}else if(((EntrustRequest) allRequests.get(i)).bindUser!=null&&((EntrustRequest) allRequests.get(i)).bindUser.equals(userId)){
				receivedList.add(allRequests.get(i));
			}
		}
	}
	@Override
	public void showLoadingDialog() {
		this.view.showLoading();
	}
}
