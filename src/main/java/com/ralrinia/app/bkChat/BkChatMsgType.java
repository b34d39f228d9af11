/*
 * Maps chat message type codes to int values and classifies raw int codes with static predicates.
 * Any positive code counts as a simple message, and zero and negative codes are group, friend, red
 * packet and trade events. Every predicate compares its argument against the getInt() values of
 * the constants, and showSystemMsg is the union of the p2p, group chat and OTC sets. canForwardMsg
 * and canStickyMsg also read the tourist id from Config and refuse every type while one is set.
 */
package com.ralrinia.app.bkChat;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

public enum BkChatMsgType {
	UNKNOWN(1000),
	RECALLED_MSG(999),
	TEXT_MSG(1),
	IMAGE_MSG(2),
	VOICE_MSG(3),
	VIDEO_MSG(4),
	TRADE_MSG(5),
	CARD_MSG(6),
	RED_PACKET_MSG(7),
	GUARANTEE_TRADE_MSG(10),
	STRATEGY_SHARE_MSG(11),
	CUSTOMER_MANAGER_ARTICLE_MSG(12),
	CUSTOMER_MANAGER_CARD_MSG(13),
	USER_CARD_MSG(14),
	COPY_TRADING_SHARE_MSG(15),
	GROUP_CHAT_SHARE_MSG(16),
	GROUP_CHAT_COMMON_CARD(17),
	GROUP_MSG_TOP(18),
	QUESTION_CARD(20),
	HELPFUL_CARD(21),
	SATISFACTION_SURVEY_CARD(22),
	HElP_CARD(23),
	CREATE(0),
	ADD_USER(-1),
	REMOVE_USER(-2),
	RECEIPT(-4),
	EDIT_AVATAR(-8),
	EDIT_TITLE(-9),
	EDIT_NOTICE(-10),
	MEMBER_COUNT(-11),
	RED_PACKET_OPEN(-12),
	RED_PACKET_OTHERS_OPEN(-13),
	QR_CODE_JOIN(-14),
	INVITE_VERIFY(-17),
	CHANGE_ADMIN(-18),
	RECALL_SYSTEM_MSG(-19),
	QR_CODE_BACK(-20),
	MONEY_AUDIT_KICK(-21),
	SET_MANAGER(-22),
	DISBAND_MANAGER(-23),
	SAFE_TRADE_ME_DEAL(-24),
	SAFE_TRADE_OTHER_DEAL(-25),
	BECOME_FRIEND(-29),  // 成为好友
	ADD_CONTENT(-28), // 加你为好友，待验证
	ADD_FRIEND(-27), // 加好友，待验证
	CREATE_GROUP(-30),  // 创建群聊
	SYSTEM_HINT(-100);

	/**
	 * The code compared against incoming ints; it is unrelated to ordinal(), and the values have
	 * gaps (no 8, 9 or 19, for example).
	 */
	private int num;
	private BkChatMsgType(int num){
		this.num = num;
	}

	public int getInt(){
		return num;
	}

	public String getString(){
		return String.valueOf(num);
	}

	/**
	 * True for every code showSystemMsg accepts, plus GUARANTEE_TRADE_MSG (10), which is otherwise
	 * a positive content code.
	 */
	public static boolean specialJsonMsg(int msgType){
		return showSystemMsg(msgType) || msgType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt();
	}

	/**
	 * SYSTEM_HINT (-100) appears in all three subsets, so it matches whichever branch is tried
	 * first.
	 */
	public static boolean showSystemMsg(int msgType){
		return p2pSystemMsg(msgType) || groupChatSystemMsg(msgType) || otcSystemMsg(msgType);
	}

	public static boolean p2pSystemMsg(int msgType){
		return redPacketOpenMsg(msgType)
				|| msgType == BkChatMsgType.SYSTEM_HINT.getInt()
				|| safeTradeDealMessage(msgType)  // 在私聊的系统消息中插入 我/对方提交了xxx
				|| aboutFriend(msgType);
	}

	/**
	 * Besides the negative event codes, this set includes the positive codes 18 (GROUP_MSG_TOP),
	 * 20 and 22 (through customerChatCardMsg), but not 21 or 23.
	 */
	public static boolean groupChatSystemMsg(int msgType){
		return msgType == BkChatMsgType.ADD_USER.getInt()
				|| msgType == BkChatMsgType.REMOVE_USER.getInt()
				|| msgType == BkChatMsgType.EDIT_TITLE.getInt()
				|| msgType == BkChatMsgType.QR_CODE_JOIN.getInt()
				|| msgType == BkChatMsgType.INVITE_VERIFY.getInt()
				|| msgType == BkChatMsgType.CHANGE_ADMIN.getInt()
				|| msgType == BkChatMsgType.QR_CODE_BACK.getInt()
				|| msgType == BkChatMsgType.MONEY_AUDIT_KICK.getInt()
				|| msgType == BkChatMsgType.SET_MANAGER.getInt()
				|| msgType == BkChatMsgType.DISBAND_MANAGER.getInt()
				|| redPacketOpenMsg(msgType)
				|| msgType == BkChatMsgType.SYSTEM_HINT.getInt()
				|| safeTradeDealMessage(msgType)  // 在群聊系统消息中插入  xxx 提交了xxx
				|| msgType == BkChatMsgType.CREATE_GROUP.getInt()
				|| msgType == BkChatMsgType.GROUP_MSG_TOP.getInt()
				|| customerChatCardMsg(msgType);
	}

	public static boolean safeTradeDealMessage(int msgType){
		return msgType == BkChatMsgType.SAFE_TRADE_ME_DEAL.getInt()
				|| msgType == BkChatMsgType.SAFE_TRADE_OTHER_DEAL.getInt();
	}

	public static boolean customerChatCardMsg(int msgType){
		return msgType == BkChatMsgType.SATISFACTION_SURVEY_CARD.getInt() || msgType == BkChatMsgType.QUESTION_CARD.getInt();
	}

	/**
	 * A non-empty tourist id short-circuits to false before the type is checked, so even TEXT_MSG
	 * (1) is not forwardable in that state.
	 */
	public static boolean canForwardMsg(int msgType){
		if (!Misc.isEmptyOrNull(Config.getInstance().getTouristId())) {
			return false;
		}

		return msgType == BkChatMsgType.TEXT_MSG.getInt() ||
				msgType == BkChatMsgType.IMAGE_MSG.getInt() ||
				msgType == BkChatMsgType.CARD_MSG.getInt() ||
				msgType == BkChatMsgType.USER_CARD_MSG.getInt() ||
				msgType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt();
	}

	/**
	 * Same tourist gate as canForwardMsg, and the allowed set is the forward set plus TRADE_MSG
	 * (5), GUARANTEE_TRADE_MSG (10) and GROUP_CHAT_COMMON_CARD (17).
	 */
	public static boolean canStickyMsg(int msgType){
		if (!Misc.isEmptyOrNull(Config.getInstance().getTouristId())) {
			return false;
		}

		return msgType == BkChatMsgType.TEXT_MSG.getInt() ||
				msgType == BkChatMsgType.IMAGE_MSG.getInt() ||
				msgType == BkChatMsgType.CARD_MSG.getInt() ||
				msgType == BkChatMsgType.USER_CARD_MSG.getInt() ||
				msgType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt() ||
				msgType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt() ||
				msgType == BkChatMsgType.TRADE_MSG.getInt() ||
				msgType == BkChatMsgType.GROUP_CHAT_COMMON_CARD.getInt();
	}

	/**
	 * 判断msgType是不是可以置顶的卡片类型
	 */
	public static boolean canStickyCardType(int msgType){
		// Equals the canStickyMsg set without TEXT_MSG and IMAGE_MSG, and it has no tourist-id
		// check.
		return msgType == BkChatMsgType.CARD_MSG.getInt() ||
				msgType == BkChatMsgType.GROUP_CHAT_COMMON_CARD.getInt() ||
				msgType == BkChatMsgType.USER_CARD_MSG.getInt() ||
				msgType == BkChatMsgType.STRATEGY_SHARE_MSG.getInt() ||
				msgType == BkChatMsgType.GUARANTEE_TRADE_MSG.getInt() ||
				msgType == BkChatMsgType.TRADE_MSG.getInt();
	}

	public static boolean aboutFriend(int msgType) {
		return msgType == BkChatMsgType.ADD_FRIEND.getInt() ||
				msgType == BkChatMsgType.ADD_CONTENT.getInt() ||
				msgType == BkChatMsgType.BECOME_FRIEND.getInt();
	}

	public static boolean addedFriend(int msgType) {
		// Any positive code passes, and so do -28 and -29; ADD_FRIEND (-27) does not. For example,
		// addedFriend(-27) is false and addedFriend(1) is true.
		return msgType > 0 || msgType == BkChatMsgType.ADD_CONTENT.getInt() || msgType == BkChatMsgType.BECOME_FRIEND.getInt();
	}

	public static boolean otcSystemMsg(int msgType){
		return msgType == BkChatMsgType.SYSTEM_HINT.getInt();
	}

	public static boolean redPacketOpenMsg(int msgType) {
		return msgType == RED_PACKET_OPEN.getInt() || msgType == RED_PACKET_OTHERS_OPEN.getInt();
	}

	public static boolean simpleMsg(int msgType) {
		// Only the sign matters, so UNKNOWN (1000) and RECALLED_MSG (999) also count as simple
		// here.
		return msgType > 0;
	}
}
