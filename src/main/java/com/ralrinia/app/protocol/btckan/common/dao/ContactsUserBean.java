/*
 * Contact entry that adds selection, added and remark state to the user fields of
 * TribeUserSimpleDao, and sorts by an abbreviation of the nickname. checkInit builds the
 * abbreviation once from getNickName() and keeps its first character as the initial. compareTo
 * uses both cached values, and equals matches entries by user id so list lookups such as contains
 * and indexOf work on ids.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import android.text.TextUtils;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;

public class ContactsUserBean extends TribeUserSimpleDao implements Abbreviated, Comparable<ContactsUserBean> {
    private String mAbbreviation;
    private String mInitial;

    private boolean isSelected;
    private boolean isAdded;
    private String remark;
    private int status;

    /**
     * Runs only while mAbbreviation is null, so a nickname changed later keeps the old sort key.
     * The initial is only the first character, unlike CoinDao, which keeps the whole abbreviation.
     */
    public void checkInit() {
        if (mAbbreviation == null) {
            mAbbreviation = ContactsUtils.getAbbreviation(getNickName());
            mInitial = mAbbreviation.substring(0, 1);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getInitial() {
        checkInit();
        return mInitial;
    }

    public String getAbbreviation() {
        checkInit();
        return mAbbreviation;
    }

    /**
     * Equal abbreviations give 0. If exactly one side starts with "#", that side sorts after the
     * other. Otherwise the single-character initials decide, so "AB" and "AC" both have initial
     * "A" and compare as 0. getAbbreviation runs checkInit on the other object.
     */
    @Override
    public int compareTo(ContactsUserBean another) {
        this.checkInit();
        if (getAbbreviation().equals(another.getAbbreviation())) {
            return 0;
        } else if (getAbbreviation().startsWith("#") ^ another.getAbbreviation().startsWith("#")) {
            return getAbbreviation().startsWith("#") ? 1 : -1;
        } else {
            return getInitial().compareTo(another.getInitial());
        }
    }

    @Override
    public boolean equals(Object obj) {
        //覆写equals方法来比较自定义类中的某个唯一属性，这样就可以通过contains、indexOf、containsAll等方法来判断某个obj或者list是否存在或者包含，也可以获得其位置。
        if (obj != null && obj instanceof ContactsUserBean) {
            ContactsUserBean userSimpleDto = (ContactsUserBean) obj;

            // Two entries whose user ids are both empty or null count as equal; an empty id never
            // equals a non-empty one.
            if (TextUtils.isEmpty(this.getUserId()) && TextUtils.isEmpty(userSimpleDto.getUserId())) {
                return true;
            } else if (TextUtils.isEmpty(this.getUserId()) && !TextUtils.isEmpty(userSimpleDto.getUserId())) {
                return false;
            } else if (!TextUtils.isEmpty(this.getUserId()) && TextUtils.isEmpty(userSimpleDto.getUserId())) {
                return false;
            } else if (this.getUserId().equals(userSimpleDto.getUserId())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
