package com.lanvelor.phonetoken.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply the layout through createContentView and wire their widgets in initViews,
 * which runs from onActivityCreated only after the superclass call.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until onCreate has run, so code that uses it must not run earlier.
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    public abstract void initViews();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

}
