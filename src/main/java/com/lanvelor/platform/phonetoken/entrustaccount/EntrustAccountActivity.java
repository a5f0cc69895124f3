/*
 * Hosts the entrusted-account screen. onCreate places an EntrustListFragment, given the launch
 * extras, in the content container, and the fragment reports back through EntrustAccountHost.
 * setMode switches the action bar between its normal display and a custom header holding the count
 * and refresh button. It also records the mode, which onPrepareOptionsMenu uses to show the unbind
 * item. showNoticeFragment swaps the list for a hint fragment.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.toolkit.core.ViewInjector;
import com.lanvelor.platform.phonetoken.entrustnotifi.EntrustNotifiActivity;

public class EntrustAccountActivity extends android.support.v7.app.AppCompatActivity
        implements EntrustAccountHost
{

    /**
     * 0 means normal mode and 1 means selection mode; the value is read only by
     * onPrepareOptionsMenu.
     */
    private int mode = 0;
    private ImageButton refreshButton;
	private Bundle arguments;
	private TextView countView;
	private View headerView;
	/**
	 * Package-visible so RefreshClickListener and UnbindConfirmListener can reach it. It still
	 * refers to the list fragment after showNoticeFragment replaces that fragment on screen.
	 */
	EntrustListFragment listFragment = null;
	private EntrustAccountHintFragment noticeFragment = null;
    @com.toolkit.core.view.annotation.ViewInject(0x7f070094)
    private Toolbar toolbar;

    private void initViews()
    {
        // The header is inflated without a parent and is attached to the action bar only by
        // setMode. Until then, countView exists but is not on screen.
        headerView = getLayoutInflater().inflate(0x7f03002f, null);
        refreshButton = (ImageButton)headerView.findViewById(0x7f07010c);
        countView = (TextView)headerView.findViewById(0x7f07010d);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    private void openNotifications()
    {
        Intent intent = new Intent();
        // Passes the launch extras on to the notifications screen unchanged.
        intent.putExtras(arguments);
        intent.setClass(this, EntrustNotifiActivity.class);
        startActivity(intent);
    }

    private void setupToolbar()
    {
        toolbar.setTitle("\u5E10\u53F7\u6258\u7BA1");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(12);
    }

    private void showUnbindDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, 0x7f0c0141);
        builder.setTitle("\u89E3\u9664\u59D4\u6258");
        builder.setMessage("\u89E3\u9664\u5BF9\u6240\u9009\u6E38\u620F\u670D\u7684\u59D4\u6258?");
        builder.setNegativeButton("\u53D6\u6D88", null);
        builder.setPositiveButton("\u786E\u5B9A", new UnbindConfirmListener(this));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f03001c);
        // Injection must come before setupToolbar, which uses the injected toolbar field.
        ViewInjector.inject(this);
        setupToolbar();
        arguments = getIntent().getExtras();
        listFragment = new EntrustListFragment();
        listFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(0x7f070095, listFragment).commit();
        // The fragment commit is applied asynchronously, so initViews has set headerView and
        // countView before the fragment's views are created.
        initViews();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishes the activity instead of navigating to a parent.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(0x7f0e0003, menu);
        MenuItem menuitem = menu.findItem(0x7f07017f);
        menuitem.setTitle(Html.fromHtml("<font color=#6F6F6F><b>\u6258\u7BA1\u6D88\u606F</b></font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch (menuitem.getItemId())
        {
            case 0x7f07017e:
                showUnbindDialog();
                break;

            case 0x7f07017f:
                openNotifications();
                break;

            default:
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // on.
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // the unbind item is only shown while in selection mode
        if (mode == 0)
        {
            menu.findItem(0x7f07017e).setVisible(false);
        } else
        {
            menu.findItem(0x7f07017e).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setCount(int count)
    {
        // countView is null only before initViews has run in onCreate.
        if (countView != null)
        {
            countView.setText(String.valueOf(count));
        }
    }

    @Override
    public void setMode(boolean selectionMode)
    {
        android.support.v7.app.ActionBar.LayoutParams layoutParams = new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The header is installed on every call but is shown only while DISPLAY_SHOW_CUSTOM is the
        // display option.
        getSupportActionBar().setCustomView(headerView, layoutParams);
        if (selectionMode)
        {
            getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            mode = 1;
        } else
        {
            getSupportActionBar().setDisplayOptions(12);
            mode = 0;
        }
        // Rebuilding the menu makes onPrepareOptionsMenu run again with the new mode.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showNoticeFragment()
    {
        if (noticeFragment == null)
        {
            noticeFragment = new EntrustAccountHintFragment();
        }
        // Skips the transaction once the activity is finishing.
        if (this != null && !isFinishing())
        {
            getFragmentManager().beginTransaction().replace(0x7f070095, noticeFragment).commit();
        }
    }
}
