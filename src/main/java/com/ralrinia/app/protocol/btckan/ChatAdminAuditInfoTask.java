/*
 * Fetches audit details for a group request and models the reply. execute sends an
 * AuditInfoPostDao as JSON through adminAuditInfo. The listener then receives an AuditInfoResult
 * carrying the user, reason, status and a list of AuditUserInfo entries for invited users.
 * AuditInfoPostDao can also be rebuilt from a JSON string with the same three keys. AuditUserInfo
 * is the only model here whose state can change after it is received, through setAgree.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.QiNiuUtils;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdminAuditInfoTask {

    /**
     * Gson writes the fields under their own names id, session_id and msg_id, which match the keys
     * the string constructor reads.
     */
    public static class AuditInfoPostDao {
        private String id;
        private String session_id;
        private String msg_id;

        public String getId() {
            return id;
        }

        public String getSessionId() {
            return session_id;
        }

        public String getMsgId() {
            return msg_id;
        }

        public AuditInfoPostDao(String id, String session_id, String msg_id) {
            this.id = id;
            this.session_id = session_id;
            this.msg_id = msg_id;
        }

        public AuditInfoPostDao(String jsonObjectStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectStr);
                // optString yields an empty string for a missing key. A valid object that lacks
                // some keys therefore leaves those fields as "" rather than null.
                id = jsonObject.optString("id");
                session_id = jsonObject.optString("session_id");
                msg_id = jsonObject.optString("msg_id");
            } catch (JSONException ex) {
                // malformed input leaves the fields unset
            }
        }
    }

    /**
     * Response model whose fields have no setters. The int flags are exposed raw, and status and
     * need_update_avatar are also exposed as booleans.
     */
    public static class AuditInfoResult extends ResultDao {
        private String user_id;
        private String nick_name;
        private String avatar;
        private String reason;
        private String admin;

        private String vicon;

        private int in_group;//是否已经在群组中

        private int status;

        private int count;
        private int need_update_avatar;

        private List<AuditUserInfo> be_invited;

        public String getUserId() {
            return user_id;
        }
        public String getName(){
            return nick_name;
        }
        public String getAvatar(){
            return avatar;
        }
        public String getVicon(){return vicon;}

        public String getReason() {
            return reason;
        }

        public String getAdmin() {
            return admin;
        }

        public int getInGroup() {
            return in_group;
        }

        public int getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Only status 1 counts as audited, so 0, 2 or any other value returns false.
         */
        public boolean haveAudited() {
            return status == 1;
        }
        /**
         * Returns true only when need_update_avatar is exactly 1.
         */
        public boolean needFreshAvatar(){
            return need_update_avatar == 1;
        }
        public List<AuditUserInfo> getInvitedList() {
            return be_invited;
        }
    }


    public static class AuditUserInfo{
        private String user_id;
        private String nick_name;
        private String avatar;
        private String vicon;

        private int agree;

        public String getUserId() {
            return user_id;
        }
        public String getName(){
            return nick_name;
        }

        /**
         * 裁剪后的头像
         */
        public String getCropAvatar(){
            return QiNiuUtils.getCropImageURL(avatar, "");
        }
        public String getVicon(){return vicon;}
        /**
         * A null or empty vicon gives false. Otherwise the text must parse as an integer: "2"
         * gives true, "0" gives false, and a non-numeric value throws NumberFormatException.
         */
        public boolean getViconBoolean(){
            if(TextUtils.isEmpty(vicon))
                return false;
            return Integer.parseInt(vicon) >= 1;
        }

        public int getAgree() {
            return agree;
        }

        /**
         * agree can be changed on an entry after it is received, unlike every other field in these
         * models.
         */
        public void setAgree(int agree) {
            this.agree = agree;
        }
    }

    public static void execute(
            String group_id,
            String msg_id,
            OnTaskFinishedListener<AuditInfoResult> listener, Context context) {
        // The second argument lands in session_id and the third, which is empty, in msg_id. For
        // group_id "g1" and msg_id "m9", the body is {"id":"g1","session_id":"m9","msg_id":""}.
        AuditInfoPostDao uidInfoPostDao = new AuditInfoPostDao(group_id, msg_id, "");

        final Gson gson = new Gson();
        String body = gson.toJson(uidInfoPostDao);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        // Identity converter, so the listener gets the AuditInfoResult exactly as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().adminAuditInfo(requestBody), listener, context, new DaoConverter<AuditInfoResult, AuditInfoResult>() {
            @Override
            public AuditInfoResult convert(AuditInfoResult dao) throws Exception {
                return dao;
            }
        });

    }
}
