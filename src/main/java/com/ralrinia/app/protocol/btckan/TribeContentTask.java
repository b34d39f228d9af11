/*
 * Loads one page of articles, either for a tribe or for a user, and caches the first page of a
 * tribe's "all" feed. An empty uid selects the tribe feed by gid; a non-empty uid selects that
 * user's content, with an empty string in place of gid. The converter stores a qualifying page as
 * Gson JSON through BKTribeHomeCacheDBManager under gid, then returns it unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeHomeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import retrofit2.Call;

public class TribeContentTask {

    public static void execute(final String gid,
                        final String uid,
                        final String type,
                        final String category,
                        final int page,
                        int pageSize,
                        OnTaskFinishedListener<TribeArticleDao> listener,
                        Context context) {
        Call<TribeArticleDao> call = null;
        if (Misc.isEmptyOrNull(uid)) {
            // This path also passes a fixed trailing argument of 1. The user path has no such
            // argument.
            call = BtckanClient.getInstance().getApi().getTribeContent(gid, type, category, page, pageSize, 1);
        } else {
            call = BtckanClient.getInstance().getApi().getUserContent("", uid, type, category, page, pageSize);
        }
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao dao) throws Exception {
                // 部落首页第一页的全部内容写入缓存
                if (Misc.isEmptyOrNull(uid) && type.equals("all") && !Misc.isEmptyOrNull(gid) && page == 1) {
                    // For example, uid empty, type "all", a non-empty gid and page 1 is cached,
                    // while page 2 or any uid is not. The write happens inside convert, before the
                    // listener sees the page.
                    BKTribeHomeCacheDBManager.getInstance().updateData(gid, new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }
}
