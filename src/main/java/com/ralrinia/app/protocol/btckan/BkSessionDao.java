package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;

/**
 * Flags are 0/1 ints, and a key missing from the response leaves the field at 0. Gson reads the
 * numeric user_id into a String.
 */
public class BkSessionDao extends ResultDao implements Serializable {

    /**
     * {
     *     'user_id' : 421004,
     *     'user_type' : 0, 1:交易员，2：团队用户, 其他：普通用户
     *     'vicon' : 'xxxxxxx',
     *     'token': xxxx, token  转移
     *     'real_nickname': 'fasdfas',
     *     'nick_name': 'fasdfas',
     *     'avatar': 'xxxxxxx',
     *     "session_id": "5923033c-8fcc-59f8-b663-8ea14d117958"
     *     'is_encrypt' : 0, // 1 加密， 0:未加密
     *     'is_friend' : 0,  // 1 是好友， 0 不是好友
     *     'add_friend': 0,   // 1 对方开启了添加好友权限， 0 未开启
     *     'is_group': 0,   // 1 群消息
     *     'member_count': 1234, // 群成员人数
     *     "show_keyboard": 1,
     * }
     */
    public String user_id;
    public int user_type;
    public String vicon;
    public String token;
    public String real_nickname;
    public String nick_name;
    public String avatar;
    public String session_id;
    public int is_encrypt;
    public int is_friend;
    public int add_friend;
    public int is_group;
    public int member_count;
    public int show_keyboard;
}
