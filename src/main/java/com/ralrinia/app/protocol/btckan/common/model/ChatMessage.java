/*
 * Read-only view over a ChatMessageDao that turns its raw fields into display values: text from
 * the content data, a relative time string and a User wrapper.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ChatMessageDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

public class ChatMessage
{
    private final ChatMessageDao mDao;

    public ChatMessage(ChatMessageDao dao){
        mDao = dao;
    }

    public String getId()
    {
        return mDao.id;
    }

    public String getText()
    {
        return mDao.content.data;
    }

    public String getTime()
    {
        return Misc.getTimeDiff(ConvertUtils.timeStampToDate(mDao.time));
    }

    public User getUser()
    {
        // A new User is built on each call, so repeated calls return distinct objects.
        return new User(mDao.user);
    }

    /**
     * A message counts as mine when its user id equals the signed-in id from Config. A null user
     * id makes the equals call throw NullPointerException.
     */
    static public boolean isMine(ChatMessage message){
        if (message.getUser().getId().equals(Config.getInstance().getUserId())){
            return true;
        }

        return false;
    }


}
