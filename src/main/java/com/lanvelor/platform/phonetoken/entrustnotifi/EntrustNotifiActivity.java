package com.lanvelor.platform.phonetoken.entrustnotifi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.bb;
import android.support.design.widget.bf;
import android.support.v7.app.q;
import android.support.v7.widget.Toolbar;

import com.c.a.d_2;
import com.lanvelor.platform.phonetoken.R;

/**
 * Both tabs swap fragments in the same container. Each fragment is created once, reused
 * afterwards, and given the launching intent's extras.
 */
public class EntrustNotifiActivity extends q implements bb {
	@com.c.a.f.a.d(a = R.id.pt_entrust_notifi_toolbar)
	private Toolbar toolbar;
	@com.c.a.f.a.d(a = R.id.pt_entrust_notifi_tab)
	private TabLayout tabLayout;
	private RequestListFragment requestFragment;
	private EntrustNotifyFragment sentFragment;
	private Bundle extras;
	private bf sentTab;
	private bf receivedTab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_entrust_notifi_activity);
		// This class never assigns toolbar and tabLayout directly, and the setup calls below
		// depend on them being set by this point.
		d_2.a(this);
		extras=getIntent().getExtras();
		setupToolbar();
		setupTabs();
		// The received list is shown first, matching the tab that is added first.
		showRequestList();
	}
	private void showRequestList(){
		if(this.requestFragment==null){
			this.requestFragment=new RequestListFragment();
			requestFragment.setArguments(extras);
		}
		// Replacing keeps the fragment instance but recreates its view, so RequestListFragment
		// builds a new adapter and fetches again on every switch.
		getFragmentManager().beginTransaction().replace(R.id.pt_entrust_notifi_root, this.requestFragment).commit();
	}
	private void showSentList(){
		if(this.sentFragment==null){
			this.sentFragment=new EntrustNotifyFragment();
			sentFragment.setArguments(extras);
		}
		getFragmentManager().beginTransaction().replace(R.id.pt_entrust_notifi_root, sentFragment).commit();
	}
	private void setupTabs(){
		this.receivedTab=tabLayout.a().a("收到托管");
		this.sentTab=tabLayout.a().a("发出托管");
		tabLayout.a(receivedTab);
		tabLayout.a(sentTab);
	}
	private void setupToolbar(){
		toolbar.setTitle("帐号托管");
		a(toolbar);
		g().a(12);
		tabLayout.setOnTabSelectedListener(this);
	}
	@Override
	public boolean h() {
		this.finish();
		return super.h();
	}

	@Override
	public void c(bf tab) {
		
	}

	/**
	 * Tabs are matched by identity against the stored instances.
	 */
	@Override
	public void a(bf tab) {
		if(tab==this.receivedTab){
			showRequestList();
		}else if(tab==this.sentTab){
			showSentList();
		}
	}

	@Override
	public void b(bf tab) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b.a(this);
	}

}
