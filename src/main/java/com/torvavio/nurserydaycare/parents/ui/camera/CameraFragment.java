/*
 * Lists the nursery's cameras in a pull-to-refresh RecyclerView and shows placeholder text when
 * there are none. Once the view is inflated, it creates a CameraPresenter bound to itself, gives
 * the adapter a list it owns and requests cameras. The first load and every swipe both go through
 * presenter.getCameras. The presenter reports back through showCameras, which replaces the list
 * contents in place, and through setProgressIndicator. Its false call also stops the refresh
 * spinner and rechecks the placeholder.
 */
package com.torvavio.nurserydaycare.parents.ui.camera;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvavio.nurserydaycare.network.models.Camera;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.adapters.CamerasAdapter;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends BaseFragment implements CameraContract.View {

    private static final String ARG_PARAM = "param1";
    @BindView(R.id.lvRecyclerView)
    RecyclerView recyclerViewCamera;
    CamerasAdapter adapter;
    List<Camera> cameras;
    CameraPresenter presenter;
    @BindView(R.id.tv_no_items)
    TextView tv_no_items;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private int mFragmentTitle;

    /**
     * The title is stored in the arguments so it survives when the system recreates the fragment
     * through its no-argument constructor.
     */
    public static CameraFragment newInstance(@StringRes int fragmentTitle) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_PARAM);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_camera;
    }

    /**
     * Reads the arguments directly instead of relying on onCreate; returns 0 when no arguments
     * were set.
     */
    @Override
    protected int setToolbarTitle() {
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_PARAM);
        }
        return mFragmentTitle;
    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {

        // The presenter casts this view to BaseFragment and takes its activity, so it must be
        // created while the fragment is attached.
        presenter = new CameraPresenter(this);
        cameras = new ArrayList<>();

        // The adapter receives this same list instance. showCameras changes it in place rather
        // than replacing it, so the adapter keeps seeing current data.
        adapter = new CamerasAdapter(getActivity(), cameras);
        recyclerViewCamera.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getCameras();
            }
        });

        presenter.getCameras();

    }

    @Override
    public void setProgressIndicator(boolean active, String message) {
        Utils.showProgressIndicator(getActivity(), progressDialog, active, message);
        // The presenter sends false on both success and failure, so the spinner stops and the
        // placeholder is rechecked here.
        if (!active) {
            onItemsLoadComplete();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(getActivity(), message);
    }

    @Override
    public void showCameras(List<Camera> cameras) {
        // Clearing before adding makes a refresh replace the rows instead of appending. The
        // argument must not be this.cameras itself, or clearing would empty it.
        this.cameras.clear();
        this.cameras.addAll(cameras);

        adapter.notifyDataSetChanged();

        // This checks the argument, which has the same size as the field after addAll.
        if (cameras.size() == 0) {
            try {
                tv_no_items.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tv_no_items.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Checks the field list, not the response. On success the presenter calls
     * setProgressIndicator(false) before showCameras, so the placeholder is first set from the
     * previous list and then corrected by showCameras. After an error, it reflects whatever was
     * loaded last.
     */
    void onItemsLoadComplete() {

        if (cameras.size() == 0) {
            try {
                tv_no_items.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tv_no_items.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

    }
}
