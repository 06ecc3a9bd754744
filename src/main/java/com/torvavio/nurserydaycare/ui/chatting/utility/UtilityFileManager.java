/*
 * Files of the chat and the events: the app's folder, files picked or shot for upload (copied into
 * that folder, photos scaled down), downloaded attachments looked up by name, and the camera.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class UtilityFileManager {

    // photos are scaled down until their long side is below this
    private static final int MAX_PHOTO_SIDE = 1280;
    private static UtilityFileManager instance;
    private final Context context;

    private UtilityFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UtilityFileManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new UtilityFileManager(activity);
        }
        return instance;
    }

    /**
     * The app's folder (AppConstants.APP_SD_FOLDER in its external files, else internal files),
     * made if missing.
     */
    public File createFolder() {
        File base = context.getExternalFilesDir(null);
        File folder = new File(base != null ? base : context.getFilesDir(), AppConstants.APP_SD_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /**
     * e.g. "mp4" for ".../a.MP4"; "" for a null path or one without extension.
     */
    public String getFileExtension(String path) {
        return path == null ? "" : FilenameUtils.getExtension(path).toLowerCase(Locale.US);
    }

    /**
     * The path of fileName in the app's folder when that file is there, else null.
     */
    public String isFileExist(String fileName) {
        File file = new File(createFolder(), fileName);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * With the camera permission held, opens the camera to take a photo into temp_photo.jpg in the
     * app's folder (result AppConstants.REQUEST_CAMERA); without it, asks for it when
     * requestIfMissing.
     */
    public void checkCameraPermissions(Activity activity, boolean requestIfMissing) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (requestIfMissing) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        AppConstants.REQUEST_CAMERA);
            }
            return;
        }
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(createFolder(), "temp_photo.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, AppConstants.REQUEST_CAMERA);
    }

    /**
     * The file picked in an ACTION_GET_CONTENT result, as a path (see getRealPathFromURI).
     */
    public String convertResultIntoFile(Intent data) {
        return data == null ? null : getRealPathFromURI(context, data.getData());
    }

    /**
     * A readable path for a picked item: the path of a file address, else a copy of the content
     * in the app's folder under its own name. Null when it cannot be read.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file_" + System.currentTimeMillis();
        }
        File copy = new File(createFolder(), FilenameUtils.getName(name));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            IOUtils.copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            copy.delete();
            return null;
        }
    }

    /**
     * Writes the photo at path, scaled down by powers of two below MAX_PHOTO_SIDE, as a JPEG of
     * quality 80 to a new file in the app's folder and returns that path; returns path itself when
     * the photo cannot be read or written.
     */
    public String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(createFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Brings a picked video into destDir for upload, off the UI thread, reporting progress in
     * percent. The video is copied as it is (there is no re-encoder here); one already in destDir
     * is used in place. onPostExecuteListener gets whether the file is ready there, and its path
     * (the source path when it is not).
     */
    public abstract static class VideoCompressor extends AsyncTask<Void, Integer, String> {

        private final String srcPath;
        private final String destDir;

        public VideoCompressor(String srcPath, String destDir) {
            this.srcPath = srcPath;
            this.destDir = destDir;
        }

        public abstract void onPreExecuteListener();

        public abstract void doInBackgroundListener();

        public abstract void onProgressUpdateListener(Integer... values);

        public abstract void onPostExecuteListener(boolean isCompressed, String newFileUrl);

        @Override
        protected void onPreExecute() {
            onPreExecuteListener();
        }

        @Override
        protected String doInBackground(Void... voids) {
            doInBackgroundListener();
            if (srcPath == null) {
                return null;
            }
            File src = new File(srcPath);
            File dir = new File(destDir);
            if (dir.equals(src.getParentFile())) {
                return src.isFile() ? srcPath : null;
            }
            File dest = new File(dir, "VID_" + System.currentTimeMillis() + "." + FilenameUtils.getExtension(srcPath));
            long total = Math.max(src.length(), 1);
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    publishProgress((int) (done * 100 / total));
                }
                return dest.getAbsolutePath();
            } catch (IOException e) {
                dest.delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgressUpdateListener(values);
        }

        @Override
        protected void onPostExecute(String path) {
            onPostExecuteListener(path != null, path != null ? path : srcPath);
        }
    }
}
