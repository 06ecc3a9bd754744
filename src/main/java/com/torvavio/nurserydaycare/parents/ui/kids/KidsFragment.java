/*
 * Shows kids fetched by KidsPresenter in a RecyclerView, either as a three-column grid with an add
 * button or as a list of only the active kids, chosen by the isProfile argument. afterInflation
 * builds the layout and a KidsPresenter, then asks it for kids, and pull-to-refresh asks again.
 * The presenter calls back into setProgressIndicator, showErrorMessage and showKidsList.
 * showKidsList refills the kids list in place, notifies the adapter and updates the empty-list
 * text and refresh spinner through onItemsLoadComplete.
 */
package com.torvavio.nurserydaycare.parents.ui.kids;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.Kid;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.adapters.KidsRecyclerAdapter;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.parents.ui.create.kid.CreateKidActivity;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.ArrayList;

public class KidsFragment extends BaseFragment implements KidsContract.View {
    private static final String ARG_PARAM = "isProfile";
    private static final String ARG_NAME = "view_name";
    @BindView(R.id.lvRecyclerView)
    RecyclerView recyclerKids;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_no_items)
    TextView tv_no_items;
    /***
     * If isProfile == true, all kids are shown in a grid with the add button; otherwise only active kids are listed.
     */
    private boolean isProfile;
    /**
     * Column count for the grid used when isProfile is true.
     */
    int spanCount = 3;

    /**
     * Backing list handed to the adapter; showKidsList clears and refills this same object rather
     * than replacing it, then notifies the adapter.
     */
    ArrayList<Kid> kids;
    KidsRecyclerAdapter adapter;
    KidsPresenter presenter;
    private int mFragmentTitle = 0;

    /**
     * Factory that stores the title string resource and the mode in the arguments bundle so they
     * survive fragment recreation.
     */
    public static KidsFragment newInstance(@StringRes int fragmentTitle, boolean isProfile) {
        KidsFragment fragment = new KidsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, isProfile);
        args.putInt(ARG_NAME, fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_kids;
    }

    @Override
    protected int setToolbarTitle() {
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_NAME);
        }
        return mFragmentTitle;
    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {
        presenter = new KidsPresenter(this);
        recyclerKids.setHasFixedSize(true);
        kids = new ArrayList<>();
        isProfile = true;
        if (getArguments() != null) {
            isProfile = getArguments().getBoolean(ARG_PARAM);
        }
        RecyclerView.LayoutManager mLayoutManager;

        if (!isProfile) {
            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerKids.setLayoutManager(mLayoutManager);
        } else {
            // use a grid layout manager
            mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            recyclerKids.setLayoutManager(mLayoutManager);
        }

        // The adapter is given the same mode flag and the same list object that showKidsList later
        // refills.
        adapter = new KidsRecyclerAdapter(getActivity(), isProfile, kids);
        recyclerKids.setAdapter(adapter);
        if (!isProfile) {
            fab.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openActivity(getActivity(), CreateKidActivity.class);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getKids();
            }
        });
        presenter.getKids();
    }

    @Override
    public void setProgressIndicator(boolean active, String message) {
        Utils.showProgressIndicator(getActivity(), progressDialog, active, message);
        // Turning the indicator off also runs onItemsLoadComplete, so the refresh spinner stops
        // even when the request ends in an error and showKidsList is never called.
        if (!active) {
            onItemsLoadComplete();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(getActivity(), message);
    }

    @Override
    public void showKidsList(ArrayList<Kid> kidsArrayList) {
        kids.clear();
        // List mode keeps only kids whose isActive() is true, so five kids with two inactive leave
        // three rows; profile mode keeps them all.
        if (!isProfile) {
            for (Kid kido : kidsArrayList) {
                if (kido.isActive())
                    kids.add(kido);
            }
        } else
            kids.addAll(kidsArrayList);
        adapter.notifyDataSetChanged();
        // Runs again here because the presenter hides progress before calling showKidsList, so the
        // earlier run saw the old list contents.
        onItemsLoadComplete();
    }

    /**
     * Shows the empty-state text when kids is empty and hides it otherwise, then stops the
     * pull-to-refresh animation; it is called after a list arrives and whenever progress is turned
     * off.
     */
    void onItemsLoadComplete() {
        if (kids.size() == 0) {
            try {
                tv_no_items.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                tv_no_items.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Stop refresh animation
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }
}
