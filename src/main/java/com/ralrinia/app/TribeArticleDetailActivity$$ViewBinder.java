/*
 * Wires views from one layout into fields of a TribeArticleDetailActivity and routes clicks on
 * some of those views to the activity. bind looks up each view by resource id through the
 * ButterKnife Finder, casts it to the receiving field's type and stores it. For ten of the views
 * it also attaches a debouncing listener that forwards the click to either target.onClick or
 * target.onSortClick. unbind sets every field that bind filled back to null, in the same order,
 * and neither method keeps any state of its own outside the target.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound T extends TribeArticleDetailActivity lets this binder serve subclasses of the activity
 * as well, since every field and handler is reached through target. Because this class assigns
 * those fields and calls both handlers directly, none of them may be private.
 */
public class TribeArticleDetailActivity$$ViewBinder<T extends TribeArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Fills the target's fields from source one id at a time. findRequiredView throws an
	 * IllegalStateException when the id is not found, and castView throws one when the found view
	 * does not fit the field; both messages include the quoted description, such as "field
	 * 'mEmptyView'". Because the lookups run in sequence, a failure partway leaves the earlier
	 * fields set and all later ones untouched.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// This one local is reused for every lookup, so each find, cast and optional listener step
		// must stay together. The next findRequiredView overwrites view, and a setOnClickListener
		// moved below it would attach to the wrong widget.
		View view;
		view = finder.findRequiredView(source, R.id.article_detail_empty, "field 'mEmptyView'");
		// castView takes its type parameter from the field it is assigned to, so changing a
		// field's declared type in the activity changes this cast with no edit here. A layout view
		// of a different class then fails at bind time rather than at first use.
		target.mEmptyView = finder.castView(view, R.id.article_detail_empty, "field 'mEmptyView'");

		view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
		target.mFooter = finder.castView(view, R.id.footer, "field 'mFooter'");

		view = finder.findRequiredView(source, R.id.tribe_avatar_view, "field 'mTribeAvatarView'");
		target.mTribeAvatarView = finder.castView(view, R.id.tribe_avatar_view, "field 'mTribeAvatarView'");

		// The description names both the field and the handler, so the error for a missing
		// tribe_btn tells which two bindings depended on it.
		view = finder.findRequiredView(source, R.id.tribe_btn, "field 'mTribeBtn' and method 'onClick'");
		target.mTribeBtn = finder.castView(view, R.id.tribe_btn, "field 'mTribeBtn'");
		// A DebouncingOnClickListener drops any click that arrives while the previous click's
		// re-enable is still queued on the main thread. Its enabled flag is shared by all
		// instances, so two quick taps, even on two different views bound here, reach the activity
		// as one call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				// The inner doClick parameter shadows the outer local and is the view that was
				// actually clicked. target.onClick therefore receives the real widget and can tell
				// by its id which of the eight views sharing this handler was pressed.
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.tribe_name_text, "field 'mTribeNameText'");
		target.mTribeNameText = finder.castView(view, R.id.tribe_name_text, "field 'mTribeNameText'");

		view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout' and method 'onClick'");
		target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.topic_text, "field 'mTopicText'");
		target.mTopicText = finder.castView(view, R.id.topic_text, "field 'mTopicText'");

		view = finder.findRequiredView(source, R.id.content_title, "field 'mContentTitle'");
		target.mContentTitle = finder.castView(view, R.id.content_title, "field 'mContentTitle'");

		view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
		target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");

		view = finder.findRequiredView(source, R.id.avatar_feed, "field 'mAvatarFeed'");
		target.mAvatarFeed = finder.castView(view, R.id.avatar_feed, "field 'mAvatarFeed'");

		view = finder.findRequiredView(source, R.id.name_and_vip, "field 'mNameAndVip'");
		target.mNameAndVip = finder.castView(view, R.id.name_and_vip, "field 'mNameAndVip'");

		view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTime'");
		target.mPublishTime = finder.castView(view, R.id.publish_time, "field 'mPublishTime'");

		view = finder.findRequiredView(source, R.id.short_article_content, "field 'mShortArticleContent'");
		target.mShortArticleContent = finder.castView(view, R.id.short_article_content, "field 'mShortArticleContent'");

		// Field names do not always follow their ids. Here R.id.webView fills mWebViewArticle, and
		// later title fills mToolbarTitle, follow fills tribeFollowView and red_packet_view fills
		// mRedPacket, so match layout to field by the id, not by the name.
		view = finder.findRequiredView(source, R.id.webView, "field 'mWebViewArticle'");
		target.mWebViewArticle = finder.castView(view, R.id.webView, "field 'mWebViewArticle'");

		view = finder.findRequiredView(source, R.id.article_container, "field 'mArticleContainer'");
		target.mArticleContainer = finder.castView(view, R.id.article_container, "field 'mArticleContainer'");

		view = finder.findRequiredView(source, R.id.essay_content, "field 'mEssayContent'");
		target.mEssayContent = finder.castView(view, R.id.essay_content, "field 'mEssayContent'");

		view = finder.findRequiredView(source, R.id.essay_content_nine_pics, "field 'mEssayContentNinePics'");
		target.mEssayContentNinePics = finder.castView(view, R.id.essay_content_nine_pics, "field 'mEssayContentNinePics'");

		view = finder.findRequiredView(source, R.id.essay_container, "field 'mEssayContainer'");
		target.mEssayContainer = finder.castView(view, R.id.essay_container, "field 'mEssayContainer'");

		// voteView and tradeCardView are required lookups like the rest, so the layout used with
		// this activity must contain these ids whatever content is later shown in them.
		view = finder.findRequiredView(source, R.id.voteView, "field 'voteView'");
		target.voteView = finder.castView(view, R.id.voteView, "field 'voteView'");

		view = finder.findRequiredView(source, R.id.trade_card_view, "field 'tradeCardView'");
		target.tradeCardView = finder.castView(view, R.id.trade_card_view, "field 'tradeCardView'");

		// join_btn forwards its clicks to onClick, while join_now just below is stored only and
		// gets no listener from this binder.
		view = finder.findRequiredView(source, R.id.join_btn, "field 'mJoinBtn' and method 'onClick'");
		target.mJoinBtn = finder.castView(view, R.id.join_btn, "field 'mJoinBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.join_now, "field 'mJoinNow'");
		target.mJoinNow = finder.castView(view, R.id.join_now, "field 'mJoinNow'");

		view = finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
		target.mContentContainer = finder.castView(view, R.id.content_container, "field 'mContentContainer'");

		view = finder.findRequiredView(source, R.id.tags, "field 'mTags'");
		target.mTags = finder.castView(view, R.id.tags, "field 'mTags'");

		view = finder.findRequiredView(source, R.id.reward, "field 'mReward'");
		target.mReward = finder.castView(view, R.id.reward, "field 'mReward'");

		view = finder.findRequiredView(source, R.id.reward_total_layout, "field 'mRewardTotalLayout'");
		target.mRewardTotalLayout = finder.castView(view, R.id.reward_total_layout, "field 'mRewardTotalLayout'");

		view = finder.findRequiredView(source, R.id.rv_reward_record, "field 'mRvRewardRecord'");
		target.mRvRewardRecord = finder.castView(view, R.id.rv_reward_record, "field 'mRvRewardRecord'");

		view = finder.findRequiredView(source, R.id.layout_reward, "field 'mLayoutReward'");
		target.mLayoutReward = finder.castView(view, R.id.layout_reward, "field 'mLayoutReward'");

		view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
		target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");

		view = finder.findRequiredView(source, R.id.content_and_operate, "field 'mContentAndOperate'");
		target.mContentAndOperate = finder.castView(view, R.id.content_and_operate, "field 'mContentAndOperate'");

		view = finder.findRequiredView(source, R.id.sticky_bar_layout_header, "field 'mStickyBarLayoutHeader'");
		target.mStickyBarLayoutHeader = finder.castView(view, R.id.sticky_bar_layout_header, "field 'mStickyBarLayoutHeader'");

		// mStickyBarLayoutIndicator takes sticky_bar_layout_indicator2, while
		// sticky_bar_layout_indicator1 goes to bakMagicIndicator further down. If the two ids were
		// swapped here, both lookups would still succeed as long as the types match, and the
		// activity would quietly drive the other indicator.
		view = finder.findRequiredView(source, R.id.sticky_bar_layout_indicator2, "field 'mStickyBarLayoutIndicator'");
		target.mStickyBarLayoutIndicator = finder.castView(view, R.id.sticky_bar_layout_indicator2, "field 'mStickyBarLayoutIndicator'");

		view = finder.findRequiredView(source, R.id.sticky_bar_layout_viewpager, "field 'mStickyBarLayoutViewpager'");
		target.mStickyBarLayoutViewpager = finder.castView(view, R.id.sticky_bar_layout_viewpager, "field 'mStickyBarLayoutViewpager'");

		// The find and the cast are folded into one expression that leaves view untouched. The
		// result is the same as the two-step form, and view still holds the viewpager until the
		// next lookup reassigns it.
		target.mSticky = finder.castView(finder.findRequiredView(source, R.id.sticky, "field 'mSticky'"), R.id.sticky, "field 'mSticky'");

		view = finder.findRequiredView(source, R.id.title, "field 'mToolbarTitle'");
		target.mToolbarTitle = finder.castView(view, R.id.title, "field 'mToolbarTitle'");

		// toolbar_more is one of eight click sources for target.onClick. The others are tribe_btn,
		// header_layout, join_btn, go_to_rule, go_to_comment, pay_read_amount and
		// tribe_info_layout.
		view = finder.findRequiredView(source, R.id.toolbar_more, "field 'mToolbarMore' and method 'onClick'");
		target.mToolbarMore = finder.castView(view, R.id.toolbar_more, "field 'mToolbarMore'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

		view = finder.findRequiredView(source, R.id.article_type_tag_rv, "field 'mArticleTypeTagRv'");
		target.mArticleTypeTagRv = finder.castView(view, R.id.article_type_tag_rv, "field 'mArticleTypeTagRv'");

		view = finder.findRequiredView(source, R.id.footer_bar, "field 'mFooterBar'");
		target.mFooterBar = finder.castView(view, R.id.footer_bar, "field 'mFooterBar'");

		view = finder.findRequiredView(source, R.id.reward_total_text, "field 'mRewardTotalText'");
		target.mRewardTotalText = finder.castView(view, R.id.reward_total_text, "field 'mRewardTotalText'");

		view = finder.findRequiredView(source, R.id.go_to_rule, "field 'mGoToRule' and method 'onClick'");
		target.mGoToRule = finder.castView(view, R.id.go_to_rule, "field 'mGoToRule'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.go_to_comment, "field 'mGoToComment' and method 'onClick'");
		target.mGoToComment = finder.castView(view, R.id.go_to_comment, "field 'mGoToComment'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.red_packet_view, "field 'mRedPacket'");
		target.mRedPacket = finder.castView(view, R.id.red_packet_view, "field 'mRedPacket'");

		view = finder.findRequiredView(source, R.id.widget_view, "field 'mWidgetView'");
		target.mWidgetView = finder.castView(view, R.id.widget_view, "field 'mWidgetView'");

		// Of the pay_read views bound here, only pay_read_amount gets a listener. The others,
		// looked up below, are stored only, so this binder forwards no clicks from them.
		view = finder.findRequiredView(source, R.id.pay_read_amount, "field 'mPayReadAmount' and method 'onClick'");
		target.mPayReadAmount = finder.castView(view, R.id.pay_read_amount, "field 'mPayReadAmount'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.read_reward_num, "field 'mReadRewardNum'");
		target.mReadRewardNum = finder.castView(view, R.id.read_reward_num, "field 'mReadRewardNum'");

		view = finder.findRequiredView(source, R.id.rv_pay_read, "field 'mRvPayRead'");
		target.mRvPayRead = finder.castView(view, R.id.rv_pay_read, "field 'mRvPayRead'");

		view = finder.findRequiredView(source, R.id.article_tribe_avatar, "field 'mTribeAvatar'");
		target.mTribeAvatar = finder.castView(view, R.id.article_tribe_avatar, "field 'mTribeAvatar'");

		view = finder.findRequiredView(source, R.id.tribe_name, "field 'mTribeName'");
		target.mTribeName = finder.castView(view, R.id.tribe_name, "field 'mTribeName'");

		view = finder.findRequiredView(source, R.id.member_info, "field 'mMemberInfo'");
		target.mMemberInfo = finder.castView(view, R.id.member_info, "field 'mMemberInfo'");

		view = finder.findRequiredView(source, R.id.featured_content_refresh, "field 'mFeaturedContentRefresh'");
		target.mFeaturedContentRefresh = finder.castView(view, R.id.featured_content_refresh, "field 'mFeaturedContentRefresh'");

		view = finder.findRequiredView(source, R.id.k_info, "field 'mKInfo'");
		target.mKInfo = finder.castView(view, R.id.k_info, "field 'mKInfo'");

		view = finder.findRequiredView(source, R.id.pay_read_layout, "field 'mPayReadLayout'");
		target.mPayReadLayout = finder.castView(view, R.id.pay_read_layout, "field 'mPayReadLayout'");

		view = finder.findRequiredView(source, R.id.pay_read_info, "field 'mPayReadInfo'");
		target.mPayReadInfo = finder.castView(view, R.id.pay_read_info, "field 'mPayReadInfo'");

		view = finder.findRequiredView(source, R.id.tribe_post, "field 'mTribePost'");
		target.mTribePost = finder.castView(view, R.id.tribe_post, "field 'mTribePost'");

		// tribe_info_layout also forwards its clicks to onClick. A tap that Android delivers to
		// this container therefore reaches the same handler as tribe_btn and the other onClick
		// sources.
		view = finder.findRequiredView(source, R.id.tribe_info_layout, "field 'mTribeInfoLayout' and method 'onClick'");
		target.mTribeInfoLayout = finder.castView(view, R.id.tribe_info_layout, "field 'mTribeInfoLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.pay_read_num_layout, "field 'mPayReadNumLayout'");
		target.mPayReadNumLayout = finder.castView(view, R.id.pay_read_num_layout, "field 'mPayReadNumLayout'");

		view = finder.findRequiredView(source, R.id.footer_enter, "field 'mFooterEnter'");
		target.mFooterEnter = finder.castView(view, R.id.footer_enter, "field 'mFooterEnter'");

		view = finder.findRequiredView(source, R.id.footer_all, "field 'mFooterAll'");
		target.mFooterAll = finder.castView(view, R.id.footer_all, "field 'mFooterAll'");

		view = finder.findRequiredView(source, R.id.pay_read_scrollview, "field 'mPayReadScrollView'");
		target.mPayReadScrollView = finder.castView(view, R.id.pay_read_scrollview, "field 'mPayReadScrollView'");

		view = finder.findRequiredView(source, R.id.pay_read_content_title, "field 'mPayReadContentTitle'");
		target.mPayReadContentTitle = finder.castView(view, R.id.pay_read_content_title, "field 'mPayReadContentTitle'");

		view = finder.findRequiredView(source, R.id.pay_read_topic_text, "field 'mPayReadTopicText'");
		target.mPayReadTopicText = finder.castView(view, R.id.pay_read_topic_text, "field 'mPayReadTopicText'");

		view = finder.findRequiredView(source, R.id.pay_read_name_and_vip, "field 'mPayReadNameAndVip'");
		target.mPayReadNameAndVip = finder.castView(view, R.id.pay_read_name_and_vip, "field 'mPayReadNameAndVip'");

		view = finder.findRequiredView(source, R.id.pay_read_publish_time, "field 'mPayReadPublishTime'");
		target.mPayReadPublishTime = finder.castView(view, R.id.pay_read_publish_time, "field 'mPayReadPublishTime'");

		view = finder.findRequiredView(source, R.id.pay_read_article_type_tag_rv, "field 'mPayReadArticleTypeTagRv'");
		target.mPayReadArticleTypeTagRv = finder.castView(view, R.id.pay_read_article_type_tag_rv, "field 'mPayReadArticleTypeTagRv'");

		view = finder.findRequiredView(source, R.id.pay_read_webView, "field 'mPayReadWebView'");
		target.mPayReadWebView = finder.castView(view, R.id.pay_read_webView, "field 'mPayReadWebView'");

		view = finder.findRequiredView(source, R.id.pay_read_avatar, "field 'mPayReadAvatar'");
		target.mPayReadAvatar = finder.castView(view, R.id.pay_read_avatar, "field 'mPayReadAvatar'");

		view = finder.findRequiredView(source, R.id.tribe_article_recommend_ad, "field 'tribeArticleRecommendAd'");
		target.tribeArticleRecommendAd = finder.castView(view, R.id.tribe_article_recommend_ad, "field 'tribeArticleRecommendAd'");

		view = finder.findRequiredView(source, R.id.tribe_article_recommend_layout, "field 'tribeArticleRecommendLayout'");
		target.tribeArticleRecommendLayout = finder.castView(view, R.id.tribe_article_recommend_layout, "field 'tribeArticleRecommendLayout'");

		view = finder.findRequiredView(source, R.id.sticky_bar_tab_header, "field 'stickyBarTabHeader'");
		target.stickyBarTabHeader = finder.castView(view, R.id.sticky_bar_tab_header, "field 'stickyBarTabHeader'");

		// bakMagicIndicator and bakStickyBarTabHeader are filled from the ids ending in 1. The
		// unsuffixed sticky_bar_tab_header went to stickyBarTabHeader just above, and indicator2
		// went to mStickyBarLayoutIndicator earlier.
		view = finder.findRequiredView(source, R.id.sticky_bar_layout_indicator1, "field 'bakMagicIndicator'");
		target.bakMagicIndicator = finder.castView(view, R.id.sticky_bar_layout_indicator1, "field 'bakMagicIndicator'");

		view = finder.findRequiredView(source, R.id.sticky_bar_tab_header1, "field 'bakStickyBarTabHeader'");
		target.bakStickyBarTabHeader = finder.castView(view, R.id.sticky_bar_tab_header1, "field 'bakStickyBarTabHeader'");

		view = finder.findRequiredView(source, R.id.follow, "field 'tribeFollowView'");
		target.tribeFollowView = finder.castView(view, R.id.follow, "field 'tribeFollowView'");

		// Both sort layouts forward to onSortClick, a handler separate from onClick, so sort taps
		// never reach onClick. They still share the global debounce with every other listener
		// attached here. sortValueOne and sortValueTwo below are stored only.
		view = finder.findRequiredView(source, R.id.sort_layout_one, "field 'sortLayoutOne' and method 'onSortClick'");
		target.sortLayoutOne = finder.castView(view, R.id.sort_layout_one, "field 'sortLayoutOne'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onSortClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.sort_layout_two, "field 'sortLayoutTwo' and method 'onSortClick'");
		target.sortLayoutTwo = finder.castView(view, R.id.sort_layout_two, "field 'sortLayoutTwo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onSortClick(view);
			}
		});

		view = finder.findRequiredView(source, R.id.sort_value_one, "field 'sortValueOne'");
		target.sortValueOne = finder.castView(view, R.id.sort_value_one, "field 'sortValueOne'");

		view = finder.findRequiredView(source, R.id.sort_value_two, "field 'sortValueTwo'");
		target.sortValueTwo = finder.castView(view, R.id.sort_value_two, "field 'sortValueTwo'");

		view = finder.findRequiredView(source, R.id.name_and_vip_feed, "field 'mNameAndVipFeed'");
		target.mNameAndVipFeed = finder.castView(view, R.id.name_and_vip_feed, "field 'mNameAndVipFeed'");

		view = finder.findRequiredView(source, R.id.publish_time_feed, "field 'mPublishTimeFeed'");
		target.mPublishTimeFeed = finder.castView(view, R.id.publish_time_feed, "field 'mPublishTimeFeed'");

		view = finder.findRequiredView(source, R.id.feed_author_info_layout, "field 'mFeedAuthorInfoLayout'");
		target.mFeedAuthorInfoLayout = finder.castView(view, R.id.feed_author_info_layout, "field 'mFeedAuthorInfoLayout'");

		view = finder.findRequiredView(source, R.id.blog_author_info_layout, "field 'mBlogAuthorInfoLayout'");
		target.mBlogAuthorInfoLayout = finder.castView(view, R.id.blog_author_info_layout, "field 'mBlogAuthorInfoLayout'");

		view = finder.findRequiredView(source, R.id.mFrameLayout, "field 'mFrameLayout'");
		target.mFrameLayout = finder.castView(view, R.id.mFrameLayout, "field 'mFrameLayout'");

		view = finder.findRequiredView(source, R.id.rv_reward_record_layout, "field 'mRvRewardRecordLayout'");
		target.mRvRewardRecordLayout = finder.castView(view, R.id.rv_reward_record_layout, "field 'mRvRewardRecordLayout'");

		// mAdSeperator is stored straight from findRequiredView with no castView, so the field
		// receives a plain View. A field with a narrower type would need a cast on this line, or
		// the assignment would not compile.
		target.mAdSeperator = finder.findRequiredView(source, R.id.ad_seperator, "field 'mAdSeperator'");

		// This is the final lookup. As with every other one, a missing market_spread_view throws
		// only after all earlier fields have been set.
		view = finder.findRequiredView(source, R.id.market_spread_view, "field 'mMarketSpreadView'");
		target.mMarketSpreadView = finder.castView(view, R.id.market_spread_view, "field 'mMarketSpreadView'");
	}

	/**
	 * Clears each field that bind assigned, in the same order, so the activity drops its
	 * references to the views. It only writes null: the listeners attached in bind stay on their
	 * views and still hold target. Calling it before bind, or twice, just writes the nulls again.
	 */
	@Override public void unbind(T target) {
		target.mEmptyView = null;
		target.mFooter = null;
		target.mTribeAvatarView = null;
		target.mTribeBtn = null;
		target.mTribeNameText = null;
		target.mHeaderLayout = null;
		target.mTopicText = null;
		target.mContentTitle = null;
		target.mAvatar = null;
		target.mAvatarFeed = null;
		target.mNameAndVip = null;
		target.mPublishTime = null;
		target.mShortArticleContent = null;
		target.mWebViewArticle = null;
		target.mArticleContainer = null;
		target.mEssayContent = null;
		target.mEssayContentNinePics = null;
		target.mEssayContainer = null;
		target.voteView = null;
		target.tradeCardView = null;
		target.mJoinBtn = null;
		target.mJoinNow = null;
		target.mContentContainer = null;
		target.mTags = null;
		target.mReward = null;
		target.mRewardTotalLayout = null;
		target.mRvRewardRecord = null;
		target.mLayoutReward = null;
		target.mContentLayout = null;
		target.mContentAndOperate = null;
		target.mStickyBarLayoutHeader = null;
		target.mStickyBarLayoutIndicator = null;
		target.mStickyBarLayoutViewpager = null;
		target.mSticky = null;
		target.mToolbarTitle = null;
		target.mToolbarMore = null;
		target.mToolbar = null;
		target.mArticleTypeTagRv = null;
		target.mFooterBar = null;
		target.mRewardTotalText = null;
		target.mGoToRule = null;
		target.mGoToComment = null;
		target.mRedPacket = null;
		target.mWidgetView = null;
		target.mPayReadAmount = null;
		target.mReadRewardNum = null;
		target.mRvPayRead = null;
		target.mTribeAvatar = null;
		target.mTribeName = null;
		target.mMemberInfo = null;
		target.mFeaturedContentRefresh = null;
		target.mKInfo = null;
		target.mPayReadLayout = null;
		target.mPayReadInfo = null;
		target.mTribePost = null;
		target.mTribeInfoLayout = null;
		target.mPayReadNumLayout = null;
		target.mFooterEnter = null;
		target.mFooterAll = null;
		target.mPayReadScrollView = null;
		target.mPayReadContentTitle = null;
		target.mPayReadTopicText = null;
		target.mPayReadNameAndVip = null;
		target.mPayReadPublishTime = null;
		target.mPayReadArticleTypeTagRv = null;
		target.mPayReadWebView = null;
		target.mPayReadAvatar = null;
		target.tribeArticleRecommendAd = null;
		target.tribeArticleRecommendLayout = null;
		target.stickyBarTabHeader = null;
		target.bakMagicIndicator = null;
		target.bakStickyBarTabHeader = null;
		target.tribeFollowView = null;
		target.sortLayoutOne = null;
		target.sortLayoutTwo = null;
		target.sortValueOne = null;
		target.sortValueTwo = null;
		target.mNameAndVipFeed = null;
		target.mPublishTimeFeed = null;
		target.mFeedAuthorInfoLayout = null;
		target.mBlogAuthorInfoLayout = null;
		target.mFrameLayout = null;
		target.mRvRewardRecordLayout = null;
		target.mAdSeperator = null;
		// A field added to bind needs a matching line in this method; otherwise it keeps its view
		// after unbind.
		target.mMarketSpreadView = null;
	}
}
