/*
 * Shows the events feed in a pull-to-refresh list and hands user actions to an EventsPresenter
 * that is built once the layout is inflated. afterInflation creates the presenter, an empty list
 * and the adapter, then asks for the feed. The presenter calls back into showFeeds, which swaps
 * the adapter's items, toggles the empty-state label and stops the refresh spinner. Playback and
 * download first request storage permissions, look for the file in the folder from
 * UtilityFileManager, and call the presenter's downloadFile only when that file is absent. The
 * permission-denied callbacks are empty.
 */
package com.torvavio.nurserydaycare.parents.ui.events;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.torvavio.nurserydaycare.network.models.StreamItem;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.adapters.EventsRecyclerAdapter;
import com.torvavio.nurserydaycare.parents.ui.base.BaseFragment;
import com.torvavio.nurserydaycare.ui.chatting.activity.LibraryPlayerActivity;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseFragment implements EventsContract.View {

    /**
     * Bundle key for the toolbar title's string resource id, written by newInstance and read back
     * in setToolbarTitle.
     */
    private static final String ARG_PARAM = "param1";
    @BindView(R.id.lvRecyclerView)
    RecyclerView recyclerViewNewsFeed;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_no_items)
    TextView tv_no_items;
    List<StreamItem> streamsList;
    EventsRecyclerAdapter adapter;
    private EventsContract.UserActionsListener mActionListener;
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then returned as the title
     * resource.
     */
    private int mFragmentTitle = 0;

    public EventsFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the title id in the arguments bundle instead of a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static EventsFragment newInstance(@StringRes int fragmentTitle) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_events;
    }

    @Override
    protected int setToolbarTitle() {
        // Without arguments the previous value is returned, which starts as 0.
        if (getArguments() != null) {
            mFragmentTitle = getArguments().getInt(ARG_PARAM);
        }
        return mFragmentTitle;

    }

    @Override
    public void afterInflation(View resultView, Bundle savedInstanceState) {
        // The presenter must exist before the refresh listener and the first loadFeeds call below
        // use it.
        mActionListener = new EventsPresenter(getActivity(), this);
        // setProgressIndicator hands this dialog to Utils.showProgressIndicator on every call from
        // the presenter.
        progressDialog = new ProgressDialog(getActivity());

        // The adapter starts with this empty list; a successful load replaces it through
        // showFeeds.
        streamsList = new ArrayList<>();

        adapter = new EventsRecyclerAdapter(getActivity(), this, streamsList);
        recyclerViewNewsFeed.setHasFixedSize(false);
        recyclerViewNewsFeed.setAdapter(adapter);
        // A pull reloads the whole feed; the spinner is stopped only in onItemsLoadComplete, which
        // is reached through showFeeds.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mActionListener.loadFeeds();
            }
        });
        mActionListener.loadFeeds();
    }

    @Override
    public void setProgressIndicator(boolean active, String message) {
        Utils.showProgressIndicator(getActivity(), progressDialog, active, message);
    }

    @Override
    public void showErrorMessage(String message) {
        Utils.showMessageShortToast(getActivity(), message);
    }

    @Override
    public void showFeeds(List<StreamItem> streamsList) {
        // The field now points at the presenter's list, so the empty check in onItemsLoadComplete
        // sizes the new list and not the one the adapter was built with.
        this.streamsList = streamsList;

        adapter.updateItems(this.streamsList);
        // The whole list is redrawn, because updateItems does not report which rows changed.
        adapter.notifyDataSetChanged();

        onItemsLoadComplete();
    }

    @Override
    public void playVideo(final boolean playVidAfterDownload, final String filename, final String videoUrl) {
        new TedPermission(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        File pat = UtilityFileManager.getInstance(getActivity()).createFolder();
                        File file = new File(pat.getAbsolutePath() + "/" + filename + ".mp4");
                        String path = file.getAbsolutePath();

                        // A copy already on disk is played from its path at once with no network
                        // call, using the same "video_path" extra the presenter sends after a
                        // download.
                        if (file.exists()) {
                            Intent intent = new Intent(getActivity(), LibraryPlayerActivity.class);
                            intent.putExtra("video_path", path);
                            getActivity().startActivity(intent);
                        } else {
                            mActionListener.downloadFile(true, false, filename + ".mp4", videoUrl);
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage(R.string.permission_denied)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void downloadVid(final boolean playVidAfterDownload, final boolean isShare, final String filename, final String videoUrl) {
        new TedPermission(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        File pat = UtilityFileManager.getInstance(getActivity()).createFolder();
                        File file = new File(pat.getAbsolutePath() + "/" + filename);
                        String path = file.getAbsolutePath();

                        if (file.exists()) {
                            showErrorMessage(getActivity().getResources().getString(R.string.already_exist));
                        } else {
                            mActionListener.downloadFile(playVidAfterDownload, isShare, filename, videoUrl);
                        }

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage(R.string.permission_denied)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Toggles the empty-state label for the current list size and ends the pull-to-refresh
     * animation.
     */
    void onItemsLoadComplete() {
        // An empty list shows the "no items" label; any other size hides it.
        if (streamsList.size() == 0) {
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

        // Stop refresh animation
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
