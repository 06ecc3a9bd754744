/*
 * Stand-in for the chat server's SignalR hub "Chat", run in-process. One hub state is kept per
 * connection URL (trailing "/" and "/signalr" ignored), so the address a run sets and the
 * default one both work.
 *
 * Users: ChatHubServer.registerUser(token, userJson) tells the hub who holds a token; userJson is
 * the chat User as the app reads it: {"name": <the parent's phoneNumber>, "fullName", "image",
 * "status": "Active"}, "name" required (the nursery API replacement calls it when it issues a
 * token). A connection is refused, failing start(), when its Authorization header is empty or
 * names no registered token ("Bearer " prefixes are ignored on both sides). reset() forgets all
 * users, rooms and messages. postMessage(token, roomName, content) lets the chat REST replacement
 * post as that token's user (an uploaded file's stream address) as if sent through Send.
 *
 * Hub methods (Join first): Send(content, roomName): "/join <room>" joins (or opens) that room,
 * anything else is stored as {"id", "content", "when" (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
 * "user"} and
 * raised as addMessage(message, roomName) to the room; Typing(roomName) raises
 * setTyping(user, roomName) to the others in the room; GetRoomInfo(roomName) gives {"name",
 * "users", "recentMessages", "usersMessageStatus": the others' {"username", "lastReadMessageId",
 * "image"}}, moves the caller's read marker to the last message and raises
 * newMessageRead(status, roomName) to the others; GetPreviousMessages(lastMessageId) gives the
 * messages before that one in its room, oldest first. Ids increase across the hub.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class ChatHubServer {
    private static final Object LOCK = new Object();
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, ChatHubServer> HUBS = new HashMap<>();
    private static final int PAGE = 30;

    private final Map<HubConnection, JsonObject> connections = new LinkedHashMap<>();
    private final Set<HubConnection> joined = new HashSet<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private long lastMessageId;

    private static final class Room {
        final String name;
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, String> lastRead = new LinkedHashMap<>();

        Room(String name) {
            this.name = name;
        }
    }

    public static void registerUser(String token, String userJson) {
        JsonObject user = JsonParser.parseString(userJson).getAsJsonObject();
        if (!user.has("name")) {
            throw new IllegalArgumentException("A chat user needs a name: " + userJson);
        }
        synchronized (LOCK) {
            USERS.put(bare(token), user);
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            USERS.clear();
            HUBS.clear();
        }
    }

    /** Sends content to roomName as the token's user in every hub where that user is in the room. */
    public static int postMessage(String token, String roomName, String content) {
        int sent = 0;
        synchronized (LOCK) {
            JsonObject user = USERS.get(bare(token));
            for (ChatHubServer hub : HUBS.values()) {
                Room room = user == null ? null : hub.rooms.get(roomName);
                if (room != null && room.users.containsKey(user.get("name").getAsString())) {
                    hub.send(user, user.get("name").getAsString(), content, roomName);
                    sent++;
                }
            }
        }
        return sent;
    }

    static ChatHubServer forUrl(String url) {
        String key = url.trim().toLowerCase(Locale.ROOT).replaceAll("/+$", "").replaceAll("/signalr$", "");
        synchronized (LOCK) {
            ChatHubServer hub = HUBS.get(key);
            if (hub == null) {
                hub = new ChatHubServer();
                HUBS.put(key, hub);
            }
            return hub;
        }
    }

    private static String bare(String token) {
        String t = token.trim();
        return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t.substring(7).trim() : t;
    }

    void connect(HubConnection connection, Map<String, String> headers) {
        String auth = headers.get("Authorization");
        if (auth == null || auth.trim().isEmpty()) {
            throw new IllegalStateException("Unauthorized: the Authorization header is empty");
        }
        synchronized (LOCK) {
            JsonObject user = USERS.get(bare(auth));
            if (user == null) {
                throw new IllegalStateException("Unauthorized: the token is not known to the chat server");
            }
            connections.put(connection, user);
        }
    }

    void disconnect(HubConnection connection) {
        synchronized (LOCK) {
            connections.remove(connection);
            joined.remove(connection);
        }
    }

    JsonElement invoke(HubConnection connection, String hub, String method, JsonElement[] args) {
        synchronized (LOCK) {
            JsonObject user = connections.get(connection);
            if (!"chat".equalsIgnoreCase(hub) || user == null) {
                throw new IllegalStateException("No connection to hub '" + hub + "'");
            }
            if (method.equals("Join")) {
                joined.add(connection);
                return JsonNull.INSTANCE;
            }
            if (!joined.contains(connection)) {
                throw new IllegalStateException("Join must be invoked before " + method);
            }
            String name = user.get("name").getAsString();
            switch (method) {
                case "Send":
                    send(user, name, arg(args, 0), arg(args, 1));
                    return JsonNull.INSTANCE;
                case "Typing":
                    raise(member(arg(args, 0), name), name, "setTyping", user, new JsonPrimitive(arg(args, 0)));
                    return JsonNull.INSTANCE;
                case "GetRoomInfo":
                    return roomInfo(member(arg(args, 0), name), name);
                case "GetPreviousMessages":
                    return previousMessages(arg(args, 0), name);
                default:
                    throw new IllegalArgumentException("Hub 'Chat' has no method '" + method + "'");
            }
        }
    }

    private static String arg(JsonElement[] args, int i) {
        return i < args.length && !args[i].isJsonNull() ? args[i].getAsString() : "";
    }

    private Room member(String roomName, String userName) {
        Room room = rooms.get(roomName);
        if (room == null || !room.users.containsKey(userName)) {
            throw new IllegalStateException("You are not in room '" + roomName + "'");
        }
        return room;
    }

    private void send(JsonObject user, String name, String content, String roomName) {
        if (content.startsWith("/join ")) {
            String joinName = content.substring(6).trim();
            if (joinName.isEmpty()) {
                throw new IllegalArgumentException("Which room do you want to join?");
            }
            Room room = rooms.get(joinName);
            if (room == null) {
                room = new Room(joinName);
                rooms.put(joinName, room);
            }
            room.users.put(name, user);
            return;
        }
        Room room = member(roomName, name);
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++lastMessageId));
        message.addProperty("content", content);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        message.addProperty("when", utc.format(new Date()));
        message.add("user", user);
        room.messages.add(message);
        room.lastRead.put(name, String.valueOf(lastMessageId));
        raise(room, null, "addMessage", message, new JsonPrimitive(room.name));
    }

    private JsonObject roomInfo(Room room, String name) {
        JsonObject info = new JsonObject();
        info.addProperty("name", room.name);
        JsonArray users = new JsonArray();
        for (JsonObject user : room.users.values()) {
            users.add(user);
        }
        info.add("users", users);
        JsonArray recent = new JsonArray();
        for (JsonObject message : room.messages.subList(Math.max(0, room.messages.size() - PAGE), room.messages.size())) {
            recent.add(message);
        }
        info.add("recentMessages", recent);
        JsonArray statuses = new JsonArray();
        for (Map.Entry<String, String> read : room.lastRead.entrySet()) {
            if (!read.getKey().equals(name)) {
                statuses.add(status(room, read.getKey(), read.getValue()));
            }
        }
        info.add("usersMessageStatus", statuses);
        if (!room.messages.isEmpty()) {
            String last = room.messages.get(room.messages.size() - 1).get("id").getAsString();
            if (!last.equals(room.lastRead.put(name, last))) {
                raise(room, name, "newMessageRead", status(room, name, last), new JsonPrimitive(room.name));
            }
        }
        return info;
    }

    private static JsonObject status(Room room, String userName, String messageId) {
        JsonObject status = new JsonObject();
        status.addProperty("username", userName);
        status.addProperty("lastReadMessageId", messageId);
        status.add("image", room.users.get(userName).get("image"));
        return status;
    }

    private JsonArray previousMessages(String lastMessageId, String name) {
        JsonArray earlier = new JsonArray();
        for (Room room : rooms.values()) {
            for (int i = 0; i < room.messages.size(); i++) {
                if (room.messages.get(i).get("id").getAsString().equals(lastMessageId)) {
                    member(room.name, name);
                    for (JsonObject message : room.messages.subList(Math.max(0, i - PAGE), i)) {
                        earlier.add(message);
                    }
                    return earlier;
                }
            }
        }
        return earlier;
    }

    /** Calls a client method on every joined connection of the room's users but one (if named). */
    private void raise(Room room, String exceptUser, String method, JsonElement... args) {
        for (Map.Entry<HubConnection, JsonObject> c : connections.entrySet()) {
            String userName = c.getValue().get("name").getAsString();
            if (joined.contains(c.getKey()) && room.users.containsKey(userName) && !userName.equals(exceptUser)) {
                c.getKey().deliver("Chat", method, args);
            }
        }
    }
}
