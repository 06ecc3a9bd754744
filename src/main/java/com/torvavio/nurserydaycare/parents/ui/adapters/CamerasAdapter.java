package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.network.models.Camera;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.ui.chatting.activity.MyPlayerActivity;
import com.torvavio.nurserydaycare.ui.custom.LamarAppCompatTextView;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Camera> cameras;

    public CamerasAdapter(Context mContext, List<Camera> cameras) {
        this.mContext = mContext;
        this.cameras = cameras;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_camera, viewGroup, false);
        return new CamerasHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder returns a CamerasHolder for every view type.
        CamerasAdapter.CamerasHolder camerasHolder = (CamerasHolder) viewHolder;

        Camera cam = cameras.get(position);
        Utils.downloadImageWithGrayPlaceholder(mContext, cam.getImage(), camerasHolder.ivCamera);
        camerasHolder.tvCameraName.setText(cam.getName());

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so later changes to it only show after a notify call on
        // the adapter.
        return cameras.size();
    }


    class CamerasHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvCameraName)
        LamarAppCompatTextView tvCameraName;
        @BindView(R.id.ivCamera)
        ImageView ivCamera;

        @BindView(R.id.surface_video)
        SurfaceView surface_video;

        public CamerasHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is clickable, with the holder itself as the listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION, -1, while a change is pending; such a
            // tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read at click time rather than at bind time, so it matches the
            // current list order.
            Camera camera = cameras.get(getAdapterPosition());
            String url = camera.getUrl();
            if (url.startsWith("rtsp://")) {
                Intent intent = new Intent(mContext, MyPlayerActivity.class);
                intent.putExtra("stream_url", url);
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, R.string.server_not_reachable, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
