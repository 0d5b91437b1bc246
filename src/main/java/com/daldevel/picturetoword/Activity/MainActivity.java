/*
 * Hosts the home fragment and a camera button. onCreate adds a HomeFragment into main_fragment
 * through switchFragment, which tracks the visible fragment in currentFragment and adds or shows
 * the target while hiding the previous one. Tapping the icon disables it and opens CameraActivity
 * with type general; onResume enables it again, so repeated taps before the camera screen appears
 * open it only once.
 */
package com.daldevel.picturetoword.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.helper.StatusBarHelper;
import app.helper.AdConfig;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.Camera.CameraActivity;
import com.daldevel.picturetoword.Fragment.HomeFragment;

public class MainActivity extends FragmentActivity {

    @BindView(R.id.icon)
    public ImageView main_icon;
    @BindView(R.id.main_layout)
    public RelativeLayout main_layout;

    /**
     * currentFragment holds whatever switchFragment last targeted; that method hides it before
     * adding or showing another fragment.
     */
    public Fragment homeFragment, currentFragment = new Fragment();

    @OnClick({R.id.icon})
    public void OnClick(View view) {
        if (view.getId() == R.id.icon) {

            main_icon.setClickable(false);
            AppUtils.logInfo("Home-xiangjianniuidianji");
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            intent.putExtra("type", "general");
            startActivity(intent);
        }

    }

    public final void loadHomeFragment() {
        switchFragment(homeFragment).commit();
    }

    /**
     * Returns the transaction uncommitted, leaving the caller to choose when to commit. A fragment
     * not yet added is added with its class name as tag; one already added is only shown.
     */
    public final FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.main_fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction
                    .hide(currentFragment)
                    .show(targetFragment);
        }
        // Updated before any commit, so it names the target even if the caller never commits.
        currentFragment = targetFragment;
        return transaction;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarHelper.setLightStatusBar(true, MainActivity.this);
        StatusBarHelper.setStatusBarColor(MainActivity.this, R.color.white);
        // Ad settings are fetched on every create, including one after recreation.
        AdConfig.fetchAdConfig(MainActivity.this);

        // A recreated activity gets its HomeFragment back from the saved state, so it is added only
        // on the first create.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            loadHomeFragment();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the icon again once this screen is back in front, undoing the lock set in
        // OnClick.
        main_icon.setClickable(true);
    }

}
