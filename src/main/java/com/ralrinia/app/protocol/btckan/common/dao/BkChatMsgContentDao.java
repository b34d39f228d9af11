package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;

import java.io.Serializable;
import java.util.List;

/**
 * All fields are public and read directly. Which fields are filled depends on type, which is a
 * String even though its codes are numbers, so compare it as text, e.g. "7" for an image.
 */
public class BkChatMsgContentDao implements Serializable {

    public String avatar;
    /**
     * 信息类型
     * 1系统 2单聊 3提醒 4行情提醒 5错误提醒 6音频 7图片 8文本信息 9社区消息 10秒买
     */
    public String type; //消息类型

    public int no_decode;

    public String url; //链接

    ////以下为交易提醒字段
    public String title;
    public String text;

    public String remark;

    public String coinNumber;//卖出数量
    public String coinName;//卖出币名
    public String coinId;//卖出标签id
    public String coinToken;//卖出标签 coin key
    public String coinKey;//卖出标签 coin key

    ////以下为复制交易提醒字段

    public List<String> prefix_text;//0 : 中文 1 : 英文 用于拼接文本 例：成功买入1台主账户BTC，平台收取0.0000212USDT费用

    public CopyTradingCardDao copy_trading;

    public List<ChatQuestionDao> article;

    // 红包类型
    public String red_id;// 红包的id

    public String red_title;// 红包的标题

    public String red_coin;// 红包的币种

    public List<String> footer;

    public LanguageText language_text;
    //通用卡片字段
    public String new_type; //通用卡片类型

    // 图片类型的消息
    public String image;
    // 图片的宽度
    public String imageWidth;
    // 图片的高度
    public String imageHeight;

    // 推送中的聊天消息，为分享大佬动态卡片的字段
    public ChatCardDao chat;

    //以下为首页问答字段
    public AgreeDao yes;
    public AgreeDao no;

    // 生产评分
    public int score;

    // 以下为分享交易策略卡片字段
    public ShareCardInfoDao card_info;

    // 以下为分享他人老虎机卡片
    public ShareCardInfoDao strategy;

    public ShareCardInfoDao.ExtraEntity strategy_extra;


    //在线语音时长
    public int audioTime;
    // 语音消息链接
    public String audioUrl;
    public String nickname;
    public String userid;

    public String market_id; // 行情id 或者
    public String orderToId; //orderToId
    public String orderFromId;//orderFromId

    // 以下是cardata为卡片 的数据 具体详情 查看文档
    public String card_data;
    public int status;
    public String session_id;
    public String id;

    // 扩展字段
    public String extra;


    // type 为 group_invite 时 群聊邀请
    public String group_invite; // 群邀请消息
    // type 为 reply_type 回复消息 组合回复消息
    public String reply_type; // 回复消息 组合回复消息

    /**
     * Returns the first element, or "" when the list is null or empty; it never returns null.
     */
    public String getZHPrefixText() {
        if (prefix_text != null && !prefix_text.isEmpty()) {
            return prefix_text.get(0);
        }
        return "";
    }

    public String getENPrefixText() {
        //与 getZHPrefixText 公用 索引1 改0  索引1 有点大 做向下换算
        if (prefix_text != null && !prefix_text.isEmpty()) {
            return prefix_text.get(0);
        }
        return "";
    }

    /**
     * Holds the zh and en variants side by side; either one may be null.
     */
    public static class LanguageText implements Serializable{
        public String zh;
        public String en;
    }

    /**
     * Wraps a single action for a yes or no answer. getAction returns null when no action was
     * sent.
     */
    public static class AgreeDao implements Serializable{
        public BKActionDao action;

        public BKActionDao getAction() {
            return action;
        }
    }
}
