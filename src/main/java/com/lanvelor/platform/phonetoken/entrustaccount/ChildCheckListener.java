/*
 * Keeps one account row's checked flag and the adapter's shared selectedItems list in step with
 * its checkbox. After each change, the adapter pushes the new selection size to its host.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.widget.CompoundButton;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EntrustAccountAdapter adapter;
    private final int groupIndex;
    private final int childIndex;

    /**
     * Each bind creates a new listener with the row's current positions, so the indices always
     * match the row being shown.
     */
    ChildCheckListener(EntrustAccountAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupIndex = groupPosition;
        this.childIndex = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            adapter.getChildItem(groupIndex, childIndex).checked = true;
            // Adds the same AccountItem object that childrenByGroup holds, so clearSelection can
            // later untick it through this list.
            adapter.selectedItems.add(adapter.getChildItem(groupIndex, childIndex));
            adapter.updateSelectionState();
        }else{
            adapter.getChildItem(groupIndex, childIndex).checked=false;
            // The contains check skips the host refresh when the item was never in the selection.
            if(adapter.selectedItems.contains(adapter.getChildItem(groupIndex, childIndex))){
                adapter.selectedItems.remove(adapter.getChildItem(groupIndex, childIndex));
                adapter.updateSelectionState();
            }

        }

    }
}
