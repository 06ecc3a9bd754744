/*
 * Turns server JSON responses for chat attachments into model objects with Gson, always reading
 * from the response's result object. getSharedDataItems also merges a parsed page into the
 * caller's list, either replacing its contents for pull to refresh or appending them for the next
 * page.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvavio.nurserydaycare.ui.chatting.model.SharedAttchmentModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is reader that has logic to perform operations on response data of JsonObjecT
 */
public class JsonReader {
    private Context context = null;

    public JsonReader(Context activity) {
        this.context = activity;
    }

    public JsonReader() {

    }

    public static JsonReader getInstance() {

        // Returns a new reader without a context on every call, not a shared instance.
        return new JsonReader();
    }

    public SharedAttchmentModel getAttchmentData(JSONObject response) throws JSONException {
        // Throws JSONException if result is missing or is not an object; the object is turned back
        // into text so Gson can map it.
        JSONObject jsonObject = response.getJSONObject("result");
        Type collectionType = new TypeToken<SharedAttchmentModel>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(jsonObject.toString(), collectionType);
    }

    /**
     * Create List of sharedItemModel from server response
     */
    public ArrayList<SharedItemModel> getSharedDataItems(JSONObject responce, String jsonArrayName, ArrayList<SharedItemModel> mArrItems, boolean isPullToRefresh) throws JSONException {
        JSONArray jsonArr = getSharedDataIResult(responce, jsonArrayName);
        Type collectionType = new TypeToken<List<SharedItemModel>>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        // Gson builds an ArrayList for a List type, which is why the parsed result can be held as
        // an ArrayList here.
        ArrayList<SharedItemModel> newItems = gson.fromJson(jsonArr.toString(), collectionType);

        // With a null list the parsed page itself is returned; otherwise the caller's list is
        // changed in place and returned. For example, 10 existing items plus 10 new ones give 20
        // when appending but 10 on pull to refresh.
        if (mArrItems != null) {
            if (isPullToRefresh) {
                mArrItems.clear();
                mArrItems.addAll(newItems);
            } else {
                mArrItems.addAll(newItems);
            }
        } else {
            mArrItems = newItems;
        }

        return mArrItems;
    }


    /**
     * Get result from parent JSONObject
     */
    private JSONArray getSharedDataIResult(JSONObject response, String jsonArrayName) throws JSONException {
        return response.getJSONObject("result").getJSONArray(jsonArrayName);
    }


}
