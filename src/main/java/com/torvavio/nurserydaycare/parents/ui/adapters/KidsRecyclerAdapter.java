/*
 * Lists kids either as a profile grid or as chat entries, depending on isProfile at construction.
 * In profile mode getItemViewType returns IS_PROFILE or IS_INACTIVE from each kid's active flag;
 * otherwise it returns OTHOR. onCreateViewHolder inflates grid_item, grid_item_disabled or
 * list_item for those types. Every type is bound by the same PersonHolder with avatar and name. A
 * tap opens the kid's profile, shows a disabled toast for inactive kids, or opens a chat room
 * outside profile mode.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvavio.nurserydaycare.network.models.Kid;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.profile.kid.KidProfileActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.ChattingRoomActivity;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.ArrayList;

public class KidsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type values are returned by getItemViewType and matched in onCreateViewHolder;
     * any type other than the first two gets the list layout.
     */
    final int IS_PROFILE = 0;
    final int IS_INACTIVE = 1;
    final int OTHOR = 2;
    boolean isProfile;
    private ArrayList<Kid> kidsArrayList;
    private Context mContext;

    public KidsRecyclerAdapter(Context context, boolean isProfile, ArrayList<Kid> kidsArrayList) {
        this.kidsArrayList = kidsArrayList;
        this.mContext = context;
        this.isProfile = isProfile;
    }

    @Override
    public int getItemViewType(int position) {

        // Outside profile mode the active flag is never read, so inactive kids look and behave
        // like the others in the chat list.
        if (isProfile) {
            Kid kid = kidsArrayList.get(position);
            if (!kid.isActive()) {
                return IS_INACTIVE;
            }
            return IS_PROFILE;
        }
        return OTHOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v;

        if (viewType == IS_PROFILE) {
            v = inflater.inflate(R.layout.grid_item, parent, false);
        } else if (viewType == IS_INACTIVE) {
            v = inflater.inflate(R.layout.grid_item_disabled, parent, false);
        } else {
            v = inflater.inflate(R.layout.list_item, parent, false);
        }

        vh = new PersonHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        PersonHolder kidsHolder = (PersonHolder) holder;
        Kid kid = kidsArrayList.get(position);
        Utils.downloadImage(mContext, kid.getAvatar(), kidsHolder.ivPerson);
        kidsHolder.tvPerson.setText(kid.getName());
    }

    @Override
    public int getItemCount() {
        return this.kidsArrayList.size();
    }

    class PersonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivPerson)
        ImageView ivPerson;
        @BindView(R.id.tvPerson)
        TextView tvPerson;

        public PersonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The kid is read at tap time by adapter position. mContext must be an Activity for
            // the openActivity casts below.
            Kid kid = kidsArrayList.get(getAdapterPosition());
            if (isProfile) {
                if (!kid.isActive()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.kid_disabled), Toast.LENGTH_SHORT).show();
                } else {
                    // The whole Kid goes to the profile screen as a Parcelable under kid_object.
                    bundle.putParcelable("kid_object", kid);
                    Utils.openActivity((Activity) mContext, KidProfileActivity.class, bundle);
                }

            } else {
                // The chat room is keyed by the kid's id and titled with the kid's name.
                bundle.putString("Id", kid.getId());
                bundle.putString("roomName", kid.getName());
                Utils.openActivity((Activity) mContext, ChattingRoomActivity.class, bundle);
            }
        }
    }
}
