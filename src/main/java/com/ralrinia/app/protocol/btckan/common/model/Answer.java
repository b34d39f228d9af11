/*
 * Immutable pair of an answer id and its text, set once in the constructor with no setters.
 */
package com.ralrinia.app.protocol.btckan.common.model;

public class Answer {
    private String mId;
    private String mAnswer;

    public Answer(String id, String answer) {
        mId = id;
        mAnswer = answer;
    }

    public String getId() {
        return mId;
    }

    public String getAnswer() {
        return mAnswer;
    }
}
