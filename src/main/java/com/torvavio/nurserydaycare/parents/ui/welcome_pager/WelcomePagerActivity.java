/*
 * Hosts the three-page welcome flow in a ViewPager with a page indicator, and takes the callbacks
 * from all three pages. The adapter builds each page on demand and stores its position under
 * "fragment_order". A start page reports that value when skip is tapped, and the activity moves
 * one page on. The last page's buttons open either the profile screen or the main screen. Back
 * steps to the previous page until the first page is shown.
 */
package com.torvavio.nurserydaycare.parents.ui.welcome_pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.create.profile.CompleteProfileActivity;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnCompleteProfileClickedListener;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnNotNowClickedListener;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnSkipClickedListener;
import com.torvavio.nurserydaycare.utils.Constants.ParentConstants;
import com.torvavio.nurserydaycare.utils.Utils;
import com.rd.PageIndicatorView;

public class WelcomePagerActivity extends AppCompatActivity implements OnSkipClickedListener, OnCompleteProfileClickedListener, OnNotNowClickedListener {

    /**
     * Must match the number of positions getItem handles; any position beyond its cases gets the
     * fallback page.
     */
    private static final int NUM_PAGES = 3;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_pager);
        ButterKnife.bind(this);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        // FragmentStatePagerAdapter may destroy off-screen page fragments, keep only their saved
        // state, and create them again through getItem.
        PagerAdapter mPagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        // The indicator follows the pager's current position.
        pageIndicatorView.setViewPager(mPager);
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onSkipClickedListener(int fragmentNumber) {
        // The number is the value the page was created with, which equals its pager position, so a
        // skip from page 0 smooth-scrolls to page 1.
        this.mPager.setCurrentItem(fragmentNumber + 1, true);
    }

    @Override
    public void onCompleteProfileClickedListener() {
        Utils.openActivity(WelcomePagerActivity.this, CompleteProfileActivity.class);
    }

    @Override
    public void onNotNowClickedListener() {
        // Unlike the profile path above, the main screen is opened through the cleared-history
        // helper.
        Utils.openActivityWithClearedHistory(WelcomePagerActivity.this, MainTabsSuperActivity.class);
    }

    /**
     * A pager adapter that provides the three welcome pages, in sequence.
     */
    private class WelcomePagerAdapter extends FragmentStatePagerAdapter {
        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WelcomeStartFragment firstWelcomeFragment;
            WelcomeStartFragment secondWelcomeFragment;
            WelcomeEndFragment lastWelcomeFragment;
            // A fresh bundle per call; each case stores the very value it matched, which is why a
            // fragment's order equals its pager position.
            Bundle bundle = new Bundle();
            switch (position) {
                case ParentConstants.FIRST_WELCOME:
                    bundle.putInt("fragment_order", ParentConstants.FIRST_WELCOME);
                    firstWelcomeFragment = new WelcomeStartFragment();
                    firstWelcomeFragment.setArguments(bundle);
                    return firstWelcomeFragment;
                case ParentConstants.SECOND_WELCOME:
                    bundle.putInt("fragment_order", ParentConstants.SECOND_WELCOME);
                    secondWelcomeFragment = new WelcomeStartFragment();
                    secondWelcomeFragment.setArguments(bundle);
                    return secondWelcomeFragment;
                case ParentConstants.LAST_WELCOME:
                    bundle.putInt("fragment_order", ParentConstants.LAST_WELCOME);
                    lastWelcomeFragment = new WelcomeEndFragment();
                    lastWelcomeFragment.setArguments(bundle);
                    return lastWelcomeFragment;
            }
            // Reached for any position that matches no case: a start page with no arguments, which
            // keeps the layout's default content and reports 0 on skip.
            return new WelcomeStartFragment();
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
