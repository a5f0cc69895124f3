/*
 * Shows a fixed hint about where on the website to add entrusted accounts. The menu path is styled
 * bold and amber through Html.fromHtml.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.platform.phonetoken.R;

public class EntrustAccountHintFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.pt_entrust_account_hint, container,false);
		TextView titleView=(TextView) view.findViewById(R.id.entrust_hint_title);
		TextView hintView=(TextView) view.findViewById(R.id.entrust_hint_web);
		// One sentence runs across both views: the title holds its start and the first menu step,
		// and the hint view holds the second step and its end.
		titleView.setText(Html.fromHtml("可前往web.example点击“<font color=#FFBF06><b>用户中心--></b></font>"));
		hintView.setText(Html.fromHtml("<font color=#FFBF06><b>我的资料-->托管中心</b></font>”添加哦~"));
		return view;
	}
}
