/*
 * Value pair of a priority level and a tag string that can be serialized and compared by both
 * fields.
 */
package com.ralrinia.app.customview.dialog;

import java.io.Serializable;

public class BKDialogLevelTag implements Serializable {

    private int mLevel;

    private String mTag;

    public BKDialogLevelTag(int level, String tag) {
        this.mLevel = level;
        this.mTag = tag;
    }

    public BKDialogLevelTag() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof BKDialogLevelTag) {
            BKDialogLevelTag lbj = (BKDialogLevelTag) obj;

            // Tags are compared through this object's mTag.equals. A null tag on this side throws
            // NullPointerException, while a null tag only on the other side compares unequal.
            if (this.mLevel == lbj.mLevel && this.mTag.equals(lbj.mTag)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null tag counts as 0. Example: level 2 with a null tag gives 31 * 2 + 0 = 62.
        return 31 * mLevel + (mTag != null ? mTag.hashCode() : 0);
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
