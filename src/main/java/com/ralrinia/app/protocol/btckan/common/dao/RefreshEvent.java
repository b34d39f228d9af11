package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * 刷新某一个Tab
 */
public class RefreshEvent {

    public static final String NEW_P2P_CHAT_MSG = "new_p2p_chat_msg_event";
    public static final String NEW_P2P_CHAT = "new_p2p_chat_event";
    public static final String NEW_GROUP_CHAT_MSG = "new_group_chat_msg_event";

    public static final String REFRESH_CHAT_LIST_EVENT = "refresh_chat_list_event";
    public static final String REMOVE_CHAT_ROOM_EVENT = "remove_chat_room_event";
    public static final String REMOVE_EVENT = "remove_event";

    /**
     * 刷新首页
     */
    public static final String HOME_EVENT = "home";

    /**
     * 刷新广场
     */
    public static final String SQUARE_EVENT = "square";

    /**
     * 刷新部落
     */
    public static final String TRIBES_EVENT = "tribes";

    /**
     * 打赏露出
     */
    public static final String REWARD_EVENT = "reward";
    public static final String AFTER_REWARD_EVENT = "after_reward";
    /**
     * 评论
     */
    public static final String COMMENT_EVENT = "comment";

    /**
     * 关注 用户
     */
    public static final String ATTENTION_EVENT = "attention";

    /**
     * 关注 交易社区领袖
     */
    public static final String FOLLOW_EVENT = "follow_status";

    /**
     * 收藏
     */
    public static final String COLLECT_EVENT = "collect_status";

    public static final String FOOTER_BAR_EVENT = "footer_bar";

    /**
     * 刷新统计数
     */
    public static final String REFRESH_TRADE_CARD_VIEW = "refresh_trade_card_view";
    /**
     * 刷新投票
     */
    public static final String REFRESH_VOTE = "refresh_vote";

    /**
     * 是否为发布草稿箱
     */
    private boolean publishDraft;
    /**
     * 事件类型
     */
    private String event_type;

    /**
     * 域内事件类型
     */
    private String other_event_type;


    /**
     * 是否需要刷新
     */
    private boolean isNeedRefresh;

    /**
     * 刷新 首页,部落, 详情等数据
     */
    private SourceDao mHomeDao;


    /**
     * 刷新tab栏数字
     */
    private FooterBarData footerBarData;

    /**
     * 投票
     */
    private VoteDao voteDao;

    /**
     * 刷新统计数
     */
    private TradeDetailDao tradeDetailDao;

    /**
     * 刷新 字段
     */
    private String event_params;

    /**
     * 刷新 打赏
     */
    private RewardRefreshDao rewardRefreshDao;

    /**
     * 刷新 关注状态
     */
    private FollowStatusDao followStatusDao;

    /**
     * 任意类型对象
     */
    private Object object;

    /**
     * Takes its event type from footerBarData.getRefreshType() instead of FOOTER_BAR_EVENT, so the
     * bar data decides the type. A null footerBarData throws here. This is the only event whose
     * payload can be replaced later, through setFooterBarData.
     */
    public RefreshEvent(FooterBarData footerBarData) {
        this.event_type = footerBarData.getRefreshType();
        this.isNeedRefresh = true;
        this.footerBarData = footerBarData;
    }

    /**
     * The two-argument constructors here differ only in the type of the second argument. A bare
     * null literal matches all of them and does not compile, so cast it to the wanted type. Each
     * constructor fills one payload field and leaves the other getters returning null.
     */
    public RefreshEvent(String event_type, TradeDetailDao tradeDetailDao) {
        this.event_type = event_type;
        this.tradeDetailDao = tradeDetailDao;

        this.isNeedRefresh = true;
    }

    public RefreshEvent(String event_type, VoteDao voteDao) {
        this.event_type = event_type;
        this.voteDao = voteDao;

        this.isNeedRefresh = true;
    }


    /**
     * 刷新 打赏
     *
     * @param event_type      事件类型
     * @param rewardRefreshDao 刷新 字段
     */
    public RefreshEvent(String event_type, RewardRefreshDao rewardRefreshDao) {
        this.event_type = event_type;
        this.isNeedRefresh = true;
        this.rewardRefreshDao = rewardRefreshDao;
    }


    /**
     * 刷新 关注
     *
     * @param followStatus 关注状态
     */
    public RefreshEvent(int followStatus, String tagId) {
        this.event_type = FOLLOW_EVENT;
        this.isNeedRefresh = true;
        this.followStatusDao = new FollowStatusDao(followStatus, tagId);
    }


    /**
     * 刷新 字段
     *
     * @param event_type   事件类型
     * @param event_params 刷新 字段
     */
    public RefreshEvent(String event_type, String event_params) {
        this.event_type = event_type;
        this.isNeedRefresh = true;
        this.event_params = event_params;
    }

    /**
     * 刷新 字段
     *
     * @param event_type   事件类型
     * @param event_params      刷新 字段
     * @param other_event_type 域内刷新
     */
    public RefreshEvent(String event_type, String event_params, String other_event_type) {
        this.event_type = event_type;
        this.isNeedRefresh = true;
        this.event_params = event_params;
        this.other_event_type = other_event_type;
    }


    /**
     * 刷新 首页,部落 评论
     *
     * @param event_type  事件类型
     * @param isNeedRefresh 是否需要刷新
     * @param object        刷新 评论
     */
    public RefreshEvent(String event_type, boolean isNeedRefresh, Object object) {
        this.event_type = event_type;
        this.isNeedRefresh = isNeedRefresh;
        this.object = object;
    }



    /**
     * 刷新 首页,部落, 详情等数据
     *
     * @param event_type  事件类型
     * @param isNeedRefresh 是否需要刷新
     * @param mHomeDao           刷新 部分数据
     */
    public RefreshEvent(String event_type, boolean isNeedRefresh, SourceDao mHomeDao) {
        this.event_type = event_type;
        this.isNeedRefresh = isNeedRefresh;
        this.mHomeDao = mHomeDao;
    }

    /**
     * 刷新 首页,部落, 详情等数据
     *
     * @param event_type  事件类型
     * @param isNeedRefresh 是否需要刷新
     * @param isPublishDraft 是否为发布草稿箱
     * @param mHomeDao           刷新 部分数据
     */
    public RefreshEvent(String event_type, boolean isNeedRefresh, boolean isPublishDraft,SourceDao mHomeDao) {
        // publishDraft is set only here and in the five-argument Object constructor. Every other
        // constructor leaves it false.
        this.event_type = event_type;
        this.isNeedRefresh = isNeedRefresh;
        this.publishDraft = isPublishDraft;
        this.mHomeDao = mHomeDao;
    }

    /**
     * 刷新 首页,部落 评论
     *
     * @param event_type  事件类型
     * @param other_event_type 域内事件类型
     * @param isNeedRefresh 是否需要刷新
     * @param object        刷新 评论
     */
    public RefreshEvent(String event_type, String other_event_type, boolean isNeedRefresh, Object object) {
        this.event_type = event_type;
        this.other_event_type = other_event_type;
        this.isNeedRefresh = isNeedRefresh;
        this.object = object;
    }

    /**
     * 刷新 首页,部落 评论
     *
     * @param event_type  事件类型
     * @param other_event_type 域内事件类型
     * @param isNeedRefresh 是否需要刷新
     * @param isPublishDraft 是否是发布草稿箱
     * @param object        刷新 评论
     */
    public RefreshEvent(String event_type, String other_event_type, boolean isNeedRefresh,boolean isPublishDraft, Object object) {
        this.event_type = event_type;
        this.other_event_type = other_event_type;
        this.isNeedRefresh = isNeedRefresh;
        this.publishDraft = isPublishDraft;
        this.object = object;
    }

    public FollowStatusDao getFollowStatusDao() {
        return followStatusDao;
    }

    public String getEvent_params() {
        return event_params;
    }

    public String getEvent_type() {
        return event_type;
    }

    /**
     * The constructors without an isNeedRefresh argument always store true. Only the constructors
     * taking it can produce false.
     */
    public boolean getIsNeedRefresh() {
        return isNeedRefresh;
    }

    public Object getObject() {
        return object;
    }

    public String getOtherEventType() {
        return other_event_type;
    }


    public SourceDao getmHomeDao() {
        return mHomeDao;
    }

    /**
     * Returns publishDraft. It is false unless one of the isPublishDraft constructors set it.
     */
    public boolean isPublishDarft() {
        return publishDraft;
    }

    public RewardRefreshDao getRewardRefreshDao() {
        return rewardRefreshDao;
    }


    public FooterBarData getFooterBarData() {
        return footerBarData;
    }


    /**
     * Replaces only the bar data. event_type keeps the value read from the original FooterBarData.
     */
    public void setFooterBarData(FooterBarData footerBarData) {
        this.footerBarData = footerBarData;
    }

    public VoteDao getVoteDao() {
        return voteDao;
    }

    public TradeDetailDao getTradeDetailDao() {
        return tradeDetailDao;
    }

}
