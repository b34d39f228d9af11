/*
 * Process-wide singleton that collects identity verification input across steps: country, name,
 * number, ID validity dates and the front and back ID images. Callers get it through getInstance,
 * fill it piece by piece with setters, and call clear to reset it. clear also recycles any bitmaps
 * it holds.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.graphics.Bitmap;

public class KycConfig {

	private static KycConfig mInstance;
	private String				country;
	private String				name;
	private String				number;
	private Bitmap mFrontImage;
	private Bitmap mBackImage;
	private String 				id_card_start;// 2020-01-01
	private String 				id_card_end;// 2059-12-31

	/**
	 * Synchronized so that two threads calling it for the first time at once cannot create two
	 * instances. The instance then lives for the rest of the process.
	 */
	public static synchronized KycConfig getInstance() {
		if(mInstance==null){
			mInstance = new KycConfig();
		}
		return mInstance;
	}

	public void setCountry(String _country){
		this.country=_country;
	}

	public void setName(String _name){
		this.name=_name;
	}

	public void setNumber(String _number){
		this.number=_number;
	}

	/**
	 * Passing null while an image is held recycles that image and drops it. Passing a new bitmap
	 * replaces the old one without recycling it.
	 */
	public void setFrontImage(Bitmap frontImage){
		if ((this.mFrontImage!=null) && (frontImage==null)){
			this.mFrontImage.recycle();
			this.mFrontImage=null;
			return;
		}

		this.mFrontImage=frontImage;
	}

	/**
	 * Follows the same null rule as setFrontImage. When the held image is cleared it is recycled
	 * first, and the assignment afterwards stores the null.
	 */
	public void setBackImage(Bitmap backImage){
		if ((this.mBackImage!=null) && (backImage==null)){
			this.mBackImage.recycle();
			this.mBackImage=null;
		}
		this.mBackImage=backImage;
	}

	public String getCountry() {
		return country;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public Bitmap getBackImage() {
		return mBackImage;
	}

	/**
	 * The strings are reset to empty strings, not null, so getters return "" after a clear.
	 */
	public void clear(){

		this.setNumber("");
		this.setCountry("");
		this.setName("");
		this.setFrontImage(null);
		this.setBackImage(null);
		this.setIdCardStart("");
		this.setIdCardEnd("");
	}

	public void clearFrontImage(){
		this.setFrontImage(null);
	}
	public void clearBackImage(){
		this.setBackImage(null);
	}

	public void setIdCardStart(String _idCardStart){
		id_card_start = _idCardStart;
	}
	public void setIdCardEnd(String _idCardEnd){
		id_card_end = _idCardEnd;
	}
	public String getIdCardStart(){
		return id_card_start;
	}
	public String getIdCardEnd(){
		return id_card_end;
	}
}
