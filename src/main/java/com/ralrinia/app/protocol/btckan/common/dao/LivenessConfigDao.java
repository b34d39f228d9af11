/*
 * Configuration for a face liveness check: the verification provider type, plus a nested parameter
 * set with difficulty, voice prompt flag, biz token, request id and service URL. The outer
 * constructor takes all six values flat and builds the nested FaceVerifyParam itself. Callers only
 * handle that object directly when they read it or replace it through the setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class LivenessConfigDao implements Serializable {

	/**
	 * face_verify_type : 1
	 * face_verify_param : {"difficulty":0,"voice_on":0,"biz_token":"","request_id":"","faceid_url":""}
	 */
	private int face_verify_type;
	private FaceVerifyParam face_verify_param;

	/**
	 * face_verify_param
	 *
	 * @param face_verify_type 0为阿里云 1为腾讯云
	 * @param difficulty 难度
	 * @param voiceOn 语音播报
	 * @param bizToken faceid的 token
	 * @param requestId faceid 的 id
	 * @param faceidUrl faceid的 onlineverify域名 https:// xxx.onlineverify.com/
	 */
	public LivenessConfigDao(int face_verify_type, int difficulty, int voiceOn, String bizToken, String requestId, String faceidUrl) {
		this.face_verify_type = face_verify_type;
		// A new FaceVerifyParam is created for each config. getFaceVerifyParam returns that same
		// object, so changes made through its setters show up in this config.
		this.face_verify_param = new FaceVerifyParam(difficulty, voiceOn, bizToken, requestId, faceidUrl);
	}

	public int getFaceVerifyType() {
		return face_verify_type;
	}

	public void setFaceVerifyType(int face_verify_type) {
		this.face_verify_type = face_verify_type;
	}

	public FaceVerifyParam getFaceVerifyParam() {
		return face_verify_param;
	}

	/**
	 * Replaces the whole nested object. Passing null makes getFaceVerifyParam return null
	 * afterwards.
	 */
	public void setFaceVerifyParm(FaceVerifyParam face_verify_param) {
		this.face_verify_param = face_verify_param;
	}

	/**
	 * Also Serializable, because the outer class is Serializable and would throw
	 * NotSerializableException when serialized with a non-null value in this field.
	 */
	public static class FaceVerifyParam implements Serializable {
		/**
		 * difficulty : 0
		 * voice_on : 0
		 * biz_token :
		 * request_id :
		 * faceid_url :
		 */

		private int    difficulty;         // 难度
		/**
		 * An int flag rather than a boolean; the sample uses 0.
		 */
		private int    voice_on;           // 语音播报
		private String biz_token;          // faceid的 token
		private String request_id;         // faceid 的 id
		private String faceid_url;         // faceid的 onlineverify域名 https:// xxx.onlineverify.com/

		/**
		 * Takes the values in the same order the outer constructor passes them: difficulty, voice,
		 * token, request id, URL.
		 */
		public FaceVerifyParam(int difficulty, int voice_on, String biz_token, String request_id, String faceid_url) {
			this.difficulty = difficulty;
			this.voice_on = voice_on;
			this.biz_token = biz_token;
			this.request_id = request_id;
			this.faceid_url = faceid_url;
		}

		public int getDifficulty() {
			return difficulty;
		}

		public void setDifficulty(int difficulty) {
			this.difficulty = difficulty;
		}

		public int getVoiceOn() {
			return voice_on;
		}

		public void setVoiceOn(int voice_on) {
			this.voice_on = voice_on;
		}

		public String getBizToken() {
			return biz_token;
		}

		public void setBizToken(String biz_token) {
			this.biz_token = biz_token;
		}

		public String getRequestId() {
			return request_id;
		}

		public void setRequestId(String request_id) {
			this.request_id = request_id;
		}

		public String getFaceidUrl() {
			return faceid_url;
		}

		public void setFaceidUrl(String faceid_url) {
			this.faceid_url = faceid_url;
		}
	}
}
