/*
 * Holds one preset amount option as text, with flags for showing a custom-amount entry and for
 * selection.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class TribeDefaultAmountDao {

    private String amount;
    private boolean isShowCustom;
    private boolean isSelected;

    /**
     * Every new option starts unselected; selection changes only through setSelected.
     */
    public TribeDefaultAmountDao(String amount, boolean isShowCustom) {
        this.amount = amount;
        this.isShowCustom = isShowCustom;
        this.isSelected = false;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Named getIsShowCustom rather than isShowCustom, and returns the flag as stored.
     */
    public boolean getIsShowCustom() {
        return isShowCustom;
    }

    public void setIsShowCustom(boolean isShowCustom) {
        this.isShowCustom = isShowCustom;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
