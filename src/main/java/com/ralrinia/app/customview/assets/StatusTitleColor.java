/*
 * Maps a numeric asset-status code, 0 to 7, to a theme attribute id for its title colour by linear
 * scan.
 */
package com.ralrinia.app.customview.assets;

import com.ralrinia.app.R;

public enum StatusTitleColor {
    BKAssetStatusDealing(0, R.attr.bk_bt9),
    BKAssetStatusDealing2(1, R.attr.bk_bt9),
    BKAssetStatusCompetion(2, R.attr.text_secondary),
    BKAssetStatusFail(3, R.attr.text_tertiary),
    BKAssetStatusFreeze(4, R.attr.bk_bt9),
    BKAssetStatusCompetion2(5, R.attr.bk_bt2),
    BKAssetStatusHadWithdrawn(6, R.attr.bk_bt9),
    BKAssetStatusHadWithdrawn2(7, R.attr.text_tertiary),//已撤回
    ;

    private int color;
    private int state;

    StatusTitleColor(int state, int color) {
        this.state = state;
        this.color = color;
    }

    /**
     * Unknown codes get text_tertiary. Example: getColor(5) returns bk_bt2, while getColor(8)
     * returns text_tertiary, the same as codes 3 and 7.
     */
    public static int getColor(int state) {
        for (StatusTitleColor titleColor : StatusTitleColor.values()) {
            if (titleColor.state == state) {
                return titleColor.color;
            }
        }

        return R.attr.text_tertiary;
    }
}
