/*
 * Declares int request codes under REQUEST_ names and holds no logic or state.
 */
package com.ralrinia.app.bkChat;

public class BkChatRequestCode {
	/**
	 * REQUEST_CAPTURE has the same value, 100, as BkChatSettingsActivity.REQUEST_SEARCH.
	 */
	public static final int REQUEST_CAPTURE = 100;
	public static final int REQUEST_PICK = 101;
	public static final int REQUEST_SETTING = 102;
	public static final int REQUEST_TRANSFER = 103;
	public static final int REQUEST_RED_PACKET = 104;
	public static final int REQUEST_AT = 110;
	public static final int REQUEST_KICK_OUT = 111;
	public static final int REQUEST_CHANGE_ADMIN = 112;
	public static final int REQUEST_AUDIT_JOIN = 1006;
	public static final int REQUEST_MONEY_AUDIT = 1007;
	public static final int REQUEST_CHARGE_AUDIT_MONEY = 1008;
	public static final int REQUEST_REFRESH_ITEM = 1009;
	public static final int REQUEST_BLOCK_KICKOUT = 1010;
	public static final int REQUEST_SET_MANAGER = 1011;
	public static final int REQUEST_MANAGER = 1012;
	public static final int REQUEST_BLACKLIST = 1013;
	public static final int REQUEST_BAN = 1014;
	/**
	 * Listed last but numerically the lowest of the 1005–1014 range; within this class every value
	 * is distinct.
	 */
	public static final int REQUEST_CHECK_USER = 1005;
}
