/* Gson model of a news feed post: its content, the kids it is about and the user who posted it. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamItem {

    @SerializedName("postContent")
    PostContent postContent;
    @SerializedName("kids")
    List<Kid> kids;
    @SerializedName("user")
    User user;

    public PostContent getPostContent() {
        return postContent;
    }

    public List<Kid> getKids() {
        return kids;
    }

    public User getUser() {
        return user;
    }

    /* The post's ids, text, image or video address and creation date. */
    public static class PostContent {

        @SerializedName("postId")
        String postId;
        @SerializedName("childId")
        String childId;
        @SerializedName("description")
        String description;
        @SerializedName("image")
        String image;
        @SerializedName("video")
        String video;
        @SerializedName("createdDate")
        String createdDate;

        public String getPostId() {
            return postId;
        }

        public String getChildId() {
            return childId;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }

    /* The author of a post, by display name. */
    public static class User {

        @SerializedName("name")
        String name;

        public String getName() {
            return name;
        }
    }
}
