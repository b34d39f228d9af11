/*
 * Serializable choice list for one OTC limit option: an id, a title, a list of OTCLimitContent
 * options (each a title and an int value) and the currently selected value. selectedPosition is
 * matched against each option's value, not used as a list index. getSelectedTitle and
 * getSelectedValue search the options for that value and use different fallbacks when nothing
 * matches.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class OTCLimitDao implements Serializable {
    private String id;
    private String title;
    /**
     * Holds an option value. Example: with options valued 0, 5 and 10, a selectedPosition of 5
     * picks the second option, and 2 picks none.
     */
    private int selectedPosition;
    private List<OTCLimitContent> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the title of the first option whose value equals selectedPosition, or the first
     * option's title when no option matches or the match's title fails Misc.isEmptyOrNull.
     * Example: options ("All", 0) and ("KYC", 2) give "KYC" for selectedPosition 2 and "All" for
     * 7. A null list gives "".
     */
    public String getSelectedTitle() {
        if (null == values) {
            return "";
        }
        String result = "";
        for (OTCLimitContent value : values) {
            if (value.getValue() == selectedPosition) {
                result = value.getTitle();
                break;
            }
        }
        if (Misc.isEmptyOrNull(result)) {
            result = getDefaultTitle();
        }
        return result;

    }

    /**
     * "" when the list is null, empty or starts with a null entry; otherwise the first option's
     * title, which serves as the default choice.
     */
    public String getDefaultTitle() {
        if (null == values || values.isEmpty() || null == values.get(0)) {
            return "";
        }
        return values.get(0).getTitle();
    }

    /**
     * Returns selectedPosition itself when some option has that value, otherwise 0. Example:
     * options valued 1 and 2 with selectedPosition 3 give 0. A result of 0 cannot tell "no match"
     * from a real option valued 0.
     */
    public int getSelectedValue() {
        if (null == values) {
            return 0;
        }
        int result = 0;
        for (OTCLimitContent value : values) {
            if (value.getValue() == selectedPosition) {
                result = value.getValue();
                break;
            }
        }
        return result;

    }

    public List<OTCLimitContent> getValues() {
        return values;
    }

    public void setValues(List<OTCLimitContent> values) {
        this.values = values;
    }

    public static class OTCLimitContent implements Serializable {
        private String title;
        private int value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
