/*
 * Shows a feed of stream items, each row with a picture, a play marker for videos, the first kid's
 * avatar and name, a date, the author and an optional description. onBindViewHolder fills a
 * NewsFeedHolder from streamItems by position. The holder's onClick reads the item again at tap
 * time and hands downloads and playback to the owning EventsFragment. Sharing first asks for the
 * external storage permissions through TedPermission, then either shares a local copy of the media
 * or downloads it through the fragment. Binding and clicks share the streamItems list, and
 * updateItems swaps it.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.torvavio.nurserydaycare.network.models.Kid;
import com.torvavio.nurserydaycare.network.models.StreamItem;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.events.EventsFragment;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.ui.custom.RoundedImageView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context is used to inflate rows, load images and start the share chooser; the share path
     * also casts it to Activity, so sharing needs an Activity context.
     */
    Context mContext;
    List<StreamItem> streamItems;
    PermissionListener permissionlistener;
    /**
     * Download, play and fallback-download actions run only when this is an EventsFragment; with
     * any other fragment those taps do nothing.
     */
    Fragment fragment;

    public EventsRecyclerAdapter(Context context, Fragment fragment,
                                 List<StreamItem> streamItems

    ) {
        this.mContext = context;
        this.streamItems = streamItems;
        this.fragment = fragment;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the row, while
        // parent still supplies the layout parameters.
        View v = LayoutInflater.from(mContext).inflate(R.layout.news_feed_list_item, parent, false);
        RecyclerView.ViewHolder vh = new NewsFeedHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewsFeedHolder newsFeedHolder = (NewsFeedHolder) holder;
        StreamItem streamItem = streamItems.get(position);

        // With an empty image the row's pending load is cancelled and ivFeedItem cleared, so a
        // recycled row does not keep the previous item's picture.
        String img = streamItem.getPostContent().getImage();
        if (!TextUtils.isEmpty(img)) {
            Glide.with(mContext).load(img).asBitmap().placeholder(R.drawable.gray_placeholder).error(R.drawable.gray_placeholder).into(newsFeedHolder.ivFeedItem);
        } else {
            Glide.clear(newsFeedHolder.ivFeedItem);
            newsFeedHolder.ivFeedItem.setImageDrawable(null);
        }

        // ivPlay is shown only for items with a video URL, and it is also the tap target that
        // starts playback.
        if (!TextUtils.isEmpty(streamItem.getPostContent().getVideo())) {
            newsFeedHolder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            newsFeedHolder.ivPlay.setVisibility(View.GONE);
        }
        // Only the first kid of the item is shown, so each item is expected to carry at least one
        // kid; get(0) on an empty list throws.
        Kid kid = streamItem.getKids().get(0);
        Utils.downloadImageWithGrayPlaceholder(mContext, kid.getAvatar(), newsFeedHolder.ivKid);
        newsFeedHolder.tvKidName.setText(kid.getName());

        String date = streamItem.getPostContent().getCreatedDate();

        date = Utils.parseDateWithTimeAndConvertToArabicAndLocalTime(date);
        newsFeedHolder.tvDate.setText(date);

        String author = streamItem.getUser().getName();
        newsFeedHolder.tvAuthor.setText(author);

        String description = streamItem.getPostContent().getDescription();
        // Rows without a description hide the text view. Rows with one set it visible again,
        // because a recycled row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(description)) {
            newsFeedHolder.tvDescription.setVisibility(View.GONE);
        } else {
            newsFeedHolder.tvDescription.setVisibility(View.VISIBLE);
            newsFeedHolder.tvDescription.setText(description);
        }

    }


    @Override
    public int getItemCount() {
        return streamItems.size();
    }

    /**
     * Only the list reference changes. getItemCount and later taps read the new list at once, but
     * rows already on screen keep their content until the caller notifies the adapter.
     */
    public void updateItems(List<StreamItem> streamItems) {
        this.streamItems = streamItems;
    }

    class NewsFeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivFeedItem)
        ImageView ivFeedItem;
        @BindView(R.id.tvDescription)
        LamarAppCompatTextView tvDescription;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;
        @BindView(R.id.ivKid)
        RoundedImageView ivKid;
        @BindView(R.id.tvKidName)
        LamarAppCompatTextView tvKidName;
        @BindView(R.id.tvDate)
        LamarAppCompatTextView tvDate;
        @BindView(R.id.tvAuthor)
        LamarAppCompatTextView tvAuthor;
        @BindView(R.id.btnDownload)
        AppCompatImageButton btnDownload;
        @BindView(R.id.btnShare)
        AppCompatImageButton btnShare;

        public NewsFeedHolder(View itemView) {
            super(itemView);
            // Binding must come before the listeners are set, since btnDownload, btnShare and
            // ivPlay stay null until ButterKnife.bind fills them; all three taps go to onClick,
            // which tells them apart by view id.
            ButterKnife.bind(this, itemView);
            btnDownload.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            ivPlay.setOnClickListener(this);

        }

        /**
         * Returns a listener that saves the given bitmap to the gallery once storage permission is
         * granted and does nothing on denial.
         */
        private PermissionListener initSaveImagePermission(final Activity activity, final Bitmap bitmap) {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Utils.saveImageInGallery(activity, bitmap);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                }
            };
            return permissionlistener;
        }

        @Override
        public void onClick(View v) {
            String ext = null;


            // The item is read at click time through getAdapterPosition so the action matches the
            // row as it is now, not as it was when bound; a row with no position yet is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final StreamItem streamItem = streamItems.get(getAdapterPosition());
            if (v.getId() == R.id.btnDownload) {

                if (fragment != null && fragment instanceof EventsFragment) {

                    String url;
                    // A video URL wins over the image: a post with both is downloaded as .mp4, and
                    // otherwise the image is saved as .jpg.
                    if (!TextUtils.isEmpty(streamItem.getPostContent().getVideo())) {
                        url = streamItem.getPostContent().getVideo();
                        ext = ".mp4";
                    } else {
                        url = (streamItem.getPostContent().getImage());
                        ext = ".jpg";
                    }

                    // The file name joins child id and post id, so child 12 and post 345 give
                    // 12_345, or 12_345.mp4 with the extension. The share branch builds the same
                    // name to find this file again.
                    String name = streamItem.getPostContent().getChildId() + "_" + streamItem.getPostContent().getPostId();

                    ((EventsFragment) fragment).downloadVid(false, false, name + ext, url);
                }
            } else if (v.getId() == R.id.ivPlay) {

                if (fragment != null && fragment instanceof EventsFragment) {

                    String videoUrl = streamItem.getPostContent().getVideo();
                    // Playback is given the name without an extension, unlike the download path.
                    String name = streamItem.getPostContent().getChildId() + "_" + streamItem.getPostContent().getPostId();

                    ((EventsFragment) fragment).playVideo(true, name, videoUrl);
                }
            } else if (v.getId() == R.id.btnShare) {

                // All sharing work runs inside the permission callback. Nothing happens until read
                // and write external storage are granted, and a denial leaves the tap without
                // effect.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        String ext = null;
                        String url;
                        if (!TextUtils.isEmpty(streamItem.getPostContent().getVideo())) {
                            url = streamItem.getPostContent().getVideo();
                            ext = ".mp4";
                        } else {
                            url = (streamItem.getPostContent().getImage());
                            ext = ".jpg";
                        }
                        String name = streamItem.getPostContent().getChildId() + "_" + streamItem.getPostContent().getPostId();
                        // mContext is cast to Activity here, so the adapter must be built with an
                        // Activity context for sharing.
                        File dir = UtilityFileManager.getInstance((Activity) mContext).createFolder();

                        // Share the local copy if it exists, otherwise download it first
                        File fileDownloadedLocally = new File(dir.getAbsolutePath() + "/" + name + ext);
                        if (fileDownloadedLocally.exists()) {

                            String filePath = fileDownloadedLocally.getAbsolutePath();

                            // A file scheme URI points directly at the path inside the download
                            // folder.
                            Uri imageUri = Uri.parse("file://" + filePath);

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType(ext.equals(".mp4") ? "video/*" : "image/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // resolveActivityInfo returns null when no installed app handles
                            // ACTION_SEND for this type; in that case a toast is shown instead of
                            // the chooser.
                            ActivityInfo activityInfo = shareIntent.resolveActivityInfo(mContext.getPackageManager(), 0);
                            boolean resolved = activityInfo != null;

                            if (resolved) {
                                mContext.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                            } else {
                                Utils.showMessageShortToast((Activity) mContext, "No available application installed for sharing!");
                            }

                        } else {

                            // Without a local copy, the media is only downloaded, using the same
                            // name and video-first rule as the download button. This tap opens no
                            // chooser, so a later share tap finds the file.
                            if (fragment instanceof EventsFragment) {

                                if (!TextUtils.isEmpty(streamItem.getPostContent().getVideo())) {
                                    url = streamItem.getPostContent().getVideo();
                                    ext = ".mp4";
                                } else {
                                    url = (streamItem.getPostContent().getImage());
                                    ext = ".jpg";
                                }

                                String name2 = streamItem.getPostContent().getChildId() + "_" + streamItem.getPostContent().getPostId();

                                ((EventsFragment) fragment).downloadVid(false, false, name2 + ext, url);
                            }

                        }


                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                };


                // TedPermission asks for both storage permissions, then calls onPermissionGranted,
                // or shows permission_denied and calls onPermissionDenied, once the user answers.
                new TedPermission(mContext).setPermissionListener(permissionlistener).setDeniedMessage(R.string.permission_denied).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();


            }
        }
    }

}
