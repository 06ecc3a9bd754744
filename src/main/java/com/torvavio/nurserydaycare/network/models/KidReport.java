/* Gson model of one entry of a kid's daily report; its "postContent" says what was done and when. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class KidReport {

    @SerializedName("postContent")
    PostContent postContent;

    public PostContent getPostContent() {
        return postContent;
    }

    /* The report text, the ids of the mood and activity it names, and its time. */
    public static class PostContent {

        @SerializedName("status")
        String status;
        @SerializedName("moodId")
        String moodId;
        @SerializedName("activityId")
        String activityId;
        @SerializedName("time")
        String time;

        public String getStatus() {
            return status;
        }

        public String getMoodId() {
            return moodId;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getTime() {
            return time;
        }
    }
}
