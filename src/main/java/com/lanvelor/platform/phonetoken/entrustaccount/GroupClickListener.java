/*
 * Toggles a group of the fragment's list with animation when it is clicked: an expanded group
 * collapses and a collapsed one expands.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{
    final EntrustListFragment fragment;

    GroupClickListener(EntrustListFragment entrustlistfragment)
    {
        super();
        fragment = entrustlistfragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        if (fragment.listView.isGroupExpanded(i))
        {
            fragment.listView.collapseGroupAnimated(i);
        } else
        {
            fragment.listView.expandGroupAnimated(i);
        }
        // Returning true consumes the click, so the list's own non-animated toggle does not also
        // run.
        return true;
    }
}
