/*
 * Mutable holder for one image to show: its URL, whether it animates, how long playback runs, and
 * whether GIF playback is supported. The constructor sets all four values together, and the
 * setters can change them later.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class GifDao {

	private String	url;
	private boolean isAnimation;  //是否动画
	private int 	duration;     //播放时长，ms为单位
	private boolean isSupportGif; //是否支持Gif播放

	/**
	 * There is no no-argument constructor, so every instance has to be given all four values at
	 * creation.
	 */
	public GifDao(String url, boolean isAnimation, int duration, boolean isSupportGif) {
		this.url = url;
		this.isAnimation = isAnimation;
		this.duration = duration;
		this.isSupportGif = isSupportGif;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAnimation() {
		return isAnimation;
	}

	public void setAnimation(boolean animation) {
		isAnimation = animation;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isSupportGif() {
		return isSupportGif;
	}

	public void setSupportGif(boolean supportGif) {
		isSupportGif = supportGif;
	}
}
