/*
 * Maps a numeric asset-state code to the theme attribute used for its title colour. Codes are
 * matched by linear scan over the constants, and unknown codes fall back to text_normal. Results
 * are attribute ids, not colours, so they must be resolved against the current theme.
 */
package com.ralrinia.app.customview.assets;

import com.ralrinia.app.R;

public enum StateTitleColor {
    BKAssetStateReViewing(0, R.attr.bk_bt9),//审核中
    BKAssetStateCompetion(1, R.attr.text_secondary),//已完成
    BKAssetStateWaitDeal(2, R.attr.bk_bt9),//申请已提交
    BKAssetStateHadWithdrawn(3, R.attr.text_tertiary),//已撤回
    BKAssetStateWaitingNetworkConfirmation(4, R.attr.bk_bt9),//待网络确认
    BKAssetStateProcessing(5, R.attr.bk_bt9),//正在处理
    BKAssetStateFreeze(6, R.attr.text_tertiary),//请求被冻结
    BKAssetStateDelete(8, R.attr.text_tertiary), //申请已删除
    BKAssetStateWaitHumanReviewing(9, R.attr.bk_bt9),//待人工审核
    BKAssetStateWaitFaceIdentify(10, R.attr.bk_bt9), //待身份验证
    BKAssetStateFaceIdentifyFail(11, R.attr.bk_bt3),//身份验证失败
    BKAssetStateHumanReviewing(12, R.attr.bk_bt9),//人工审核中
    BKAssetStateBigAmountWaitDeal(13, R.attr.bk_bt9);//大额提币等待审核


    private int color;
    private int state;

    StateTitleColor(int state, int color) {
        this.state = state;
        this.color = color;
    }

    /**
     * Example: getColor(11) returns bk_bt3. getColor(7) returns text_normal, because no constant
     * carries state 7.
     */
    public static int getColor(int state) {
        for (StateTitleColor titleColor : StateTitleColor.values()) {
            if (titleColor.state == state) {
                return titleColor.color;
            }
        }

        return R.attr.text_normal;
    }
}
