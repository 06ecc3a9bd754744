package com.torvavio.nurserydaycare;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvavio.nurserydaycare.parents.R;
import com.torvavio.nurserydaycare.parents.ui.home.MainTabsSuperActivity;
import com.torvavio.nurserydaycare.ui.chatting.activity.ChattingRoomActivity;
import com.torvavio.nurserydaycare.ui.chatting.hub.HubConnectionFactory;
import com.torvavio.nurserydaycare.ui.chatting.model.Message;
import com.torvavio.nurserydaycare.ui.chatting.spyglass.ui.MentionsEditText;

import org.junit.After;
import org.junit.Test;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kids' chat rooms: the chat tab, the room's messages, typing, mentions, attachments, paging and seen-by. */
public class ChatTest extends AppTest {

    private final List<HubConnection> clients = new ArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private String memberPhone;

    @After
    public void hangUp() {
        clients.forEach(HubConnection::stop);
        if (ChattingRoomActivity.mActivity != null) {
            HubConnectionFactory factory = HubConnectionFactory.getInstance(ChattingRoomActivity.mActivity);
            if (factory.getHubConnection() != null)
                factory.disconnect();
        }
    }

    static <T> T await(SignalRFuture<T> future) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        future.done(result::complete).onError(result::completeExceptionally);
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Another parent on a hub connection of its own (as the chat server's other clients are), in the kid's room. */
    private HubProxy member(String firstName, JsonObject kid) throws Exception {
        String phone = memberPhone = newParent();
        api.parents.get(phone).addProperty("firstName", firstName);
        api.issueToken("m" + phone, phone);
        HubConnection connection = new HubConnection("https://chat-server.example");
        connection.setCredentials(request -> request.addHeader("Authorization", "bearer m" + phone));
        clients.add(connection);
        HubProxy hub = connection.createHubProxy("Chat");
        hub.subscribe(new Object() {
            public void addMessage(Message message, String room) {
                received.add(message.getUser().getName() + ": " + message.getContent());
            }
        });
        await(connection.start());
        await(hub.invoke("Join"));
        await(hub.invoke("Send", "/join Kid_" + kid.get("id").getAsString(), ""));
        return hub;
    }

    /** Signs the parent in, opens the chat tab and taps the first kid listed there. */
    private ChattingRoomActivity room(String phone, int kidsListed) {
        signIn(phone, true);
        MainTabsSuperActivity tabs = start(MainTabsSuperActivity.class);
        tabs.findViewById(R.id.bottom_navigation).findViewById(R.id.action_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView kids = tabs.getSupportFragmentManager().findFragmentById(R.id.main_container).getView()
                .findViewById(R.id.lvRecyclerView);
        waitFor("the kids", () -> kids.getAdapter().getItemCount() > 0);
        assertEquals(kidsListed, kids.getAdapter().getItemCount());
        layOut(kids).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChattingRoomActivity room = next(tabs, ChattingRoomActivity.class);
        waitFor("the join", () -> room.findViewById(R.id.etPost).isEnabled() && list(room).getAdapter() != null);
        return room;
    }

    static RecyclerView layOut(RecyclerView list) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static RecyclerView list(ChattingRoomActivity room) {
        return room.findViewById(R.id.lvMessages);
    }

    /** The texts of the room's rows on the screen, top to bottom. */
    static List<String> shown(ChattingRoomActivity room) {
        RecyclerView list = layOut(list(room));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvMsgText);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }

    static String text(ChattingRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void theChatTabListsActiveKidsAndTheRoomShowsItsEarlierMessages() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        api.addKid(phone, "يوسف", false);
        HubProxy other = member("ريم", kid);
        await(other.invoke("Send", "صباح الخير", "Kid_" + kid.get("id").getAsString()));
        ChattingRoomActivity room = room(phone, 1);
        assertEquals("سلمى", text(room, R.id.tv_title));
        assertEquals(List.of("صباح الخير"), shown(room));
    }

    @Test
    public void aSentTextReachesBothSidesAndTheOtherSideTyping() throws Exception {
        String phone = newParent();
        JsonObject kid = api.addKid(phone, "سلمى", true);
        HubProxy other = member("ريم", kid);
        ChattingRoomActivity room = room(phone, 1);
        MentionsEditText box = room.findViewById(R.id.etPost);
        box.setText("وصلنا");
        room.findViewById(R.id.send_button).performClick();
        waitFor("the text in the room", () -> shown(room).equals(List.of("وصلنا")));
        assertEquals("", box.getText().toString());
        waitFor("the text on the other side", () -> received.contains(phone + ": وصلنا"));
        await(other.invoke("Typing", "Kid_" + kid.get("id").getAsString()));
        waitFor("the typing line", () -> room.findViewById(R.id.tv_istyping).getVisibility() == View.VISIBLE);
        assertEquals(memberPhone + " is typing", text(room, R.id.tv_istyping));
    }
}
