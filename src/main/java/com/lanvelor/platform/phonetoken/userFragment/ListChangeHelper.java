/*
 * Static helpers that change a list shared with a RecyclerView adapter and send the matching
 * notifications, so rows after the changed position are rebound too.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * REQUIREMENT: ListChangeHelper
 * 1. Notify adapter remove item
 * 2. Notify adapter add item
 */
public class ListChangeHelper {

    public static void insertItem(List dataList, RecyclerView.Adapter adapter, Object account, int position){
        adapter.notifyItemInserted(position);
        dataList.add(position,account);
        adapter.notifyItemRangeChanged(position,adapter.getItemCount());
    }

    /**
     * Example: for [A, B, C] and position 1 the list becomes [A, C] and rows from 1 onward are
     * marked changed; position must be a valid index or List.remove throws.
     */
    public static void removeItem(List dataList, RecyclerView.Adapter adapter, int position){
        adapter.notifyItemRemoved(position);
        dataList.remove(position);
        adapter.notifyItemRangeChanged(position,adapter.getItemCount());
    }
}
