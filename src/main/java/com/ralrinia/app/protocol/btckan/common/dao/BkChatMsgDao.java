/*
 * Holds one chat message row as a serializable record. The message type is kept as a string, and a
 * nested operation is parsed from JSON text when the full constructor runs. equals and hashCode
 * both read only msg_id, so two rows with the same msg_id count as the same message in sets and
 * maps, even when every other field differs.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.bkChat.BkChatMsgType;
import com.google.gson.Gson;

import java.io.Serializable;

public class BkChatMsgDao implements Serializable {
    public String id;//此行在群记录内的唯一id
    public String session_id;//ID
    public String user_id;
    public String msg_type;//消息类型
    public String msg_json;//实际数据
    public long created;//创建时间
    public String msg_id;//实际消息的id。未排序前：id=session_id+session_seq 实际msg_id!=id
    public int msg_encrypt;//0表示普通消息,1表示收益消息,2表示加密消息,3表示系统正常但消息解析失败(多见于客户端版本过低导致)
    public int readed_num;//引导用户点赞计数，部分消息会用到
    public int ireaded;//0表示未读，1表示已读
    public int send_status;//0表示消息正常,1表示消息已提交发送但未必成功,2表示发送失败
    public String nick_name;//发送消息人用户名
    public int trade_level;//交易等级（0~5）
    public int hide_trade_level;//是否隐藏交易等级
    public String vicon;//大v认证图标。若为null则表示不是大v
    public String avatar;//发言人头像
    public int status;//用来判断消息是否为被自己删除 1为未删除
    public String remind;//提醒何人（用户id）
    public String extra;//撤销消息展示用，["nick_name","******","msg_stat"]  撤销者名字，#,信息状态（用于错误处理等）
    public MsgOperation operation;//消息操作，操作类型索引，详情查看MsgOperation.operation相关方法，定位悬浮框ui
    public int top;//此条消息是否置顶

    //群聊label消息显示类型
    //  0--原消息类型显示
    //  1--扫描二维码短链接消息
    public int groupMsgShowType;
    public long timestamp;

    /**
     * Starts status at 1 so a freshly built row counts as not deleted; every other numeric field
     * keeps its Java default of 0.
     */
    public BkChatMsgDao() {
        status = 1;
    }

    /**
     * A null or empty msg_type maps to the UNKNOWN type's int; any other text goes through
     * Integer.parseInt, so a non-numeric value such as "abc" throws NumberFormatException.
     */
    public int getMsgType() {
        if (TextUtils.isEmpty(msg_type)) {
            return BkChatMsgType.UNKNOWN.getInt();
        }
        return Integer.parseInt(msg_type);
    }


    /**
     * msg_id is the first argument, ahead of id, so the two must not be swapped at call sites;
     * groupMsgShowType and timestamp are not set here and stay 0.
     */
    public BkChatMsgDao(String msg_id, String id, String session_id, String user_id, String msg_type, String msg_json, long created, int msg_encrypt, int readed_num, int ireaded , int send_status,String nick_name,int trade_level,int hide_trade_level,String vicon, String avatar,int status,String remind,String extra,int top,String operation) {
        this.id = id;
        this.session_id = session_id;
        this.user_id = user_id;
        this.msg_type = msg_type;
        this.msg_json = msg_json;
        this.created = created;
        this.msg_id = msg_id;
        this.msg_encrypt = msg_encrypt;
        this.readed_num = readed_num;
        this.ireaded = ireaded;
        this.send_status = send_status;
        this.nick_name = nick_name;
        this.trade_level = trade_level;
        this.hide_trade_level = hide_trade_level;
        this.vicon = vicon;
        this.avatar = avatar;
        this.status = status;
        this.remind = remind;
        this.extra = extra;
        this.top = top;
        // Any exception while parsing the operation JSON is swallowed, which leaves operation
        // null; a null operation string also gives null.
        try {
            Gson gson = new Gson();
            this.operation = gson.fromJson(operation, MsgOperation.class);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof BkChatMsgDao) {
            BkChatMsgDao other = (BkChatMsgDao)obj;
            // TextUtils.isEmpty treats null and "" alike, so a row whose msg_id is null equals one
            // whose msg_id is "", and hashCode gives 0 for both, which keeps the two methods
            // consistent.
            if (!TextUtils.isEmpty(msg_id)) {
                return msg_id.equals(other.msg_id);
            } else {
                return TextUtils.isEmpty(other.msg_id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(msg_id) ? 0 : msg_id.hashCode();
    }
}
