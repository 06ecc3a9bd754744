package com.torvavio.nurserydaycare.parents.ui.profile;

import android.os.Bundle;
import android.view.View;

import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;

/**
 * Fragment for the services screen; it adds its layout and nothing else, with no arguments and no
 * work after inflation.
 */
public class ServicesFragment extends BaseFragment {

    public ServicesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ServicesFragment.
     */
    public static ServicesFragment newInstance() {
        ServicesFragment fragment = new ServicesFragment();

        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_services;
    }

    @Override
    protected int setToolbarTitle() {
        // Zero is returned as the title resource, so this screen sets no toolbar title of its own.
        return 0;
    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {

    }
}
