/*
 * Parses an action-sheet request whose group value is itself JSON text of a list of ActionRow,
 * decodes that list with Gson into rows, and counts the items across the rows.
 */
package com.ralrinia.app.protocol.push;

import com.ralrinia.app.protocol.btckan.common.model.ActionRow;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class RNActionSheetExtras implements Serializable {

    private boolean success = false;
    private int type;
    private int titleAlignment;
    private int itemAlignment;
    private String group;
    private List<ActionRow> rows;

    public RNActionSheetExtras(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            type = jsonObject.optInt("type");
            titleAlignment = jsonObject.optInt("titleAlignment");
            itemAlignment = jsonObject.optInt("itemAlignment");
            group = jsonObject.optString("group");
            // success is set before the Gson step, but the catch takes any Exception, so a
            // malformed group string still turns it back to false.
            success = true;
            // An empty group skips Gson and leaves rows null rather than an empty list.
            if (!Misc.isEmptyOrNull(group)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<ActionRow> element type that
                // erasure would drop, so Gson builds ActionRow objects instead of generic maps.
                Type listType = new TypeToken<List<ActionRow>>(){}.getType();
                rows = gson.fromJson(group, listType);
            }

        } catch (Exception e) {
            success = false;
        }
    }

    public int getType(){
        return type;
    }

    public int getTitleAlignment() {
        return titleAlignment;
    }

    public int getItemAlignment() {
        return itemAlignment;
    }

    public String getGroup() {
        return group;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ActionRow> getRows() {
        return rows;
    }

    /**
     * Sums item counts over non-null rows that have items; e.g. rows of 2 and 3 items plus a null
     * row give 5, and null rows give 0.
     */
    public int getTotalItemsCount() {
        int totalItemsCount = 0;
        if (rows != null && !rows.isEmpty()) {
            for (ActionRow row : rows) {
                if (row != null && row.items != null && !row.items.isEmpty()) {
                    totalItemsCount += row.items.size();
                }
            }
        }
        return totalItemsCount;
    }
}
