/*
 * Loads the merchant's trade settings and exposes them as display-ready values for data binding.
 * The response object keeps the raw server fields alongside observable strings derived from them:
 * service hours, text counters, payment names, the phone rule and the messages. Setters for
 * slogan, reply message, service hours and call level update the matching observable at once.
 * Several getters fill in a default or "not set" text when there is nothing to show. All display
 * text comes from the application's string resources, so these getters need the application
 * context.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetOTCBusinessSettingTask {
    public static class BusinessSetting extends ResultDao implements Serializable {

        private String id;
        private String nickName;
        private String avatar;
        private String orderCount;
        private String breakCount;
        private String releaseCount;
        private String releaseTime;
        private String createTime;
        private String traderTime;
        private String traderRegisterTime;
        private String type;
        private String blacklistCount;
        private String serviceEnd;
        private String serviceStart;
        private String slogan;
        private String replyMsg;
        /**
         * These are the observable display values derived from the raw fields. The setters and
         * getters below keep them in step, and a binding layout reads them directly.
         */
        private ObservableField<String> sloganLenth = new ObservableField<>();
        private ObservableField<String> replyMsgLenth = new ObservableField<>();
        private ObservableField<String> serviceTime = new ObservableField<>();
        private ObservableField<String> phoneLimit = new ObservableField<>();
        private ObservableField<String> pays = new ObservableField<>();
        private ObservableField<String> leaveMessage = new ObservableField<>();
        private ObservableField<String> replyMessage = new ObservableField<>();
        private String notifySound;
        private List<String> paymentTypes;
        /**
         * Fallback texts: the slogan counter shown before any slogan exists, and the time used for
         * a missing start or end of the service hours.
         */
        private String sloganLenth_Deauft = "0/30";
        private String serviceTime_Deauft = "00:00";
        /**
         * Filled on first use by getPhoneLimitList with two localized options: index 0 is the
         * limited-call condition and index 1 is "not allowed".
         */
        private List<String> phoneLimitList = new ArrayList<>();
        private String callLevel;
        private int canModifyRealName;
        private int numberOfTimes;
        private int waitReleaseNotify;
        private int waitPayNotify;
        private String voiceNotifyStatus;
        private int voiceNotifyDisplayControl=1;//是否展示语音提醒接单选项
        private int voiceNotifySwitch;//是否开启语音提醒接单

        private int stockNotify;
        private int orderStatusNotify;
        private double stockNotifyThreshold;

        //商家自动回复
        private int replyMsgLimit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getBreakCount() {
            return breakCount;
        }

        public void setBreakCount(String breakCount) {
            this.breakCount = breakCount;
        }

        public String getReleaseCount() {
            return releaseCount;
        }

        public void setReleaseCount(String releaseCount) {
            this.releaseCount = releaseCount;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTraderTime() {
            return traderTime;
        }

        public void setTraderTime(String traderTime) {
            this.traderTime = traderTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getServiceEnd() {
            // Falls back to "00:00" when the value is empty or null, so neither side of the range
            // text is ever blank.
            if (Misc.isEmptyOrNull(serviceEnd)) {
                return serviceTime_Deauft;
            }
            return serviceEnd;
        }

        public void setServiceEnd(String serviceEnd) {
            this.serviceEnd = serviceEnd;
            // Rebuilds the range from both ends, so start and end can be set in either order. For
            // example, with no start set, an end of "18:00" gives "00:00-18:00".
            serviceTime.set(getServiceStart() + "-" + getServiceEnd());
        }

        public String getServiceStart() {
            if (Misc.isEmptyOrNull(serviceStart)) {
                return serviceTime_Deauft;
            }
            return serviceStart;
        }

        public void setServiceStart(String serviceStart) {
            this.serviceStart = serviceStart;
            serviceTime.set(getServiceStart() + "-" + getServiceEnd());
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
            // The counter shows characters used against a fixed limit of 30, so "hello" gives
            // "5/30". The slogan also becomes the displayed leave message.
            sloganLenth.set(slogan.length() + "/30");
            leaveMessage.set(slogan);
        }

        public void setReplyMsg(String replyMsg) {
            this.replyMsg = replyMsg;
            // Uses replyMsgLimit as it stands at this moment, so set the limit before the message
            // for the counter to include it. For example, a 12-character reply with a limit of 50
            // gives "12/50".
            replyMsgLenth.set(replyMsg.length() + "/" + this.replyMsgLimit);
            replyMessage.set(replyMsg);
        }

        public String getReplyMsg() {
            return replyMsg;
        }

        public ObservableField<String> getSloganLenth() {
            return sloganLenth;
        }

        public ObservableField<String> getReplyMsgLenth() {
            // When read before any counter exists, shows zero used against the current limit, for
            // example "0/50".
            if (Misc.isEmptyOrNull(replyMsgLenth.get())) {
                replyMsgLenth.set("0/"+this.replyMsgLimit);
            }
            return replyMsgLenth;
        }

        public void setReplyMsgLenth(ObservableField<String> replyMsgLenth) {
            this.replyMsgLenth = replyMsgLenth;
        }

        public String getCallLevel() {
            return callLevel;
        }

        public void setCallLevel(String callLevel) {
            this.callLevel = callLevel;
            // Call level "1" selects the limited-call text. "2" and any other value, including
            // null, select "not allowed".
            if ("1".equals(getCallLevel())) {
                phoneLimit.set(getPhoneLimitList().get(0));
            } else if ("2".equals(getCallLevel())) {
                phoneLimit.set(getPhoneLimitList().get(1));
            } else {
                phoneLimit.set(getPhoneLimitList().get(1));
            }
        }

        public List<String> getPaymentTypes() {
            return paymentTypes;
        }

        public void setPaymentTypes(List<String> paymentTypes) {
            this.paymentTypes = paymentTypes;
        }

        public String getSloganLenth_Deauft() {
            return sloganLenth_Deauft;
        }

        public String getServiceTime_Deauft() {
            return serviceTime_Deauft;
        }

        public String getTraderRegisterTime() {
            // Returns an empty string when there is no registration time.
            if (Misc.isEmptyOrNull(traderTime)) {
                return "";
            }
            // traderTime is in seconds: it is scaled to milliseconds and subtracted from the
            // current time, and that elapsed span is formatted into the label. If the value is not
            // a whole number, parseLong throws.
            return BtckanApplication.getAppContext().getString(R.string.otc_business_attestation, FormatUtil.generateDayTime(System.currentTimeMillis() - Long.parseLong(traderTime) * 1000L));
        }

        public void setPays(String pays) {
            this.pays.set(pays);
        }

        public ObservableField<String> getPays() {
            // Once a non-empty text is held, it is returned as is. Later changes to paymentTypes
            // do not appear until setPays replaces that text.
            if (!Misc.isEmptyOrNull(pays.get())) {
                return pays;
            }
            if (getPaymentTypes() == null || getPaymentTypes().size() == 0) {
                pays.set(BtckanApplication.getAppContext().getString(R.string.public_not_set));
                return pays;
            }
            // Maps the codes unionpay, wechatpay and alipay to localized names, keeps any other
            // code as it is, and joins them with "/". For example, [alipay, paypal] gives the
            // Alipay label followed by "/paypal".
            StringBuffer payStrings = new StringBuffer();
            for (int i = 0; i < getPaymentTypes().size(); i++) {
                String name = getPaymentTypes().get(i);
                if (name.equals("unionpay")) {
                    payStrings.append(BtckanApplication.getAppContext().getString(R.string.bank_card));
                } else if (name.equals("wechatpay")) {
                    payStrings.append(BtckanApplication.getAppContext().getString(R.string.wechat));
                } else if (name.equals("alipay")) {
                    payStrings.append(BtckanApplication.getAppContext().getString(R.string.alipay));
                } else {
                    payStrings.append(name);
                }
                if (i != getPaymentTypes().size() - 1) {
                    payStrings.append("/");
                }
            }
            pays.set(payStrings.toString());
            return pays;
        }

        /**
         * Rebuilds the range from the current start and end on every call, for example
         * "09:00-21:00". The field is set only when the text differs: the binding reads it on
         * each pass, and setting an equal new string asks for another pass.
         */
        public ObservableField<String> getServiceTime() {
            String time;
            if (Misc.isEmptyOrNull(getServiceStart()) || Misc.isEmptyOrNull(getServiceEnd())) {
                time = BtckanApplication.getAppContext().getResources().getString(R.string.public_not_set);
            } else {
                time = getServiceStart() + "-" + getServiceEnd();
            }
            if (!time.equals(serviceTime.get())) {
                serviceTime.set(time);
            }
            return serviceTime;
        }

        public ObservableField<String> getPhoneLimit() {
            // Recomputes the value from callLevel on every read, using the same mapping as
            // setCallLevel.
            if ("1".equals(getCallLevel())) {
                phoneLimit.set(getPhoneLimitList().get(0));
            } else if ("2".equals(getCallLevel())) {
                phoneLimit.set(getPhoneLimitList().get(1));
            } else {
                phoneLimit.set(getPhoneLimitList().get(1));
            }
            return phoneLimit;
        }

        public String getBlacklistCount() {
            // Inserts the raw count into the localized label each time it is read.
            return BtckanApplication.getAppContext().getString(R.string.otc_blacklist_count, blacklistCount);
        }

        public void setBlacklistCount(String blacklistCount) {
            this.blacklistCount = blacklistCount;
        }

        public List<String> getPhoneLimitList() {
            // The list is built on first use only, so it keeps the strings of whichever locale was
            // active at that moment.
            if (phoneLimitList.size() == 0) {
                phoneLimitList.add(BtckanApplication.getAppContext().getString(R.string.otc_phone_limit_condition));
                phoneLimitList.add(BtckanApplication.getAppContext().getString(R.string.otc_not_allowed));
            }
            return phoneLimitList;
        }

        public ObservableField<String> getLeaveMessage() {
            // Sets a value only while the field is empty: the slogan if there is one, otherwise
            // the "not set" text.
            if (Misc.isEmptyOrNull(leaveMessage.get())) {
                if (Misc.isEmptyOrNull(getSlogan())) {
                    leaveMessage.set(BtckanApplication.getAppContext().getResources().getString(R.string.public_not_set));
                } else {
                    leaveMessage.set(getSlogan());
                }
            }
            return leaveMessage;
        }

        public void setLeaveMessage(ObservableField<String> leaveMessage) {
            this.leaveMessage = leaveMessage;
        }

        public ObservableField<String> getReplyMessage() {
            // Follows the same rule as the leave message, using the reply message instead.
            if (Misc.isEmptyOrNull(replyMessage.get())) {
                if (Misc.isEmptyOrNull(getReplyMsg())) {
                    replyMessage.set(BtckanApplication.getAppContext().getResources().getString(R.string.public_not_set));
                } else {
                    replyMessage.set(getReplyMsg());
                }
            }
            return replyMessage;
        }

        public void setReplyMessage(ObservableField<String> replyMessage) {
            this.replyMessage = replyMessage;
        }

        @Bindable
        public String getNotifySound() {
            // Does not read the notifySound field. It uses the stored alert choice from Config:
            // "order" shows the built-in voice name, and any other choice shows the stored sound
            // name.
            if ("order".equals(Config.getInstance().getOTCBusinessAlertSound())) {
                return BtckanApplication.getAppContext().getResources().getString(R.string.otc_merchant_alert_voice_name);
            } else {
                return Config.getInstance().getOTCBusinessAlertSoundName();
            }

        }

        public void setNotifySound(String notifySound) {
            this.notifySound = notifySound;
            // binding id of the notifySound property
            notifyPropertyChanged(19);
        }

        public boolean isCanModifyRealName() {
            // Editing the real name is allowed only when the value is 1.
            return canModifyRealName == 1;
        }

        public void setCanModifyRealName(int canModifyRealName) {
            this.canModifyRealName = canModifyRealName;
        }

        public int getNumberOfTimes() {
            return numberOfTimes;
        }

        public void setNumberOfTimes(int numberOfTimes) {
            this.numberOfTimes = numberOfTimes;
        }

        public int getWaitReleaseNotify() {
            return waitReleaseNotify;
        }

        public void setWaitReleaseNotify(int waitReleaseNotify) {
            this.waitReleaseNotify = waitReleaseNotify;
        }

        public int getWaitPayNotify() {
            return waitPayNotify;
        }

        public void setWaitPayNotify(int waitPayNotify) {
            this.waitPayNotify = waitPayNotify;
        }

        public int getVoiceNotifyDisplayControl() {
            return voiceNotifyDisplayControl;
        }

        public void setVoiceNotifyDisplayControl(int voiceNotifyDisplayControl) {
            this.voiceNotifyDisplayControl = voiceNotifyDisplayControl;
        }

        public String getVoiceNotifyStatus() {
            return voiceNotifyStatus;
        }

        public void setVoiceNotifyStatus(String voiceNotifyStatus) {
            this.voiceNotifyStatus = voiceNotifyStatus;
        }

        public int getVoiceNotifySwitch() {
            return voiceNotifySwitch;
        }

        public void setVoiceNotifySwitch(int voiceNotifySwitch) {
            this.voiceNotifySwitch = voiceNotifySwitch;
        }

        public int getStockNotify() {
            return stockNotify;
        }

        public void setStockNotify(int stockNotify) {
            this.stockNotify = stockNotify;
        }

        public int getOrderStatusNotify() {
            return orderStatusNotify;
        }

        public void setOrderStatusNotify(int orderStatusNotify) {
            this.orderStatusNotify = orderStatusNotify;
        }

        public double getStockNotifyThreshold() {
            return stockNotifyThreshold;
        }

        public void setStockNotifyThreshold(double stockNotifyThreshold) {
            this.stockNotifyThreshold = stockNotifyThreshold;
        }

        public int getReplyMsgLimit() {
            return replyMsgLimit;
        }

        public void setReplyMsgLimit(int replyMsgLimit) {
            this.replyMsgLimit = replyMsgLimit;
        }
    }

    public static void execute(OnTaskFinishedListener<BusinessSetting> listener, Context context) {
        // Enqueues the request and passes the response to the listener unchanged.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCBusinessSetting(), listener, context, new DaoConverter<BusinessSetting, BusinessSetting>() {
            @Override
            public BusinessSetting convert(BusinessSetting businessSetting) throws Exception {
                return businessSetting;
            }
        });

    }

}
