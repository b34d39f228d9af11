/*
 * Caches user info per session in memory, keyed by user id, to detect when a message carries a
 * newer and different profile. checkChanged stores the first sighting without writing it to the
 * database. It later writes to the cache and calls BKChatMsgDBManager.updateUserInfo only when the
 * new time is later and a compared field differs. checkInfo wraps raw fields in a BaseUserInfo and
 * runs the same check. The map is a ConcurrentHashMap, so the cache can be read and updated from
 * several threads.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;

import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于判断消息中用户信息是否变化
 */
public class BkUserInfoCache{
    private ConcurrentHashMap<String,BaseUserInfo> mMap;
    private String mSessionId;

    public BkUserInfoCache(String sessionId){
        this.mMap = new ConcurrentHashMap<>();
        this.mSessionId = sessionId;
    }


    public BaseUserInfo getUserInfo(String userId){
        return mMap.get(userId);
    }

    public void setUserInfo(BaseUserInfo userInfo){
        if(null == userInfo || TextUtils.isEmpty(userInfo.user_id)){
            return;
        }
        mMap.put(userInfo.user_id,userInfo);
    }


    /**
     * 发生变化更新SQL
     * @param userInfo
     */
    public boolean checkChanged(BaseUserInfo userInfo){
        if(null == userInfo || TextUtils.isEmpty(userInfo.user_id)){
            return false;
        }
        BaseUserInfo baseUserInfo = mMap.get(userInfo.user_id);
        // A first sighting is cached but not written to the database, and reports no change.
        if(baseUserInfo == null){
            setUserInfo(userInfo);
            return false;
        }
        //缓存的信息不比新信息旧，不更新
        if(baseUserInfo.getTime() >= userInfo.getTime()){
            return false;
        }

        //所有字段都相同，直接返回
        if (compareStrings(baseUserInfo.avatar, userInfo.avatar) && compareStrings(baseUserInfo.nick_name, userInfo.nick_name) && compareStrings(baseUserInfo.vicon, userInfo.vicon) && baseUserInfo.trade_level == userInfo.trade_level && baseUserInfo.hide_trade_level == userInfo.hide_trade_level) {
            return false;
        }

        setUserInfo(userInfo);
        BKChatMsgDBManager.getInstance().updateUserInfo(mSessionId,userInfo);
        return true;
    }

    /**
     * 检查信息是否变化
     * @return 返回需要存储的userinfo
     */
    public BaseUserInfo checkInfo(String userId,String nick_name,int trade_level,int hide_trade_level,String avatar,String role,long role_time){
        // Returns null when checkChanged just wrote this info, and otherwise the cached entry; on
        // a first sighting that entry is the holder itself, and for an empty userId nothing was
        // cached, so the holder is returned.
        BaseUserInfo holder = new BaseUserInfo(userId,nick_name,trade_level,hide_trade_level,avatar,role,role_time);

        if(checkChanged(holder)){
            return null;
        }
        BaseUserInfo userInfo = mMap.get(userId);
        if(null == userInfo){
            return holder;
        }
        return userInfo;
    }

    /**
     * 比较两个字符串，都为空时视为相同
     * @param s1
     * @param s2
     * @return
     */
    private boolean compareStrings(String s1, String s2) {
        // null and "" count as equal, and an empty value never equals a non-empty one.
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true;
        } else return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && s1.equals(s2);
    }


}
