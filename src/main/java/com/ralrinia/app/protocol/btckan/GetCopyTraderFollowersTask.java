/*
 * Lists the followers of one copy trader, each with nickname, user id, avatar and profit, plus one
 * coin field for the whole reply, by enqueuing a request on the shared client.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetCopyTraderFollowersTask {

    public final static String key = "GetCopyTraderFollowersTask";

    /**
     * No page size or cursor is sent, unlike the history tasks, so this call cannot ask for a
     * later page.
     */
    public static void execute(String belongCopyTraderId,OnTaskFinishedListener<CopyTraderFollowersDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderFollowers(belongCopyTraderId), listener,context, new DaoConverter<CopyTraderFollowersDao,CopyTraderFollowersDao>() {
            @Override
            public CopyTraderFollowersDao convert(CopyTraderFollowersDao result) throws Exception {
                return result;
            }
        });
    }


    public static class CopyTraderFollowersDao extends ResultDao {


        public String coin;

        public List<Follower> items;

    }

    /**
     * Serializable so a follower can be passed between Android components; profit is kept as the
     * server's string.
     */
    public static class Follower implements Serializable{

        public String nickname;
        public String userId;
        public String avatar;
        public String profit;

    }

}
