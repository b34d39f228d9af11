package com.ralrinia.app.event;

public class MsgSurveyEvent {
    /**
     * @param sessionId 问题对应的会话提ID
     * @param msgId 问卷Id
     * @param status 问卷结果
     * @param score 问卷答案
     */
    public MsgSurveyEvent(String sessionId, String msgId,int status,int score) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.status = status;
        this.score = score;
    }

    /**
     * The fields are public, so receivers can read or change them directly.
     */
    public String sessionId;
    public String msgId;
    public int status;
    public int score;
}
