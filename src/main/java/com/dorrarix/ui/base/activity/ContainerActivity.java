package com.dorrarix.ui.base.activity;

import android.os.Bundle;

import com.dorrarix.BaseActivity;
import com.dorrarix.BaseFragment;

/**
 * A screen of fragments: it shows its first fragment (createFragment) and the pages that it opens
 * over it; Back leaves the page in front (onBackAction).
 */
public abstract class ContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            replaceFragment(android.R.id.content, createFragment(), null);
        }
    }

    public abstract BaseFragment createFragment();

    /**
     * Shows the page over the one in front; Back comes back to that one.
     */
    public void openFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    public void onBackAction() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popBackStackFragment();
        } else {
            finish();
        }
    }

    public void popBackStackFragment() {
        getSupportFragmentManager().popBackStack();
    }
}
