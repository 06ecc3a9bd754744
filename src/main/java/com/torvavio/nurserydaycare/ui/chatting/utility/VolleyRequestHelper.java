/*
 * Sends the chat screens' HTTP requests with the chat service's headers (token, app id, app type)
 * and hands each answer as JSON to onReqSuccess, or to onReqError with the status code (0 when no
 * answer came) and the error body (or {"errorMessage": ...}). JSON requests go through the app's
 * Volley queue; uploads stream a multipart "file" part while filling a progress bar; downloads land
 * in the app's folder. A request made with no connection is kept and NoInternetConnectionActivity
 * opens; its retry sends the kept request again through the static instance.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.RestClient;
import com.torvavio.nurserydaycare.ui.chatting.activity.NoInternetConnectionActivity;
import com.torvavio.nurserydaycare.utils.Constants;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class VolleyRequestHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The helper that made the last request; NoInternetConnectionActivity retries through it.
     */
    public static VolleyRequestHelper instance;

    private final Activity activity;
    private Runnable lastRequest;

    private final Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            onReqSuccess(response);
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            onReqError(response != null ? response.statusCode : 0,
                    errorJson(response != null ? response.data : null, error));
        }
    };

    public VolleyRequestHelper(Activity activity) {
        this.activity = activity;
    }

    public abstract void onReqSuccess(JSONObject jsonObj);

    public abstract void onReqError(int statusCode, JSONObject error);

    /**
     * Sends this helper's last request again.
     */
    public void retryLastRequest() {
        if (lastRequest != null) {
            send(lastRequest);
        }
    }

    /**
     * A JSON request; body may be null. maxRetries counts the resends after a timeout of
     * AppConstants.DEFAULT_TIMEOUT; headers (may be null) are added to the service's own; tag (may
     * be null) marks the request in the queue.
     */
    public void makeRequest(final int method, final String url, final JSONObject body, final int maxRetries,
                            final Map<String, String> headers, final Object tag) {
        send(new Runnable() {
            @Override
            public void run() {
                Request<JSONObject> request = new JsonReq(method, url, body, headers(headers), jsonListener, errorListener);
                request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.DEFAULT_TIMEOUT, maxRetries, 1f));
                request.setTag(tag);
                AppApplication.getVolleyInstance().addToRequestQueue(request);
            }
        });
    }

    /**
     * A POST of body as JSON (see makeRequest).
     */
    public void makeRequestPostWiThJobj2(String url, int maxRetries, JSONObject body,
                                         Map<String, String> headers, Object tag) {
        makeRequest(Request.Method.POST, url, body, maxRetries, headers, tag);
    }

    /**
     * A request without body, resent once after a timeout (see makeRequest).
     */
    public void makeEmptyRequest(int method, String url, Map<String, String> headers, Object tag) {
        makeRequest(method, url, null, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, headers, tag);
    }

    /**
     * POSTs the file at path as the multipart part "file" with the given MIME type; its name gets
     * "." + extension when it lacks it. The bar shows the share sent and is hidden at the end.
     */
    public void uploadFile(final String url, final String path, final String extension, final String type,
                           final NumberProgressBar progressBar) {
        send(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload(url, path, extension, type, progressBar);
                    }
                }).start();
            }
        });
    }

    /**
     * Downloads url into the app's folder as id followed by the file name of url's path (the name
     * the chat rows look for) and reports {"path": ...}. An "Image" is also put in the gallery.
     */
    public void dwonloadFile(final String id, final String url, final String type) {
        send(new Runnable() {
            @Override
            public void run() {
                final File target;
                try {
                    target = new File(UtilityFileManager.getInstance(activity).createFolder(),
                            id + FilenameUtils.getName(new URL(url).getPath()));
                } catch (IOException e) {
                    onReqError(0, errorJson(null, e));
                    return;
                }
                Response.Listener<String> listener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        if ("Image".equals(type)) {
                            try {
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, target.getName(), null);
                            } catch (IOException | RuntimeException e) {
                                Log.e(AppConstants.LOG_APP_TAG, "not added to the gallery", e);
                            }
                        }
                        JSONObject result = new JSONObject();
                        try {
                            result.put("path", path);
                        } catch (JSONException ignored) {
                        }
                        onReqSuccess(result);
                    }
                };
                AppApplication.getVolleyInstance().addToRequestQueue(
                        new FileReq(url, target, headers(null), listener, errorListener));
            }
        });
    }

    private void send(Runnable request) {
        instance = this;
        lastRequest = request;
        if (new ConnectionDetector(activity).isConnect()) {
            request.run();
        } else {
            activity.startActivity(new Intent(activity, NoInternetConnectionActivity.class));
        }
    }

    private Map<String, String> headers(Map<String, String> extra) {
        Map<String, String> headers = new HashMap<>();
        headers.put(AppConstants.AUTHORIZATION_KEY, SharedPrefsUtils.getFullToken(activity));
        String appId = SharedPrefsUtils.getStringFromSharedPreferences(activity, "app_id", null);
        if (appId != null) {
            headers.put("AppId", appId);
        }
        headers.put(Constants.KEY_APP_TYPE, activity.getString(R.string.app_type));
        headers.put(Constants.KEY_IS_DEV, String.valueOf(RestClient.isDev));
        if (extra != null) {
            headers.putAll(extra);
        }
        return headers;
    }

    // runs on a worker thread; reports on the UI thread
    private void upload(String url, String path, String extension, String type, final NumberProgressBar progressBar) {
        int status = 0;
        byte[] answer = null;
        Exception failure = null;
        HttpURLConnection connection = null;
        try {
            File file = new File(path);
            String name = file.getName();
            if (!extension.isEmpty() && !FilenameUtils.isExtension(name.toLowerCase(), extension.toLowerCase())) {
                name += "." + extension;
            }
            String boundary = "----chat" + System.currentTimeMillis();
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + name + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
            long total = file.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(AppConstants.DEFAULT_TIMEOUT);
            connection.setFixedLengthStreamingMode((int) (head.length + total + tail.length));
            for (Map.Entry<String, String> header : headers(null).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty(AppConstants.CONTENT_TYPE_KEY, "multipart/form-data; boundary=" + boundary);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                out.write(head);
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                int read;
                int shown = 0;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    sent += read;
                    final int percent = (int) (sent * 100 / Math.max(total, 1));
                    if (percent != shown) {
                        shown = percent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(percent);
                            }
                        });
                    }
                }
                out.write(tail);
            }
            status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer = body == null ? null : IOUtils.toByteArray(body);
        } catch (Exception e) {
            failure = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final int code = status;
        final byte[] data = answer;
        final Exception error = failure;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (error == null && code >= 200 && code < 300) {
                    try {
                        onReqSuccess(parse(data));
                        return;
                    } catch (JSONException e) {
                        onReqError(code, errorJson(data, e));
                        return;
                    }
                }
                onReqError(code, errorJson(data, error));
            }
        });
    }

    private static JSONObject parse(byte[] data) throws JSONException {
        String text = data == null ? "" : new String(data, UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /**
     * The server's error JSON, else {"errorMessage": the body text, or the failure when there is
     * no body}.
     */
    private static JSONObject errorJson(byte[] data, Throwable failure) {
        String text = data == null ? "" : new String(data, UTF_8).trim();
        try {
            return new JSONObject(text);
        } catch (JSONException notJson) {
            JSONObject error = new JSONObject();
            try {
                error.put("errorMessage", text.isEmpty() ? String.valueOf(failure) : text);
            } catch (JSONException ignored) {
            }
            return error;
        }
    }

    private static class JsonReq extends JsonRequest<JSONObject> {

        private final Map<String, String> headers;

        JsonReq(int method, String url, JSONObject body, Map<String, String> headers,
                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, body == null ? null : body.toString(), listener, errorListener);
            this.headers = headers;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(parse(response.data), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    /**
     * Writes the answer's bytes to the target file (through a ".part" file, so a failed write
     * leaves no file under the target's name) and delivers its path.
     */
    private static class FileReq extends Request<String> {

        private final File target;
        private final Map<String, String> headers;
        private final Response.Listener<String> listener;

        FileReq(String url, File target, Map<String, String> headers, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.target = target;
            this.headers = headers;
            this.listener = listener;
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(AppConstants.DEFAULT_TIMEOUT, 1, 1f));
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            File part = new File(target.getPath() + ".part");
            try {
                FileUtils.writeByteArrayToFile(part, response.data);
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                return Response.success(target.getAbsolutePath(), null);
            } catch (IOException e) {
                part.delete();
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String path) {
            listener.onResponse(path);
        }
    }
}
