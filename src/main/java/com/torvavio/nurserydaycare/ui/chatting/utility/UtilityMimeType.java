/*
 * The MIME type of a file from its extension: the kinds the chat sends first, then Android's
 * table, else "application/octet-stream".
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class UtilityMimeType {

    private static final String[] TYPES = {
            "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
            "mp4", "video/mp4", "3gp", "video/3gpp", "m4a", "audio/mp4", "aac", "audio/aac",
            "mp3", "audio/mpeg", "wav", "audio/wav", "pdf", "application/pdf"};

    public static String getType(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.US);
        for (int i = 0; i < TYPES.length; i += 2) {
            if (TYPES[i].equals(ext)) {
                return TYPES[i + 1];
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }
}
