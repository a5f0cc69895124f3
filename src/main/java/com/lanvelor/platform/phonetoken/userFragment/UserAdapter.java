/*
 * Binds a list of Credentials to rows of the item_uer_list layout, showing each entry's
 * getPassword() value in the row's name text. Each holder receives the click listener that is set
 * at the moment it is created, and the fragment supplies that listener to receive row, delete and
 * long-click events.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;

import java.util.List;

/**
 * Holds the presenter's list by reference without copying it, so changes made through
 * ListChangeHelper show up directly in getItemCount().
 */
public class UserAdapter extends RecyclerView.Adapter {

    private List accounts;
    /**
     * Captured by each holder in createHolder, so a later setClickListener call does not reach
     * holders that already exist.
     */
    private UserItemListener clickListener;

    public UserAdapter(List accounts){
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void bindAccount(UserViewHolder holder, int position){

        // Every list element is cast to Credentials, so the list must hold nothing else.
        Credentials c = (Credentials) accounts.get(position);
        holder.nameText.setText(c.getPassword());
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uer_list,parent,false);
        UserViewHolder holder = new UserViewHolder(view, clickListener);
        return holder;
    }

    public void setClickListener(UserItemListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccount((UserViewHolder) holder,position);
    }
}
