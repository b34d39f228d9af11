/*
 * Stores four values as strings and parses them only when read. The float getters use
 * Float.parseFloat, so null or malformed text throws at read time. getTime returns 0 when
 * Misc.isEmptyOrNull accepts the string and otherwise parses it and multiplies by 1000.
 */
package com.ralrinia.app.Kchart.bean;

import com.ralrinia.app.util.Misc;

public class IndexLineBean {

    /**
     * act : 22376.15
     * cons : 0.3563
     * prev : 22295.33
     * time : 1501744140
     */

    private String act;
    private String cons;
    private String prev;
    private String time;

    public float getAct() {
        return Float.parseFloat(act);
    }

    public float getCons() {
        return Float.parseFloat(cons);
    }

    public float getPrev() {
        return Float.parseFloat(prev);
    }

    public long getTime() {
        if (Misc.isEmptyOrNull(time)) {
            return 0;
        }
        // Example: "1501744140" becomes 1501744140000.
        return Long.parseLong(time) * 1000;
    }

    @Override
    public String toString() {
        return "IndexLineBean{" +
                "act=" + act +
                ", cons=" + cons +
                ", prev=" + prev +
                ", time=" + time +
                '}';
    }
}
