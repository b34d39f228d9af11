/*
 * Fetches a session's base information by id and stamps that id into the result before the
 * listener sees it. BaseSessionInfo holds the parsed fields. It derives the current user's role
 * from the stored user id, the admin field and the manager list.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetSessionInfoBaseTask {

    public static void execute(final String session_id, OnTaskFinishedListener<BaseSessionInfo> listener, Context context) {
        final Call<BaseSessionInfo> getBaseInfoCall = BtckanClient.getInstance().getApi().getBaseInfo(session_id);
        BtckanClient.enqueue(getBaseInfoCall, listener, context, new DaoConverter<BaseSessionInfo, BaseSessionInfo>() {
            @Override
            public BaseSessionInfo convert(BaseSessionInfo base) throws Exception {
                // Overwrites any session_id from the response with the argument, so the listener
                // always sees the id that was requested.
                base.session_id = session_id;
                return base;
            }
        });
    }

    /**
     * Serializable, so an instance can be put into a Bundle or Intent as a whole.
     */
    public static class BaseSessionInfo extends ResultDao implements Serializable {
        public long created;
        public String title;
        public String avatar;
        public String intro;
        public String admin;
        public String manager_count;
        public String block_count;
        public List<String> members;
        public String session_id;
        public int member_count;
        /**
         * Starts at 1, which getInviteType returns unless the parsed data or setInviteType
         * replaces it.
         */
        private int type = 1;
        private int add_level;
        private String audit;
        private List<String> manager;

        public void setInviteType(int type) {
            this.type = type;
        }

        public int getInviteType() {
            return type;
        }

        public int getAddLevel() {
            return add_level;
        }

        public String getAudit() {
            return audit;
        }

        public void setAudit(String audit) {
            this.audit = audit;
        }

        public List<String> getManager() {
            return manager;
        }

        /**
         * Returns 2 for a manager, 1 for the admin and 0 otherwise, and also 0 when no user id is
         * stored. Example: uid "u7" with manager ["u3","u7"] gives 2, and with no managers and
         * admin "u7" gives 1. The manager check wins over the admin check.
         */
        public int getMyLevel() {
            String uid = Config.getInstance().getUserId();

            if (Misc.isEmptyOrNull(uid)) {
                return 0;
            }

            if (getManager() != null && !getManager().isEmpty()) {
                for (String userId : getManager()) {
                    if (uid.equals(userId)) {
                        return 2;
                    }
                }
                // Both branches end in the same admin comparison; the branch only decides whether
                // the manager loop runs first.
                return uid.equals(admin) ? 1 : 0;
            }
            else {
                return uid.equals(admin) ? 1 : 0;
            }
        }
    }
}
