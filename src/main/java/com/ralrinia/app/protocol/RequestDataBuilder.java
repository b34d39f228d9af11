/*
 * Assembles the JSON body of a request as a root map holding an "auth" branch (access identity,
 * tonce, hashed or signed secrets, verification data) and a "data" branch (payload fields such as
 * transfers, identifiers and codes). Setters return the builder so calls chain, and each writes
 * one key, replacing any earlier value under that key. Hashing, signing and encryption of
 * passwords and answers are delegated to SecurityUtils at the moment a value is set. A final build
 * method serializes with Gson and wraps the text, either plainly or with a signature or encrypted
 * signature over the serialized string. The build methods only read the maps, so the same builder
 * can be built more than once.
 */
package com.ralrinia.app.protocol;

import android.util.Base64;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.EHSADao;
import com.ralrinia.app.protocol.btckan.common.dao.ESHSADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.common.model.Answer;
import com.ralrinia.app.protocol.btckan.common.model.AttestationVerifyModel;
import com.ralrinia.app.protocol.common.Desc;
import com.ralrinia.app.protocol.common.Pay;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PhoneNumber;
import com.ralrinia.app.protocol.common.Service;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.protocol.common.Verify;
import com.ralrinia.app.protocol.common.VerifyWay;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help create the correct request data which is then sent to peer
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class RequestDataBuilder {

	// root map
	private Map<String, Object> mAllElements = new HashMap<String, Object>();

	// the auth element, which should be put into the root map & posted to
	// peer.
	private Map<String, Object> mAuthElements = new HashMap<String, Object>();

	// the data element, which should be put into the root map & posted to
	// peer.
	private Map<String, Object> mDataElements = new HashMap<String, Object>();

	// The root map stores the two child maps by reference, so later auth and data setters change
	// what the build methods serialize without touching mAllElements again.
	public RequestDataBuilder() {
		mAllElements.put("auth", mAuthElements);
		mAllElements.put("data", mDataElements);
	}

	// Parses content with Gson into a generic structure and uses it as the "data" branch as is.
	// mDataElements is not placed in the root map here, so data setters still fill it, but their
	// values appear only in buildWithoutSign and buildWithoutSignForGee, not in the root-map
	// builds.
	public RequestDataBuilder(String content) {
		mAllElements.put("auth", mAuthElements);
		Object data = new Gson().fromJson(content, Object.class);
		mAllElements.put("data", data);
	}

	// Each setAuthBy* method pairs a fixed access type with the account (type 0 here) and then
	// fetches a fresh tonce, overwriting any tonce already set.
	public RequestDataBuilder setAuthByUserId(String userId) {
		setAuthAccess(0, userId);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	public RequestDataBuilder setAuthByEmail(String email) {
		setAuthAccess(1, email);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	public RequestDataBuilder setAuthByPhone(String phoneNumber) {
		setAuthAccess(2, phoneNumber);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	public RequestDataBuilder setAuthBySms(String phoneNumber) {
		setAuthAccess(6, phoneNumber);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	public RequestDataBuilder setAuthByPasskey(String userId) {
		setAuthAccess(8, userId);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	public RequestDataBuilder setAuthByUuid(String uuid) {
		setAuthAccess(3, uuid);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	// Unlike setAuthByUserId, this writes only the access map and leaves "tonce" unset or at its
	// earlier value.
	public RequestDataBuilder setAuthAccessByUserId(String userId) {
		return setAuthAccess(0, userId);
	}

	public RequestDataBuilder setAuthAccessByGoogle(String secret) {
		setAuthAccess(7, secret);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	// The caller supplies the access type, so any of the values the other auth setters write (0,
	// 1, 2, 3, 6, 7, 8) can be sent here together with a secret.
	public RequestDataBuilder setAuthAccessByGoogleBound(int type, String secret) {
		setAuthAccess(type, secret);
		setAuthTonce(SecurityUtils.getTonce());
		return this;
	}

	// Builds a fresh access map on each call and replaces the whole previous one, so entries added
	// by appendAuthAccessElement must be appended after this. supportWebauthn is 1 when Config
	// reports passkey support and 0 otherwise.
	private RequestDataBuilder setAuthAccess(int type, String account) {
		Map<String, Object> access = new HashMap<String, Object>();
		access.put("type", type);
		access.put("id", account);
		access.put("device_id", Misc.getCordovaDeviceUuid());

		if (!Config.getInstance().mDeviceSupportPasskey) {
			// 不支持webauthn
			access.put("supportWebauthn", 0);
		} else {
			access.put("supportWebauthn", 1);
		}
		setAuthElement("access", access);
		return this;
	}

	// Works on the access map already stored under "access". When none exists, the entry goes into
	// a new map that is not placed in the auth branch, so call a setAuth* access method first.
	public RequestDataBuilder appendAuthAccessElement(String k, Object v) {
		Map appendAccess = null;
		if (mAuthElements.containsKey("access") && mAuthElements.get("access") instanceof Map) {
			appendAccess = (Map) mAuthElements.get("access");
		} else {
			appendAccess = new HashMap();
		}

		if (appendAccess != null) {
			appendAccess.put(k, v);
		}

		return this;
	}

	public RequestDataBuilder setAuthTonce(long tonce) {
		setAuthElement("tonce", tonce);
		return this;
	}

	// Hashes the password, signs the tonce's decimal text with that hash, then encrypts the Base64
	// signature with iv and salt. The tonce comes from the parameter, not from the "tonce" auth
	// entry, so the two agree only if the caller passes the same value. For example, tonce 1700 is
	// signed as the string "1700".
	public RequestDataBuilder setAuthESHSP(String password, long tonce, String iv, String salt) {
		String hashedPassword = SecurityUtils.hash(password);
		String base64Signature = SecurityUtils.sign(String.valueOf(tonce), hashedPassword);
		String base64EncryptedSignature = SecurityUtils.encrypt(base64Signature, iv, salt);
		setAuthElement("ESHSP", base64EncryptedSignature);
		return this;
	}

	// Applies the same hash, sign and encrypt chain as setAuthESHSP to each answer. Each result
	// keeps its answer id, list order follows the input, and an empty list yields an empty ESHSAs
	// array.
	public RequestDataBuilder setAuthESHSAs(List<Answer> answers, long tonce, String iv, String salt) {
		List<ESHSADao> ESHSAs = new ArrayList<ESHSADao>();
		for (Answer eachAnswer : answers) {
			String hashedAnswer = SecurityUtils.hash(eachAnswer.getAnswer());
			String base64Signature = SecurityUtils.sign(String.valueOf(tonce), hashedAnswer);
			String base64EncryptedSignature = SecurityUtils.encrypt(base64Signature, iv, salt);
			ESHSAs.add(new ESHSADao(eachAnswer.getId(), base64EncryptedSignature));
		}

		setAuthElement("ESHSAs", ESHSAs);
		return this;
	}

	// Short form that sends verify type 0 with empty new and old accounts.
	public RequestDataBuilder setAuthVerify(String code) {
		return setAuthVerify(0, code, "", "");
	}

	public RequestDataBuilder setAuthVerify(int type, String code, String newAccount, String oldAccount) {
		VerifyDao verify = new VerifyDao(type, code, newAccount, oldAccount);
		setAuthElement("verify", verify);
		return this;
	}

	public RequestDataBuilder setLiveAuthVerify(String liveDetectCode) {
		VerifyDao verify = new VerifyDao(VerifyWay.LIVE, liveDetectCode);
		setAuthElement("verify", verify);
		return this;
	}

	// A null VerifyDao, or one without verify content, is ignored. Any earlier "verify" entry
	// stays in place rather than being cleared.
	public RequestDataBuilder setAuthVerifyDao(VerifyDao verify) {
		if (verify != null && verify.hasVerifyContent())
			setAuthElement("verify", verify);
		return this;
	}

	private RequestDataBuilder setAuthElement(String k, Object v) {
		mAuthElements.put(k, v);
		return this;
	}

	public RequestDataBuilder setMsgId(int msgId) {
		mDataElements.put("msgId", msgId);
		return this;
	}

	public RequestDataBuilder setPreId(int preId) {
		mDataElements.put("preId", preId);
		return this;
	}

	public RequestDataBuilder setSessionId(String sessionId) {
		mDataElements.put("sessionId", sessionId);
		return this;
	}

	public RequestDataBuilder setLoginVerifySms(String code ) {
		mDataElements.put("sms_code", code );
		return this;
	}
	public RequestDataBuilder setLoginVerifyGacode(String code) {
		mDataElements.put("ga_code", code );
		return this;
	}
	public RequestDataBuilder setLoginVerifyEmailcode(String code) {
		mDataElements.put("email_code", code );
		return this;
	}
	public RequestDataBuilder setLoginVerifyOttcode(String code) {
		mDataElements.put("ott", code );
		return this;
	}
	// A null or empty code writes nothing, so an earlier third_party value stays. Otherwise
	// third_party is replaced by a one-entry map {access_code: code}.
	public RequestDataBuilder setAccessCode(String code) {
		if (!Misc.isEmptyOrNull(code)) {
			Map map = new HashMap();
			map.put("access_code", code);
			mDataElements.put("third_party", map);
		}
		return this;
	}
	public RequestDataBuilder setCurrency(String fiat) {
		mDataElements.put("currency", fiat);
		return this;
	}

	public RequestDataBuilder setDesc(String type, List<Desc.Item> name) {
		Desc desc = new Desc(type, name);
		mDataElements.put("desc", desc);
		return this;
	}

	public RequestDataBuilder setPay(String orderNo, String orderTime, int timeEffect, int time, String returnUrl, String notifyUrl) {
		Pay pay = new Pay(orderNo, orderTime, timeEffect, time, returnUrl, notifyUrl);
		mDataElements.put("pay", pay);
		return this;
	}

	public RequestDataBuilder setPay(Pay pay) {
		mDataElements.put("pay", pay);
		return this;
	}

	public RequestDataBuilder setOrderNo(String orderNo) {
		mDataElements.put("orderNo", orderNo);
		return this;
	}

	// Amount-first overloads forward to the key-first ones with key "transfer". Java tells the
	// overloads apart because Payment sits in a different argument position, so any new overload
	// must keep that distinction.
	public RequestDataBuilder setTransfer(String amount, String receiver, String fromAccountId, Payment payment) {
		return setTransfer("transfer", amount, receiver, fromAccountId, payment);
	}

	public RequestDataBuilder setTransfer(String amount, String receiver, String fromAccountId, Payment payment, String remark) {
		return setTransfer("transfer", amount, receiver, fromAccountId, payment, remark);
	}

	public RequestDataBuilder setTransfer(String amount, String receiver, String fromAccountId, Payment payment, String remark, TransferFee fee) {
		return setTransfer("transfer", amount, receiver, fromAccountId, payment, remark, fee);
	}

	public RequestDataBuilder setTransfer(String amount, String receiver, String fromAccountId, Payment payment, String remark, TransferFee fee, String key) {
		// A null or empty key selects the overload without the extra key, so the Transfer is built
		// without that argument rather than with an empty value.
		if (Misc.isEmptyOrNull(key)) {
			return setTransfer("transfer", amount, receiver, fromAccountId, payment, remark, fee);
		} else {
			return setTransfer("transfer", amount, receiver, fromAccountId, payment, remark, fee, key);
		}
	}

	public RequestDataBuilder setTransfers(List<Transfer> receiverAndAmounts, Payment payment) {
		Transfer transfer = new Transfer(receiverAndAmounts, payment);
		mDataElements.put("transfer", transfer);
		return this;
	}

	public RequestDataBuilder setTransfer(Transfer transfer) {
		mDataElements.put("transfer", transfer);
		return this;
	}

	public RequestDataBuilder setHash(String hash) {
		mDataElements.put("hash", hash);
		return this;
	}

	public RequestDataBuilder setKey(String key) {
		mDataElements.put("key", key);
		return this;
	}

	// Key-first overloads store the Transfer under a caller-chosen data key, which lets one
	// request carry several transfers under different names.
	public RequestDataBuilder setTransfer(String key, String amount, String receiver, String fromAccountId, Payment payment) {
		Transfer transfer = new Transfer(amount, receiver, fromAccountId, payment);
		mDataElements.put(key, transfer);
		return this;
	}

	public RequestDataBuilder setTransfer(String key, String amount, String receiver, String fromAccountId, Payment payment, String remark) {
		Transfer transfer = new Transfer(amount, receiver, fromAccountId, payment);
		// remark is passed to setToken as is.
		transfer.setToken(remark);
		mDataElements.put(key, transfer);
		return this;
	}

	public RequestDataBuilder setTransfer(String key, String amount, String receiver, String fromAccountId, Payment payment, String remark, TransferFee fee) {
		Transfer transfer = new Transfer(amount, receiver, fromAccountId, payment, fee);
		transfer.setToken(remark);
		mDataElements.put(key, transfer);
		return this;
	}

	public RequestDataBuilder setTransfer(String key, String amount, String receiver, String fromAccountId, Payment payment, String remark, TransferFee fee, String polygonKey) {
		Transfer transfer = new Transfer(amount, receiver, fromAccountId, payment, fee, polygonKey);
		transfer.setToken(remark);
		mDataElements.put(key, transfer);
		return this;
	}

	public RequestDataBuilder setTransfer(String amount, String receiver, String fromAccountId, Payment payment, String subject, String body) {
		Transfer transfer = new Transfer(amount, receiver, fromAccountId, payment, subject, body);
		mDataElements.put("transfer", transfer);
		return this;
	}

	public RequestDataBuilder setTipTransfer(String amount, String receiver, Payment payment) {
		return setTipTransfer("transfer", amount, receiver, payment);
	}

	public RequestDataBuilder setTipTransfer(String key, String amount, String receiver, Payment payment) {
		Transfer transfer = new Transfer(amount, receiver, payment);
		mDataElements.put(key, transfer);
		return this;
	}

	public RequestDataBuilder setService(int type, String data) {
		return setService("service", type, data);
	}

	public RequestDataBuilder setService(String key, int type, String data) {
		Service service = new Service(type, data);
		mDataElements.put(key, service);
		return this;
	}

	public RequestDataBuilder setVerify(int type, String code) {
		return setVerify("verify", type, code);
	}

	// Writes "verify" as {webauthn: {attestationResponse: ...}}. This replaces any VerifyDao set
	// by the other verify setters, and those setters replace this in turn.
	public RequestDataBuilder setAuthPasskeyVerify(AttestationVerifyModel attestationResponse) {

		Map<String, Object> map = new HashMap<String, Object>();

		Map<String, Object> passKeyMap = new HashMap<String, Object>();

		passKeyMap.put("attestationResponse", attestationResponse);

		map.put("webauthn", passKeyMap);

		this.setAuthElement("verify", map);

		return this;
	}

	public RequestDataBuilder setData(String data) {
		mDataElements.put("data", data);
		return this;
	}

	public RequestDataBuilder setVerify(String key, int type, String code) {
		// The raw code is not sent: Misc.makeCodeSign transforms it before it is wrapped in
		// Verify.
		Verify verify = new Verify(type, Misc.makeCodeSign(code));
		mDataElements.put(key, verify);
		return this;
	}

	public RequestDataBuilder setIdentifier(int type, String id) {
		return setIdentifier("identifier", type, id);
	}

	// Writes a {type, id} map under fieldName, the same shape the auth access map uses for its
	// type and id.
	public RequestDataBuilder setIdentifier(String fieldName, int type, String value) {
		Map<String, Object> identifier = new HashMap<String, Object>();
		identifier.put("type", type);
		identifier.put("id", value);

		return setDataElement(fieldName, identifier);
	}

	public RequestDataBuilder setPhoneNumber(String code, String number) {
		return setPhoneNumber("phoneNumber", code, number);
	}

	public RequestDataBuilder setPhoneNumber(String fieldName, String code, String number) {
		return setDataElement(fieldName, new PhoneNumber(code, number));
	}

	// Unlike setAuthESHSAs, there is no tonce or signing step. Each answer is hashed, encrypted
	// with iv and salt, and paired with its id in input order.
	public RequestDataBuilder setEHSAs(List<Answer> answers, String iv, String salt) {
		List<EHSADao> EHSAs = new ArrayList<EHSADao>();
		for (Answer eachAnswer : answers) {
			String hashedAnswer = SecurityUtils.hash(eachAnswer.getAnswer());
			String base64EncryptedSignature = SecurityUtils.encrypt(hashedAnswer, iv, salt);
			EHSAs.add(new EHSADao(eachAnswer.getId(), base64EncryptedSignature));
		}

		mDataElements.put("EHSAs", EHSAs);
		return this;
	}
	// Parameters arrive as iv, password, salt, while SecurityUtils.encrypt takes the hash, iv,
	// salt, so keep this mapping when editing.
	public RequestDataBuilder setEHSP(String iv, String password, String salt) {
		String hashedPassword = SecurityUtils.hash(password);
		String base64EncryptedPassword = SecurityUtils.encrypt(hashedPassword, iv, salt);
		mDataElements.put("EHSP", base64EncryptedPassword);
		return this;
	}
	public RequestDataBuilder setEHSPWithPassword(String iv, String password, String salt) {
		String hashedPassword = SecurityUtils.hash(password);
		// The hash text is turned into bytes with the platform default charset and encrypted with
		// encryptBySmsCode. The result is stored under "password", not "EHSP".
		String base64EncryptedPassword = SecurityUtils.encryptBySmsCode(hashedPassword.getBytes(), iv, salt);
		mDataElements.put("password", base64EncryptedPassword);
		return this;
	}
	public RequestDataBuilder setDataElement(String key, Object value) {
		mDataElements.put(key, value);
		return this;
	}

	// Serializes the root map, auth and data together, with no signature or wrapper.
	public String buildWithoutSignAllElements() {
		String signedData = new Gson().toJson(mAllElements);
		return signedData;
	}

	/**
	 * Build the mDataElements without sign
	 *
	 * @return the mDataElements
	 */
	public String buildWithoutSign() {
		// Sends only the data branch, wrapped as {"data": ...}, and drops the auth branch. The
		// Gson output is reparsed so JSONObject can nest it; on JSONException an empty string
		// comes back instead of a body.
		String signedData = new Gson().toJson(mDataElements);
		try {
			JSONObject jo = new JSONObject();
			jo.put("data", new JSONObject(signedData));
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Build the mDataElements without sign, for GEE
	 *
	 * @return the mDataElements
	 */
	public String buildWithoutSignForGee(String geeJson) {
		String signedData = new Gson().toJson(mDataElements);
		try {
			JSONObject jo = new JSONObject();
			jo.put("data", new JSONObject(signedData));
			// geeJson must be the text of a JSON object. Anything else raises JSONException, and
			// the method then returns an empty string.
			jo.put("CAPTCHA", new JSONObject(geeJson));
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Sign all the elements and then build them into one string
	 *
	 * @param key
	 *            the key that to be used to sign
	 * @return all the elements to send as HTTP POST content
	 */
	public String buildWithSign(String key) {
		// signedData is stored as a string value, not a nested object, so the receiver gets
		// exactly the text that Misc.makeSign covered. Re-serializing it could change key order or
		// spacing.
		String signedData = new Gson().toJson(mAllElements);
		String sign = Misc.makeSign(signedData, key);
		try {
			JSONObject jo = new JSONObject();
			jo.put("sign", sign);
			jo.put("signedData", signedData);
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	// The Signature must already be initialized for signing, or update throws SignatureException.
	// In that case the stack trace is printed, psign stays empty and the request is still built.
	public String buildFingerSign(String secret, Signature signature) {
		String signedData = new Gson().toJson(mAllElements);
		String psign = "";
		try {
			byte[] hupDataByte = signedData.getBytes();
			signature.update(hupDataByte);
			byte[] sigData = signature.sign();
			// NO_WRAP keeps the Base64 text on one line, so it can be appended to signedData
			// without line breaks.
			psign = Base64.encodeToString(sigData, Base64.NO_WRAP);
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		// 把签名信息追加在加密信息前
		String fullSignedData = signedData + psign;
		// esign covers signedData followed directly by psign, so a receiver must join the same two
		// strings in that order to check it. For example, data {"a":1} and psign XYZ give
		// {"a":1}XYZ.
		String esign = SecurityUtils.signOutgoingMessage(fullSignedData, secret);
		try {
			JSONObject jo = new JSONObject();
			jo.put("esign", esign);
			jo.put("signedData", signedData);
			jo.put("psign", psign);
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Sign all the elements and then build them into one string
	 *
	 * @param secret
	 *            the key that to be used to sign
	 * @return all the elements to send as HTTP POST content
	 */
	public String buildWithEncryptSign(String secret) {
		// Uses the same envelope as buildWithSign, but esign comes from
		// SecurityUtils.signOutgoingMessage with a secret, and there is no sign field.
		String signedData = new Gson().toJson(mAllElements);

		String esign = SecurityUtils.signOutgoingMessage(signedData, secret);
		try {
			JSONObject jo = new JSONObject();
			jo.put("esign", esign);
			jo.put("signedData", signedData);
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	//huptoken加密
	public String buildWithEncryptSignByHupToken(String hupToken) {
		String signedData = new Gson().toJson(mAllElements);

		// esign is produced by encryptByHupToken over signedData, and the envelope keys match
		// buildWithEncryptSign.
		String esign = SecurityUtils.encryptByHupToken(signedData, hupToken);
		try {
			JSONObject jo = new JSONObject();
			jo.put("esign", esign);
			jo.put("signedData", signedData);
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	/**
	 * Sign all the elements and then build them into one string
	 *
	 * @param password
	 *            the key that to be used to sign
	 * @return all the elements to send as HTTP POST content
	 */
	public String buildWithEncryptSignWithPassword(String password) {
		String signedData = new Gson().toJson(mAllElements);

		// Uses the same envelope again, with esign derived from a password through
		// signOutgoingMessageWithPassword.
		String esign = SecurityUtils.signOutgoingMessageWithPassword(signedData, password);
		try {
			JSONObject jo = new JSONObject();
			jo.put("esign", esign);
			jo.put("signedData", signedData);
			return jo.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	public RequestDataBuilder setBillCoin(String coin) {
		mDataElements.put("coin", coin);
		return this;
	}
	public RequestDataBuilder setBillToken(String token) {
		mDataElements.put("token", token);
		return this;
	}
	public RequestDataBuilder setExchange(String exchange) {
		mDataElements.put("exchange", exchange);
		return this;
	}
	public RequestDataBuilder setOldAddress(int isOldAddress) {
		mDataElements.put("old_address", isOldAddress);
		return this;
	}
	public RequestDataBuilder setBlockchainType(int blockchainType) {
		mDataElements.put("blockchainType", blockchainType);
		return this;
	}
	public RequestDataBuilder setId(String id) {
		mDataElements.put("id", id);
		return this;
	}
	public RequestDataBuilder setVerifyCode(String code, int type) {
		// The checks run in the order email, SMS, GA, and at most one key is written. A type that
		// matches none of them adds nothing, and the code is sent unchanged.
		if (Result.isOnlyNeedEmailCode(type)) {
			mDataElements.put("email_code", code);
		} else if (Result.isOnlyNeedSMSCode(type)) {
			mDataElements.put("phone_code", code);
		} else if (Result.isOnlyNeedGACode(type)) {
			mDataElements.put("ga_code", code);
		}
		return this;
	}
	public RequestDataBuilder setSecondVerify(int type) {
		mDataElements.put("second_verify", type);
		return this;
	}
	public RequestDataBuilder setPhoneVerify(int isPhoneBind) {
		mDataElements.put("phone_verify", isPhoneBind);
		return this;
	}
}
