/*
 * Holds one game row's views: an initial-letter avatar, the game name, and the on/off switch.
 * GameListAdapter.bindGame fills them in.
 */
package com.lanvelor.platform.phonetoken.gamecontroller;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.phonetoken.sdk.FirstNameCircleView;
import com.lanvelor.platform.phonetoken.R;

public class GameItemViewHolder extends RecyclerView.ViewHolder {
    public FirstNameCircleView avatar;
    public TextView nameText;
    public SwitchCompat switchButton;

    public GameItemViewHolder(View itemView) {
        super(itemView);
        // The ids must exist in layout_game_list_row_base, which createItemHolder inflates.
        avatar = (FirstNameCircleView) itemView.findViewById(R.id.controller_avatar);
        nameText = (TextView) itemView.findViewById(R.id.list_item_text);
        switchButton = (SwitchCompat) itemView.findViewById(R.id.switchButton);
    }
}
