/*
 * Fragment that shows the current account in a header and the other bound accounts in a list; it
 * acts both as the presenter's view and as the row listener for its adapter. onAttach takes the
 * host activity, and createContentView inflates and injects the views and wires the add, sync and
 * avatar buttons. initViews then builds the presenter from the host, shows the current account and
 * attaches the presenter's adapter. Row taps, delete taps and long presses go to the presenter,
 * while the public account methods let the host push changes into the presenter's list.
 */
package com.lanvelor.platform.phonetoken.userFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.toolkit.core.ViewInjector;
import com.toolkit.core.view.annotation.ViewInject;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanvelor.phonetoken.sdk.fragment.DefaultFragment;
import com.lanvelor.phonetoken.util.Credentials;
import com.lanvelor.platform.phonetoken.R;
import com.lanvelor.platform.phonetoken.login.LoginActivity;
import com.lanvelor.platform.phonetoken.personalcenter.PersonCenterActivity;

import java.util.List;

public class UserListFragment extends DefaultFragment implements UserItemListener,UserListView{

    private View toggleView;
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.avatar_img)
    private CircleImageView avatarView;
    @ViewInject(R.id.recycle_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.account_name_text)
    private TextView accountNameText;
    @ViewInject(R.id.sync_button)
    private Button syncButton;
    /**
     * Package-visible, along with container, presenter and host, so the listener and runnable
     * classes in this package can reach them.
     */
    @ViewInject(R.id.fab_button)
    FloatingActionButton addButton;
    @ViewInject(R.id.in_scroll_container)
    LinearLayout container;
    private FrameLayout rootLayout;
    UserListPresenter presenter;
    private UserAdapter adapter;
    UserListHost host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {


        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_user_list,
                container, false);
        // Fills every @ViewInject field from the inflated root; the buttons wired below, and
        // recyclerView in initViews, stay null until this runs.
        ViewInjector.inject(this, rootLayout);
        // Must follow inflation, because the runnable is posted to rootLayout.
        adjustFabPosition();
        addButton.setOnClickListener(new AddUserClickListener(this));
        syncButton.setOnClickListener(new SyncClickListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));

        return rootLayout;
    }


    @Override
    public void initViews() {
        // Uses host, which onAttach sets; the presenter reads the host's current account and
        // account list when it is constructed.
        presenter = new UserListPresenterImpl(host, this);
        presenter.showCurrentAccount();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cast holds for UserListPresenterImpl, whose adapter is a UserAdapter.
        adapter = (UserAdapter) presenter.getAdapter();
        recyclerView.setAdapter(adapter);
        // Set after the adapter is attached; holders created from here on report row events to
        // this fragment.
        adapter.setClickListener(this);
        //dividing the underlines between items
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), ListDividerDecoration.VERTICAL_LIST, R.drawable.list_divider));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity does not implement UserListHost the cast fails, the stack trace is
            // printed, and host keeps its previous value.
            host = (UserListHost) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {

        // Looks the view up in the activity's hierarchy rather than this fragment's, and keeps the
        // drawer so a shadow is drawn on its start edge.
        toggleView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.triangle, Gravity.START);
    }

    @Override
    public void onItemClick(View view, int position) {
        //swap the account and header
        presenter.onItemSelected(position);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The row's delete button opens the person center for that row's account.
        presenter.openPersonCenter(view, position);
    }

    @Override
    public void showAccount(String name) {
        accountNameText.setText(name);
    }

    @Override
    public void showLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    public void adjustFabPosition() {
        // Vertically and horizontally adjust Fab position
        // after layout.
        rootLayout.post(new FabLayoutRunnable(this));
    }


    @Override
    public void showToast(String content) {

        // Skips the toast when the fragment has no activity or the activity is finishing, so calls
        // arriving after detach do nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemLongClick(View view, int position) {
        // A long press asks for confirmation before unbinding that row's account.
        presenter.showUnbindDialog(getActivity(), position);
    }

    /**
     * This method and the three after it are entry points for the host, each passing straight
     * through to the presenter.
     */
    public void setCurrentAccount(Credentials c) {
        presenter.setCurrentAccount(c);
    }

    public List getAccounts() {
        return presenter.getAccounts();
    }

    public void removeAccount(Credentials credentials) {
        presenter.removeAccount(credentials);
    }

    public void updateAccount(Credentials c) {
        presenter.updateAccount(c);
    }


    @Override
    public void showPersonCenter(View view, String name, String account) {
        Intent intent = new Intent();
        int[] location = new int[2];
        // The reveal start point is the view's centre in screen coordinates: a view at (100, 400)
        // sized 200 by 80 gives (200, 440).
        view.getLocationOnScreen(location);

        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        intent.putExtra("reveal_start_location", location);
        intent.putExtra("currentUser", name);
        intent.putExtra("currentToken", account);
        intent.setClass(getActivity(), PersonCenterActivity.class);
        startActivity(intent);
        // Passing 0 for both animations suppresses the default activity transition.
        getActivity().overridePendingTransition(0,0);

    }


}
