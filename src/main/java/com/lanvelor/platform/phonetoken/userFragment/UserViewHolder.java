/*
 * Holds one account row's name text and delete button. It turns row clicks, delete-button clicks
 * and row long presses into UserItemListener calls that pass the row's adapter position at event
 * time. With a null listener none of the three events reaches anything.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvelor.platform.phonetoken.R;

public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    TextView nameText;
    ImageButton deleteButton;
    private UserItemListener listener;
    View itemView;
    public UserViewHolder(View view ,UserItemListener itemClickListener){

        super(view);
        nameText = (TextView) view.findViewById(R.id.name_text);
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        listener = itemClickListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        deleteButton.setOnClickListener(this);
        itemView = view;
    }

    @Override
    public void onClick(View v) {

       if(listener != null){
           // One handler serves both the row and the delete button; comparing the source view
           // tells them apart.
           if (v == deleteButton){
               listener.onDeleteClick(v, getAdapterPosition());
           }else {

               listener.onItemClick(v, getAdapterPosition());
           }
       }
    }

    @Override
    public boolean onLongClick(View v) {

        if (listener != null && v == itemView) {
            listener.onItemLongClick(v,getAdapterPosition());
        }
        // Returns true even without a listener, which consumes the long press so no click follows
        // it.
        return true;
    }

}
