/*
 * Looks up a request row's avatar, time, message and status views once, when the holder is
 * created. RequestAdapter.bindItem then only has to set text on them.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.lanvelor.platform.phonetoken.R;

public class RequestViewHolder extends RecyclerView.ViewHolder {
	public CircleImageView avatar;
	public TextView timeView;
	public TextView messageView;
	public TextView statusView;
	public RequestViewHolder(View itemView) {
		super(itemView);
		this.avatar=(CircleImageView) itemView.findViewById(R.id.avatar);
		this.timeView=(TextView) itemView.findViewById(R.id.request_time);
		this.messageView=(TextView) itemView.findViewById(R.id.request_message);
		this.statusView=(TextView) itemView.findViewById(R.id.request_status);
	}
}
