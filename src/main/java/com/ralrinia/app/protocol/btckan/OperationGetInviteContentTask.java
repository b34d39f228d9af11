/*
 * Loads the invite content for an identifier and the current app theme, and wraps the reply in a
 * read-only accessor. The request passes the name of the theme preference from Config, so the
 * server reply depends on the active theme. The converter wraps each InviteContentDao in an
 * InviteContent. Three of its getters route their fields through Misc.optString.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;

public class OperationGetInviteContentTask {

    public static void execute(String identifier, OnTaskFinishedListener<InviteContent> listener, Context context) {
        AppTheme theme = Config.getInstance().getThemePreference();
        // The theme is read at call time. A theme change after the call does not affect a request
        // already in flight.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().operationGetInviteContent(identifier, theme.getThemeName()), listener, context, new DaoConverter<InviteContentDao, InviteContent>() {
            @Override
            public InviteContent convert(InviteContentDao source) throws Exception {
                return new InviteContent(source);
            }
        });
    }

    /**
     * Raw reply fields filled by JSON name. history_link keeps its snake_case name so that it
     * matches the JSON key.
     */
    public static class InviteContentDao extends ResultDao {
        public String url;
        public String content;
        public String title;
        public String introduction;
        public String history_link;
    }

    /**
     * Wraps the parsed DAO and keeps a reference to it, not a copy. getUrl and getContent return
     * the raw fields, which may be null. The other three getters pass theirs through
     * Misc.optString.
     */
    public static class InviteContent {
        private final InviteContentDao mDao;

        public InviteContent(InviteContentDao dao) {
            mDao = dao;
        }

        public String getUrl() {
            return mDao.url;
        }

        public String getContent() {
            return mDao.content;
        }

        public String getIntroduction() {
            return Misc.optString(mDao.introduction);
        }

        public String getTitle() {
            return Misc.optString(mDao.title);
        }

        public String getHistoryLink() {
            return Misc.optString(mDao.history_link);
        }
    }
}
