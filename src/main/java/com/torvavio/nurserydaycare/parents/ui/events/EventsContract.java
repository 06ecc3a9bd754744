/*
 * Two paired interfaces for the events feed: the screen side shows progress, errors and the feed
 * list and starts playback or download, and the action side loads the feed and fetches a file for
 * the screen.
 */
package com.torvavio.nurserydaycare.parents.ui.events;

import com.torvavio.nurserydaycare.network.models.StreamItem;

import java.util.List;

public class EventsContract {
    interface View {
        void setProgressIndicator(boolean active, String message);

        void showErrorMessage(String message);

        void showFeeds(List<StreamItem> streamsList);

        void playVideo(boolean playVidAfterDownload, String filename, String videoUrl);

        void downloadVid(boolean playVidAfterDownload, boolean isShare, String filename, String videoUrl);
    }

    interface UserActionsListener {
        void loadFeeds();

        void downloadFile(boolean playAfterDownload, boolean isShare, String filename, String videoUrl);
    }
}
