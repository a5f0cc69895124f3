package com.lanvelor.platform.phonetoken.userFragment;

import android.view.View;

/**
 * UserViewHolder calls these with the position its getAdapterPosition() returns at click time.
 */
public interface UserItemListener {
    void onItemClick(View view, int position);
    void onDeleteClick(View view, int position);
    void onItemLongClick(View view, int position);
}
