/*
 * Holds one 24-hour ticker snapshot for a trading pair parsed from a JSON string, with plain
 * getters and setters. The constructor reads every field by key with optional lookups, so a
 * missing key gives 0 or an empty string. success records whether the text parsed as a JSON object
 * at all. Callers should check isSuccess before using the values, since a failed parse leaves
 * every number at 0, indistinguishable from real zeros.
 */
package com.ralrinia.app.Kchart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 24 小时 ticker 币对数据
 */
public class WebSocketTicker {

	private String id;//币对id
	private double high;
	private double low;
	private double buy;//买一
	private double sell;//卖一
	private double last;//最新成交价
	private double vol;
	/**
	 * Read with optLong, so a fractional number is truncated toward zero and a missing key gives
	 * 0.
	 */
	private long time;
	private double open_24;
	private double high_utc;
	private double low_utc;
	private double vol_utc;
	private double high_24;
	private double low_24;
	private double vol_24;
	private double open_utc;
	private double open;
	private double h_m_24;
	private double h_i_24;
	private double l_m_24;
	private double l_i_24;
	private double o_m;
	private double o_i;
	private double o_m_24;
	private double o_i_24;
	private double o_m_utc;
	private double o_i_utc;
	private double mark;
	private double index;

	/**
	 * Empty when the "type" key is absent; null only if parsing failed.
	 */
	private String type;
	/**
	 * Becomes true only after every field has been read, so it is true exactly when the input
	 * parsed as a JSON object.
	 */
	private boolean success = false;
	/**
	 * Instantiates a new ticker.
	 *
	 * @param jsonString the jsonString
	 */
	public WebSocketTicker(String jsonString) {

		try {
			// The only statement here that can throw JSONException: the opt lookups below never
			// throw and return the given fallback instead.
			JSONObject object = new JSONObject(jsonString);

			type = object.optString("type", "");
			// id and type default to an empty string when their keys are missing, unlike a failed
			// parse, which leaves them null.
			id = object.optString("id", "");//id
			// optDouble also converts numeric strings, so "high":"1.5" yields 1.5, while a missing
			// key or non-numeric text such as "abc" yields 0.
			high =object.optDouble("high",0);
			low = object.optDouble("low",0);
			buy = object.optDouble("buy",0);
			sell = object.optDouble("sell",0);
			last = object.optDouble("last",0);

			vol = object.optDouble("vol",0);
			time = object.optLong("time",0);
			open_24 = object.optDouble("open_24",0);
			high_utc = object.optDouble("high_utc",0);
			low_utc = object.optDouble("low_utc",0);
			vol_utc = object.optDouble("vol_utc",0);
			high_24 = object.optDouble("high_24",0);
			low_24 = object.optDouble("low_24",0);
			vol_24 = object.optDouble("vol_24",0);
			open_utc = object.optDouble("open_utc",0);
			open = object.optDouble("open",0);
			h_m_24 = object.optDouble("h_m_24",0);
			h_i_24 = object.optDouble("h_i_24",0);
			l_m_24 = object.optDouble("l_m_24",0);
			l_i_24 = object.optDouble("l_i_24",0);
			o_m = object.optDouble("o_m",0);
			o_i = object.optDouble("o_i",0);
			o_m_24 = object.optDouble("o_m_24",0);
			o_i_24 = object.optDouble("o_i_24",0);
			o_m_utc = object.optDouble("o_m_utc",0);
			o_i_utc = object.optDouble("o_i_utc",0);
			mark = object.optDouble("mark",0);
			index = object.optDouble("index",0);

			success = true;

		}catch (JSONException e) {

			// On failure, fields keep their Java defaults: id and type stay null and every number
			// stays 0.
			success = false;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public double getBuy() {
		return buy;
	}

	public void setBuy(int buy) {
		this.buy = buy;
	}

	public double getSell() {
		return sell;
	}

	public void setSell(int sell) {
		this.sell = sell;
	}

	public double getLast() {
		return last;
	}

	public void setLast(int last) {
		this.last = last;
	}

	public double getVol() {
		return vol;
	}

	public void setVol(double vol) {
		this.vol = vol;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getOpen_24() {
		return open_24;
	}

	public void setOpen_24(double open_24) {
		this.open_24 = open_24;
	}

	public double getHigh_utc() {
		return high_utc;
	}

	public void setHigh_utc(double high_utc) {
		this.high_utc = high_utc;
	}

	public double getLow_utc() {
		return low_utc;
	}

	public void setLow_utc(int low_utc) {
		this.low_utc = low_utc;
	}

	public double getVol_utc() {
		return vol_utc;
	}

	public void setVol_utc(double vol_utc) {
		this.vol_utc = vol_utc;
	}

	public double getHigh_24() {
		return high_24;
	}

	public void setHigh_24(int high_24) {
		this.high_24 = high_24;
	}

	public double getLow_24() {
		return low_24;
	}

	public void setLow_24(int low_24) {
		this.low_24 = low_24;
	}

	public double getVol_24() {
		return vol_24;
	}

	public void setVol_24(double vol_24) {
		this.vol_24 = vol_24;
	}

	public double getOpen_utc() {
		return open_utc;
	}

	public void setOpen_utc(double open_utc) {
		this.open_utc = open_utc;
	}

	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A valid JSON object with none of the expected keys still reports true, with all values 0 or
	 * "".
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Overrides the parse result directly; nothing else in the class reads the flag.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public double getH_m_24() {
		return h_m_24;
	}

	public void setH_m_24(double h_m_24) {
		this.h_m_24 = h_m_24;
	}

	public double getH_i_24() {
		return h_i_24;
	}

	public void setH_i_24(double h_i_24) {
		this.h_i_24 = h_i_24;
	}

	public double getL_m_24() {
		return l_m_24;
	}

	public void setL_m_24(double l_m_24) {
		this.l_m_24 = l_m_24;
	}

	public double getL_i_24() {
		return l_i_24;
	}

	public void setL_i_24(double l_i_24) {
		this.l_i_24 = l_i_24;
	}

	public double getO_m() {
		return o_m;
	}

	public void setO_m(double o_m) {
		this.o_m = o_m;
	}

	public double getO_i() {
		return o_i;
	}

	public void setO_i(double o_i) {
		this.o_i = o_i;
	}

	public double getO_m_24() {
		return o_m_24;
	}

	public void setO_m_24(double o_m_24) {
		this.o_m_24 = o_m_24;
	}

	public double getO_i_24() {
		return o_i_24;
	}

	public void setO_i_24(double o_i_24) {
		this.o_i_24 = o_i_24;
	}

	public double getO_m_utc() {
		return o_m_utc;
	}

	public void setO_m_utc(double o_m_utc) {
		this.o_m_utc = o_m_utc;
	}

	public double getO_i_utc() {
		return o_i_utc;
	}

	public void setO_i_utc(double o_i_utc) {
		this.o_i_utc = o_i_utc;
	}

	public double getMark() {
		return mark;
	}

	public void setMark(double mark) {
		this.mark = mark;
	}

	public double getIndex() {
		return index;
	}

	public void setIndex(double index) {
		this.index = index;
	}
}
