/*
 * Caches one group row's title and expand indicator views in the row's tag.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    public TextView titleView;
    public ImageView indicator;
}
