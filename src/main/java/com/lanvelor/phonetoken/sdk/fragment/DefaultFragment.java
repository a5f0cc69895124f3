package com.lanvelor.phonetoken.sdk.fragment;

import android.os.Bundle;

/**
 * Adds nothing over BaseFragment; onCreate only forwards to the superclass.
 */
public abstract class DefaultFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
