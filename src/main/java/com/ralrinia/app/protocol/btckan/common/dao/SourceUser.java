/*
 * Author record for a post, with profile text, follow status and trade level. Avatar cropping goes
 * through QiNiuUtils.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.io.Serializable;

public class SourceUser implements Serializable{
	private String userid;
	private String nickname;
	private String avatar;
	private String vicon;
	private String vinfo;
	private String trade_level;
	private int hide_trade_level;

	private String intro;

	private String type;

	private int follow_status;
	
	private int hot_val;

	private int unread;

	private String text;

	public int getUnread() {
		return unread;
	}
	public String getType() {
		return type;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserid() {
		return userid;
	}
	public String getNickname() {
		return nickname;
	}
	/**
	 * Passes the raw avatar, with an empty second argument, to QiNiuUtils.getCropImageURL on each
	 * call.
	 */
	public String getCropAvatar(){return QiNiuUtils.getCropImageURL(avatar, "");}
	public String getAvatar() {
		return avatar;
	}
	public String getVicon() {
		return vicon;
	}
	public String getVinfo() {
		return vinfo;
	}
	public String getIntro() {
		return intro;
	}


	/**
	 * Status 1 and status 2 both count as followed. 0 or any other value does not.
	 */
	public boolean isFollowed(){

		return this.follow_status == 1 || this.follow_status == 2;
	}

	public int getFollowStatus(){

		return this.follow_status;
	}

	public void setFollowStatus(int follow_status){

		this.follow_status = follow_status;
	}

	public int getHot_val(){
		return hot_val;
	}

	public String getText(){
		return text;
	}

	/**
	 * An empty or null level gives 0. Otherwise Integer.parseInt is used, so a non-numeric string
	 * such as "a" throws NumberFormatException.
	 */
	public int getTradeLevel() {
		return Misc.isEmptyOrNull(trade_level) ? 0 : Integer.parseInt(trade_level);
	}

	public int getHideTradeLevel() {
		return hide_trade_level;
	}
}
