/*
 * Tourist session result, which Gson fills by matching its snake_case field names to the response
 * keys. The getters and setters only expose those same fields.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;

/**
 * 游客登录
 */
public class BkTouristSessionDao extends ResultDao implements Serializable {
    public String tourist_id;
    public String user_id;
    public String session_id;
    /**
     * unread is declared as a String, so callers must parse it themselves to get a count.
     */
    public String unread;
    /**
     * Nested object mapped onto SessionInfoDao; it stays null when the response has no
     * session_info.
     */
    public SessionInfoDao session_info;

    public String getTouristId(){
        return tourist_id;
    }

    public void setTouristId(String tourist_id){
        this.tourist_id = tourist_id;
    }

    public String getUserId(){
        return user_id;
    }

    public void setUserId(String user_id){
        this.user_id = user_id;
    }

    public String getSessionId(){
        return session_id;
    }

    public void setSessionId(String session_id){
        this.session_id = session_id;
    }

    public String getUnread(){
        return unread;
    }

    public void setUnread(String unread){
        this.unread = unread;
    }

    public SessionInfoDao getSessionInfo(){ return session_info;}
    public void setSessionInfo(SessionInfoDao session_info){
        this.session_info = session_info;
    }
}
