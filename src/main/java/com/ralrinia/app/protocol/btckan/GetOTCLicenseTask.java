/*
 * Requests the license agreement for the given types and delivers it as an AccountLicenseDao,
 * which the converter returns unchanged. The nested LicenseDao carries the agreement text, its
 * title and type, flags for whether the user must confirm and whether to log out, and the captions
 * for the checkbox and the agree and disagree buttons.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 获取账户OTC协议
 */
public class GetOTCLicenseTask {

    /**
     * types is forwarded as given to the getOTCLicense API call, and the converter hands back the
     * parsed object without changes.
     */
    public static void execute(String types, OnTaskFinishedListener<AccountLicenseDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCLicense(types), listener, context, new DaoConverter<AccountLicenseDao, AccountLicenseDao>() {
            @Override
            public AccountLicenseDao convert(AccountLicenseDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class AccountLicenseDao extends ResultDao {
        public LicenseDao license;

        public LicenseDao getLicense() {
            return license;
        }
    }

    public static class LicenseDao {

        private String id;

        /**
         * 协议类别
         */
        private String type;

        /**
         * 协议内容
         */
        private String content;

        /**
         * 需要用户确认
         */
        private boolean need_confirm;

        /**
         * 是否退出登陆
         */
        private boolean need_logout;

        /**
         * 提示checkbox文案
         */
        private String checkbox;

        /**
         * 点击同意 文案
         */
        private String yes;

        /**
         * 点点击不同意 文案
         */
        private String no;

        /**
         * 标题
         */
        private String title;

        /**
         * 永续合约测试链接
         */
        private String perpetual_contract_test_url;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public boolean isNeedConfirm() {
            return need_confirm;
        }

        public String getTitle() {
            return title;
        }

        public boolean isNeedLogout() {
            return need_logout;
        }

        public String getCheckbox() {
            return checkbox;
        }

        public String getYes() {
            return yes;
        }

        public String getNo() {
            return no;
        }

        public String getPerpetual_contract_test_url() {
            return perpetual_contract_test_url;
        }

        /**
         * This is the only setter in LicenseDao, so a caller can replace the test link after the
         * response has been read; every other field can only be read.
         */
        public void setPerpetual_contract_test_url(String perpetual_contract_test_url) {
            this.perpetual_contract_test_url = perpetual_contract_test_url;
        }

        /**
         * True only when type is exactly "perpetual_test". The constant is on the left so that a
         * null type gives false instead of throwing.
         */
        public boolean isContractQuestionType() {
            return "perpetual_test".equals(type);
        }
    }
}
