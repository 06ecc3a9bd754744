/*
 * Turns an error body into the text shown to the user. The server's error JSON gives
 * "modelErrorMessages" (validation messages, joined one per line) or "errorMessage"; otherwise the
 * callers pass {"message":<HTTP reason phrase>}, whose value is not quoted, e.g.
 * {"message":Not Found}.
 */
package com.torvavio.nurserydaycare.network.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

public class ErrorUtils {

    private static final String MESSAGE_PREFIX = "{\"message\":";

    private ErrorUtils() {
    }

    public static String getErrorMessageFromResponse(String errorBody) {
        if (errorBody == null) {
            return null;
        }
        String body = errorBody.trim();
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) {
                JsonObject json = parsed.getAsJsonObject();
                StringBuilder messages = new StringBuilder();
                collect(json.get("modelErrorMessages"), messages);
                if (messages.length() > 0) {
                    return messages.toString();
                }
                for (String key : new String[]{"errorMessage", "message"}) {
                    JsonElement value = json.get(key);
                    if (value != null && value.isJsonPrimitive()) {
                        return value.getAsString();
                    }
                }
            }
        } catch (JsonParseException e) {
            // a reason phrase of several words is no JSON value; it is read below
        }
        if (body.startsWith(MESSAGE_PREFIX) && body.endsWith("}")) {
            return body.substring(MESSAGE_PREFIX.length(), body.length() - 1).trim();
        }
        return body;
    }

    /* Appends every string in a message, a list of them or a map of field name to them. */
    private static void collect(JsonElement element, StringBuilder messages) {
        if (element == null || element.isJsonNull()) {
            return;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collect(item, messages);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collect(entry.getValue(), messages);
            }
        } else if (!element.getAsString().isEmpty()) {
            messages.append(messages.length() > 0 ? "\n" : "").append(element.getAsString());
        }
    }
}
