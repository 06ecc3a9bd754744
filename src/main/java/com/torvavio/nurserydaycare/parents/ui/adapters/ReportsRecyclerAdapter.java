/*
 * Shows a child's reports as a vertical timeline in a RecyclerView. Each row gets the report's
 * status text and formatted time. It also gets a mood icon and an activity icon, looked up by id
 * in the lists passed to the constructor, and a background colour chosen from the activity id.
 * getItemViewType asks TimelineView for a line type from the row's position and the total count.
 * RecyclerView passes that type to onCreateViewHolder, so each holder draws its timeline segment
 * once, when it is created. The three lists are stored by reference, so the caller must notify the
 * adapter after changing them.
 */
package com.torvavio.nurserydaycare.parents.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.vipulasri.timelineview.TimelineView;
import com.torvavio.nurserydaycare.network.models.KidActivity;
import com.torvavio.nurserydaycare.network.models.KidMood;
import com.torvavio.nurserydaycare.network.models.KidReport;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.utils.Utils;

import java.util.List;

public class ReportsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<KidReport> kidReports;
    private List<KidMood> moods;
    private Context mContext;
    private List<KidActivity> kidActivities;

    public ReportsRecyclerAdapter(Context mContext, List<KidReport> kidReports, List<KidMood> moods, List<KidActivity> kidActivities) {
        this.mContext = mContext;
        this.kidReports = kidReports;
        this.moods = moods;
        this.kidActivities = kidActivities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.report_list_item, parent, false);
        return new ReportViewHolder(mView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and item count, so the first and last rows can get
        // different line shapes from middle ones. RecyclerView only reuses a holder for rows of
        // the same type, so the line drawn at creation stays correct when the holder is rebound.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return kidReports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReportViewHolder reportHolder = (ReportViewHolder) holder;
        KidReport kidReport = kidReports.get(position);

        reportHolder.tvReport.setText(kidReport.getPostContent().getStatus());

        String moodId = kidReport.getPostContent().getMoodId();
        String activityId = kidReport.getPostContent().getActivityId();

        // Both lookups are linear scans that return null when no entry has the id; a null mood
        // image clears the mood icon below instead of downloading.
        String moodImage = getMoodImage(moodId);
        String activityImage = getActivityImage(activityId);

        String time = Utils.parseDateWithTimeAndConvertToArabicAndLocalTime(kidReport.getPostContent().getTime());
        reportHolder.tvTime.setText(time);
        if (moodImage != null) {
            Utils.downloadImage(mContext, moodImage, reportHolder.ivMood);
        } else {
            Glide.clear(reportHolder.ivMood);
        }
        Utils.downloadImage(mContext, activityImage, reportHolder.ivActivity);

        // Background colour depends on the activity type id
        switch (activityId) {
            case "1":
                reportHolder.ivActivityBackground.setImageResource(R.color.drinking_background);
                break;
            case "2":
                reportHolder.ivActivityBackground.setImageResource(R.color.eating_background);
                break;
            case "3":
                reportHolder.ivActivityBackground.setImageResource(R.color.toilet_background);
                break;
            case "4":
                reportHolder.ivActivityBackground.setImageResource(R.color.sleeping_background);
                break;
            case "5":
                reportHolder.ivActivityBackground.setImageResource(R.color.room_background);
                break;
            default:
                reportHolder.ivActivityBackground.setImageDrawable(null);
                break;
        }
    }

    /**
     * Returns the image of the first mood whose id equals the given id, or null if none matches.
     * Because the comparison is getId().equals(id), a null id simply finds nothing, provided every
     * mood has a non-null id.
     */
    private String getMoodImage(String id) {
        String image = null;

        for (KidMood kidMood : moods) {
            if (kidMood.getId().equals(id)) {
                image = kidMood.getImage();
                break;
            }
        }
        return image;
    }

    /**
     * Same search as getMoodImage over the activity list: first match wins, null when no id
     * matches.
     */
    private String getActivityImage(String id) {
        String image = null;

        for (KidActivity kidActivity : kidActivities) {
            if (kidActivity.getId().equals(id)) {
                image = kidActivity.getImage();
                break;
            }
        }
        return image;
    }

    /**
     * Binds its views once and sets the timeline line from the view type chosen by
     * getItemViewType; that type stays fixed for the holder's whole life.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvReport)
        TextView tvReport;

        @BindView(R.id.time_marker)
        TimelineView timerView;

        @BindView(R.id.ivActivity)
        ImageView ivActivity;

        @BindView(R.id.ivMood)
        ImageView ivMood;

        @BindView(R.id.ivActivityBackground)
        ImageView ivActivityBackground;

        @BindView(R.id.tvTime)
        TextView tvTime;

        public ReportViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.timerView.initLine(viewType);

        }
    }
}
