/*
 * Serializable holder of six public captcha strings, each null until assigned.
 */
package com.ralrinia.app.protocol.common;

import java.io.Serializable;

public class CaptchaBean implements Serializable {
    public String gen_time;
    public String lot_number;
    public String pass_token;
    public String captcha_output;
    public String captcha_id;
    public String version;
}
