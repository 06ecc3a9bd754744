/*
 * Runs one chat room screen. It reads the room's extras, builds the hub room name from the kid id,
 * and wires the input box, voice button, camera button and message list. It then either joins over
 * the current hub connection, or reconnects first and joins afterwards. Joining sends a join
 * command, fetches the room's info to seed the list with read markers and day separators, and
 * subscribes handlers the hub calls for messages, typing, read receipts and organization events.
 * Text goes out through hub invocations, files are uploaded over HTTP, and attachment messages,
 * recognised by URL prefix, are filled in by a metadata request before they show. The list is
 * mutated on the UI thread by several paths, and the handlers that touch the screen drop events
 * while it is stopped.
 */
package com.torvavio.nurserydaycare.ui.chatting.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.devlomi.record_view.OnRecordListener;
import com.devlomi.record_view.RecordView;
import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.network.models.Parent;
import com.torvavio.nurserydaycare.ui.base.BaseActivity;
import com.torvavio.nurserydaycare.ui.chatting.adapter.ChattingRoomAdapter;
import com.torvavio.nurserydaycare.ui.chatting.hub.HubConnectionFactory;
import com.torvavio.nurserydaycare.ui.chatting.hub.HubConnectionListener;
import com.torvavio.nurserydaycare.ui.chatting.model.Message;
import com.torvavio.nurserydaycare.ui.chatting.model.MessageStatusViewModel;
import com.torvavio.nurserydaycare.ui.chatting.model.Person;
import com.torvavio.nurserydaycare.ui.chatting.model.Room;
import com.torvavio.nurserydaycare.ui.chatting.model.SharedAttchmentModel;
import com.torvavio.nurserydaycare.ui.chatting.model.User;
import com.torvavio.nurserydaycare.ui.chatting.model.UserStatus;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.mentions.MentionSpan;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.SuggestionsResult;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.QueryToken;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.impl.WordTokenizer;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.ui.MentionsEditText;
import com.torvavio.nurserydaycare.ui.chatting.utility.AppConstants;
import com.torvavio.nurserydaycare.ui.chatting.utility.ConnectionDetector;
import com.torvavio.nurserydaycare.ui.chatting.utility.JsonReader;
import com.torvavio.nurserydaycare.ui.chatting.utility.SessionManager;
import com.torvavio.nurserydaycare.ui.chatting.utility.SharedItemModel;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityApp;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityAudio;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityGeneral;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityMimeType;
import com.torvavio.nurserydaycare.ui.chatting.utility.VolleyRequestHelper;
import com.torvavio.nurserydaycare.utils.SharedPrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three mention callbacks, so the edit box can ask this activity for suggestions,
 * check whether the list is shown, and hand back results. The activity answers from its own
 * mention list rather than from a separate provider.
 */
public class ChattingRoomActivity extends BaseActivity implements QueryTokenReceiver, SuggestionsVisibilityManager, SuggestionsResultListener {

    /**
     * Set to the newest instance in afterInflation. Helpers, listeners and hub callbacks use it as
     * the Context throughout the class. Being static, it refers to whichever instance ran
     * afterInflation last.
     */
    public static ChattingRoomActivity mActivity = null;
    /* audio record*/
    public MediaRecorder mediaRecorder;
    /**
     * Public path that the SELECT_AUDIO result branch reads as the file to upload. Voice notes
     * from the record button carry their own path in the record listener instead.
     */
    public String audioFilePath;
    /**
     * Busy overlay shown while joining, reconnecting, fetching room info and compressing media.
     * Each of those hides it when done, and an upload hides it on success.
     */
    public LinearLayout ll_processing;
    private Button leaveBtn = null;
    private RecyclerView mentionRV = null;
    private RecyclerView.ItemAnimator itemAnimator = null;
    ChattingRoomAdapter adapterRoomMessages;
    private RecyclerView rvRoomMessages;
    private ConnectionDetector connectionDetector = null;
    private JsonObjectRequest jsonObjectRequestQuery = null;

    private SessionManager sessionManager = null;

    /**
     * Compared as a string with "true" when the selection empties, to decide whether to hide
     * iv_mom.
     */
    private String isChairman = "false";
    private Toolbar roomToolbar = null;
    private LinearLayoutManager mLinearLayoutManager;
    private ActionBar actionBar = null;
    private TextView titleTV = null;
    private ImageView backIV = null;
    private ImageView sendButton = null;
    /**
     * Hub room name, "Kid_" plus the Id extra. It is used for joining, sending, typing and
     * uploads, and to filter hub events by room. srtScreenTitile holds the toolbar text instead.
     */
    private String roomName = "";
    private String srtScreenTitile = "";
    private String roomID;
    /**
     * Hub proxy, set by joinRoom and by reConnect once the factory has a connection. The send
     * paths and the mention callbacks invoke the server through it.
     */
    private HubProxy chat = null;
    private HubConnection mConnection;
    /**
     * Starts true, so the mention scroll listener asks for no further page until a first page has
     * arrived and getMentionUsers has reset it to false.
     */
    private boolean mentionLoading = true;
    private boolean messagesLoading = false;
    /**
     * Page number sent with the mention search. It is reset to 1 for each new "@" query and
     * incremented after each non-empty page. It is set to -1 after an empty page, which stops
     * further paging for that query.
     */
    private int currentMentionPage = 1;
    private boolean isLoadMore = true;
    private LinearLayoutManager mentionLayoutManager;
    private int pastVisiblesItems;
    private int totalItemCount;
    private int visibleItemCount;
    private PersonMentionAdapter mentionAdapter;
    private List<Person> usersList;
    private String selectedForwordID = "";
    private TextView tvTimer;
    private ArrayList<SharedItemModel> arrSelectedItems = new ArrayList<SharedItemModel>();
    Handler timerHandler;
    private ImageView iv_mom;
    private ImageView iv_forword;
    /**
     * Names shown in the typing label. The utility adds to it on typing events, and the typing
     * timeout clears it all at once.
     */
    private Set<String> setOfTypers;
    private String mCurrentRoomName;
    private MentionsEditText etPost;
    /**
     * Latest Room returned by GetRoomInfo, set on join and by getRoomInfo. Swipe-to-refresh takes
     * the id of its first recent message as the paging cursor.
     */
    public Room roomUsers;
    private Parent parent;
    Handler typingHandler;
    private Button btn_camera;
    private RecordView btn_voice;
    private NumberProgressBar pr_percentage;
    private String screen_type;
    private SuggestionsResult friends;
    private String strDate;
    private String endDate;
    /**
     * Cleared in onResume and set in onStop. The hub handlers check it, so messages, typing and
     * read events arriving while the screen is stopped are not shown.
     */
    private boolean isActivityStopped;
    private String orgID;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    int hours;
    long minutes;
    long seconds;
    long millisToHours;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Layout handed to BaseActivity. afterInflation also calls setContentView with the same layout
     * before looking up views.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_room;
    }

    @Override
    protected String setToolbarTitleString() {
        return roomName;
    }

    @Override
    protected boolean viewBackButton() {
        return true;
    }

    /**
     * Order matters here. Extras are read first because setReferences branches on screen_type and
     * setActionBar shows srtScreenTitile. setReferences must run before the connection check
     * because it creates connectionDetector. With the Id extra "42", roomName becomes "Kid_42".
     * When the device is offline nothing joins, and the send button has no listener, because
     * joinRoom is what attaches it.
     */
    @Override
    protected void afterInflation(Bundle savedInstanceState) {

        Bundle b = getIntent().getExtras();
        mActivity = this;

        srtScreenTitile = b.getString("roomName");
        roomID = b.getString("roomID");
        orgID = b.getString("org_id");

        // Fixed to "mission". setReferences therefore takes the branch that also installs the
        // suggestions visibility manager, and setActionBar skips its meeting and one_to_one
        // handling.
        screen_type = "mission";

        String kidId = b.getString("Id");
        roomName = "Kid_" + kidId;
        Log.d("nursery", roomName);

        // The hub client library needs the Android platform component loaded before any hub
        // connection below is used.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        timerHandler = new Handler();
        typingHandler = new Handler();
        setOfTypers = new HashSet<String>();
        setContentView(R.layout.activity_room);
        setReferences();
        setActionBar();

        if (connectionDetector.isConnect()) {
            mConnection = HubConnectionFactory.getInstance(mActivity).getHubConnection();
            // The state is compared by enum name. Any state other than "Disconnected" counts as
            // usable and joins directly; otherwise reConnect(true) connects first and then joins.
            if (mConnection != null && !mConnection.getState().name().equals("Disconnected")) {
                joinRoom();
            } else {
                reConnect(true);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        isActivityStopped = false;
    }

    /**
     * Stops the adapter's current audio player so playback does not go on off screen. The catch
     * also covers the adapter still being null when the screen stops before the join has finished.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            isActivityStopped = true;

            if (adapterRoomMessages.mHolder_AUDIO != null &&
                    adapterRoomMessages.mHolder_AUDIO.mediaPlayer != null &&
                    adapterRoomMessages.mHolder_AUDIO.mediaPlayer.isPlaying()) {
                adapterRoomMessages.mHolder_AUDIO.mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setActionBar and before the connection check. It looks up the views,
     * installs the listeners for the edit box, lists, recorder, camera and refresh, and creates
     * connectionDetector and sessionManager.
     */
    private void setReferences() {
        sendButton = (ImageView) findViewById(R.id.send_button);
        mentionRV = (RecyclerView) findViewById(R.id.mentions_grid);
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_voice = (RecordView) findViewById(R.id.btn_voice);
        tv_istyping = (TextView) findViewById(R.id.tv_istyping);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        pr_percentage = (NumberProgressBar) findViewById(R.id.pr_percentage);
        ll_processing = (LinearLayout) findViewById(R.id.ll_processing);
        etPost = (MentionsEditText) findViewById(R.id.etPost);

        // An Enter key-down appends a newline and returns true, so that key event is not handled
        // any further by the box. Sending goes through the send button or the editor action.
        etPost.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    try {

                        etPost.append("\n");
                    } catch (Exception ex) {
                    }
                    return true;
                }
                return false;
            }
        });
        // Both branches install a word tokenizer and make this activity the query receiver. Only
        // the second also lets the activity show and hide the suggestion list.
        if (screen_type.equals("one_to_one")) {
            etPost.setTokenizer(new WordTokenizer());
            etPost.setQueryTokenReceiver(this);
        } else {

            etPost.setTokenizer(new WordTokenizer());
            // this handles displaying (show/hide) the suggestion list
            etPost.setSuggestionsVisibilityManager(this);

            // this handles displaying matching entries when the user types
            etPost.setQueryTokenReceiver(this);
        }

        rvRoomMessages = (RecyclerView) findViewById(R.id.lvMessages);
        // Stacking from the end keeps a short conversation pinned to the bottom of the list, as a
        // chat expects, without reversing the order of items.
        mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setReverseLayout(false);
        mLinearLayoutManager.setStackFromEnd(true);

        rvRoomMessages.setLayoutManager(mLinearLayoutManager);

        try {
            rvRoomMessages.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, int left, int top, int right,
                                           final int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                    // bottom is smaller than oldBottom,
                    // which means the keyboard is up
                    if (bottom < oldBottom) {
                        // Waits 100 ms for the resized layout, then scrolls to listData.size().
                        // The catch covers the adapter being null before the join finishes.
                        rvRoomMessages.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    rvRoomMessages.scrollToPosition(adapterRoomMessages.listData.size());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 100);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Accumulates the people across mention pages for the current "@" query. setMentionAdapter
        // gives this same list to the adapter.
        usersList = new ArrayList<Person>();

        // Created here, after the views are looked up, and before afterInflation checks
        // connectivity.
        connectionDetector = new ConnectionDetector(mActivity);
        sessionManager = new SessionManager(mActivity);

        mentionLayoutManager = new LinearLayoutManager(mActivity);
        mentionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mentionLayoutManager.setSmoothScrollbarEnabled(true);
        mentionRV.setLayoutManager(mentionLayoutManager);
        mentionAdapter = new PersonMentionAdapter(new ArrayList<Person>());
        mentionRV.setAdapter(mentionAdapter);


        // The voice button drives a press-and-hold recording. onStart creates a recorder and
        // starts it when both permissions are held. onFinish stops it and uploads the file, while
        // onCancel and onLessThanSecond stop it without uploading. filePath lives in this listener
        // and carries the path from onStart to onFinish.
        btn_voice.setOnRecordListener(new OnRecordListener() {
            String filePath;

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onStart() {

                // A fresh recorder for each press, stored in the shared field that the stop calls
                // in the other callbacks use.
                mediaRecorder = new MediaRecorder();
                btn_voice.setBackgroundColor(mActivity.getResources().getColor(R.color.background));
                //Start Recording..
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    } else if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    } else {
                    }
                    // Asks for both permissions with request code 1. This press records nothing,
                    // since the request is answered asynchronously.
                    mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    Log.e("xxxRecordView", "onStart");
                    // The utility returns the path it records to, and onFinish uploads that path.
                    filePath = UtilityAudio.getInstance(mActivity).startRecording(mediaRecorder);
                }
            }

            @Override
            public void onCancel() {
                //On Swipe To Cancel
                Log.e("xxxRecordView", "onCancel");
                filePath = null;
                // stop recording
                btn_voice.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));

                // Stops only when both permissions are held, matching onStart, which started the
                // recorder only in that case.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    UtilityAudio.getInstance(mActivity).stopRecording(mediaRecorder);
                }
            }

            @Override
            public void onFinish(long recordTime) {
                //Stop Recording..
                Log.e("xxxRecordView", "onFinish");
                btn_voice.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));

                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    UtilityAudio.getInstance(mActivity).stopRecording(mediaRecorder);

                    String file_extension = UtilityFileManager.getInstance(mActivity).getFileExtension(filePath);
                    String file_type = UtilityMimeType.getType(file_extension);

                    // The voice note is uploaded with a fixed "audio/mp4" MIME type, with its
                    // extension taken from the recorded path.
                    uplodeFile(filePath, file_extension, "audio/mp4");
                }
            }

            @Override
            public void onLessThanSecond() {
                //When the record time is less than One Second
                btn_voice.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                UtilityAudio.getInstance(mActivity).stopRecording(mediaRecorder);

                Log.e("RecordView", "onLessThanSecond");
            }
        });

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Camera permission handling and capture are delegated to the file utility, with
                // this activity as host.
                UtilityFileManager.getInstance(mActivity).checkCameraPermissions(mActivity, true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The id of the first recent message is the cursor for
                        // GetPreviousMessages. With no recent messages, the spinner stops at once
                        // and nothing is fetched.
                        if (roomUsers.getRecentMessages() != null && roomUsers.getRecentMessages().size() > 0) {
                            getOldChatting(roomUsers.getRecentMessages().get(0).getId());
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    /**
     * Finds the toolbar views, shows srtScreenTitile, and makes the back image finish the screen.
     * With screen_type "mission", the option handling below is skipped.
     */
    private void setActionBar() {
        titleTV = (TextView) findViewById(R.id.tv_title);
        backIV = (ImageView) findViewById(R.id.backIV);
        optionsIV = (ImageView) findViewById(R.id.optionsIV);
        iv_forword = (ImageView) findViewById(R.id.iv_forword);

        titleTV.setText(srtScreenTitile);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // For "meeting", tapping options refreshes room info unless the list is in long-press
        // selection. For "one_to_one", the options and the timer are hidden.
        if (!screen_type.equals("mission")) {
            if (screen_type.equals("meeting")) {
                lloptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterRoomMessages != null && !adapterRoomMessages.onLongClicked) {
                            getRoomInfo(true);
                        }
                    }
                });
            } else if (screen_type.equals("one_to_one")) {
                lloptions.setVisibility(View.GONE);
                tvTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The message text comes from the edit box; room is the room name passed as the second hub
     * argument. The box is cleared right after invoke, without waiting for the server.
     */
    private void sendMessage(String room, HubProxy chat) {
        chat.invoke("Send", etPost.getText().toString(), room);
        etPost.setText("");
    }

    /**
     * Called from onQueryReceived on text changes while the box is non-empty and the connection is
     * live, so the server hears about typing as the user types.
     */
    private void sendTyping(String room, HubProxy chat) {
        chat.invoke("Typing", room);
        Log.v("cccc", "ccccc");
    }

    /**
     * Returns an empty list rather than null when the edit box isn't set up yet, so callers can
     * iterate it without a check.
     */
    @NonNull
    public List<MentionSpan> getMentionSpans() {
        List<MentionSpan> mentionSpans;
        if (etPost != null) {
            mentionSpans = etPost.getMentionsText().getMentionSpans();
        } else {
            mentionSpans = new ArrayList<>();
        }
        return mentionSpans;
    }

    /**
     * Two separate chains run on the result code. The first finishes the screen on 911, or
     * refreshes room info on 1030. The second sends a text on 1002, forwards the selected messages
     * on 1005, and on RESULT_OK picks the upload source by request code. A code from the first
     * chain matches nothing in the second.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 911) {
            try {
                mActivity.finish();
            } catch (Exception ex) {

            }
        } else if (resultCode == 1030) {
            getRoomInfo(false);
        }
        if (resultCode == 1002 && data != null) {

            // The "assign_task_statement" extra is sent to roomName through the hub as an ordinary
            // chat message.
            chat.invoke("Send", data.getExtras().getString("assign_task_statement"), roomName);

        } else if (resultCode == 1005 && data != null) {
            String path = data.getStringExtra("url");
            String extension = data.getStringExtra("name");
            final String userName = data.getStringExtra("user_name");
            selectedForwordID = data.getStringExtra("id");

            //start forword messages here

            ArrayList<String> arrForwordIDs = new ArrayList<>();


            JSONObject jobj = new JSONObject();
            JSONArray arrJson = new JSONArray();
            // Collects the id of every selected message and clears each selection flag in the same
            // pass, so the selection is gone before the server answers. The body looks like
            // {"Username": user, "MessagesIds": [id1, id2]}.
            for (int i = 0; i < adapterRoomMessages.listData.size(); i++) {
                if (adapterRoomMessages.listData.get(i).isSelected()) {
                    arrJson.put(adapterRoomMessages.listData.get(i).getId());
                    adapterRoomMessages.listData.get(i).setSelected(false);
                }
            }
            try {

                jobj.put("Username", userName);
                jobj.put("MessagesIds", arrJson);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On success the toolbar leaves selection mode: options are shown, forward and iv_mom
            // are hidden, long-press mode is turned off, and the whole list is redrawn.
            VolleyRequestHelper volleyRequestHelper = new VolleyRequestHelper(mActivity) {
                @Override
                public void onReqSuccess(JSONObject jsonObj) {
                    Log.v("", "");
                    if (lloptions != null)
                        lloptions.setVisibility(View.VISIBLE);
                    iv_forword.setVisibility(View.GONE);
                    if (iv_mom != null)
                        iv_mom.setVisibility(View.GONE);

                    adapterRoomMessages.onLongClicked = false;
                    adapterRoomMessages.notifyDataSetChanged();
                }

                @Override
                public void onReqError(int statusCode, JSONObject response) {
                    Log.v("", "");
                    try {
                        // Only status 400 shows anything. For the generic "The request is
                        // invalid." error, the first model error is shown instead, checking the
                        // Username entry before the MessagesIds entry, and the break skips the
                        // generic dialog. Any other 400 shows its errorMessage.
                        switch (statusCode) {
                            case 400:

                                if (UtilityGeneral.trimMessage(response.toString(), "errorMessage").trim().equals("The request is invalid.")) {

                                    Log.e("registerUser", "onErrorResponse  " + response.toString());
                                    String errorMSG = "";
                                    try {
                                        String modelErrorMessages = response.getString("modelErrorMessages");
                                        JSONObject jsonObjectErrorMessage = new JSONObject(modelErrorMessages);

                                        if (jsonObjectErrorMessage != null) {

                                            if (jsonObjectErrorMessage.has("model.Username")) {

                                                errorMSG = jsonObjectErrorMessage.getJSONArray("model.Username").get(0).toString();

                                            } else if (jsonObjectErrorMessage.has("model.MessagesIds")) {

                                                errorMSG = jsonObjectErrorMessage.getJSONArray("model.MessagesIds").get(0).toString();

                                            }

                                            if (!errorMSG.isEmpty()) {
                                                UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), errorMSG).show();
                                            }
                                        }

                                    } catch (Exception ex) {

                                    }
                                    break;
                                }
                                try {
                                    UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), response.getString("errorMessage")).show();
                                } catch (Exception ex) {

                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Posts the forward body to the forward endpoint. The response lands in the callbacks
            // above.
            volleyRequestHelper.makeRequestPostWiThJobj2(AppConstants.POST_FORWARD_MESSAGES, 2, jobj, null, null);

            Log.v("", "");

        } else if (resultCode == RESULT_OK) {
            Log.e("RESULT_OK", requestCode + "/" + resultCode);
            // A picked file is resolved from the result intent to a path, and its MIME type
            // follows from its extension.
            if (requestCode == AppConstants.SELECT_FILE) {
                String path = UtilityFileManager.getInstance(mActivity).convertResultIntoFile(data);
                String extension = UtilityFileManager.getInstance(mActivity).getFileExtension(path);
                String mimetype = UtilityMimeType.getType(extension);
                uplodeFile(path, extension, mimetype);
            } else if (requestCode == AppConstants.SELECT_AUDIO) {

                // The extension comes from the fixed name "audio_example.mp4" in the app folder,
                // while the file uploaded is audioFilePath. The MIME type is fixed to "audio/mp4".
                File folder = UtilityFileManager.getInstance(mActivity).createFolder();
                String recordPath = folder.getAbsolutePath() + "/audio_example.mp4";
                String file_extension = UtilityFileManager.getInstance(mActivity).getFileExtension(recordPath);
                String file_type = UtilityMimeType.getType(file_extension);

                uplodeFile(audioFilePath, file_extension, "audio/mp4");
            } else if (requestCode == AppConstants.REQUEST_CAMERA) {

                // The captured photo is read from the fixed temp_photo.jpg path in the app folder.
                // Extension and MIME type come from that path, but the upload uses the compressed
                // file returned by the background step.
                File folder = UtilityFileManager.getInstance(mActivity).createFolder();
                final String path = folder.getAbsolutePath() + "/temp_photo.jpg";
                final String extension = UtilityFileManager.getInstance(mActivity).getFileExtension(path);
                final String mimetype = UtilityMimeType.getType(extension);

                // onPreExecute and onPostExecute run on the UI thread, so the overlay toggles and
                // the upload starts there. Compression runs in doInBackground, off the UI thread.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        ll_processing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return UtilityFileManager.getInstance(mActivity).compressImage(path);
                    }

                    @Override
                    protected void onPostExecute(String imagePath) {
                        super.onPostExecute(imagePath);
                        ll_processing.setVisibility(View.GONE);
                        uplodeFile(imagePath, extension, mimetype);
                    }
                }.execute();

            } else if (requestCode == AppConstants.REQUEST_VID && data != null) {
                // The video's content URI is resolved to a file path and compressed into the app
                // folder. The compressor's output path is then uploaded with the extension and
                // MIME type of the source.
                Uri selectedImageUri = data.getData();
                String vidPath = UtilityFileManager.getInstance(mActivity).getRealPathFromURI(mActivity, selectedImageUri);

                File folder = UtilityFileManager.getInstance(mActivity).createFolder();
                String path = folder.getAbsolutePath();

                final String extension = UtilityFileManager.getInstance(mActivity).getFileExtension(vidPath);
                final String mimetype = UtilityMimeType.getType(extension);

                UtilityFileManager.VideoCompressor videoCompressor = new UtilityFileManager.VideoCompressor(vidPath, path) {
                    @Override
                    public void onPreExecuteListener() {
                        ll_processing.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void doInBackgroundListener() {

                    }

                    @Override
                    public void onProgressUpdateListener(Integer... values) {

                    }

                    @Override
                    public void onPostExecuteListener(boolean isCompressed, String newFileUrl) {
                        ll_processing.setVisibility(View.GONE);
                        uplodeFile(newFileUrl, extension, mimetype);
                    }
                };
                videoCompressor.execute();
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("RESULT_CANCELED", "RESULT_CANCELED");
            }
        }
    }

    /**
     * Uploads the file to this room by its hub room name. The overlay is hidden on success only;
     * an error leaves it as is and shows the server's message.
     */
    private void uplodeFile(String path, String extension, String type) {
        VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
            @Override
            public void onReqSuccess(JSONObject jsonObj) {
                ll_processing.setVisibility(View.GONE);
            }

            @Override
            public void onReqError(int statusCode, JSONObject error) {
                UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), error.optString("errorMessage")).show();
            }
        };
        // The room name is appended to the upload endpoint, for example "Kid_42". The progress bar
        // is handed to the helper along with the path, extension and MIME type.
        req.uploadFile(AppConstants.POST_UPLOADFILE + roomName, path, extension, type, pr_percentage);

    }

    /**
     * Runs on first entry and after each reconnect with join. Input stays disabled until the join
     * command is acknowledged. The send button, editor action and connection error callback are
     * attached right away. The room info, message list and hub handlers follow only after both the
     * join and GetRoomInfo have completed.
     */
    private void joinRoom() {
        ll_processing.setVisibility(View.VISIBLE);
        Log.e("mConnection", "mConnection" + mConnection.getConnectionData().trim());
        setTitle(roomName);

        etPost.setEnabled(false);

        chat = HubConnectionFactory.getInstance(mActivity).getChatHub();
        parent = SharedPrefsUtils.getParentFromSharedPreferences(mActivity);
        String username = parent.getPhoneNumber();

        // Joining is a Send of "/join " plus the room name, with an empty room argument. Its done
        // callback is followed by runOnUiThread because the views below may only be touched on the
        // UI thread.
        chat.invoke("Send", "/join " + roomName, "").done(new Action<Void>() {
            @Override
            public void run(Void obj) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etPost.setEnabled(true);
                        // GetRoomInfo returns the Room with its recent messages and per-user read
                        // status. Its result is again posted back with runOnUiThread before the
                        // list is built.
                        chat.invoke(Room.class, "GetRoomInfo", roomName).done(new Action<Room>() {
                            @Override
                            public void run(final Room room) throws Exception {
                                // Set from the callback thread, before the list setup, which runs
                                // on the UI thread.
                                mCurrentRoomName = room.getName();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        roomUsers = room;

                                        List<Person> users = new ArrayList<>();

                                        // For each recent message, the read markers are the
                                        // statuses whose last-read id equals that message's id.
                                        // Markers are kept only on messages this parent sent (user
                                        // name equal to the parent's phone number) and not from
                                        // "System". For example, with status A at m5 and B at m3,
                                        // and both messages by this parent, m5 gets [A] and m3
                                        // gets [B]. A message nobody last read keeps its list
                                        // unset.
                                        ArrayList<Message> msgList = room.getRecentMessages();

                                        for (int i = 0; i < msgList.size(); i++) {
                                            if (room.getmUsersMessageStatus() != null && room.getmUsersMessageStatus().size() > 0) {
                                                ArrayList<MessageStatusViewModel> readBy = new ArrayList<MessageStatusViewModel>();
                                                for (int j = 0; j < room.getmUsersMessageStatus().size(); j++) {
                                                    if (room.getmUsersMessageStatus().get(j).getLastReadMessageId().equals(msgList.get(i).getId()) && msgList.get(i).getUser().getName().equals(parent.getPhoneNumber()) && !msgList.get(i).getUser().getName().equals("System")) {
                                                        readBy.add(room.getmUsersMessageStatus().get(j));
                                                    }
                                                }
                                                if (readBy.size() > 0) {
                                                    msgList.get(i).setmArrMessageReadByStatus(readBy);
                                                }
                                            }
                                            // checkDate may insert a date row right after i. Since
                                            // the loop re-reads size(), that row is visited next
                                            // and returns early because it is a Date row.
                                            checkDate(i, msgList);
                                        }

                                        // The adapter is built from msgList after the read markers
                                        // and date rows have been added.
                                        adapterRoomMessages = new ChattingRoomAdapter(mActivity, msgList) {
                                            @Override
                                            public void onLongItemClickedListener(boolean longClicked) {

                                            }

                                            @Override
                                            public void onItemClickedListener(int sizeselect) {

                                                // A selection count of zero ends long-press mode:
                                                // options come back, the forward icon hides, and
                                                // iv_mom hides when isChairman is "true".
                                                if (sizeselect == 0) {
                                                    adapterRoomMessages.onLongClicked = false;
                                                    if (lloptions != null)
                                                        lloptions.setVisibility(View.VISIBLE);
                                                    iv_forword.setVisibility(View.GONE);
                                                    if (isChairman.equals("true")) {
                                                        iv_mom.setVisibility(View.GONE);
                                                    }
                                                }

                                            }
                                        };
                                        rvRoomMessages.setAdapter(adapterRoomMessages);

                                        adapterRoomMessages.notifyDataSetChanged();

                                        ll_processing.setVisibility(View.GONE);

                                    }
                                });

                                // hub client methods are matched to these handlers by method name
                                chat.subscribe(new Object() {
                                    // Messages for other rooms, or arriving while the screen is
                                    // stopped, are dropped. The adapter is re-read from the list
                                    // view before use.
                                    public void addMessage(final Message message, final String room_name) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    adapterRoomMessages = (ChattingRoomAdapter) rvRoomMessages.getAdapter();

                                                    // Attachment messages are not added here. getType
                                                    // fetches their metadata and appends them when it
                                                    // arrives, so they can show after messages that
                                                    // arrived later. Plain messages are appended at
                                                    // once.
                                                    if (isAttachmentUrl(message.getContent())) {

                                                        getType(message, false, 0);

                                                    } else {
                                                        addMessageToUserList(adapterRoomMessages.getMessageList(), message);
                                                        // size() - 2 is the previous last message. With 10
                                                        // items after the append, checkDate(8) compares
                                                        // items 8 and 9, and inserts a date row before the
                                                        // new message when their days differ.
                                                        checkDate(adapterRoomMessages.getMessageList().size() - 2, adapterRoomMessages.getMessageList());
                                                        adapterRoomMessages.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    // Not filtered by room. The private text is shown as a local
                                    // message with id "private", a "private: " prefix, an empty
                                    // time, and the sender marked active.
                                    public void sendPrivateMessage(final String callingUser, final String toUser, final String privateMsg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isActivityStopped) {
                                                    ChattingRoomAdapter ra = (ChattingRoomAdapter) rvRoomMessages.getAdapter();
                                                    Message msg = new Message();
                                                    msg.setContent("private: " + privateMsg);
                                                    msg.setWhen("");
                                                    msg.setId("private");
                                                    User u = new User();
                                                    u.setName(callingUser);
                                                    u.setStatus(UserStatus.Active);
                                                    msg.setUser(u);
                                                    addMessageToUserList(ra.getMessageList(), msg);
                                                    ra.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }

                                    // shows who else in this room is typing, until DELAY_TYPING passes without a typing event
                                    public void setTyping(final User user, final String room_name) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    UtilityApp.getInstance(mActivity).setTypingUsers(user.getName(), setOfTypers, tv_istyping);
                                                    tv_istyping.setVisibility(View.VISIBLE);
                                                    // Cancelling pending callbacks restarts the timeout
                                                    // on every event, so steady typing keeps the label
                                                    // up. When the timeout fires, every name is cleared
                                                    // together.
                                                    typingHandler.removeCallbacksAndMessages(null);
                                                    typingHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            setOfTypers.clear();
                                                            tv_istyping.setVisibility(View.GONE);
                                                        }
                                                    }, AppConstants.DELAY_TYPING);
                                                }
                                            }
                                        });
                                    }

                                    // The room update is received but not applied to the screen.
                                    public void updateRoom(Room roomm) {
                                        Log.v("", "");
                                    }

                                    // Assign-task errors for this room are appended to the list
                                    // like a normal message.
                                    public void assignTaskError(final Message msg, final String room_name) {
                                        Log.v("", "");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    addMessageToUserList(adapterRoomMessages.getMessageList(), msg);
                                                    adapterRoomMessages.notifyItemChanged(adapterRoomMessages.listData.size());
                                                }
                                            }
                                        });
                                    }

                                    public void onUserOrganizationDisabled(final String message, final String room_name) {
                                        Log.v("", "");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.v("", "");
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    // The "MAINACTIVITY_ORGS" flag is stored as "true"
                                                    // before the dialog. Pressing OK dismisses it and
                                                    // backs out of the screen. onOrganizationDisabled
                                                    // below does the same for its event.
                                                    UtilityGeneral.getInstance(mActivity).addSharedPreferencess(Context.MODE_PRIVATE, "MAINACTIVITY_ORGS", "true");
                                                    AlertDialog.Builder dialog = UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), message);
                                                    dialog.setMessage(message)
                                                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    if (dialog != null) {

                                                                        dialog.dismiss();
                                                                        onBackPressed();
                                                                    }
                                                                }
                                                            });

                                                    dialog.show();
                                                }
                                            }
                                        });
                                    }

                                    public void onOrganizationDisabled(final String message, final String room_name) {
                                        Log.v("", "");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.v("", "");
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    UtilityGeneral.getInstance(mActivity).addSharedPreferencess(Context.MODE_PRIVATE, "MAINACTIVITY_ORGS", "true");
                                                    AlertDialog.Builder dialog = UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), message);
                                                    dialog.setMessage(message)
                                                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    if (dialog != null) {

                                                                        dialog.dismiss();
                                                                        onBackPressed();
                                                                    }
                                                                }
                                                            });

                                                    dialog.show();
                                                }
                                            }
                                        });
                                    }

                                    // Moves the reader's read marker. It is first removed from
                                    // every message's read-by list, then added to the message
                                    // whose id equals model's last-read id, when this parent wrote
                                    // it, as in the initial join pass. "System" messages never are.
                                    public void newMessageRead(final MessageStatusViewModel model, final String room_name) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The check on the status list inside the loop uses
                                                // the Room captured at join, not the current
                                                // roomUsers.
                                                if (roomName.equals(room_name) && !isActivityStopped) {
                                                    ArrayList<Message> msgList = adapterRoomMessages.getMessageList();
                                                    for (int i = 0; i < msgList.size(); i++) {
                                                        if (room.getmUsersMessageStatus() != null && room.getmUsersMessageStatus().size() > 0) {
                                                            ArrayList<MessageStatusViewModel> readBy = msgList.get(i).getmArrMessageReadByStatus();
                                                            // drop this user's previous read marker
                                                            for (int j = readBy.size() - 1; j >= 0; j--) {
                                                                if (readBy.get(j).getUsername().equals(model.getUsername())) {
                                                                    readBy.remove(j);
                                                                    adapterRoomMessages.notifyItemChanged(i);
                                                                }
                                                            }
                                                            // A message whose read-list field is still unset
                                                            // gets a new list holding only this model. Otherwise
                                                            // the model is appended to the existing list, which
                                                            // the removal loop above has already cleared of this
                                                            // user.
                                                            if (msgList.get(i).mArrMessageReadByStatus == null && model.getLastReadMessageId() != null && msgList.get(i).getId() != null && msgList.get(i).getId().equals(model.getLastReadMessageId())) {
                                                                if (msgList.get(i).getUser().getName().equals(parent.getPhoneNumber()) && !msgList.get(i).getUser().getName().equals("System")) {
                                                                    ArrayList<MessageStatusViewModel> readBy1 = new ArrayList<MessageStatusViewModel>();
                                                                    readBy1.add(model);
                                                                    msgList.get(i).setmArrMessageReadByStatus(new ArrayList<MessageStatusViewModel>(readBy1));
                                                                    adapterRoomMessages.notifyItemChanged(i);
                                                                }
                                                            } else if (model.getLastReadMessageId() != null && msgList.get(i).getId() != null && model.getLastReadMessageId() != null && msgList.get(i).getId().equals(model.getLastReadMessageId()) && msgList.get(i).getUser().getName().equals(parent.getPhoneNumber()) && !msgList.get(i).getUser().getName().equals("System")) {
                                                                readBy.add(model);
                                                                msgList.get(i).mArrMessageReadByStatus = readBy;
                                                                adapterRoomMessages.notifyItemChanged(i);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        });
                    }
                });
            }
        });

        // Sending trims the text and skips an empty box. When the connection is disconnected, the
        // click reconnects and rejoins instead, leaving the text in the box for a later click to
        // send.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = etPost.getText().toString().trim();
                if (!message.isEmpty() && !message.equals("")) {
                    if (mConnection.getState().name().equals("Disconnected")) {
                        reConnect(true);
                    } else {
                        sendMessage(roomName, chat);
                    }
                } else {
                    Log.e("etPost", "etPost is empty");
                }
            }


        });

        // Unlike the button, the editor action sends without checking the connection state. It
        // returns true to consume the action, even for an empty box.
        etPost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                String message = etPost.getText().toString().trim();
                if (!message.isEmpty() && !message.equals(""))
                    sendMessage(roomName, chat);
                else {
                    Log.e("etPost", "etPost is empty");
                }
                return true;
            }
        });

        // Connection errors are handled on the UI thread and only while the screen is not stopped.
        // The refresh spinner stops in either branch.
        mConnection.error(new ErrorCallback() {
            @Override
            public void onError(final Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityStopped) {
                            mSwipeRefreshLayout.setRefreshing(false);

                            // When the connection reports Connected but the error mentions the
                            // Disconnected state, the overlay is hidden and the current box text
                            // is sent again through sendMessage.
                            if (mConnection.getState().name().equals("Connected") && error.getMessage().trim().contains("'Disconnected' state")) {
                                ll_processing.setVisibility(View.GONE);
                                sendMessage(roomName, chat);
                            } else if (error.getMessage().contains("com.google.gson.stream.MalformedJsonException: Use JsonReader.setLenient(true) to accept malformed JSON at line 1 column 12 path $")) {
                                VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                    @Override
                                    public void onReqSuccess(JSONObject jsonObj) {
                                        ll_processing.setVisibility(View.GONE);
                                        reConnect(true);
                                    }

                                    @Override
                                    public void onReqError(int statusCode, JSONObject error) {
                                        ll_processing.setVisibility(View.GONE);
                                    }
                                };
                            }
                        }
                    }
                });
            }
        });

    }

    public static String millisToShortDHMS(long duration) {
        String res = "";
        long hours, minutes;
        duration = System.currentTimeMillis() - duration;
        long second = (duration / 1000) % 60;
        hours = (int) ((duration / (1000 * 60)) / 60);
        minutes = (int) (hours % 60);
        return null;
    }


    /**
     * Appends to the list the caller passes, which is the adapter's message list, then smoothly
     * scrolls to listData.size() after 100 ms. Callers notify the adapter themselves.
     */
    public void addMessageToUserList(ArrayList<Message> msgList, Message message) {
        {
            msgList.add(message);
            // The delay lets the caller's notify lay out the new row before the scroll starts.
            rvRoomMessages.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvRoomMessages.smoothScrollToPosition(adapterRoomMessages.listData.size());
                }
            }, 100);
        }
    }


    /**
     * Showing requests focus, makes the box focusable in touch mode, shows the cursor, and asks
     * for the keyboard implicitly. Hiding uses the box's window token.
     */
    public void showKeyboard(EditText editText, boolean show) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (show) {
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setCursorVisible(true);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
    }


    private TextView tv_istyping;
    private LinearLayout lloptions;
    private ImageView optionsIV;

    /**
     * Refreshes roomUsers from GetRoomInfo behind the overlay. The message list is left as it is.
     */
    private void getRoomInfo(final boolean startRoomUser) {
        ll_processing.setVisibility(View.VISIBLE);
        chat.invoke(Room.class, "GetRoomInfo", roomName).done(new Action<Room>() {
            @Override
            public void run(final Room room) throws Exception {
                mCurrentRoomName = room.getName();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        roomUsers = room;
                        ll_processing.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Pages older messages in before the first message currently shown. The result is reversed by
     * inserting each item at index 0, so the oldest message ends up on top. Attachment messages
     * take their place too; getType resolves them asynchronously and refreshes their rows.
     */
    private void getOldChatting(String LastMessageID) {

        final List<Message> messages = new ArrayList<Message>();

        chat.invokeList(Message.class, "GetPreviousMessages", LastMessageID).done(new Action<List<Message>>() {
            @Override
            public void run(final List<Message> msgsList) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // count is the list size before insertion. The difference after the loop
                        // is the number of rows added, date rows included.
                        int count = adapterRoomMessages.listData.size();

                        int lvl = 0;
                        if (msgsList.size() > 0) {
                            // The page is walked backwards while inserting at index 0. For a page
                            // [m1, m2, m3], the inserts are m3, then m2, then m1, which leaves m1,
                            // m2, m3 above the rows already shown.
                            for (int i = msgsList.size() - 1; i >= 0; i--) {
                                if (isAttachmentUrl(msgsList.get(i).getContent()))
                                    getType(msgsList.get(i), true, msgsList.size());

                                adapterRoomMessages.listData.add(lvl, msgsList.get(i));
                                // After each insert, checkDate(0) compares the new top row with
                                // the one below it, and adds a date row at index 1 when their days
                                // differ.
                                checkDate(lvl, adapterRoomMessages.listData);
                            }
                            int count1 = adapterRoomMessages.listData.size();

                            // The count is taken after any date separators were added, so
                            // notifyItemRangeInserted covers the new messages, attachment messages
                            // included, and their separators.
                            adapterRoomMessages.notifyItemRangeInserted(0, count1 - count);
                        } else if (adapterRoomMessages.listData.get(0).getAttchmentModel() == null || !adapterRoomMessages.listData.get(0).getAttchmentModel().getType().equals("Date")) {
                            // With nothing older, one date header tops the list.
                            Message msg = new Message();
                            SharedAttchmentModel attchmentModel = new SharedAttchmentModel();
                            attchmentModel.setType("Date");
                            attchmentModel.setUrl(UtilityGeneral.getInstance(mActivity).parseDateWithNeededFormat(adapterRoomMessages.listData.get(0).getWhen(), "yyyy-MM-dd'T'HH:mm:ss"));
                            msg.setAttchmentModel(attchmentModel);
                            msgsList.add(0, msg);

                            adapterRoomMessages.listData.add(0, msg);

                            // msgsList was empty, so once the header is added its size is 1. The
                            // list then scrolls to position 1 with a 20 pixel offset, just below
                            // the new header.
                            adapterRoomMessages.notifyDataSetChanged();
                            ((LinearLayoutManager) rvRoomMessages.getLayoutManager()).scrollToPositionWithOffset(msgsList.size(), 20);

                        }

                        // The spinner stops after either branch, and also when the page is empty
                        // and the top row is already a date header.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }


    /**
     * Shows the overlay and has the factory connect. Once the factory reports done, the connection
     * and hub proxy are fetched again, and joinRoom runs when withJoin is true. Credential and
     * other errors only hide the overlay.
     */
    private void reConnect(final boolean withJoin) {
        ll_processing.setVisibility(View.VISIBLE);
        HubConnectionFactory hcf = HubConnectionFactory.getInstance(mActivity);
        hcf.configConnectFuture(mActivity, sessionManager, new HubConnectionListener() {
            @Override
            public void onJoinDone(HubConnection hubconnection) {
                mConnection = HubConnectionFactory.getInstance(mActivity).getHubConnection();
                if (mConnection != null && withJoin) {
                    chat = HubConnectionFactory.getInstance(mActivity).getChatHub();
                    joinRoom();
                }
            }

            @Override
            public void onCredintialError(String errorMsg) {
                ll_processing.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                ll_processing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows or hides the mention list. isDisplayingSuggestions reads the same visibility back.
     */
    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            mentionRV.setVisibility(View.VISIBLE);
        } else {
            mentionRV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on edits in the box. An empty box swaps the send button for the voice button and
     * returns null. Otherwise, with a live connection, an "@" token starts a fresh paged search, a
     * lone "/" offers the "/assign " command, and other tokens clear the list. In that case the
     * single BUCKET is returned and a typing event is sent. Without a live connection, nothing is
     * suggested or sent.
     */
    @Override
    public List<String> onQueryReceived(@NonNull final QueryToken queryToken, int cursor) {
        List<String> buckets = null;
        if (etPost.getText().length() == 0) {
            btn_voice.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
        } else {
            btn_voice.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            Log.e("queryToken", "queryToken ====   " + queryToken);

            // Re-reads the connection from the factory, so a connection replaced by a reconnect is
            // the one checked here.
            mConnection = HubConnectionFactory.getInstance(mActivity).getHubConnection();
            if (mConnection != null && queryToken != null && !mConnection.getState().name().equals("Disconnected")) {
                if (!screen_type.equals("one_to_one")) {
                    if (connectionDetector.isConnect() && queryToken.getTokenString().startsWith("@")) {
                        currentMentionPage = 1;
                        usersList.clear();
                        getMentionUsers(false, queryToken);
                        // Each "@" query replaces the scroll listener of the one before, so only
                        // the current token pages.
                        mentionRV.clearOnScrollListeners();
                        mentionRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                if (dy > 0) //check for scroll down
                                {
                                    visibleItemCount = mentionLayoutManager.getChildCount();
                                    totalItemCount = mentionLayoutManager.getItemCount();
                                    pastVisiblesItems = mentionLayoutManager.findFirstVisibleItemPosition();
                                    // Loads the next page when the last visible row reaches the
                                    // end of the list. mentionLoading blocks a second request
                                    // until the current page arrives, and a page number of -1
                                    // stops loading.
                                    if (!mentionLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                        mentionLoading = false;
                                        if (currentMentionPage != -1) {
                                            mentionLoading = true;
                                            getMentionUsers(true, queryToken);
                                        }
                                    }
                                }
                            }
                        });
                    } else if (queryToken.getTokenString().equals("/")) {
                        usersList = new ArrayList<Person>();
                        // The single suggestion inserts "/assign " with its trailing space, so
                        // typing continues after the command.
                        Person person = new Person("", "/assign ", "0");
                        usersList.add(person);
                        SuggestionsResult result = new SuggestionsResult(queryToken, usersList);
                        onReceiveSuggestionsResult(result, BUCKET);
                    } else {
                        setMentionAdapter(new ArrayList<Person>());
                        displaySuggestions(false);
                    }
                }
                // A single bucket name is returned. Results come back through
                // onReceiveSuggestionsResult, which does not use the bucket.
                buckets = Arrays.asList(BUCKET);
                if (chat != null) {
                    sendTyping(roomName, chat);
                }
            }
        }
        return buckets;
    }

    @Override
    public boolean isDisplayingSuggestions() {
        return (mentionRV.getVisibility() == View.VISIBLE);
    }

    /**
     * The suggestions are cast back to ArrayList; every result built in this class wraps
     * usersList, an ArrayList of Person.
     */
    @Override
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket) {

        ArrayList<Person> suggestions = (ArrayList<Person>) result.getSuggestions();
        setMentionAdapter(suggestions);
    }

    /**
     * Name of the one bucket this activity reports. It only has to match between onQueryReceived
     * and the results.
     */
    private static final String BUCKET = "cities-memory";


    /**
     * The list shows only when there are suggestions. The adapter gets the same list object,
     * usersList in practice, so pages appended to it appear after the next notify.
     */
    private void setMentionAdapter(ArrayList<Person> suggestions) {
        displaySuggestions((suggestions != null && suggestions.size() > 0));
        mentionRV.setHasFixedSize(false);
        mentionAdapter.suggestions = new ArrayList<>();
        mentionAdapter.suggestions = suggestions;
        mentionAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of users matching the token's keywords, which are URL-encoded. For
     * keywords "an" on page 2, the URL is GET_SEARCHUSERS + "an&pagenumber=2". Results are kept
     * only while the box still contains "@".
     */
    public void getMentionUsers(boolean isLoadMore, final QueryToken queryToken) {

        VolleyRequestHelper volleyRequestHelper = new VolleyRequestHelper(mActivity) {
            @Override
            public void onReqSuccess(JSONObject jsonObj) {
                try {
                    if (etPost.getText().toString().contains("@")) {
                        JSONArray jsonArray = jsonObj.getJSONObject("result").getJSONArray("users");
                        // An empty page marks the query as exhausted with -1. Otherwise the page
                        // number advances for the next scroll.
                        if (jsonArray.length() == 0) {
                            currentMentionPage = -1;
                        } else {
                            currentMentionPage++;
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each user becomes a Person whose inserted text is "@" plus the user
                            // name and a space. For {name: N, userName: u1, id: 7}, that is
                            // Person(N, "@u1 ", "7").
                            Person person = new Person(jsonArray.getJSONObject(i).getString("name"), "@" + jsonArray.getJSONObject(i).getString("userName") + " ", jsonArray.getJSONObject(i).getString("id"));
                            usersList.add(person);
                        }
                        SuggestionsResult result = new SuggestionsResult(queryToken, usersList);
                        onReceiveSuggestionsResult(result, BUCKET);

                        // Reset here, after the page is shown, which lets the scroll listener ask
                        // for the next page.
                        mentionLoading = false;

                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReqError(int statusCode, JSONObject error) {
                // Only a 400 is reported, with the errorMessage extracted from the body. Other
                // failures show nothing.
                switch (statusCode) {
                    case 400:
                        String json = UtilityGeneral.trimMessage(error.toString(), "errorMessage");
                        if (json != null) {
                            UtilityGeneral.showDialogWithMessage(mActivity, mActivity.getResources().getString(R.string.error), json).show();
                        }
                        break;
                }
            }
        };
        volleyRequestHelper.makeRequest(Request.Method.GET, AppConstants.GET_SEARCHUSERS + Uri.encode(queryToken.getKeywords()) + "&pagenumber=" + currentMentionPage, null, 1, null, null);

    }

    /**
     * Rows show a person's name with their second field in parentheses. Tapping a row inserts that
     * person as a mention, hides the list, and brings the keyboard back to the box.
     */
    private class PersonMentionAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<Person> suggestions = new ArrayList<Person>();

        public PersonMentionAdapter(ArrayList<Person> people) {
            suggestions = people;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Log.e("i", "i   " + i);
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_mention_row, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            viewHolder.name.setText(suggestions.get(i).getName() + " (" + suggestions.get(i).getUsername() + ")");

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position captured at bind time, so the click inserts the person
                    // that row was bound to.
                    etPost.insertMention(suggestions.get(i));
                    displaySuggestions(false);
                    etPost.requestFocus();

                    showKeyboard(etPost, true);
                }
            });

        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }

    }

    /**
     * Holds the row's single text view.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text);
        }
    }


    /**
     * Inserts a date row after pos when the messages at pos and pos + 1 fall on different days;
     * both times are formatted with the same pattern. A date row at pos returns early. A missing
     * pos + 1 throws inside the try, and nothing is added.
     */
    private void checkDate(int pos, ArrayList<Message> messages) {
        try {
            // A message without an attachment model throws here, and the empty catch lets plain
            // messages go on to the comparison.
            if (messages.get(pos).getAttchmentModel().getType().equals("Date")) {
                return;
            }
        } catch (Exception ex) {
        }

        try {

            // For day D1 at pos and day D2 at pos + 1 with D1 different from D2, a row of type
            // "Date" with D2 as its url is inserted at pos + 1, between the two messages.
            if (!UtilityGeneral.getInstance(mActivity).parseDateWithNeededFormat(messages.get(pos).getWhen(), "yyyy-MM-dd'T'HH:mm:ss").equals(UtilityGeneral.getInstance(mActivity).parseDateWithNeededFormat(messages.get(pos + 1).getWhen(), "yyyy-MM-dd'T'HH:mm:ss"))) {
                Message msg = new Message();
                SharedAttchmentModel attchmentModel = new SharedAttchmentModel();
                attchmentModel.setType("Date");
                attchmentModel.setUrl(UtilityGeneral.getInstance(mActivity).parseDateWithNeededFormat(messages.get(pos + 1).getWhen(), "yyyy-MM-dd'T'HH:mm:ss"));
                msg.setAttchmentModel(attchmentModel);
                messages.add(pos + 1, msg);
            }
        } catch (Exception ex) {
            Log.v("", "");
        }

    }


    /**
     * Fetches attachment metadata from the message's URL and then inserts the message. With
     * isScrollToOld the message is already in its place among the older page and only the adapter
     * is refreshed; otherwise it is appended and the adapter is refreshed. The toPosition argument
     * is not read.
     */
    private void getType(final Message message, final boolean isScrollToOld, final int toPosition) {
        VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
            @Override
            public void onReqSuccess(JSONObject jsonObj) {
                try {
                    // The body must carry statusCode "200", success "true" and a result before the
                    // attachment model is built from it. In any other case, error responses
                    // included, a live attachment message is not appended.
                    if (jsonObj.getString("statusCode").equals("200")) {
                        String success = jsonObj.getString("success");
                        Log.e("success", success);
                        if (!success.isEmpty() && success.equals("true")) {
                            if (jsonObj.has("result")) {
                                final SharedAttchmentModel attachModel = JsonReader.getInstance().getAttchmentData(jsonObj);
                                message.setAttchmentModel(attachModel);
                                // Older messages are already in the list, so setting the model and
                                // redrawing is enough for them.
                                if (isScrollToOld) {
                                    adapterRoomMessages.notifyDataSetChanged();
                                } else {

                                    // Live attachment messages are appended only now.
                                    // checkDate(size - 2) then adds a date row before them when
                                    // the day has changed.
                                    addMessageToUserList(adapterRoomMessages.getMessageList(), message);
                                    checkDate(adapterRoomMessages.getMessageList().size() - 2, adapterRoomMessages.listData);

                                    adapterRoomMessages.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onReqError(int statusCode, JSONObject error) {
            }
        };
        // The metadata request is sent only for content that is non-null, is not the literal
        // "null", and is an attachment URL. The GET goes to the message content itself.
        if (message != null && message.getContent() != null && !message.getContent().equals("null") && isAttachmentUrl(message.getContent()))
            req.makeEmptyRequest(Request.Method.GET, message.getContent(), null, null);
    }

    /**
     * Content counts as an attachment only if it begins with the chat service's stream endpoint.
     * Null is treated as plain text.
     */
    private boolean isAttachmentUrl(String content) {
        if (content == null) {
            return false;
        }
        return content.startsWith(AppConstants.URL + AppConstants.GET_UPLOADED_FILES);
    }

}
