/*
 * Holds the verification inputs for a request, chosen by way. Text codes pass through
 * Misc.makeCodeSign before storage, so only the signed form is kept and read back by the getters.
 * hasVerifyContent reports whether at least one input is present.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.util.Map;

public class VerifyDao {
    public int way;
    public String ott;
    public String code;
    public String gacode;
    public String email_code;
    public String face_data;
    public Map<String, Object> webauthn;

    /**
     * Empty or null codes are skipped and stay null, so hasVerifyContent treats them as absent.
     */
    public VerifyDao(int way, String code, String gaCode, String emailCode) {
        this.way = way;
        if (!Misc.isEmptyOrNull(code)) {
            this.code = Misc.makeCodeSign(code);
        }

        if (!Misc.isEmptyOrNull(gaCode)) {
            this.gacode = Misc.makeCodeSign(gaCode);
        }

        if (!Misc.isEmptyOrNull(emailCode)) {
            this.email_code = Misc.makeCodeSign(emailCode);
        }
    }

    // 刷脸验证
    public VerifyDao(int way, String faceData) {
        this.way = way;
        this.face_data = faceData;
    }

    /**
     * True as soon as one of the five string fields is non-empty or webauthn holds at least one
     * entry; a VerifyDao() with nothing else set returns false.
     */
    public boolean hasVerifyContent() {
        boolean flag = !Misc.isEmptyOrNull(code)
                || !Misc.isEmptyOrNull(gacode)
                || !Misc.isEmptyOrNull(email_code)
                || !Misc.isEmptyOrNull(face_data)
                || !Misc.isEmptyOrNull(ott)
                || (webauthn != null && !webauthn.isEmpty());
        return flag;
    }

    public VerifyDao() {
        this.way = 0;
    }

    public String getSmsCode() {
        return this.code;
    }

    public String getGaCode() {
        return this.gacode;
    }

    public String getEmailCode() {
        return this.email_code;
    }

    public void setWay(int way) {
        this.way = way;
    }

    /**
     * Unlike the constructor, the setters sign whatever they receive, with no empty check first.
     */
    public void setCode(String code) {
        this.code = Misc.makeCodeSign(code);
    }

    public void setGACode(String gaCode) {
        this.gacode = Misc.makeCodeSign(gaCode);
    }

    public void setEmailCode(String emailCode) {
        this.email_code = Misc.makeCodeSign(emailCode);
    }
}
