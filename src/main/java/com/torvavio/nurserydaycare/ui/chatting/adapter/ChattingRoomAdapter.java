/*
 * Backs a chat room list in a RecyclerView: each Message is mapped to one of twelve row kinds,
 * inflated into a matching layout and bound with name, time, avatar and content. The kinds cover
 * own and other users' text, image, document, audio and video, plus date and system rows. The
 * constructor looks up every message whose content is an http link, and when the server answers
 * with attachment data it stores that data on the message and redraws the list, which can change
 * the kind getItemViewType chooses. Taps on attachments download the file keyed by message id,
 * then play audio inside the row or open video in a separate player screen. A long press starts a
 * selection mode shared through onLongClicked and idsList and reported to the subclass through the
 * two abstract callbacks.
 */
package com.torvavio.nurserydaycare.ui.chatting.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.ui.chatting.activity.ChattingRoomActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.LibraryPlayerActivity;
import com.torvavio.nurserydaycare.ui.chatting.model.Message;
import com.torvavio.nurserydaycare.ui.chatting.model.SharedAttchmentModel;
import com.torvavio.nurserydaycare.ui.chatting.utility.AppConstants;
import com.torvavio.nurserydaycare.ui.chatting.utility.DialogManager;
import com.torvavio.nurserydaycare.ui.chatting.utility.JsonReader;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityAudio;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityFileManager;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityGeneral;
import com.torvavio.nurserydaycare.ui.chatting.utility.VolleyRequestHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract so the owning screen supplies the two selection callbacks. The view-type constants
 * below are the return values of getItemViewType and also the case labels of onCreateViewHolder
 * and onBindViewHolder, so a new row kind has to be added in all three places.
 */
public abstract class ChattingRoomAdapter extends RecyclerView.Adapter<ChattingRoomAdapter.ViewHolder_MY> {
    /**
     * Plain text row from another user. It is also the fallback for another user's attachment
     * whose type matches none of Image, Document, Video or Audio.
     */
    final int USERS_DESIGN = 0;
    /**
     * Plain text row from the current user, as decided by AppConstants.isThatMe on the sender's
     * name. It is also the fallback for an own attachment of unknown type and the layout used by
     * the default branch of onCreateViewHolder.
     */
    final int MY_DESIGN = 1;

    final int ATTACHMENT_MY_DESIGN_IMAGE = 2;
    /**
     * Also returned by getItemViewType when any exception is thrown while the type is chosen, so a
     * message with missing fields is drawn with the own-document layout.
     */
    final int ATTACHMENT_MY_DESIGN_DOCMUMENT = 3;
    final int ATTACHMENT_USER_DESIGN_IMAGE = 4;
    final int ATTACHMENT_USER_DESIGN_DOCUMENT = 5;

    final int ATTACHMENT_MY_DESIGN_AUDIO = 6;
    final int ATTACHMENT_MY_DESIGN_VIDEO = 7;
    final int ATTACHMENT_USER_DESIGN_AUDIO = 8;
    final int ATTACHMENT_USER_DESIGN_VIDEO = 9;
    /**
     * Row for an attachment whose type is "Date". It shows the attachment URL field as its text,
     * and a long press does not select it.
     */
    final int ATTACHMENT_DATE = 10;
    /**
     * Row for a message without an attachment whose sender full name is "System". Its content is
     * shown in the name view of a centred layout.
     */
    final int ATTACHMENT_SYSTEM = 11;
    /**
     * Holder of the audio row that last started or resumed playback. controlAudio pauses it when
     * another row starts, and playSong drives its progress bar.
     */
    public ViewHolder_AUDIO mHolder_AUDIO;
    public ViewHolder_VIDEO mHolder_VIDEO;
    private LayoutInflater mLayoutInflater;
    private ChattingRoomActivity mActivity;
    private final DialogManager dialogManager;
    /**
     * Kept by reference, not copied, so the caller and this adapter see the same messages. The
     * constructor's callbacks write attachment models into it, and the selection handlers write
     * selected flags.
     */
    public ArrayList<Message> listData;
    /**
     * Scratch field written by each getItemViewType call; only the returned value is used.
     */
    private int contentView;
    /**
     * Counts answered link lookups from the constructor. The error callback redraws the list once
     * this count reaches the list size.
     */
    int notifyCounter;
    /**
     * Ids of the messages selected in selection mode. Its size is the count passed to
     * onItemClickedListener.
     */
    public List idsList = new ArrayList<>();
    ChattingRoomAdapter adapter;

    /**
     * Sends one GET request for each message whose content is non-null, is not the text "null" and
     * starts with "http"; other messages are left as they are. The requests answer later, so the
     * adapter is usable at once and rows change kind as the answers arrive.
     */
    public ChattingRoomAdapter(ChattingRoomActivity context, ArrayList<Message> listData) {
        mLayoutInflater = LayoutInflater.from(context);
        mActivity = context;
        dialogManager = new DialogManager(context);
        this.listData = listData;
        notifyCounter = 0;
        for (int i = 0; i < listData.size(); i++) {
            // Copies the loop counter into a variable that is never reassigned, so each anonymous
            // callback writes into the message at its own position.
            int index = i;

            VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                @Override
                public void onReqSuccess(JSONObject jsonObj) {
                    try {
                        // Only a body with statusCode "200", success "true" and a result field is
                        // turned into an attachment model, and any other answer is ignored. A
                        // missing statusCode or success key makes getString throw JSONException,
                        // which is caught and printed.
                        if (jsonObj.getString("statusCode").equals("200")) {
                            String success = jsonObj.getString("success");
                            Log.e("success", success);

                            if (!success.isEmpty() && success.equals("true") && jsonObj.has("result")) {
                                SharedAttchmentModel attachModel = JsonReader.getInstance().getAttchmentData(jsonObj);
                                listData.get(index).setAttchmentModel(attachModel);
                                // Each success redraws the whole list, so a row switches from a
                                // text link to its attachment layout as soon as its own lookup
                                // returns. The success also adds to notifyCounter, which the error
                                // path compares with the list size.
                                notifyCounter++;
                                notifyDataSetChanged();
                            }

                        }

                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReqError(int statusCode, JSONObject error) {
                    // Errors only count towards the threshold. Example: in a list of 4 messages
                    // that are all links, 3 successes followed by 1 error bring the counter to 4,
                    // which reaches 4 and triggers a redraw. In a list of 10 with only 4 links the
                    // counter tops out at 4, so this branch does not redraw.
                    notifyCounter++;

                    if (notifyCounter >= listData.size()) {

                        notifyDataSetChanged();
                    }

                }
            };
            // These three nested checks skip null messages, null content and the literal text
            // "null", so only content that starts with "http" sends a request.
            if (listData.get(i) != null)
                if (listData.get(i).getContent() != null && !listData.get(i).getContent().equals("null"))
                    if (listData.get(i).getContent().startsWith("http"))

                        req.makeEmptyRequest(Request.Method.GET, listData.get(i).getContent(), null, null);
        }
        adapter = this;
    }

    /**
     * Attachment rows are decided first, then the System sender, then whether the sender is the
     * current user. Example: a message whose attachment type is "Video" from a sender for whom
     * isThatMe is false returns ATTACHMENT_USER_DESIGN_VIDEO, which is 9. The same message without
     * an attachment returns USERS_DESIGN, which is 0.
     */
    @Override
    public int getItemViewType(int position) {

        try {
            if (listData.get(position).getAttchmentModel() != null) {
                // A "Date" attachment is matched before the sender is checked, so date rows look
                // the same whoever sent them.
                if (listData.get(position).getAttchmentModel().getType().equals("Date")) {
                    contentView = ATTACHMENT_DATE;
                } else if (AppConstants.isThatMe(mActivity, listData.get(position).getUser().getName())) {


                    // Type strings are compared exactly, so a type of "image" in lower case falls
                    // through to MY_DESIGN.
                    if (listData.get(position).getAttchmentModel().getType().equals("Image")) {
                        contentView = ATTACHMENT_MY_DESIGN_IMAGE;

                    } else if (listData.get(position).getAttchmentModel().getType().equals("Document")){
                        contentView = ATTACHMENT_MY_DESIGN_DOCMUMENT;

                    } else if (listData.get(position).getAttchmentModel().getType().equals("Video")) {

                        contentView = ATTACHMENT_MY_DESIGN_VIDEO;
                    } else if (listData.get(position).getAttchmentModel().getType().equals("Audio")) {

                        contentView = ATTACHMENT_MY_DESIGN_AUDIO;
                    } else
                        contentView = MY_DESIGN;
                } else {

                    if (listData.get(position).getAttchmentModel().getType().equals("Image")) {
                        contentView = ATTACHMENT_USER_DESIGN_IMAGE;

                    } else if (listData.get(position).getAttchmentModel().getType().equals("Document")) {
                        contentView = ATTACHMENT_USER_DESIGN_DOCUMENT;
                    } else if (listData.get(position).getAttchmentModel().getType().equals("Video")) {
                        contentView = ATTACHMENT_USER_DESIGN_VIDEO;
                    } else if (listData.get(position).getAttchmentModel().getType().equals("Audio")) {

                        contentView = ATTACHMENT_USER_DESIGN_AUDIO;
                    } else
                        contentView = USERS_DESIGN;
                }
            } else if (listData.get(position).getUser().getmFullName().equals("System")) {
                // Only messages without an attachment can become system rows, because the
                // attachment branch above is taken first.
                contentView = ATTACHMENT_SYSTEM;
            } else if (AppConstants.isThatMe(mActivity, listData.get(position).getUser().getName())) {

                contentView = MY_DESIGN;
            } else {

                contentView = USERS_DESIGN;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null message, user, name or attachment type ends up here, and the row is drawn
            // with the own-document layout.
            contentView = ATTACHMENT_MY_DESIGN_DOCMUMENT;
        }
        return contentView;
    }

    /**
     * Maps each view type to a layout and a holder class: left layouts for other users and right
     * layouts for the current user. Date and system rows share ViewHolder_DATE, and audio and
     * video rows get holders with their own controls. Every other kind uses the base holder or
     * ViewHolder_USERS, and their lookups leave a field null when the layout lacks that id.
     */
    @Override
    public ViewHolder_MY onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder_MY holder;
        switch (viewType) {
            case ATTACHMENT_DATE:

                View view8 = mLayoutInflater.inflate(R.layout.row_chatting_room_date, parent, false);
                holder = new ViewHolder_DATE(view8);
                break;
            case ATTACHMENT_USER_DESIGN_IMAGE:
                View view4 = mLayoutInflater.inflate(R.layout.row_chatting_room_left_image, parent, false);
                holder = new ViewHolder_MY(view4);
                break;


            case ATTACHMENT_USER_DESIGN_DOCUMENT:

                View view5 = mLayoutInflater.inflate(R.layout.row_chatting_room_left_doc, parent, false);
                holder = new ViewHolder_MY(view5);
                break;

            case ATTACHMENT_MY_DESIGN_IMAGE:
                View view2 = mLayoutInflater.inflate(R.layout.row_chatting_room_right_image, parent, false);
                holder = new ViewHolder_MY(view2);
                break;


            case ATTACHMENT_MY_DESIGN_DOCMUMENT:

                View view3 = mLayoutInflater.inflate(R.layout.row_chatting_room_right_doc, parent, false);
                holder = new ViewHolder_MY(view3);
                break;
            case MY_DESIGN:
                View view1 = mLayoutInflater.inflate(R.layout.row_chatting_room_right_messages, parent, false);
                holder = new ViewHolder_MY(view1);
                break;

            case USERS_DESIGN:
                View view = mLayoutInflater.inflate(R.layout.row_chatting_room_left_messages, parent, false);
                holder = new ViewHolder_USERS(view);
                break;
            case ATTACHMENT_USER_DESIGN_AUDIO:

                View viewAudio = mLayoutInflater.inflate(R.layout.row_chatting_room_left_audio, parent, false);
                holder = new ViewHolder_AUDIO(viewAudio);
                break;
            case ATTACHMENT_USER_DESIGN_VIDEO:

                View viewVideo = mLayoutInflater.inflate(R.layout.row_chatting_room_left_video, parent, false);
                holder = new ViewHolder_VIDEO(viewVideo);
                break;
            case ATTACHMENT_MY_DESIGN_AUDIO:

                View viewAudioRight = mLayoutInflater.inflate(R.layout.row_chatting_room_right_audio, parent, false);
                holder = new ViewHolder_AUDIO(viewAudioRight);
                break;
            case ATTACHMENT_MY_DESIGN_VIDEO:

                View viewVideoRight = mLayoutInflater.inflate(R.layout.row_chatting_room_right_video, parent, false);
                holder = new ViewHolder_VIDEO(viewVideoRight);
                break;
            case ATTACHMENT_SYSTEM:

                View view9 = mLayoutInflater.inflate(R.layout.row_chatting_room_system_center, parent, false);
                // The system row reuses the date holder, but onBindViewHolder writes only to its
                // name view, which the base constructor looks up.
                holder = new ViewHolder_DATE(view9);
                break;
            // Every value getItemViewType returns has its own case, so this branch runs only for
            // other values and gives them the own text layout.
            default:
                View viewDefault = mLayoutInflater.inflate(R.layout.row_chatting_room_right_messages, parent, false);
                holder = new ViewHolder_MY(viewDefault);
                break;
        }

        return holder;
    }


    /**
     * Binds according to the type the holder was created with instead of recomputing it. It then
     * applies the selection colour, the long-press and click handlers and the read-by list to
     * every kind. Handlers keep position as it was at bind time and read listData.get(position)
     * only when they fire.
     */
    @Override
    public void onBindViewHolder(final ViewHolder_MY holder, final int position) {

        switch (holder.getItemViewType()) {
            // Most cases wrap their binding in try/catch, so a null user, image or URL leaves the
            // rest of that row unbound instead of stopping the whole list.
            case ATTACHMENT_USER_DESIGN_IMAGE:
                try {
                    holder.tvUserNme.setText(listData.get(position).getUser().getmFullName());
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    // The avatar and picture URLs are trimmed before loading. A null URL throws,
                    // and the case's catch block takes it.
                    UtilityGeneral.getInstance(mActivity).imagLoader(holder.ivUserImage, listData.get(position).getUser().getImage().trim());
                    UtilityGeneral.getInstance(mActivity).imagLoader(holder.ivAttachmentImage, listData.get(position).getAttchmentModel().getUrl().trim());
                    holder.ivAttachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            // Taps are ignored in selection mode and when storage permission is
                            // missing; in the second case isPermissionGranted has just asked for
                            // it, so a later tap is needed.
                            if (!onLongClicked && isPermissionGranted()) {
                                // The processing overlay stays visible until one of the two
                                // callbacks hides it.
                                mActivity.ll_processing.setVisibility(View.VISIBLE);
                                VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                    @Override
                                    public void onReqSuccess(JSONObject jsonObj) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onReqError(int statusCode, JSONObject error) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                        dialogManager.dismissProgressDialog();
                                    }
                                };
                                // Downloads the attachment keyed by message id, url and type; the
                                // processing overlay is hidden when it ends, in success or error.
                                req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case ATTACHMENT_MY_DESIGN_IMAGE:
                try {
                    // Own messages show the localized "me" string instead of the sender's name and
                    // load no avatar.
                    holder.tvUserNme.setText(mActivity.getResources().getString(R.string.me));
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    UtilityGeneral.getInstance(mActivity).imagLoader(holder.ivAttachmentImage, listData.get(position).getAttchmentModel().getUrl().trim());
                    holder.ivAttachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && isPermissionGranted()) {
                                mActivity.ll_processing.setVisibility(View.VISIBLE);
                                VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                    @Override
                                    public void onReqSuccess(JSONObject jsonObj) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onReqError(int statusCode, JSONObject error) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                        dialogManager.dismissProgressDialog();
                                    }
                                };
                                req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case ATTACHMENT_USER_DESIGN_DOCUMENT:
                try {
                    holder.tvUserNme.setText(listData.get(position).getUser().getmFullName());
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    UtilityGeneral.getInstance(mActivity).imagLoader(holder.ivUserImage, listData.get(position).getUser().getImage().trim());

                    // Documents show a fixed icon rather than a preview of the file.
                    holder.ivAttachmentImage.setImageResource(R.drawable.ic_document);

                    holder.ivAttachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && isPermissionGranted()) {
                                VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                    @Override
                                    public void onReqSuccess(JSONObject jsonObj) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onReqError(int statusCode, JSONObject error) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                        dialogManager.dismissProgressDialog();
                                    }
                                };
                                req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ATTACHMENT_MY_DESIGN_DOCMUMENT:
                try {
                    holder.tvUserNme.setText(mActivity.getResources().getString(R.string.me));
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    holder.ivAttachmentImage.setImageResource(R.drawable.ic_document);
                    holder.ivAttachmentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && isPermissionGranted()) {
                                mActivity.ll_processing.setVisibility(View.VISIBLE);
                                VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                    @Override
                                    public void onReqSuccess(JSONObject jsonObj) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onReqError(int statusCode, JSONObject error) {
                                        mActivity.ll_processing.setVisibility(View.GONE);
                                        dialogManager.dismissProgressDialog();
                                    }
                                };
                                req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MY_DESIGN:
                holder.tvUserNme.setText(mActivity.getResources().getString(R.string.me));
                // Link messages show no text, because their content is a URL resolved into an
                // attachment; the text is cleared so a recycled row keeps none of its last message.
                if (!listData.get(position).getContent().startsWith("http"))
                    holder.tvMessageText.setText(listData.get(position).getContent());
                else
                    holder.tvMessageText.setText("");
                setDate(listData.get(position).getWhen(), holder.tvTime);
                break;

            case USERS_DESIGN:

                try {

                    // The time is set before the name and avatar, so it still shows if a later
                    // step throws. The catch then leaves the remaining views as the recycled row
                    // had them.
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    holder.tvUserNme.setText(listData.get(position).getUser().getmFullName());
                    if (!listData.get(position).getContent().startsWith("http"))
                        holder.tvMessageText.setText(listData.get(position).getContent());
                    else
                        holder.tvMessageText.setText("");
                    UtilityGeneral.getInstance(mActivity).imagLoader(holder.ivUserImage, listData.get(position).getUser().getImage().trim());
                } catch (Exception e) {
                    Log.v("","");
                }

                break;

            // The play button does all the work here: nothing is downloaded or prepared while the
            // row is bound.
            case ATTACHMENT_USER_DESIGN_AUDIO:
                try {
                    holder.tvUserNme.setText(listData.get(position).getUser().getmFullName());
                    setDate(listData.get(position).getWhen(), holder.tvTime);

                    holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && isPermissionGranted()) {
                                // A malformed URL has nothing to play, so the tap does nothing.
                                URL url = null;
                                try {
                                    url = new URL(listData.get(position).getAttchmentModel().getUrl());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The local copy is looked up by the message id followed by the
                                // file name of the URL path. For example, id 42 and a URL whose
                                // path ends /files/voice.mp3 give 42voice.mp3. A non-null result
                                // from isFileExist is the path handed to controlAudio.
                                if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())) != null) {
                                    controlAudio((ViewHolder_AUDIO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())));

                                } else {
                                    // With no local copy, the file is downloaded first. Playback
                                    // then begins in the success callback, which looks the file up
                                    // again under the same name.
                                    mActivity.ll_processing.setVisibility(View.VISIBLE);
                                    // Copies the URL into a variable that is never reassigned, so
                                    // the anonymous callback can use it.
                                    URL finalUrl = url;
                                    VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                        @Override
                                        public void onReqSuccess(JSONObject jsonObj) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            controlAudio((ViewHolder_AUDIO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));
                                        }


                                        @Override
                                        public void onReqError(int statusCode, JSONObject error) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            dialogManager.dismissProgressDialog();
                                        }
                                    };
                                    req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Follows the same flow as the other user's audio row, with the "me" label instead of
            // the sender's name.
            case ATTACHMENT_MY_DESIGN_AUDIO:

                try {
                    holder.tvUserNme.setText(mActivity.getResources().getString(R.string.me));
                    setDate(listData.get(position).getWhen(), holder.tvTime);

                    holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && isPermissionGranted()) {
                                URL url = null;
                                try {
                                    url = new URL(listData.get(position).getAttchmentModel().getUrl());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())) != null) {

                                    controlAudio((ViewHolder_AUDIO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())));

                                } else {
                                    mActivity.ll_processing.setVisibility(View.VISIBLE);
                                    URL finalUrl = url;
                                    VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                        @Override
                                        public void onReqSuccess(JSONObject jsonObj) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            controlAudio((ViewHolder_AUDIO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));

                                        }


                                        @Override
                                        public void onReqError(int statusCode, JSONObject error) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            dialogManager.dismissProgressDialog();
                                        }
                                    };
                                    req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case ATTACHMENT_USER_DESIGN_VIDEO:
                try {
                    holder.tvUserNme.setText(listData.get(position).getUser().getmFullName());
                    setDate(listData.get(position).getWhen(), holder.tvTime);


                    // A downloaded copy decides the preview. If one exists, a thumbnail built from
                    // the local file becomes the VideoView background; otherwise the remote
                    // thumbnail URL is loaded into the image view. Each branch sets the visibility
                    // of both views, so a recycled row never shows both.
                    URL url = null;
                    try {
                        url = new URL(listData.get(position).getAttchmentModel().getUrl());

                        if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())) != null) {
                            // MINI_KIND asks for a reduced-size frame, and createVideoThumbnail
                            // returns null when no frame can be read.
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())), MediaStore.Video.Thumbnails.MINI_KIND);

                            BitmapDrawable drawable = new BitmapDrawable(thumb);
                            ((ViewHolder_VIDEO) holder).videPlayer.setBackgroundDrawable(drawable);
                            ((ViewHolder_VIDEO) holder).videPlayer.setVisibility(View.VISIBLE);
                            ((ViewHolder_VIDEO) holder).iv_thumbnail.setVisibility(View.INVISIBLE);
                        } else {
                            ((ViewHolder_VIDEO) holder).iv_thumbnail.setVisibility(View.VISIBLE);
                            ((ViewHolder_VIDEO) holder).videPlayer.setVisibility(View.INVISIBLE);
                            UtilityGeneral.getInstance(mActivity).imagLoader(((ViewHolder_VIDEO) holder).iv_thumbnail, listData.get(position).getAttchmentModel().getThumbnail());
                        }
                    } catch (MalformedURLException e) {
                        // A malformed URL skips the preview choice, so both views keep whatever
                        // visibility this holder last had.
                        e.printStackTrace();
                    }

                    // If the URL was malformed this is null, and a tap on the frame does nothing.
                    URL finalUrl = url;
                    ((ViewHolder_VIDEO) holder).frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            // Plays through controlVideo when the file is already local. Otherwise
                            // it downloads the file and opens the player from the success
                            // callback.
                            if (!onLongClicked && finalUrl != null && isPermissionGranted()) {
                                if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())) != null) {
                                    controlVideo((ViewHolder_VIDEO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));
                                } else {
                                    mActivity.ll_processing.setVisibility(View.VISIBLE);
                                    VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                        @Override
                                        public void onReqSuccess(JSONObject jsonObj) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            controlVideo((ViewHolder_VIDEO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));

                                        }


                                        @Override
                                        public void onReqError(int statusCode, JSONObject error) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            dialogManager.dismissProgressDialog();
                                        }
                                    };
                                    req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                                }
                            }
                        }
                    });


                } catch (Exception e) {

                    Log.v("","");
                }


                break;
            // Same as the other user's video row apart from the "me" label.
            case ATTACHMENT_MY_DESIGN_VIDEO:
                try {
                    holder.tvUserNme.setText(mActivity.getResources().getString(R.string.me));
                    setDate(listData.get(position).getWhen(), holder.tvTime);
                    URL url = null;
                    try {
                        url = new URL(listData.get(position).getAttchmentModel().getUrl());

                        if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())) != null) {
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(url.getPath())), MediaStore.Video.Thumbnails.MINI_KIND);

                            BitmapDrawable drawable = new BitmapDrawable(thumb);
                            ((ViewHolder_VIDEO) holder).videPlayer.setBackgroundDrawable(drawable);
                            ((ViewHolder_VIDEO) holder).videPlayer.setVisibility(View.VISIBLE);
                            ((ViewHolder_VIDEO) holder).iv_thumbnail.setVisibility(View.INVISIBLE);
                        } else {
                            ((ViewHolder_VIDEO) holder).iv_thumbnail.setVisibility(View.VISIBLE);
                            ((ViewHolder_VIDEO) holder).videPlayer.setVisibility(View.INVISIBLE);
                            UtilityGeneral.getInstance(mActivity).imagLoader(((ViewHolder_VIDEO) holder).iv_thumbnail, listData.get(position).getAttchmentModel().getThumbnail());
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }


                    URL finalUrl = url;
                    ((ViewHolder_VIDEO) holder).frame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            if (!onLongClicked && finalUrl != null && isPermissionGranted()) {
                                if (UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())) != null) {

                                    controlVideo((ViewHolder_VIDEO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));
                                } else {
                                    mActivity.ll_processing.setVisibility(View.VISIBLE);
                                    VolleyRequestHelper req = new VolleyRequestHelper(mActivity) {
                                        @Override
                                        public void onReqSuccess(JSONObject jsonObj) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            controlVideo((ViewHolder_VIDEO) holder, UtilityFileManager.getInstance(mActivity).isFileExist(listData.get(position).getId() + FilenameUtils.getName(finalUrl.getPath())));

                                        }


                                        @Override
                                        public void onReqError(int statusCode, JSONObject error) {
                                            mActivity.ll_processing.setVisibility(View.GONE);
                                            dialogManager.dismissProgressDialog();
                                        }
                                    };
                                    req.dwonloadFile(listData.get(position).getId(), listData.get(position).getAttchmentModel().getUrl(), listData.get(position).getAttchmentModel().getType());

                                }
                            }
                        }
                    });
                } catch (Exception e) {

                    Log.v("","");
                }


                break;

            case ATTACHMENT_DATE:

                // Date rows carry their display text in the attachment URL field. The empty-string
                // prefix turns a null URL into the text "null" instead of throwing.
                holder.tv_date.setText("" + listData.get(position).getAttchmentModel().getUrl());
                break;
            case ATTACHMENT_SYSTEM:
                // System rows show their content in the name view of the centred layout.
                holder.tvUserNme.setText("" + listData.get(position).getmContent());
                break;
        }
        // Runs for every row kind. In selection mode, selected rows turn dark grey and the rest
        // transparent; outside it all rows are transparent, which clears the colour left on a
        // recycled view.
        if (onLongClicked) {
            if (listData.get(position).isSelected()) {
                holder.ll_container.setBackgroundColor(Color.DKGRAY);
            } else {
                holder.ll_container.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            holder.ll_container.setBackgroundColor(Color.TRANSPARENT);
        }
        // A long press enters selection mode and selects this row. Rows with a "Date" attachment
        // are skipped. A row with no attachment throws on getType and is selected by the same
        // steps in the catch block.
        holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (!listData.get(position).getAttchmentModel().getType().equals("Date")) {
                        // A row that is already selected keeps its one id in idsList.
                        if (!listData.get(position).isSelected())
                            idsList.add(listData.get(position).getId());
                        // The flag is raised before the callback, so the subclass sees selection
                        // mode already on. It is also raised before notifyItemChanged, so the
                        // rebind paints this row dark grey.
                        onLongClicked = true;
                        onLongItemClickedListener(onLongClicked);
                        listData.get(position).setSelected(true);
                        notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    // Repeats the selection steps of the try block. It is reached when the message
                    // has no attachment model or a null type.
                    if (!listData.get(position).isSelected())
                        idsList.add(listData.get(position).getId());
                    onLongClicked = true;
                    onLongItemClickedListener(onLongClicked);
                    listData.get(position).setSelected(true);
                    notifyItemChanged(position);
                    e.printStackTrace();
                }
                // Reports the number of selected ids, as the click handler does.
                onItemClickedListener(idsList.size());
                return true;

            }
        });


        // Outside selection mode, a tap on the container does nothing. Inside it, each tap flips
        // the row's selected flag and keeps idsList in step, then reports the new count. Example:
        // with rows A and B selected the count is 2, and tapping A again makes it 1.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLongClicked) {
                    try {
                        // Date rows cannot be toggled. Messages without an attachment reach the
                        // catch block through a NullPointerException and are toggled there.
                        if (!listData.get(position).getAttchmentModel().getType().equals("Date")) {
                            if (listData.get(position).isSelected()) {
                                listData.get(position).setSelected(false);
                                idsList.remove(listData.get(position).getId());

                                notifyItemChanged(position);
                            } else {
                                listData.get(position).setSelected(true);
                                idsList.add(listData.get(position).getId());
                                notifyItemChanged(position);
                            }
                            onItemClickedListener(idsList.size());
                        }
                    } catch (Exception e) {
                        if (listData.get(position).isSelected()) {
                            listData.get(position).setSelected(false);
                            idsList.remove(listData.get(position).getId());

                            notifyItemChanged(position);
                        } else {
                            listData.get(position).setSelected(true);
                            idsList.add(listData.get(position).getId());
                            notifyItemChanged(position);
                        }
                        onItemClickedListener(idsList.size());
                    }
                }
            }
        });

        // The read-by list is shown only when read statuses exist, one avatar per reader.
        try {
            if (listData.get(position).getmArrMessageReadByStatus() != null && listData.get(position).getmArrMessageReadByStatus().size() > 0) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and read-by adapter are attached on each bind,
                // replacing whatever the recycled holder carried.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerView.setLayoutManager(mLinearLayoutManager);
                holder.recyclerView.setAdapter(new ChattingRoomSeenbyGridAdapter(mActivity, listData.get(position).getmArrMessageReadByStatus(), false));


            } else {
                // Hidden when there are no readers, so a recycled row does not keep another
                // message's avatars.
                holder.recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the position as the id, so ids are not tied to message ids and shift when items are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Base holder for every row kind; it looks up the common views by id. A field whose id is
     * missing from the inflated layout stays null, so each bind case must touch only views its
     * layout contains. The audio fields are declared here but filled only by ViewHolder_AUDIO, and
     * tv_date only by ViewHolder_DATE.
     */
    public class ViewHolder_MY extends RecyclerView.ViewHolder {
        protected ImageView btnPlay;
        /**
         * Set to true when the player is paused mid-track. It tells controlAudio to resume with
         * start() instead of loading the file again.
         */
        protected boolean isPaused;
        // Media Player
        public MediaPlayer mediaPlayer;
        protected TextView songCurrentDurationLabel;
        protected SeekBar songProgressBar;
        protected TextView songTotalDurationLabel;
        protected TextView tv_date;
        protected UtilityAudio utils;
        /**
         * Bound to the looper of the thread that creates the holder, which is where the progress
         * task posted to it runs.
         */
        public Handler mHandler = new Handler();

        protected CircleImageView ivUserImage;
        protected TextView tvTime;
        protected TextView tvUserNme;
        protected TextView tvMessageText;
        protected ImageView ivAttachmentImage;
        protected LinearLayout ll_container;
        protected RecyclerView recyclerView;


        public ViewHolder_MY(View itemView) {
            super(itemView);

            ivUserImage = (CircleImageView) itemView.findViewById(R.id.ivUserImage);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvUserNme = (TextView) itemView.findViewById(R.id.tvUserName);
            tvMessageText = (TextView) itemView.findViewById(R.id.tvMsgText);
            ivAttachmentImage = (ImageView) itemView.findViewById(R.id.iv_attachment_image);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.read_by_rv);

        }


    }

    /**
     * Adds the date text view; this holder is also used for system rows.
     */
    public class ViewHolder_DATE extends ViewHolder_MY {


        public ViewHolder_DATE(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Adds nothing to the base holder and is used only for other users' plain text rows.
     */
    public class ViewHolder_USERS extends ViewHolder_MY {


        public ViewHolder_USERS(View itemView) {
            super(itemView);

        }
    }

    /**
     * Owns one MediaPlayer per row, so each audio row keeps its own position and paused state,
     * while controlAudio makes sure only one plays at a time. It listens for completion to reset
     * the controls and for seek bar releases to move playback.
     */
    public class ViewHolder_AUDIO extends ViewHolder_MY implements
            MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

        public ViewHolder_AUDIO(View itemView) {
            super(itemView);
            btnPlay = (ImageView) itemView.findViewById(R.id.btnPlay);
            songProgressBar = (SeekBar) itemView.findViewById(R.id.songProgressBar);
            songCurrentDurationLabel = (TextView) itemView.findViewById(R.id.songCurrentDurationLabel);
            songTotalDurationLabel = (TextView) itemView.findViewById(R.id.songTotalDurationLabel);


            // Mediaplayer
            mediaPlayer = new MediaPlayer();
            // utils turns milliseconds into timer text and converts between the progress value and
            // a position in the track.
            utils = UtilityAudio.getInstance(mActivity);

            // Listeners
            songProgressBar.setOnSeekBarChangeListener(this);
            mediaPlayer.setOnCompletionListener(this);

        }

        /**
         * Starts the repeating progress task after a 100 ms delay.
         */
        public void updateProgressBar() {
            mHandler.postDelayed(mUpdateTimeTask, 100);
        }

        /**
         * Every 100 ms the task reads the duration and position from the player and shows them as
         * timer text. It also sets the seek bar, whose maximum playSong sets to 100, to the value
         * from getProgressPercentage.
         */
        Runnable mUpdateTimeTask = new Runnable() {
            public void run() {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();

                // Displaying Total Duration time
                songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration) + "/");

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                // The task reposts itself unconditionally. onStopTrackingTouch is where this class
                // takes it off the queue, and it posts it again right after seeking.
                songProgressBar.setProgress(progress);
                // Run again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        };

        /**
         * At the end of the track the button returns to the play icon and the bar to zero.
         * isPaused stays false, so the next tap loads the file again through playSong.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            btnPlay.setImageResource(R.drawable.chat_media_play);
            songProgressBar.setProgress(0);
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromTouch) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // stop progress updates while seeking
            mHandler.removeCallbacks(mUpdateTimeTask);


            // The duration is read at release time, so the bar value is mapped onto the length of
            // whatever file is currently loaded.
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            mediaPlayer.seekTo(currentPosition);

            // update timer progress again
            updateProgressBar();

        }
    }

    /**
     * Holds the thumbnail image, the VideoView used as the preview surface and the frame whose tap
     * starts playback.
     */
    public class ViewHolder_VIDEO extends ViewHolder_MY {
        public ImageView iv_thumbnail;
        public VideoView videPlayer;
        public View frame;

        public ViewHolder_VIDEO(View itemView) {
            super(itemView);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            videPlayer = (VideoView) itemView.findViewById(R.id.vid_attachment);
            frame = itemView.findViewById(R.id.frame);
        }
    }

    /**
     * Returns the same list the adapter draws from, not a copy.
     */
    public ArrayList<Message> getMessageList() {
        return listData;
    }

    /**
     * Two dates count as the same day when both year and day of year match. Calendar.getInstance
     * uses the device's default time zone, so the comparison is made in that zone.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Parses a server timestamp as UTC and shows only the clock time, in the device's default
     * zone. Example: a value ending T14:05:30.000+00:00 is rewritten to end in Z, parses as 14:05
     * UTC and shows as 02:05 PM on a device set to UTC. A value in another shape throws
     * ParseException, which is printed and leaves the text view as it was. A null value throws
     * NullPointerException to the caller.
     */
    void setDate(String date, TextView tv) {
        try {
            // Rewrites a +00:00 offset into the literal Z the pattern expects. Any other offset,
            // or a value without milliseconds, does not match the pattern and fails to parse.
            String dd = date.replace("+00:00", "Z");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The input is read as GMT, while the output formatter below has no zone set, so it
            // uses the device default.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = sdf.parse(dd);


            // hh gives a 12-hour clock and a adds the AM/PM marker.
            DateFormat outputFormatter = new SimpleDateFormat("hh:mm a");
            String output = outputFormatter.format(d);
            tv.setText(output);
            Log.v("", "");

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the number of selected ids after every long press, including one on a date row,
     * and after each selection-mode tap that toggles a row.
     */
    public abstract void onItemClickedListener(int counter);

    /**
     * Called with true when a long press turns on selection mode; this class never calls it with
     * false.
     */
    public abstract void onLongItemClickedListener(boolean longClicked);


    /**
     * Selection-mode flag shared by all rows. A long press sets it, and every tap handler and
     * onBindViewHolder's colouring read it. Nothing in this class sets it back to false.
     */
    public boolean onLongClicked;

    /**
     * Returns true only when both external-storage read and write permissions are granted.
     * Otherwise it asks for both with request code 1 and returns false, so the current tap does
     * nothing and the user must tap again after granting.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionGranted() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            } else if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
            }
            mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }

        return true;
    }

    /**
     * Works as a play/pause toggle for one row while keeping a single row playing. Example: with
     * row A playing, a tap on B pauses A and sets its isPaused. B, which is not playing, then
     * becomes mHolder_AUDIO and starts. Tapping A later resumes it from where it stopped.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void controlAudio(ViewHolder_AUDIO holder, String filePath) {
        // pause whichever other row is currently playing
        if (mHolder_AUDIO != null)
            if (mHolder_AUDIO.mediaPlayer != null)
                if (mHolder_AUDIO != holder)
                    if (mHolder_AUDIO.mediaPlayer.isPlaying()) {
                        mHolder_AUDIO.mediaPlayer.pause();
                        mHolder_AUDIO.isPaused = true;

                        mHolder_AUDIO.btnPlay.setImageResource(R.drawable.chat_media_play);
                    }
        // A tap on the row that is already playing pauses it and keeps the position for the next
        // tap.
        if (holder.mediaPlayer.isPlaying()) {
            if (holder.mediaPlayer != null) {
                holder.mediaPlayer.pause();
                holder.isPaused = true;
                holder.btnPlay.setImageResource(R.drawable.chat_media_play);
            }
        } else {
            // Set before playSong, because playSong starts the progress updates on mHolder_AUDIO
            // rather than on its arguments.
            mHolder_AUDIO = holder;
            if (holder.isPaused)
                holder.mediaPlayer.start();
            else {
                playSong(filePath, holder.btnPlay, holder.songProgressBar, holder.songTotalDurationLabel, holder.songCurrentDurationLabel, holder.mediaPlayer, holder.utils);
            }
            // After either path, the row counts as playing: not paused and showing the pause icon.
            holder.isPaused = false;
            holder.btnPlay.setImageResource(R.drawable.chat_media_pause);
        }
    }

    /**
     * Playback happens in LibraryPlayerActivity, which receives the local file path under the
     * "video_path" extra.
     */
    private void controlVideo(ViewHolder_VIDEO holder, String filePath) {
        Intent mIntent = new Intent(mActivity, LibraryPlayerActivity.class);
        mIntent.putExtra("video_path", filePath);
        mActivity.startActivity(mIntent);
    }

    /**
     * Plays a file inside the row's VideoView with standard media controls. Playback starts once
     * the player reports that the video is prepared.
     */
    private void playVideo(final ViewHolder_VIDEO holder, String filePath) {
        MediaController mediaController = new MediaController(mActivity);
        mediaController.setAnchorView(holder.videPlayer);
        holder.videPlayer.setVideoPath(filePath);
        holder.videPlayer.setMediaController(mediaController);
        holder.videPlayer.requestFocus();
        holder.videPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Start playback once the video is prepared
            public void onPrepared(MediaPlayer mp) {
                holder.videPlayer.start();
            }
        });

    }

    /**
     * Loads a local file into the given player and starts it from the beginning. The permission
     * request does not stop the method. prepare() is synchronous, so the file is read on the
     * calling thread before start. If loading fails, the exception is caught and printed and the
     * player is not started.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void playSong(String songPath, ImageView btnPlay, SeekBar songProgressBar, TextView songTotalDurationLabel, TextView songCurrentDurationLabel, MediaPlayer mp, UtilityAudio utils) {

        try {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                } else if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                }
                mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            // reset returns the player to the idle state, which setDataSource requires. Without
            // it, a player that has already played a file would throw IllegalStateException.
            mp.reset();
            mp.setDataSource(songPath);

            mp.prepare();
            mp.start();

            btnPlay.setImageResource(R.drawable.chat_media_pause);


            // set Progress bar values
            songProgressBar.setProgress(0);
            // A maximum of 100 matches the percentage scale the progress task writes.
            songProgressBar.setMax(100);

            // Updating progress bar
            mHolder_AUDIO.updateProgressBar();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

}
