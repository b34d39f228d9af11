/*
 * Parses a dialog request into content, title, button texts, an image URL and integer style, input
 * and image-alignment settings. Missing strings become empty and missing integers 0 through the
 * opt accessors, and success is false only when the JSON itself is malformed.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class RNDialogExtras {
    private boolean success = false;
    private String content;
    private String title;
    private String positiveText;
    private String negativeText;
    private int style;
    /**
     * Integer flag read from withInput, 0 when the key is missing or not numeric.
     */
    private int withInput;
    private String imageUrl;
    private int imageAlignment;


    public RNDialogExtras(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            content = jsonObj.optString("content");
            title = jsonObj.optString("title");
            positiveText = jsonObj.optString("positiveText");
            negativeText = jsonObj.optString("negativeText");
            // optInt also accepts numeric strings, so a style given as the text 2 reads as 2.
            style = jsonObj.optInt("style");
            withInput = jsonObj.optInt("withInput");
            imageUrl = jsonObj.optString("imageUrl");
            imageAlignment = jsonObj.optInt("imageAlignment");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }


    public int getStyle() {
        return style;
    }

    public int getWithInput() {
        return withInput;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageAlignment() {
        return imageAlignment;
    }

    public boolean isSuccess() {
        return success;
    }
}
