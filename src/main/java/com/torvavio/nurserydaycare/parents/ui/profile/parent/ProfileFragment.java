/*
 * Shows the signed-in parent's avatar and name above a tab strip whose only page is a
 * KidsFragment. Its menu lets the user open EditProfileActivity or log out. The host activity must
 * implement OnLogoutClickedListener, which onAttach checks, because logout is handed to that
 * activity rather than handled here. The name and avatar are read from shared preferences on every
 * onResume, so changes that EditProfileActivity saves there appear when the user comes back. The
 * toolbar title is a string resource id passed to newInstance and read back from the arguments
 * when the base class asks for it.
 */
package com.torvavio.nurserydaycare.parents.ui.profile.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.parents.ui.interfaces.OnLogoutClickedListener;
import com.torvavio.nurserydaycare.parents.ui.kids.KidsFragment;
import com.torvavio.nurserydaycare.parents.ui.profile.parent.edit.EditProfileActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.LamarTabLayout;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;
import com.torvavio.nurserydaycare.utils.Utils;

public class ProfileFragment extends BaseFragment{

    /**
     * Argument key under which newInstance stores the toolbar title resource id.
     */
    private static final String ARG_PARAM = "param1";

    private ProfileSectionsPagerAdapter mProfileSectionsPagerAdapter;
    /**
     * Stays 0 when the fragment was created without arguments, so setToolbarTitle then returns 0.
     */
    private int mFragmentTitle = 0;

    /**
     * These four view fields are filled by ProfileFragment_ViewBinding when the layout is bound
     * and set back to null on unbind, so they can only be used between those two points.
     */
    @BindView(R.id.ivParent)
    RoundedImageView ivParent;

    @BindView(R.id.tvParent)
    LamarAppCompatTextView tvParent;

    @BindView(R.id.tabs)
    LamarTabLayout tabLayout;

    @BindView(R.id.container)
    ViewPager mViewPager;

    /**
     * Set in onAttach from the host activity and called by showLogoutDialog, so the fragment must
     * be attached before the logout item is handled.
     */
    OnLogoutClickedListener mLogoutCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is thrown again with a message naming the activity, so a host without
            // the listener fails as soon as it attaches instead of on the first logout tap.
            mLogoutCallback = (OnLogoutClickedListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnLogoutClickedListener");
        }
    }

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; create
     * instances through newInstance so the title argument is set.
     */
    public ProfileFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fragmentTitle string resource of the toolbar title.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(@StringRes int fragmentTitle) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_profile;
    }

    @Override
    protected int setToolbarTitle() {
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_PARAM);
        }
        return mFragmentTitle;
    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not called, and the profile menu would not
        // appear.
        setHasOptionsMenu(true);
        // The child fragment manager is used because the pages are nested inside this fragment and
        // must follow its lifecycle.
        mProfileSectionsPagerAdapter = new ProfileSectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mProfileSectionsPagerAdapter);
        // The tabs take their labels from the adapter's getPageTitle, so the strip shows a single
        // tab titled with my_kids.
        tabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume so that edits saved by EditProfileActivity show up after
        // returning; when nothing is saved the views keep whatever they already show.
        Parent parent = SharedPrefsUtils.getParentFromSharedPreferences(getActivity());
        if (parent != null) {
            // The avatar is only downloaded when a URL is present; otherwise the image view keeps
            // its current picture.
            if (!TextUtils.isEmpty(parent.getAvatar())) {
                Utils.downloadImage(getActivity(), parent.getAvatar(), ivParent);
            }
            // The member_full_name resource receives the first name and then the last name as its
            // two format arguments.
            tvParent.setText(getString(R.string.member_full_name, parent.getFirstName(), parent.getLastName()));
        }
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Starts as true so the two known items count as handled; any other item id returns the
        // superclass result.
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.action_settings:
                Utils.openActivity(getActivity(), EditProfileActivity.class);
                break;
            case R.id.action_logout:
                showLogoutDialog();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Nothing is shown here; the host activity's callback decides what logging out does.
     */
    void showLogoutDialog() {
        mLogoutCallback.onLogoutClickedListener();
    }

    /**
     * Supplies exactly one page. getItem and getPageTitle return null for any other position, but
     * the pager never asks for one because getCount is 1.
     */
    public class ProfileSectionsPagerAdapter extends FragmentPagerAdapter {

        public ProfileSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = KidsFragment.newInstance(0, true);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    // Because the adapter is a non-static inner class, it can call the enclosing
                    // fragment's getString for the tab title.
                    title = getString(R.string.my_kids);
                    break;
            }
            return title;
        }
    }
}
