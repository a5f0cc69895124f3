/*
 * Feeds an animated expandable list of game accounts, grouped by the toUser each belongs to, and
 * sends the ticked ones off to be released. A query starts in the constructor. onAccountsLoaded
 * rebuilds groupKeys and childrenByGroup from the JSON and tells the AccountListView which state
 * to show. Checkbox listeners edit selectedItems, and updateSelectionState mirrors its size onto
 * the SelectionHost. releaseSelected submits that list: a full success reloads the accounts, and
 * other outcomes clear the selection.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvelor.phonetoken.sdk.AnimatedExpandableListAdapter;
import com.lanvelor.platform.phonetoken.R;

public class EntrustAccountAdapter extends AnimatedExpandableListAdapter implements AccountsCallback, ReleaseCallback {
	private LayoutInflater inflater;
	private AccountListView listView;
	private AccountRequester requester;
 	private String userId;
	private String userToken;
 	/**
 	 * Distinct toUser values in first-seen order; a group position is an index into this list.
 	 */
 	private ArrayList groupKeys = new ArrayList();
    /**
     * Maps each toUser key to an ArrayList of its AccountItem rows; every key in groupKeys needs
     * an entry here, or getChildItem and getRealChildrenCount fail on a null list.
     */
    private HashMap childrenByGroup = new HashMap();
    /**
     * Package-visible so ChildCheckListener can add and remove items; it holds the same objects as
     * childrenByGroup.
     */
    ArrayList selectedItems = new ArrayList();
    private SelectionHost host;
    /**
     * The user id and token come from the bundle keys currentUserId and currentUserToken. The
     * query starts before listView and host are set, and its callbacks use both, so they must
     * arrive after construction ends.
     */
    public EntrustAccountAdapter(Context context, Bundle  userInfo, AccountListView accountListView, SelectionHost selectionHost) {
		this.inflater = LayoutInflater.from(context);
		this.userId = userInfo.getString("currentUserId");
		this.userToken = userInfo.getString("currentUserToken");
		this.requester = new AccountRequestClient();
		requester.queryEntrust(this.userId,this.userToken,this);
		this.listView = accountListView;
		this.host=selectionHost;
	}
    public Object getChild(int groupPosition, int childPosition){
        return this.getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition){
        return this.getGroupName(groupPosition);
    }

    public int getGroupCount(){
        return this.groupKeys.size();
    }

    public String getGroupName(int position){
        return (String) this.groupKeys.get(position);
    }

    /**
     * Resolves the group's key first and then indexes that key's child list; an out-of-range index
     * on either step throws.
     */
    public AccountItem getChildItem(int groupPosition, int childPosition){
        return (AccountItem) ((ArrayList) this.childrenByGroup.get(this.groupKeys.get(groupPosition))).get(childPosition);
    }

    /**
     * Ids are plain positions, which fits hasStableIds returning false.
     */
    public long getGroupId(int position){
        return position;
    }

    public long getChildId(int groupPosition, int childPosition){
        return childPosition;
    }

    public boolean hasStableIds(){
        return false;
    }

    /**
     * Recycles the row through the GroupViewHolder kept in its tag. The key is shown after a fixed
     * label, and the indicator's activated state follows whether the group is expanded.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        GroupViewHolder holder;
        String groupName = this.getGroupName(groupPosition);
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = this.inflater.inflate(R.layout.pt_account_group, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_name);
            holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText("游戏ID："+groupName);
        holder.indicator.setActivated(isExpanded);
        return convertView;
    }

    /**
     * Rows are not selectable by click; ticking works only through the checkbox listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return false;
    }
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        ChildViewHolder holder;
        AccountItem item = this.getChildItem(groupPosition, childPosition);
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = this.inflater.inflate(R.layout.pt_account_child, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.account_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.account_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The old listener is detached before restoring the checked state. Otherwise setChecked on
        // a recycled row would fire it and add or remove an item for the row's previous position.
        holder.checkBox.setOnCheckedChangeListener(null);
        if(item.checked){
        	holder.checkBox.setChecked(true);
        }else{
        	holder.checkBox.setChecked(false);
        }
        String server = item.server;
        // Strips every "S" from the server code, so "S12" shows as "12" followed by a server
        // label.
        server = server.replace("S", "");
        holder.titleView.setText(item.gameName+"("+server+"服)");
        holder.checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition){
        return ((ArrayList) this.childrenByGroup.get(this.groupKeys.get(groupPosition))).size();
    }

    /**
     * With a size of 1 the host enters selection mode with count 1, and with 0 it leaves that
     * mode. Larger sizes only update the count, so going from 2 items to 1 calls setMode(true)
     * again along with setCount(1).
     */
    void updateSelectionState(){
    	if(selectedItems.size()==1){
    		host.setMode(true);
    		host.setCount(1);
    	}else if(selectedItems.size()==0){
    		host.setMode(false);
    	}else if(selectedItems.size()>1){
    		host.setCount(selectedItems.size());
    	}
    }
    /**
     * Clears the checked flag on every selected item before emptying the list.
     * notifyDataSetChanged then rebinds the rows so their checkboxes read false.
     */
    public void clearSelection(){
    	for(int i = 0;i<selectedItems.size(); i++){
    		AccountItem item=(AccountItem) selectedItems.get(i);
    		item.checked=false;
    	}
    	selectedItems.clear();
    	this.notifyDataSetChanged();
    }
    
    public void loadAccounts() {
    	this.requester.queryEntrust(this.userId, this.userToken, this);
    }
    public void releaseSelected() {
    	this.requester.submitEntrust(this.userId, this.userToken, this.selectedItems, this);
    }
	@Override
	public void onAccountsLoaded(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only a true status rebuilds the data; a false one leaves the old groups in place and
			// shows the empty state.
			if(json.getBoolean("status")){
				ArrayList nodes=new ArrayList();
				// Old groups and the selection are dropped first, and updateSelectionState with an
				// empty list takes the host out of selection mode.
				groupKeys.clear();
				childrenByGroup.clear();
				selectedItems.clear();
				updateSelectionState();
				JSONArray tables=json.getJSONArray("data");
			      // The first pass collects every item and the distinct keys in first-seen order.
			      for (int i = 0; i <tables.length(); i++) {
			    	  JSONObject table=tables.getJSONObject(i);
			    	  String gameName=table.getString("gamename");
			    	  String role=table.getString("role");
			    	  String server=table.getString("server");
			    	  String game=table.getString("game");
			    	  String toUser=table.getString("touser");
			    	  if(!groupKeys.contains(toUser)){
			    		  groupKeys.add(toUser);
			    	  }
			    	  nodes.add(new AccountItem(toUser, game, server, role, gameName));
			      }
			      // The second pass scans all items for each key. For toUser values A, B, A,
			      // groupKeys becomes [A, B], A gets the first and third items, and B gets the
			      // second.
			      for(int i=0;i<groupKeys.size();i++){
			    	  ArrayList newKids=new ArrayList();
			    	  for(int j=0;j<nodes.size();j++){
			    		  if(((AccountItem) nodes.get(j)).toUser.equals(groupKeys.get(i).toString())){
			    			  newKids.add(nodes.get(j));
			    		  }
			    	  }
			    	  childrenByGroup.put(groupKeys.get(i).toString(), newKids);
			      }
			      if(groupKeys.size()==0){
			    	  listView.showEmpty();
			      }else{
			    	  listView.showList();
			      }
			      
			}else{
			      listView.showEmpty();
			}
			// Runs after both status branches; the JSONException path below does not reach it.
			listView.hideLoading();
		}catch(JSONException ex){
			ex.printStackTrace();
			listView.showToast("网络访问异常，请稍后再试");
			listView.showLoadFailed();
		} 
		
	}

	@Override
	public void onAccountsFailed() {
		listView.showEmpty();
		listView.showToast("由于网络原因，无法获取委托人列表,请检查连接");
		listView.hideLoading();
	}

	@Override
	public void showLoading() {
		listView.showLoading();
	}
	@Override
	public void onReleaseStart() {
		listView.showLoading();
	}
	@Override
	public void onReleaseResult(String result) {
		// Two flags are read: only "state" and "status" both true count as success, which reloads
		// the list and shows the server's msg.
		try {
			JSONObject json=new JSONObject(result);
			if(json.getBoolean("state")){
				if(json.getBoolean("status")){
					// The reload's success path also clears selectedItems and resets the host.
					this.loadAccounts();
					listView.showToast(json.getString("msg"));
				}else{
					listView.showToast("解除委托失败,请稍后再试或登录网页进行操作");
					clearSelection();
				}
			}else{
				listView.showToast("解除委托失败,请稍后再试或登录网页进行操作");
				clearSelection();
			}
			listView.hideLoading();
		}catch(Exception ex){
			ex.printStackTrace();
			listView.showToast("解除委托失败,请稍后再试");
			listView.hideLoading();
			clearSelection();
		}
		
		
	}
	@Override
	public void onReleaseFailed() {
		listView.showToast("解除委托失败,请稍后再试或登录网页进行操作");
		listView.hideLoading();
		clearSelection();
	}
}
