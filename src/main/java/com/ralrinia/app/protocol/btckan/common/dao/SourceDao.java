/*
 * Models one feed post: its ids, type, text, images, author, group, counters, payment and draft
 * flags, embedded widget, and a set of optional attached cards. Flags are ints, and the is-style
 * checks treat only the value 1 as true. A post may wrap another post in source_referrer.
 * isReferrer decides whether it does, and getRealType and getRealWidget then read from the wrapped
 * post instead of this one. Equality and hashing use source_feed_id alone, so two instances with
 * the same feed id count as the same post in collections.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

public class SourceDao implements Serializable {

	/**
	 * The row id is kept apart from source_feed_id, and equals and hashCode ignore it.
	 */
	private String source_row_id;

	private String source_feed_id;

	private String source_type;

	private String source_title;
	private String source_content;
	private List<String> source_images;
	private List<String> source_tags;

	private SourceUser source_user;

	/**
	 * Like the other int flags here, 1 means set. isCollection treats 0, 2 or any value other than
	 * 1 as not collected.
	 */
	private int source_is_collection;

	private int source_is_praise;

	private List<SourceUser> praise_users;

	/**
	 * Kept as received. getSourcePraiseAmount runs it through ConvertUtils.replaceSeparator on
	 * each read.
	 */
	private String source_praise_amount;

	private long source_ctime;

	private List<ReplyDao> comment_list;

	private WidgetDao source_widget;
	private TribeDao source_group;

	private int source_is_top;

	private int source_is_dist;

	private int source_upvote_nums;
	private int source_downvote_nums;
	private int source_comment_nums;

	private int source_referrer_nums;
	private int source_is_voted;
	private int source_share_nums;
	private int source_view_nums;

	/**
	 * Wrapped post of the same type, which can itself hold another referrer. isReferrer reads its
	 * source_type field directly.
	 */
	private SourceDao source_referrer;

	private int source_is_del;

	private int source_is_featured;

	/**
	 * The pay flags are exposed as raw ints, unlike the boolean is-style checks, so the comparison
	 * with 1 is left to the caller.
	 */
	private int source_need_pay;
	private int source_is_pay;

	private List<SourceUser> pay_users;

	private TribeDefaultCoinDao pay_coin;

	private List<Integer> source_article_type;// 特殊类别列表

	private TradeDetailDao safe_trade;

	// 是不是草稿
	private int source_is_draft;

	// 是不是分身
	private int source_is_personal;
	// 是不是转发的
	private int source_is_referrer;

	private VoteDao voting_info;// 投票信息

	private BKSiteCommonCardDao card;

	private List<RecommendMarketDao> markets;// 推荐行情

	private String other_source_content;

	// 分享图片
	private String share_image;
	private MarketInfoDao market_info;
	// 分享卡片
	private ShareCardInfoDao card_info;
    // 策略分析卡片
	private StrategyShareCardDao strategy;
	// 微博分享信息
	private ShareWeiboDao weibo;

	private ChatCardDao chat;

	private RedPacketSimpleDao red_packet;

	private Object copy_trading;

	private String source_topic_id;
	private String source_topic_name;


	public ShareWeiboDao getWeibo() {
		return weibo;
	}

	public BKSiteCommonCardDao getCard() {
		return card;
	}

	public ChatCardDao getChat() {
		return chat;
	}

	public List<RecommendMarketDao> getMarkets() {
		return markets;
	}

	public boolean isDeleted() {
		return source_is_del == 1;
	}

	public boolean isFeatured() {
		return source_is_featured == 1;
	}

	public int getSource_need_pay() {
		return source_need_pay;
	}

	public int getSource_is_pay() {
		return source_is_pay;
	}

	public List<SourceUser> getPay_users() {
		return pay_users;
	}

	public String getSourceFeedId() {
		return source_feed_id;
	}

	public int getReferrerNums() {
		return source_referrer_nums;
	}
	public void setReferrerNums(int num){
		source_referrer_nums = num;
	}

	public SourceDao getReferrer() {
		return source_referrer;
	}

	public List<ReplyDao> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<ReplyDao> comment_list) {
		this.comment_list = comment_list;
	}

	public boolean hasCommentList() {
		return null != comment_list && comment_list.size() > 0;
	}

	public StrategyShareCardDao getStrategy() {
		return strategy;
	}

	public ShareCardInfoDao getShareCardInfoDao() {
		return card_info;
	}

	/**
	 * Reportable when isPersonal holds, or when this post's own type (not the wrapped post's) is
	 * "blog". For example, a post in a group with a non-empty gid, flag 0 and type "news" gives
	 * false.
	 */
	public boolean canReport() {
		if (isPersonal()) {
			return true;
		}
		if ("blog".equals(getSourceType())) {
			return true;
		}
		return false;
	}

	/**
	 * The ternary binds looser than ||, so the whole OR chain is the condition and the ternary
	 * just returns its value. The post is personal when the flag is 1, there is no group, or the
	 * group's gid is null or empty. For example, flag 0 with a group whose gid is "" still counts
	 * as personal.
	 */
	public boolean isPersonal() {
		return source_is_personal == 1 || null == source_group || TextUtils.isEmpty(source_group.getGid()) ? true : false;
	}

	/**
	 * All three must hold: the flag is 1, a wrapped post exists, and that post has a non-empty
	 * source_type. A flag of 1 with no wrapped post gives false.
	 */
	public boolean isReferrer() {
		return source_is_referrer == 1 && null != source_referrer
				&& !TextUtils.isEmpty(source_referrer.source_type);
	}

	/**
	 * Falls back to this post's own type whenever isReferrer fails, so a half-filled repost
	 * reports its own type rather than throwing.
	 */
	public String getRealType() {
		return !isReferrer() ? source_type : source_referrer.source_type;
	}

	public WidgetDao getSourceWidget() {
		return source_widget;
	}

	/**
	 * Picks the wrapped post's widget when isReferrer holds, otherwise this post's, then returns
	 * null when that widget's widget_type is null or empty. The chosen widget must itself be
	 * non-null, because widget_type is read from it without a check.
	 */
	public WidgetDao getRealWidget() {
		WidgetDao dao = isReferrer() ? source_referrer.source_widget : source_widget;
		return TextUtils.isEmpty(dao.widget_type) ? null : dao;
	}

	public boolean isCollection() {
		return source_is_collection == 1;
	}

	/**
	 * Normalises to 0 or 1: zero and negatives clear the flag, and any positive value, such as 5,
	 * stores 1.
	 */
	public void setCollection(int collect) {
		if (collect <= 0) {
			source_is_collection = 0;
		} else
			source_is_collection = 1;
	}

	public boolean getSourceIsPraise() {
		return source_is_praise == 1;
	}

	/**
	 * Stores the value as given, unlike setCollection, so passing 2 makes getSourceIsPraise return
	 * false.
	 */
	public void setSourceIsPraise(int praise) {
		source_is_praise = praise;
	}

	public String getSourcePraiseAmount() {
		return ConvertUtils.replaceSeparator(source_praise_amount);
	}

	public void setSourcePraiseAmount(String amount) {
		source_praise_amount = amount;
	}

	public List<SourceUser> getPraise_users() {
		return praise_users;
	}

	public void setSource_ctime(long time) {
		source_ctime = time;
	}

	public String getOther_source_content() {
		return other_source_content;
	}

	public void setOther_source_content(String other_source_content) {
		this.other_source_content = other_source_content;
	}

	public void setSourceUpvoteNums(int nums) {
		source_upvote_nums = nums;
	}

	public void setSourceDownvoteNums(int nums) {
		source_downvote_nums = nums;
	}

	public void setSourceIsVoted(int voted) {
		source_is_voted = voted;
	}

	public void setSource_share_nums(int nums) {
		source_share_nums = nums;
	}

	public int getSourceShareNums() {
		return source_share_nums;
	}

	public void setSource_row_id(String rowId) {
		source_row_id = rowId;
	}

	public void setSource_type(String source_type){
		this.source_type = source_type;
	}

	public void setSource_title(String title) {
		source_title = title;
	}

	public void setSource_content(String content) {
		source_content = content;
	}

	public void setSource_images(List<String> images) {
		source_images = images;
	}

	public void setSource_user(SourceUser sourceUser) {
		source_user = sourceUser;
	}

	public void setSource_group(TribeDao tribeDao) {
		source_group = tribeDao;
	}

	public int getSourceIsVoted() {
		return source_is_voted;
	}

	public boolean isDist() {
		return source_is_dist == 1;
	}

	public boolean isTop() {
		return source_is_top == 1;
	}

	public void setSourceIsDist(int dist) {
		source_is_dist = dist;
	}

	public void setSourceIsTop(int top) {
		source_is_top = top;
	}

	public String getSourceRowId() {
		return source_row_id;
	}

	public String getSourceType() {
		return source_type;
	}

	public String getSourceTitle() {
		return source_title;
	}

	public String getSourceContent() {
		return source_content;
	}

	public List<String> getSourceImages() {
		return source_images;
	}

	public List<String> getSourceTags() {
		return source_tags;
	}

	public SourceUser getSourceUser() {
		return source_user;
	}

	public long getSourceCtime() {
		return source_ctime;
	}

	public int getSourceUpVoteNums() {
		return source_upvote_nums;
	}

	public int getSourceDownVoteNums() {
		return source_downvote_nums;
	}

	public int getSourceCommentNums() {
		return source_comment_nums;
	}

	public void setSourceCommentNums(int nums) {
		source_comment_nums = nums;
	}

	public TribeDao getSourceGroup() {
		return source_group;
	}

	public int getSourceIsDel() {
		return source_is_del;
	}

	public int getSourceIsDraft() {
		return source_is_draft;
	}

	public TribeDefaultCoinDao getPay_coin() {
		return pay_coin;
	}

	public List<Integer> getSource_article_type() {
		return source_article_type;
	}

	public int getSource_view_nums() {
		return source_view_nums;
	}

	public void setSource_view_nums(int view_num) {
		source_view_nums = view_num;
	}

	/**
	 * A red packet counts only when the object exists and its red id is non-empty by
	 * TextUtils.isEmpty.
	 */
	public boolean hasRedPacket() {
		return null != red_packet && !TextUtils.isEmpty(red_packet.getRedId());
	}

    /**
     * Needs market_info and both its price and its coin to be non-null. Any one missing gives
     * false.
     */
    public boolean hasMarketSpreadCard(){
        return null != market_info && null != market_info.getPrice() && null != market_info.getCoin();
    }

	public RedPacketSimpleDao getRedPacket() {
		return red_packet;
	}

	public String getTopicId() {
		return source_topic_id;
	}

	public String getTopicName() {
		return source_topic_name;
	}

	@Override
	public boolean equals(Object o) {
		// Compares source_feed_id only. This object's feed id must be non-null, since equals is
		// called on it, while a null feed id on the other object just yields false.
		if (null != o && o instanceof SourceDao) {
			SourceDao source = (SourceDao) o;
			return source_feed_id.equals(source.getSourceFeedId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Null feed ids hash to 0, and equal feed ids give equal hashes, keeping the contract with
		// equals.
		return null == source_feed_id ? 0 : source_feed_id.hashCode();
	}

	public VoteDao getVotingInfo() {
		return voting_info;
	}

	public void setVotingInfo(VoteDao voting_info) {
		this.voting_info = voting_info;
	}

	public TradeDetailDao getSafeTrade() {
		return safe_trade;
	}

	public void setSafeTrade(TradeDetailDao safe_trade) {
		this.safe_trade = safe_trade;
	}

	/**
	 * Embedded widget with public fields. Its int flags follow the same rule of 1 meaning set.
	 */
	public static class WidgetDao implements Serializable {
		public String widget_id;
		public String widget_type;
		public String widget_link_id;
		public String widget_link_type;
		public String widget_title;
		public String widget_content;
		public List<String> widget_images;
		public List<String> widget_tags;
		public SourceUser widget_user;
		public TribeDao widget_group;
		public int widget_is_draft;
		public int widget_is_featured;
		public List<Integer> widget_article_type;
		public int widget_is_personal;
		public int widget_is_pay;
		public int widget_need_pay;

		public boolean widgetIsDraft() {
			return widget_is_draft == 1;
		}

		public void setWidget_is_pay(int is_pay) {
			widget_is_pay = is_pay;
		}

		public void setWidget_need_pay(int need_pay) {
			widget_need_pay = need_pay;
		}

		/**
		 * The setter takes a raw int, but this getter returns a boolean that is true only for 1.
		 */
		public boolean getWidget_is_pay() {
			return widget_is_pay == 1;
		}

		public boolean getWidget_need_pay() {
			return widget_need_pay == 1;
		}

		/**
		 * Same rule as SourceDao.isPersonal, applied to the widget's own flag and group.
		 */
		public boolean isPersonal() {
			return widget_is_personal == 1 || null == widget_group
					|| TextUtils.isEmpty(widget_group.getGid()) ? true : false;
		}

		public boolean isFeatured() {
			return widget_is_featured == 1;
		}

		public String getWidget_id() {
			return widget_id;
		}

		public String getWidget_type() {
			return widget_type;
		}

		public String getWidget_link_id() {
			return widget_link_id;
		}

		public String getWidget_link_type() {
			return widget_link_type;
		}

		public String getWidget_title() {
			return widget_title;
		}

		public String getWidget_content() {
			return widget_content;
		}

		public List<String> getWidget_images() {
			return widget_images;
		}

		public List<String> getWidget_tags() {
			return widget_tags;
		}

		public SourceUser getWidget_user() {
			return widget_user;
		}

		public List<Integer> getWidget_article_type() {
			return widget_article_type;
		}

		public int getWidget_is_featured() {
			return widget_is_featured;
		}

		public TribeDao getWidget_group() {
			return widget_group;
		}

	}

	public MarketInfoDao getMarket_info() {
		return market_info;
	}

	public void setMarket_info(MarketInfoDao market_info) {
		this.market_info = market_info;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String image) {
		this.share_image = image;
	}

	/**
	 * True when card_info exists and Misc.isEmptyOrNull does not accept its type string.
	 */
	public boolean hasShareCardInfo() {
		return null != card_info && !Misc.isEmptyOrNull(card_info.getType());
	}

	/**
	 * Only checks that weibo is non-null. Its contents are not inspected.
	 */
	public boolean hasWeiboInfo() {
		return null != weibo;
	}
}
