package com.lanvelor.platform.phonetoken.userFragment;

import android.support.v7.widget.bu;

import java.util.List;

/**
 * REQUIREMENT: ListChangeHelper
 * 1. Notify adapter remove item
 * 2. Notify adapter add item
 */
public class ListChangeHelper {

    /**
     * dataList must be the list the adapter reads. position must be 0 to size for insert and 0 to
     * size-1 for remove, or List throws IndexOutOfBoundsException.
     */
    public static void insertItem(List dataList, bu adapter, Object account, int position){
        adapter.d(position);
        dataList.add(position,account);
        adapter.a(position,adapter.a());
    }

    public static void removeItem(List dataList, bu adapter, int position){
        adapter.e(position);
        dataList.remove(position);
        adapter.a(position,adapter.a());
    }
}
