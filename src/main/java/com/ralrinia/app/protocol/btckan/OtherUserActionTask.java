/*
 * Sends a follow-related action on another user to the server, then brings local data in line with
 * the follow status it returns. execute serializes an ActionDao to JSON and enqueues it through
 * BtckanClient. Its converter broadcasts a RefreshEvent and, depending on the status, removes the
 * stored contact or refreshes it. It also clears that user's chat sessions when the action was
 * CANCEL_FOLLOW. getUserInfo is the refresh path: it fetches the profile and writes it as JSON
 * into the contacts database.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKContactsDBManager;
import com.ralrinia.app.db.BKSessionDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class OtherUserActionTask {

    /**
     * Marker for the action parameter. With SOURCE retention and no members it disappears at
     * compile time, so any int still reaches the request.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeAction {
    }

    public static void execute(final String uId, final @RangeAction int action,
                               OnTaskFinishedListener<StatusDao> listener, Context context) {
        ActionDao actionDao = new ActionDao(uId, action);
        String jsonDoc = new Gson().toJson(actionDao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().otherUserAction(body), listener, context,
                new DaoConverter<StatusDao, StatusDao>() {
                    @Override
                    public StatusDao convert(StatusDao dao) throws Exception {
                        // A null response skips every local update and is returned as is.
                        if (dao != null) {
                            // Posted before the database work, so subscribers may see the new
                            // status before contacts or sessions change.
                            EventBus.getDefault().post(new RefreshEvent(dao.getCurrentStatus(), uId));
                            switch (dao.getCurrentStatus()) {
                                // Statuses -1 and 0 remove the user from contacts and 1 leaves
                                // them untouched. Status 2 refetches and stores the profile, then
                                // continues into default, which only breaks.
                                case -1:
                                case 0:
                                    BKContactsDBManager.getInstance().deleteUserByID(uId);
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    getUserInfo(uId);
                                default:
                                    break;
                            }

                            // Checks the requested action, not the returned status: a
                            // CANCEL_FOLLOW (0) deletes the session messages whatever status comes
                            // back.
                            if (action == Action.CANCEL_FOLLOW) {
                                BKSessionDBManager.getInstance().deleteMessageItemByUserId(uId);
                            }
                        }

                        return dao;
                    }
                });
    }

    public interface Action {
        int CANCEL_FOLLOW = 0;
        int FOLLOW = 1;
        int SHIELD = -1;
    }

    public static class ActionDao {
        public ActionDao(String uId, int action) {
            this.uId = uId;
            this.action = action;
        }

        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        /**
         * Serialized under the key uid, while action keeps its own field name.
         */
        @SerializedName("uid")
        private String uId;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        private int action;
    }

    public static class StatusDao extends ResultDao {

        public int getCurrentStatus() {
            return follow_status;
        }

        /**
         * Filled by Gson from the response key follow_status.
         */
        private int follow_status;

    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(final String id) {
        // A null or empty id makes no request.
        if (Misc.isEmptyOrNull(id))
            return;

        GetUserInfoTask.execute(id, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int errCode, String errMsg, UserInfoDao dao) {
                // Failed or empty results leave the stored contact unchanged. Otherwise the whole
                // profile is stored as JSON keyed by id.
                if ( Result.isFail(errCode) || dao == null )
                    return;

                // 保存用户信息
                BKContactsDBManager.getInstance().insertData(id, new Gson().toJson(dao));
            }
        }, null);
    }
}
