package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMemberUserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * The members of a tribe, a page at a time, as the members endpoint answers.
 */
public class TribeMembersTask {

    /**
     * key filters the members by name; null or "" lists them all. offset is the page size.
     */
    public static void execute(String gid, String key, int page, int offset, OnTaskFinishedListener<TribeMemberDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeMembers(gid, key, page, offset), listener, context, new DaoConverter<TribeMemberDao, TribeMemberDao>() {
            @Override
            public TribeMemberDao convert(TribeMemberDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TribeMemberDao extends ResultDao {
        public int cur_page;
        public int total_pages;
        public List<TribeMemberUserDao> items;
    }
}
