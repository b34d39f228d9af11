/*
 * Describes a notification sound backed by a raw resource found by file name. Its clip length is
 * used to work out how many times to play it so it fills a ring duration.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.BtckanApplication;

public class Sound {

	private int mResourceId;
	private String mFileName;
	private String mDisplayName;
	private float mLengthSecond;

	public Sound(String fileName, String displayName, float lengthSecond) {
		super();
		// getIdentifier returns 0 when no raw resource has this name.
		this.mResourceId = BtckanApplication.getAppContext().getResources().getIdentifier(fileName, "raw", BtckanApplication.getAppContext().getPackageName());
		this.mFileName = fileName;
		this.mDisplayName = displayName;
		this.mLengthSecond = lengthSecond;
	}

	public int getResourceId() {
		return mResourceId;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
	
	public float getLengthSecond() {
		return mLengthSecond;
	}

	public void setmLengthSecond(float mLengthSecond) {
		this.mLengthSecond = mLengthSecond;
	}

	/**
	 * Divides the ring time by the clip length, truncates the result, and plays at least once. For
	 * example, 5 s with a 2 s clip gives 2.5, so 2 plays. 1 s with a 7 s clip gives 0.14, so 1
	 * play.
	 */
	public int getPlayTimes(int ringSeconds) {
		float times = (float) (ringSeconds * 1.0 / mLengthSecond);
		if (times < 1) {
			return 1;
		} else {
			return (int) times;
		}
	}

	@Override
	public String toString() {
		return mDisplayName;
	}

}
