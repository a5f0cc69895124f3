/*
 * Hosts two tabs that swap fragments in one container. The received tab shows RequestListFragment
 * and the sent tab an EntrustNotifyFragment; each is built lazily once and given the activity's
 * intent extras. onCreate sets the layout, injects the annotated toolbar and tab views, sets up
 * the toolbar and tabs, then shows the received list. Resume and pause are reported to the
 * analytics agent.
 */
package com.lanvelor.platform.phonetoken.entrustnotifi;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.toolkit.core.ViewInjector;
import com.lanvelor.platform.phonetoken.R;

public class EntrustNotifiActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
	@com.toolkit.core.view.annotation.ViewInject(R.id.pt_entrust_notifi_toolbar)
	private Toolbar toolbar;
	@com.toolkit.core.view.annotation.ViewInject(R.id.pt_entrust_notifi_tab)
	private TabLayout tabLayout;
	private RequestListFragment requestFragment;
	private EntrustNotifyFragment sentFragment;
	/**
	 * The intent's extras, handed as arguments to both fragments; the fragments read the user id
	 * and token from them.
	 */
	private Bundle extras;
	private TabLayout.Tab sentTab;
	private TabLayout.Tab receivedTab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_entrust_notifi_activity);
		// Must follow setContentView so the annotated fields can find their views; setupToolbar
		// and setupTabs use them next.
		ViewInjector.inject(this);
		extras=getIntent().getExtras();
		// The tab listener is registered inside setupToolbar, before setupTabs adds the tabs.
		setupToolbar();
		setupTabs();
		showRequestList();
	}
	private void showRequestList(){
		if(this.requestFragment==null){
			this.requestFragment=new RequestListFragment();
			requestFragment.setArguments(extras);
		}
		// Reuses the cached fragment instance, so switching back replaces the container with the
		// same object and its view is created again.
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
		// The tabs are kept in fields so onTabSelected can tell them apart by reference.
		this.receivedTab=tabLayout.newTab().setText("收到托管");
		this.sentTab=tabLayout.newTab().setText("发出托管");
		tabLayout.addTab(receivedTab);
		tabLayout.addTab(sentTab);
	}
	private void setupToolbar(){
		toolbar.setTitle("帐号托管");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayOptions(12);
		tabLayout.setOnTabSelectedListener(this);
	}
	@Override
	public boolean onSupportNavigateUp() {
		// Finishes the activity on up navigation before the default handling runs.
		this.finish();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Compares by identity with the two stored tabs; any other tab is ignored.
		if(tab==this.receivedTab){
			showRequestList();
		}else if(tab==this.sentTab){
			showSentList();
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
