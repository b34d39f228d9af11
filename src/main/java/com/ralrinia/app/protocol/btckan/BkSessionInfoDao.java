package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills these from keys of the same name. An absent key leaves an int at 0 and a list or
 * string at null, so a single chat reads as is_public 0 and title null.
 */
public class BkSessionInfoDao extends ResultDao implements Serializable {

    /**
     * title     	"我的群", // 只有群类型返回
     * is_public  	0,        //是否为广场群, 只有群类型返回
     * type      	2,        //I=1:单聊, I=2:交易员群, I=3:自建群
     * kind		1		   /I=1:保留 S=1:跟单员群 S=2:私密聊天 其他 普通群
     * business_id  xxdsdsd    // 群关系
     * business_type  ""  // 自建群，自建跟单员群
     * audit          自建群，跟单员群
     * control_top   1 置顶
     * control_bottom  0 置底
     * agent_control_button  "agent_info": 代表的是显示跟单员信息提示条,
     *                       "copy_trading": 代表的是跟单员群断单的提示条,
     *                       "review_fail": 代表的是跟单员群没有审核通过的提示条
     * status  int  跟单员群状态  0:正常，1: 解散，2: 断单
     * copytrading_url  ""   跟单员 跳转链接
     * copytrading_follower ["uid","uid2"], 返回永久跟单投资员id
     * agent_business_list [{"name": "年化收益", "value": "10%"}], //代理商收益
     * add_level  0  // 1: 代表对方开启添加好友审核，0：代表对方没有开启好友审核 该字段只有单聊才有
     * admin_confirm 1:管理员确定审核
     * user_type 0:普通用户, 1:交易员，2：代理，3：小程序
     * condition_url  为空，隐藏层级信息
     * leader_trader  1 是否是团队交易员
     * id           30,
     * avatar       "xxxx",
     * intro        "fdsf",
     * real_nickname"ssssssds",
     * nick_name    "fsdfs",
     * members      "1234",
     * permission    Long, 群设置权限
     * ban_post      int  ,广播消息开关
     * copytrading    int ,群跟单开关
     * is_silent  是否静音
     * is_stick  是否置顶
     * is_friend  是否好友,1 是好友,0 非好友
     * show_keyboard  是否显示键盘
     * can_forward int  是否可转发
     * can_copy  int   是否可复制
     */
    public String id;
    public String avatar;
    public String intro;
    public String real_nickname;
    public String nick_name;
    public List<String> members;
    /**
     * permission is a long, unlike the int flags around it.
     */
    public long permission;
    public int ban_post;
    public int is_public;
    public int show_member;
    public int copytrading;
    public int can_forward;
    public int can_copy;
    public int leader_trader;
    /**
     * This is null, not empty, when the response has no copytrading_follower key.
     */
    public List<String> copytrading_follower;
    public int is_friend;
    public int is_silent;
    public int is_stick;
    public int user_type;
    public int add_level;
    public int admin_confirm;
    public String condition_url;
    public String business_id;
    public String business_type;
    public String vicon;
    public String user_id;
    public String audit;
    public int control_top;
    public int control_bottom;
    public int type;
    public int kind;
    /**
     * Holds one of the three documented strings, or null when the key is not sent.
     */
    public String agent_control_button;
    /**
     * An absent status also reads as 0, which the doc above lists as normal.
     */
    public int status;
    public String copytrading_url;
    public List<NameValueDao> agent_business_list;
    public String admin;
    public String title;
    public int is_group;
    /**
     * created is a long, while the counts here are ints.
     */
    public long created;
    public int member_count;
    public List<String> manager;
    public int manager_count;
    public int block_count;
    /**
     * 1 愿意添加好友，0 不愿意添加好友
     */
    public int add_friend;
    public int show_keyboard;
    public String session_avatar;
    /**
     * is_agent	0
     */
    public int is_agent;
    public int custom_avatar;
    public String public_intro;
}
