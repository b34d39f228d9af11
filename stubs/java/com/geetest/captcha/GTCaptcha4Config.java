// Stand-in for GeeTest's GTCaptcha4Config (not served): the captcha's language, timeout and dismiss settings.
package com.geetest.captcha;

public class GTCaptcha4Config {
    /**
     * The client in this stub stores the config but reads none of these settings, whereas the
     * library applies them to its captcha page.
     */
    final boolean debug;
    final String language;
    final int timeOut;
    final boolean canceledOnTouchOutside;

    private GTCaptcha4Config(Builder builder) {
        debug = builder.mDebug;
        language = builder.mLanguage;
        timeOut = builder.mTimeOut;
        canceledOnTouchOutside = builder.mCanceledOnTouchOutside;
    }

    public static class Builder {
        private boolean mDebug;
        private String mLanguage;
        private int mTimeOut = 10000;
        private boolean mCanceledOnTouchOutside = true;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        /** Timeout in ms. */
        public Builder setTimeOut(int timeOut) {
            mTimeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            mCanceledOnTouchOutside = canceled;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
