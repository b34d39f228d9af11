/*
 * Parses an action-sheet request from JSON into a title, a cancel option, a default value and a
 * list of options, each option being a label and value pair parsed from its own JSON text. The
 * constructor records in success whether the outer JSON parsed, and getDefault then finds the
 * option whose value equals defaultValue. Both classes are Serializable, so a whole sheet with its
 * options can be serialized together.
 */
package com.ralrinia.app.protocol.push;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheetExtras implements Serializable {
    /**
     * True only when the outer JSON parsed; failures while parsing single options do not change
     * it.
     */
    public boolean success;

    public String title;
    public String defaultValue;
    public OptionBean cancel;
    public List<OptionBean> options = new ArrayList<>();

    public ActionSheetExtras(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing cancel key yields an empty string, which OptionBean fails to parse,
            // leaving its label and value null rather than cancel being null.
            cancel = new OptionBean(jsonObject.optString("cancel"));
            defaultValue = jsonObject.optString("defaultValue");
            title = jsonObject.optString("title");

            JSONArray optionsArray = jsonObject.optJSONArray("options");
            if (optionsArray != null) {
                for (int i = 0; i < optionsArray.length(); i++) {
                    // optString turns an object element into its JSON text for OptionBean to
                    // reparse; a non-object element still adds an option, but one with null label
                    // and value.
                    String optionMessage = optionsArray.optString(i);
                    OptionBean option = new OptionBean(optionMessage);
                    options.add(option);
                }
            }

            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the first option whose value equals defaultValue, e.g. defaultValue 2 with options
     * valued 1 and 2 gives the second; null when defaultValue is empty or nothing matches.
     */
    public OptionBean getDefault() {
        if (!Misc.isEmptyOrNull(defaultValue) && options != null) {
            for (OptionBean option : options) {
                if (defaultValue.equals(option.value)) {
                    return option;
                }
            }
        }
        return null;
    }

    public static class OptionBean implements Serializable {
        public String label;
        public String value;

        public OptionBean(String optionString) {
            // Any parse failure is swallowed here, so an invalid string yields an option with null
            // label and value instead of an exception.
            try {
                JSONObject jsonObject = new JSONObject(optionString);
                label = jsonObject.optString("label");
                value = jsonObject.optString("value");
            } catch (Exception e) {
            }
        }

        /**
         * String form is just the label, which is null for an option that failed to parse.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
