package com.lanvelor.platform.phonetoken.entrustaccount;

import android.widget.CompoundButton;

/**
 * Positions are captured when the row is bound. They stay valid only until the next reload
 * rebuilds the groups.
 */
class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EntrustAccountAdapter outer;
    private final int groupIndex;
    private final int childIndex;

    ChildCheckListener(EntrustAccountAdapter adapter, int groupPosition, int childPosition) {
        this.outer = adapter;
        this.groupIndex = groupPosition;
        this.childIndex = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            outer.getChildItem(groupIndex, childIndex).checked = true;
            // Checking adds the item without a duplicate check.
            outer.selectedItems.add(outer.getChildItem(groupIndex, childIndex));
            outer.updateSelectionState();
        }else{
            outer.getChildItem(groupIndex, childIndex).checked=false;
            // Unchecking removes the item and updates the host only if the item was selected.
            if(outer.selectedItems.contains(outer.getChildItem(groupIndex, childIndex))){
                outer.selectedItems.remove(outer.getChildItem(groupIndex, childIndex));
                outer.updateSelectionState();
            }

        }

    }
}
