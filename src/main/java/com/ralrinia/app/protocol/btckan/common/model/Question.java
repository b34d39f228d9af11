/*
 * Id and description of a question; toString returns the description so string conversion shows
 * its text.
 */
package com.ralrinia.app.protocol.btckan.common.model;

public class Question {
    private String mId;
    private String mDesc;

    public Question(String id, String desc) {
        mId = id;
        mDesc = desc;
    }

    public String getId() {
        return mId;
    }

    public String getDesc() {
        return mDesc;
    }

    public String toString() {
        return getDesc();
    }
}
