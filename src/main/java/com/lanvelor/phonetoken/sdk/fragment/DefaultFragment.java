package com.lanvelor.phonetoken.sdk.fragment;

import android.os.Bundle;

/**
 * Adds nothing over BaseFragment; c only forwards to the superclass.
 */
public abstract class DefaultFragment extends BaseFragment {

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

}
