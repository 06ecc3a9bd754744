/*
 * Stand-in for the nursery's REST API (and the chat service's REST calls), which cannot be reached from here.
 * A small HTTP server on this machine that keeps the nursery's state in memory and computes every answer from
 * the request: parents registered by the nursery sign in by SMS code, then read and change their profile, kids,
 * reports, the news feed, ads, products, cameras and push registrations.
 *
 * Start it alone with `java nurseryapi.NurseryApiServer [port]` (see README), or in-process with start(port);
 * point the app at it with the system properties nursery.api.url and chat.api.url (url() gives the address).
 * The SMS gateway is not reached either: each code sent is printed and kept, readable through smsCode(phone).
 * Errors use the app's JSON form {"success":false,"statusCode":..,"errorMessage":..,"modelErrorMessages":[..]};
 * calls after sign-in answer 401 without a valid Authorization header.
 */
package nurseryapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import microsoft.aspnet.signalr.client.hubs.ChatHubServer;

public class NurseryApiServer {

    public static final String CHAT_APP_ID = "nursery-chat";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(100);

    // the nursery's state; tests and runs may change it directly
    public final Map<String, JsonObject> parents = new LinkedHashMap<>();
    public final Map<String, List<JsonObject>> kidsOfParent = new HashMap<>();
    public final Map<String, Boolean> hasProfile = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> confirmedCodes = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    public final List<JsonObject> ads = new ArrayList<>();
    public final List<JsonObject> products = new ArrayList<>();
    public final List<JsonObject> cameras = new ArrayList<>();
    public final List<JsonObject> stream = new ArrayList<>();
    public final List<JsonObject> moods = new ArrayList<>();
    public final List<JsonObject> activities = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    // chat attachments by id: {"type", "url"}
    public final Map<String, JsonObject> attachments = new HashMap<>();
    private String partType;

    private NurseryApiServer(HttpServer server) {
        this.server = server;
        seed();
        server.createContext("/", this::handle);
        server.start();
    }

    public static NurseryApiServer start(int port) throws IOException {
        return new NurseryApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public static void main(String[] args) throws IOException {
        NurseryApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Nursery API stand-in at " + api.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS gateway would have sent to this phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JsonObject addParent(String phone, String firstName, String lastName) {
        JsonObject parent = new JsonObject();
        parent.addProperty("id", String.valueOf(ids.incrementAndGet()));
        parent.addProperty("phoneNumber", phone);
        parent.addProperty("firstName", firstName);
        parent.addProperty("lastName", lastName);
        parents.put(phone, parent);
        kidsOfParent.put(phone, new ArrayList<>());
        hasProfile.put(phone, false);
        return parent;
    }

    public synchronized JsonObject addKid(String phone, String name, boolean active) {
        JsonObject kid = new JsonObject();
        kid.addProperty("id", String.valueOf(ids.incrementAndGet()));
        kid.addProperty("name", name);
        kid.addProperty("isActive", active);
        JsonObject nanny = new JsonObject();
        nanny.addProperty("firstName", "نورة");
        nanny.addProperty("lastName", "سالم");
        kid.add("nanny", nanny);
        kidsOfParent.get(phone).add(kid);
        return kid;
    }

    /** A report of a kid at a time "yyyy-MM-ddTHH:mm:ss". */
    public synchronized void addReport(String kidId, String time, String activityId, String moodId, String status) {
        JsonObject content = new JsonObject();
        content.addProperty("childId", kidId);
        content.addProperty("time", time);
        content.addProperty("activityId", activityId);
        content.addProperty("moodId", moodId);
        content.addProperty("status", status);
        JsonObject report = new JsonObject();
        report.add("postContent", content);
        reports.add(report);
    }

    public synchronized JsonObject addPost(JsonObject kid, String description, String image, String video) {
        JsonObject content = new JsonObject();
        content.addProperty("postId", String.valueOf(ids.incrementAndGet()));
        content.addProperty("childId", kid.get("id").getAsString());
        content.addProperty("description", description);
        content.addProperty("image", image);
        content.addProperty("video", video);
        content.addProperty("createdDate", "2026-12-18T08:30:00");
        JsonObject item = new JsonObject();
        item.add("postContent", content);
        JsonArray kids = new JsonArray();
        kids.add(kid);
        item.add("kids", kids);
        JsonObject user = new JsonObject();
        user.addProperty("name", "نورة سالم");
        item.add("user", user);
        stream.add(0, item);
        return item;
    }

    /** Keeps a token of the parent with this phone and tells the chat hub who holds it. */
    public synchronized void issueToken(String token, String phone) {
        tokens.put(token, phone);
        JsonObject parent = parents.get(phone);
        JsonObject user = new JsonObject();
        user.addProperty("name", phone);
        user.addProperty("fullName", string(parent, "firstName") + " " + string(parent, "lastName"));
        user.addProperty("image", parent.has("avatar") ? string(parent, "avatar") : "");
        user.addProperty("status", "Active");
        ChatHubServer.registerUser(token, user.toString());
    }

    /** Keeps a file and answers the address it is served at. */
    public synchronized String storeFile(String name, byte[] data) {
        String key = ids.incrementAndGet() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        return url() + "/files/" + key;
    }

    private void seed() {
        JsonObject parent = addParent("+966500000001", "سارة", "أحمد");
        addKid("+966500000001", "ليان", true);
        addKid("+966500000001", "عمر", false);
        String[] names = {"شهري", "أسبوعي", "يومي", "باقة الأنشطة"};
        for (int i = 1; i <= 4; i++) {
            JsonObject product = new JsonObject();
            product.addProperty("id", String.valueOf(i));
            product.addProperty("name", names[i - 1]);
            product.addProperty("description", "خدمة " + names[i - 1]);
            JsonArray values = new JsonArray();
            for (int v = 0; v < (i == 4 ? 3 : 1); v++) {
                JsonObject value = new JsonObject();
                value.addProperty("name", "خيار " + (v + 1));
                value.addProperty("priceAdjustment", 100 * i + 50 * v);
                values.add(value);
            }
            JsonObject attribute = new JsonObject();
            attribute.add("predefinedValues", values);
            JsonArray attributes = new JsonArray();
            attributes.add(attribute);
            product.add("productAttributes", attributes);
            product.addProperty("organizationId", 1);
            products.add(product);
        }
        for (int i = 1; i <= 2; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("image", storeFile("ad" + i + ".png", new byte[0]));
            ads.add(ad);
        }
        addCamera("الفصل الأول", "rtsp://127.0.0.1:8554/class1");
        addCamera("الساحة", "http://127.0.0.1:8080/yard");
        String[] activityNames = {"drinking", "eating", "toilet", "sleeping", "room"};
        for (int i = 1; i <= 5; i++) {
            activities.add(item(String.valueOf(i), storeFile(activityNames[i - 1] + ".png", new byte[0])));
            if (i <= 3)
                moods.add(item(String.valueOf(i), storeFile("mood" + i + ".png", new byte[0])));
        }
        JsonObject kid = kidsOfParent.get(parent.get("phoneNumber").getAsString()).get(0);
        addReport(kid.get("id").getAsString(), "2026-12-17T09:15:00", "2", "1", "أكلت الفطور كاملاً");
        addReport(kid.get("id").getAsString(), "2026-12-17T12:40:00", "4", "2", "نامت ساعة");
        addPost(kid, "يوم الرسم في الفصل", null, storeFile("drawing-day.mp4", "video".getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized void addCamera(String name, String url) {
        JsonObject camera = new JsonObject();
        camera.addProperty("name", name);
        camera.addProperty("url", url);
        cameras.add(camera);
    }

    private static JsonObject item(String id, String image) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("image", image);
        return item;
    }

    // ---- HTTP ----

    private static final class Answer extends Exception {
        final int code;
        final String body;

        Answer(int code, String body) {
            super(body);
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String body;
        try {
            JsonElement result = route(exchange);
            if (result instanceof JsonObject && ((JsonObject) result).has("access_token")) {
                body = result.toString();
            } else {
                JsonObject envelope = new JsonObject();
                envelope.addProperty("success", true);
                envelope.addProperty("statusCode", 200);
                envelope.add("result", result);
                body = envelope.toString();
            }
            code = 200;
        } catch (Answer answer) {
            code = answer.code;
            body = answer.body;
        } catch (RuntimeException e) {
            code = 400;
            body = error(400, "Bad request: " + e);
        }
        if (body == null) {
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("success", false);
        error.addProperty("statusCode", code);
        error.addProperty("errorMessage", message);
        JsonArray list = new JsonArray();
        list.add(message);
        error.add("modelErrorMessages", list);
        return error.toString();
    }

    private static Answer fail(int code, String message) {
        return new Answer(code, error(code, message));
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty())
            return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The phone of the signed-in parent, from "Authorization: bearer <token>". */
    private String user(HttpExchange exchange) throws Answer {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? null : header.substring(header.lastIndexOf(' ') + 1);
        String phone = token == null ? null : tokens.get(token);
        if (phone == null)
            throw new Answer(401, error(401, "Authorization has been denied for this request."));
        return phone;
    }

    private JsonObject findKid(String id) {
        for (List<JsonObject> kids : kidsOfParent.values())
            for (JsonObject kid : kids)
                if (kid.get("id").getAsString().equals(id))
                    return kid;
        return null;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private synchronized JsonElement route(HttpExchange exchange) throws IOException, Answer {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String route = method + " " + path.toLowerCase(Locale.ROOT);
        byte[] body = read(exchange);
        Matcher m;

        if (route.startsWith("GET /files/")) {
            byte[] data = files.get(path.substring("/files/".length()));
            if (data == null)
                throw fail(404, "No such file");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
            throw new Answer(200, null);
        }
        switch (route) {
            case "POST /api/account/checkuser": {
                String phone = string(json(body), "PhoneNumber");
                if (!parents.containsKey(phone))
                    throw fail(404, "رقم الجوال غير مسجل لدى الحضانة");
                return new com.google.gson.JsonPrimitive(true);
            }
            case "POST /api/account/resendsmscode": {
                String phone = string(json(body), "PhoneNumber");
                if (!parents.containsKey(phone))
                    throw fail(404, "رقم الجوال غير مسجل لدى الحضانة");
                String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return new com.google.gson.JsonPrimitive(true);
            }
            case "POST /api/account/confirmphone": {
                Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                String phone = fields.get("PhoneNumber");
                String code = fields.get("ConfirmationToken");
                if (code == null || !code.equals(smsCodes.get(phone)))
                    throw fail(400, "رمز التحقق غير صحيح");
                confirmedCodes.put(phone, code);
                return new com.google.gson.JsonPrimitive(true);
            }
            case "POST /api/account/token": {
                Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                String phone = fields.get("Username");
                String code = confirmedCodes.get(phone);
                if (!"password".equals(fields.get("grant_type")) || code == null || !(code + "ix").equals(fields.get("Password")))
                    throw fail(400, "اسم المستخدم أو كلمة المرور غير صحيحة");
                String token = UUID.randomUUID().toString().replace("-", "");
                issueToken(token, phone);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                return answer;
            }
            case "GET /api/settings": {
                user(exchange);
                JsonObject appId = new JsonObject();
                appId.addProperty("chatAppId", CHAT_APP_ID);
                JsonObject settings = new JsonObject();
                settings.add("additionalSettings", appId);
                return settings;
            }
            case "POST /api/account/hasprofile":
                return new com.google.gson.JsonPrimitive(hasProfile.get(user(exchange)));
            case "GET /api/account/parentprofile":
                return parents.get(user(exchange));
            case "POST /api/account/completeparentprofile":
            case "POST /api/account/saveparentprofile": {
                String phone = user(exchange);
                JsonObject fields = json(body);
                JsonObject parent = parents.get(phone).deepCopy();
                String[][] names = {{"FirstName", "firstName"}, {"LastName", "lastName"}, {"Gender", "gender"},
                        {"Nationality", "nationality"}, {"Email", "email"}, {"Address", "address"}, {"Avatar", "avatar"}};
                for (String[] name : names)
                    if (fields.has(name[0]))
                        parent.add(name[1], fields.get(name[0]));
                if (string(parent, "nationality") == null || string(parent, "nationality").isEmpty())
                    throw fail(400, "الجنسية مطلوبة");
                if (fields.has("PhoneNumbers"))
                    for (Map.Entry<String, JsonElement> contact : fields.getAsJsonObject("PhoneNumbers").entrySet())
                        if (contact.getValue().getAsString().trim().isEmpty())
                            throw fail(400, "رقم جوال " + contact.getKey() + " مطلوب");
                parents.put(phone, parent);
                hasProfile.put(phone, true);
                return route.contains("complete") ? new com.google.gson.JsonPrimitive(true) : parent;
            }
            case "POST /api/notifications": {
                String phone = user(exchange);
                String id = String.valueOf(ids.incrementAndGet());
                JsonObject registration = new JsonObject();
                registration.addProperty("phone", phone);
                notifications.put(id, registration);
                return new com.google.gson.JsonPrimitive(id);
            }
            case "GET /api/ads":
                user(exchange);
                return array(ads);
            case "GET /api/cameras":
                user(exchange);
                return array(cameras);
            case "GET /api/social":
                user(exchange);
                return array(stream);
            case "GET /api/social/moods":
                user(exchange);
                return array(moods);
            case "GET /api/social/activities":
                user(exchange);
                return array(activities);
            case "GET /api/children":
                return array(kidsOfParent.get(user(exchange)));
            case "POST /api/children": {
                String phone = user(exchange);
                JsonObject fields = json(body);
                String name = string(fields, "Name");
                if (name == null || name.trim().isEmpty())
                    throw fail(400, "اسم الطفل مطلوب");
                JsonObject kid = addKid(phone, name.trim(), true);
                kid.addProperty("avatar", string(fields, "Avatar"));
                kid.addProperty("dateOfBirth", string(fields, "DateOfBirth"));
                kid.addProperty("gender", string(fields, "Gender"));
                kid.addProperty("nationality", string(fields, "Nationality"));
                return kid;
            }
            case "POST /api/image":
            case "POST /api/account/avatar": {
                String phone = user(exchange);
                String file = storeMultipart(exchange, body);
                if (route.contains("avatar"))
                    parents.get(phone).addProperty("avatar", file);
                return new com.google.gson.JsonPrimitive(file);
            }
            case "POST /api/chats/uploadfile": {
                // the file becomes an attachment that its sender posts to the room as its stream address
                user(exchange);
                JsonObject attachment = new JsonObject();
                attachment.addProperty("url", storeMultipart(exchange, body));
                String kind = partType.replaceAll("/.*", "");
                attachment.addProperty("type", kind.equals("image") ? "Image" : kind.equals("video") ? "Video"
                        : kind.equals("audio") ? "Audio" : "Document");
                String id = String.valueOf(ids.incrementAndGet());
                attachments.put(id, attachment);
                String stream = url() + "/api/Chats/Stream?attachmentId=" + id;
                if (ChatHubServer.postMessage(exchange.getRequestHeaders().getFirst("Authorization"),
                        query.getOrDefault("roomName", ""), stream) == 0)
                    throw fail(400, "You are not in room '" + query.get("roomName") + "'");
                return new com.google.gson.JsonPrimitive(stream);
            }
            case "GET /api/chats/stream": {
                user(exchange);
                JsonObject attachment = attachments.get(query.get("attachmentId"));
                if (attachment == null)
                    throw fail(404, "No such attachment");
                return attachment;
            }
            case "GET /api/users/searchusers": {
                // pages of 10 parents whose name or phone holds the criteria; an empty page ends the list
                user(exchange);
                String criteria = query.getOrDefault("criteria", "").toLowerCase(Locale.ROOT);
                int page = Integer.parseInt(query.getOrDefault("pagenumber", "1"));
                JsonArray users = new JsonArray();
                int found = 0;
                for (JsonObject parent : parents.values()) {
                    String name = string(parent, "firstName") + " " + string(parent, "lastName");
                    if ((name.toLowerCase(Locale.ROOT).contains(criteria) || string(parent, "phoneNumber").contains(criteria))
                            && found++ / 10 == page - 1) {
                        JsonObject user = new JsonObject();
                        user.addProperty("id", string(parent, "id"));
                        user.addProperty("name", name);
                        user.addProperty("userName", string(parent, "phoneNumber"));
                        users.add(user);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("users", users);
                return result;
            }
        }
        if ((m = Pattern.compile("PUT /api/notifications/(.+)").matcher(route)).matches()
                || (m = Pattern.compile("DELETE /api/notifications/(.+)").matcher(route)).matches()) {
            String phone = user(exchange);
            JsonObject registration = notifications.get(m.group(1));
            if (registration == null || !phone.equals(string(registration, "phone")))
                throw fail(404, "التسجيل غير موجود");
            if (method.equals("DELETE")) {
                notifications.remove(m.group(1));
                return new com.google.gson.JsonPrimitive(true);
            }
            JsonObject fields = json(body);
            registration.addProperty("platform", string(fields, "Platform"));
            registration.addProperty("handle", string(fields, "Handle"));
            return registration;
        }
        if ((m = Pattern.compile("GET /api/products/organization/(\\d+)").matcher(route)).matches()) {
            user(exchange);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject product : products)
                if (product.get("organizationId").getAsString().equals(m.group(1)))
                    found.add(product);
            return array(found);
        }
        if ((m = Pattern.compile("GET /api/social/report/(.+)").matcher(route)).matches()) {
            user(exchange);
            if (findKid(m.group(1)) == null)
                throw fail(404, "الطفل غير موجود");
            String[] date = query.getOrDefault("date", "").split("-");
            String day = String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(date[0]),
                    Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject report : reports) {
                JsonObject content = report.getAsJsonObject("postContent");
                if (string(content, "childId").equals(m.group(1)) && string(content, "time").startsWith(day))
                    found.add(report);
            }
            return array(found);
        }
        throw fail(404, "No route for " + method + " " + path);
    }

    /** Keeps the first file part of a multipart body (its type in partType) and answers its address. */
    private String storeMultipart(HttpExchange exchange, byte[] body) throws Answer {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0)
            throw fail(400, "A multipart file is expected");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headersEnd);
        if (start < 0 || headersEnd < 0 || end < 0)
            throw fail(400, "A multipart file is expected");
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(start, headersEnd));
        Matcher partHeader = Pattern.compile("(?i)Content-Type: *([^\r\n;]+)").matcher(text.substring(start, headersEnd));
        partType = partHeader.find() ? partHeader.group(1).trim().toLowerCase(Locale.ROOT) : "application/octet-stream";
        byte[] data = text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        return storeFile(name.find() ? name.group(1) : "file", data);
    }
}
