/*
 * Caches one account row's title and checkbox views in the row's tag.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.widget.CheckBox;
import android.widget.TextView;

class ChildViewHolder {
    public TextView titleView;
    public CheckBox checkBox;
}
