package com.torvavio.nurserydaycare;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonObject;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.ChattingRoomActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.LibraryPlayerActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.NoInternetConnectionActivity;
import com.torvavio.nurserydaycare.ui.chatting.adapter.ChattingRoomAdapter;
import com.torvavio.nurserydaycare.ui.chatting.hub.HubConnectionFactory;
import com.torvavio.nurserydaycare.ui.chatting.model.Message;
import com.torvavio.nurserydaycare.ui.chatting.model.Room;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.ui.MentionsEditText;
import com.torvavio.nurserydaycare.ui.chatting.utility.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kids' chat rooms: the chat tab, the room's messages, typing, mentions, attachments, paging and seen-by. */
public class ChatTest extends AppTest {

    /**
     * Every member's hub connection is kept here so that hangUp can stop all of them after the
     * test.
     */
    private final List<HubConnection> clients = new ArrayList<>();
    /**
     * Hub callbacks add to this list on the connection's own threads while waitFor reads it on the
     * test thread, so a copy-on-write list is used. Each entry reads "sender name: content".
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * The phone of the most recently added member. The tests compare it with the typing line and
     * with the mention text.
     */
    private String memberPhone;
    /**
     * Set by roomAfter and used by post. Both fields stay null in tests that don't call roomAfter.
     */
    private HubProxy other;
    private String kidRoom;

    @After
    public void hangUp() {
        clients.forEach(HubConnection::stop);
        // mActivity is static and outlives the activity. The app's hub is disconnected only when a
        // room was opened and its factory still holds a connection.
        if (ChattingRoomActivity.mActivity != null) {
            HubConnectionFactory factory = HubConnectionFactory.getInstance(ChattingRoomActivity.mActivity);
            if (factory.getHubConnection() != null)
                factory.disconnect();
        }
    }

    /**
     * Bridges SignalR's done/onError callbacks to a CompletableFuture so the test can block on it.
     * A failed call surfaces as an ExecutionException, and no answer within 10 seconds as a
     * TimeoutException.
     */
    static <T> T await(SignalRFuture<T> future) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        future.done(result::complete).onError(result::completeExceptionally);
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Another parent on a hub connection of its own (as the chat server's other clients are), in the kid's room. */
    private HubProxy member(String firstName, JsonObject kid) throws Exception {
        // The member is a new parent, so its phone is distinct. Its token gets the "m" prefix,
        // which keeps it apart from the "t" token that signIn issues for the parent on the screen.
        String phone = memberPhone = newParent();
        api.parents.get(phone).addProperty("firstName", firstName);
        api.issueToken("m" + phone, phone);
        HubConnection connection = new HubConnection("https://chat-server.example");
        connection.setCredentials(request -> request.addHeader("Authorization", "bearer m" + phone));
        clients.add(connection);
        HubProxy hub = connection.createHubProxy("Chat");
        // The hub invokes addMessage by name on this anonymous object, so the method must stay
        // public and keep this signature.
        hub.subscribe(new Object() {
            public void addMessage(Message message, String room) {
                received.add(message.getUser().getName() + ": " + message.getContent());
            }
        });
        // Order matters: the connection starts, then Join, then the "/join" command sent with an
        // empty room argument puts the member into the kid's room.
        await(connection.start());
        await(hub.invoke("Join"));
        await(hub.invoke("Send", "/join Kid_" + kid.get("id").getAsString(), ""));
        return hub;
    }

    /** Signs the parent in and opens the chat tab. */
    private static MainTabsSuperActivity chatTab(String phone) {
        signIn(phone, true);
        // Clicking the bottom navigation item switches to the chat tab. Idling the main looper
        // runs the resulting fragment transaction before the caller looks for the kids list.
        MainTabsSuperActivity tabs = start(MainTabsSuperActivity.class);
        tabs.findViewById(R.id.bottom_navigation).findViewById(R.id.action_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** Taps the first kid of the chat tab and waits until its room has joined. */
    private static ChattingRoomActivity room(MainTabsSuperActivity tabs, int kidsListed) {
        RecyclerView kids = tabs.getSupportFragmentManager().findFragmentById(R.id.main_container).getView()
                .findViewById(R.id.lvRecyclerView);
        // The kids arrive from the server asynchronously. The count is checked only after the
        // first one is listed, so kidsListed can show which kids were left out.
        waitFor("the kids", () -> kids.getAdapter().getItemCount() > 0);
        assertEquals(kidsListed, kids.getAdapter().getItemCount());
        // Without a measure and layout pass, the RecyclerView has no children, and
        // findViewHolderForAdapterPosition would return null.
        layOut(kids).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChattingRoomActivity room = next(tabs, ChattingRoomActivity.class);
        // An enabled post box together with an attached adapter is taken as the sign that the room
        // has joined.
        waitFor("the join", () -> room.findViewById(R.id.etPost).isEnabled() && list(room).getAdapter() != null);
        return room;
    }

    static RecyclerView layOut(RecyclerView list) {
        // Fixed 1080×1920 bounds make the list lay out a predictable number of rows regardless of
        // the Robolectric display.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static RecyclerView list(ChattingRoomActivity room) {
        return room.findViewById(R.id.lvMessages);
    }

    /** The texts of the room's rows on the screen, top to bottom. */
    static List<String> shown(ChattingRoomActivity room) {
        // Only rows that fit into the 1920 px layout are visited. Rows without a tvMsgText view,
        // such as date headers, are skipped.
        RecyclerView list = layOut(list(room));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvMsgText);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theChatTabListsActiveKidsAndTheRoomShowsItsEarlierMessages() throws Exception {
        // Two kids are added but only the first is flagged true, so the chat tab is expected to
        // list exactly one kid.
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        api.addKid(phone, "يوسف", false);
        HubProxy other = member("ريم", kid);
        // The message is sent before the room opens, so it must come back as history rather than
        // as a live message.
        await(other.invoke("Send", "صباح الخير", "Kid_" + kid.get("id").getAsString()));
        ChattingRoomActivity room = room(chatTab(phone), 1);
        assertEquals("سلمى", text(list(room).getRootView(), R.id.tv_title));
        assertEquals(List.of("صباح الخير"), shown(room));
    }

    @Test
    public void aSentTextReachesBothSidesAndTheOtherSideTyping() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        HubProxy other = member("ريم", kid);
        ChattingRoomActivity room = room(chatTab(phone), 1);
        MentionsEditText box = room.findViewById(R.id.etPost);
        box.setText("وصلنا");
        room.findViewById(R.id.send_button).performClick();
        // The sent text must appear as the room's only row, and the box must be cleared.
        waitFor("the text in the room", () -> shown(room).equals(List.of("وصلنا")));
        assertEquals("", box.getText().toString());
        // The member's callback records the sender's name, which here is the parent's phone.
        waitFor("the text on the other side", () -> received.contains(phone + ": وصلنا"));
        // A Typing call from the member should show the typing line with the member's phone as the
        // name.
        await(other.invoke("Typing", "Kid_" + kid.get("id").getAsString()));
        waitFor("the typing line", () -> room.findViewById(R.id.tv_istyping).getVisibility() == View.VISIBLE);
        assertEquals(memberPhone + " is typing", text(list(room).getRootView(), R.id.tv_istyping));
    }

    @Test
    public void atAndLettersListTheMatchingUsersAndAPickedOneIsMentioned() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        member("ريماس", kid);
        ChattingRoomActivity room = room(chatTab(phone), 1);
        MentionsEditText box = room.findViewById(R.id.etPost);
        RecyclerView mentions = room.findViewById(R.id.mentions_grid);
        box.append("@");
        // A bare "@" is expected to list more than one user. Appending the member's full first
        // name must narrow the list to that single user.
        waitFor("every user", () -> mentions.getVisibility() == View.VISIBLE && mentions.getAdapter().getItemCount() > 1);
        box.append("ريماس");
        waitFor("the matching user", () -> mentions.getAdapter().getItemCount() == 1);
        View row = layOut(mentions).findViewHolderForAdapterPosition(0).itemView;
        // Each suggestion row shows first name, last name and "(@phone )".
        assertEquals("ريماس خالد (@" + memberPhone + " )", text(row, R.id.text));
        // Reads RecyclerView's private listener list by reflection. Although suggestions were
        // shown twice, the test expects exactly one scroll listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(mentions, "mScrollListeners").size());
        // Picking a row hides the suggestions, puts "@phone " into the box and adds exactly one
        // mention span. Sending then delivers that text to the member.
        row.performClick();
        assertEquals(View.GONE, mentions.getVisibility());
        assertEquals("@" + memberPhone + " ", box.getText().toString());
        assertEquals(1, room.getMentionSpans().size());
        room.findViewById(R.id.send_button).performClick();
        waitFor("the mention on the other side", () -> received.contains(phone + ": @" + memberPhone + " "));
    }

    /** Hands the room a picked file as the picker would answer (no screen of the app starts a picker). */
    private static void pick(ChattingRoomActivity room, int request, String name, String text) throws Exception {
        // The file is written into the room's cache directory, and its file URI is handed to
        // onActivityResult as the picker's data.
        File file = new File(room.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        shadowOf(room).callOnActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits for the upload's progress bar to fill and go, and for the attachment to arrive as the n-th message. */
    private static ChattingRoomAdapter arrived(ChattingRoomActivity room, int n) {
        NumberProgressBar bar = room.findViewById(R.id.pr_percentage);
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        // The n-th upload counts as done when the adapter holds n messages and the progress bar is
        // gone. The bar must have reached 100 on the way.
        waitFor("attachment " + n, () -> messages.listData.size() == n && bar.getVisibility() == View.GONE);
        assertEquals(100, bar.getProgress());
        return messages;
    }

    static String type(ChattingRoomAdapter messages, int i) {
        // Throws NullPointerException for a message without an attachment model.
        return messages.listData.get(i).getAttchmentModel().getType();
    }

    @Test
    public void attachmentsUploadWithProgressArriveByTypeAndVideoAndVoicePlay() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        member("ريم", kid);
        ChattingRoomActivity room = room(chatTab(phone), 1);
        // Audio and storage permissions are granted up front so that none of the steps below stops
        // at a permission request.
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(room, AppConstants.SELECT_FILE, "photo.jpg", "a photo");
        // The bar must be visible right after the pick, before any looper run.
        assertTrue("the progress bar shown", room.findViewById(R.id.pr_percentage).isShown());
        arrived(room, 1);
        pick(room, AppConstants.SELECT_FILE, "menu.pdf", "the menu");
        arrived(room, 2);
        pick(room, AppConstants.REQUEST_VID, "trip.mp4", "a video");
        arrived(room, 3);
        View voice = room.findViewById(R.id.btn_voice);
        // ACTION_DOWN starts the recorder. The shadow recorder writes no file, so the test writes
        // bytes to its output path itself.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.write(new File(shadowOf(room.mediaRecorder).getOutputPath()).toPath(), "a voice".getBytes(StandardCharsets.UTF_8));
        // The two-second hold keeps the voice note past the length at which a short press would be
        // dropped (see aVoiceNoteHeldUnderASecondFreesTheRecorder).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ChattingRoomAdapter messages = arrived(room, 4);
        // The four uploads must arrive in pick order, each typed by its kind.
        assertEquals(List.of("Image", "Document", "Video", "Audio"),
                List.of(type(messages, 0), type(messages, 1), type(messages, 2), type(messages, 3)));

        // Every source is given a 3000 ms duration so the shadow MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        layOut(list(room)).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btnPlay).performClick();
        waitFor("the voice note playing", () -> messages.mHolder_AUDIO != null && messages.mHolder_AUDIO.mediaPlayer.isPlaying());
        // Tapping the video row must open the player. The VideoView is the first child of the
        // custom player view, and its file must hold the bytes that were uploaded.
        layOut(list(room)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame).performClick();
        VideoView video = (VideoView) ((ViewGroup) next(room, LibraryPlayerActivity.class)
                .findViewById(R.id.custom_videoplayer_standard)).getChildAt(0);
        assertEquals("a video", new String(Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()), StandardCharsets.UTF_8));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aPullLoadsOlderMessagesAndSeenByShowsWhoReadMine() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        HubProxy other = member("ريم", kid);
        String kidRoom = "Kid_" + kid.get("id").getAsString();
        // Thirty-one messages are sent. With the first row expected to be message 2, the room must
        // open with the latest 30.
        for (int i = 1; i <= 31; i++)
            await(other.invoke("Send", "رسالة " + i, kidRoom));
        MainTabsSuperActivity tabs = chatTab(phone);
        ChattingRoomActivity room = room(tabs, 1);
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        assertEquals("رسالة 2", messages.listData.get(0).getContent());
        // One pull is expected to bring in the single older message, making 31 rows.
        pull(room);
        assertEquals("رسالة 1", messages.listData.get(0).getContent());
        assertEquals(31, messages.getItemCount());

        ((MentionsEditText) room.findViewById(R.id.etPost)).setText("هل وصلت؟");
        room.findViewById(R.id.send_button).performClick();
        waitFor("my message", () -> messages.getItemCount() == 32);
        // The member's GetRoomInfo call is expected to mark only the parent's newest message as
        // read by one user. The 31 earlier messages must carry no readers.
        await(other.invoke(Room.class, "GetRoomInfo", kidRoom));
        waitFor("the live read marker", () -> messages.listData.get(31).getmArrMessageReadByStatus().size() == 1);
        assertTrue(messages.listData.subList(0, 31).stream().allMatch(m -> m.getmArrMessageReadByStatus().isEmpty()));
        readByMine(list(room));
        // Reopening the room from the same tab checks that the read marker also comes back with
        // the loaded history, not only live.
        room.finish();
        readByMine(list(room(tabs, 1)));
    }

    /** Pulls the room's list down, as a swipe would, and waits until the older page is in. */
    private static void pull(ChattingRoomActivity room) {
        SwipeRefreshLayout swipe = room.findViewById(R.id.swiperefresh);
        // setRefreshing does not call the listener, so the private listener is fetched by
        // reflection and invoked. The spinner turning off is taken as the sign that the page has
        // loaded.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor("the older page", () -> !swipe.isRefreshing());
    }

    private static void readByMine(RecyclerView list) {
        // Scrolling to the last position and then laying out is needed before the newest row has a
        // view holder.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        View mine = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals("هل وصلت؟", text(mine, R.id.tvMsgText));
        RecyclerView readBy = mine.findViewById(R.id.read_by_rv);
        assertEquals(View.VISIBLE, readBy.getVisibility());
        assertEquals(1, readBy.getAdapter().getItemCount());
    }

    static void connection(boolean on) {
        // Replaces the shadow's active network with a Wi-Fi entry in the requested state. This is
        // what getActiveNetworkInfo returns from then on.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                        on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void anUploadWithNoConnectionOpensTheNoConnectionScreenWhoseRetrySendsItOnceBack() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        member("ريم", kid);
        ChattingRoomActivity room = room(chatTab(phone), 1);
        connection(false);
        pick(room, AppConstants.SELECT_FILE, "menu.pdf", "the menu");
        // With the network off, the pick must open the no-connection screen instead of uploading.
        NoInternetConnectionActivity noConnection = next(room, NoInternetConnectionActivity.class);
        // A retry while still offline keeps the screen open. After the network is back, the retry
        // closes it and the document is uploaded.
        click(noConnection, R.id.retry_btn);
        assertFalse(noConnection.isFinishing());
        connection(true);
        click(noConnection, R.id.retry_btn);
        assertTrue(noConnection.isFinishing());
        assertEquals("Document", type(arrived(room, 1), 0));
        // The member receives exactly one message, so the upload was sent once, not once per
        // retry.
        assertEquals(1, received.size());
    }

    /** A kid's room, with the file permissions granted, that another parent ("ريم", other) has sent these first. */
    private ChattingRoomActivity roomAfter(String... contents) throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        other = member("ريم", kid);
        // The other member and the room name are kept in fields so that post can send more
        // messages later.
        kidRoom = "Kid_" + kid.get("id").getAsString();
        for (String content : contents)
            await(other.invoke("Send", content, kidRoom));
        ChattingRoomActivity room = room(chatTab(phone), 1);
        // The permissions are granted after the room opens, on the room's application.
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return room;
    }

    /** An attachment's stream address, as its message carries it, whose metadata gives the type and the file's url. */
    private static String attachment(String type, String url) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", type);
        attachment.addProperty("url", url);
        // The id is built from the current map size, so each attachment in a run gets a new id.
        // The returned stream address becomes a message's content.
        String id = "test-" + api.attachments.size();
        api.attachments.put(id, attachment);
        return api.url() + "/api/Chats/Stream?attachmentId=" + id;
    }

    /** The other parent posts the content, which arrives as the room's n-th message. */
    private void post(ChattingRoomActivity room, String content, int n) throws Exception {
        // Waits on the adapter count, so n counts every row, including any date header.
        await(other.invoke("Send", content, kidRoom));
        waitFor("message " + n, () -> list(room).getAdapter().getItemCount() == n);
    }

    @Test
    public void anOlderPageKeepsItsAttachmentInItsPlace() throws Exception {
        // The messages are a text, then an image attachment, then 30 texts, which is 32 in all.
        // The room opens on the last 30, so the first pull must bring back the text and the image
        // in that order.
        List<String> contents = new ArrayList<>(List.of("قديمة", attachment("Image", api.url() + "/files/old.jpg")));
        for (int i = 1; i <= 30; i++)
            contents.add("رسالة " + i);
        ChattingRoomActivity room = roomAfter(contents.toArray(new String[0]));
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        pull(room);
        waitFor("the older photo", () -> messages.listData.stream().anyMatch(m -> m.getAttchmentModel() != null));
        assertEquals("قديمة", messages.listData.get(0).getContent());
        assertEquals("Image", type(messages, 1));
        assertEquals(32, layOut(list(room)).getAdapter().getItemCount());
    }

    @Test
    public void pullsWithNothingOlderAddOneDateHeader() throws Exception {
        ChattingRoomActivity room = roomAfter("وحيدة");
        // Two pulls with nothing older must leave the single message plus one date header, with
        // its type "Date", at the top.
        pull(room);
        pull(room);
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        assertEquals(2, messages.getItemCount());
        assertEquals("Date", type(messages, 0));
    }

    @Test
    public void aTapOnAVoiceNoteOrVideoWithABrokenAddressDoesNothing() throws Exception {
        ChattingRoomActivity room = roomAfter();
        // Both addresses are bare file names rather than full URLs.
        post(room, attachment("Audio", "voice.mp4"), 1);
        post(room, attachment("Video", "trip.mp4"), 2);
        // Tapping play on the voice note and the frame of the video must show no busy overlay,
        // create no audio holder and start no screen.
        layOut(list(room)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPlay).performClick();
        layOut(list(room)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, room.ll_processing.getVisibility());
        assertTrue(((ChattingRoomAdapter) list(room).getAdapter()).mHolder_AUDIO == null
                && shadowOf(room).peekNextStartedActivity() == null);
    }

    @Test
    public void aFailedDownloadHidesTheBusyOverlay() throws Exception {
        ChattingRoomActivity room = roomAfter();
        post(room, attachment("Image", api.url() + "/files/gone.jpg"), 1);
        // The missing file makes the download fail. The overlay must show at once on the tap and
        // go away after the failure.
        layOut(list(room)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_attachment_image).performClick();
        assertEquals(View.VISIBLE, room.ll_processing.getVisibility());
        waitFor("the overlay gone", () -> room.ll_processing.getVisibility() == View.GONE);
    }

    @Test
    public void aVoiceNoteHeldUnderASecondFreesTheRecorder() throws Exception {
        ChattingRoomActivity room = roomAfter();
        View voice = room.findViewById(R.id.btn_voice);
        // Released straight after pressing, with no looper time in between, so the recorder must
        // end up released rather than left recording.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(room.mediaRecorder).getState());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(room.mediaRecorder).getState());
    }

    @Test
    public void deselectingTheLastSelectedMessageEndsSelection() throws Exception {
        ChattingRoomActivity room = roomAfter("صباح الخير");
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        // A long click enters selection mode. Clicking that same row, which is the only selected
        // one, must leave selection mode and clear the message's selected flag.
        layOut(list(room)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container).performLongClick();
        assertTrue(messages.onLongClicked);
        layOut(list(room)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_container).performClick();
        assertFalse(messages.onLongClicked);
        assertFalse(messages.listData.get(0).isSelected());
    }

    @Test
    public void myLinkOnARecycledRowShowsNoEarlierText() throws Exception {
        ChattingRoomActivity room = roomAfter();
        MentionsEditText box = room.findViewById(R.id.etPost);
        ChattingRoomAdapter messages = (ChattingRoomAdapter) list(room).getAdapter();
        box.setText("مرحبا");
        room.findViewById(R.id.send_button).performClick();
        waitFor("the text", () -> messages.listData.size() == 1);
        box.setText("https://nursery.example/menu");
        room.findViewById(R.id.send_button).performClick();
        waitFor("the link", () -> messages.listData.size() == 2);
        // One holder of the view type of the first (own) message is bound first to the text and
        // then to the link. The second bind must leave tvMsgText empty.
        ChattingRoomAdapter.ViewHolder_MY row = messages.createViewHolder(list(room), messages.getItemViewType(0));
        messages.bindViewHolder(row, 0);
        messages.bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tvMsgText));
    }
}
