/*
 * Builds tracking paths for pages organised in up to two tab levels. Pages register one IndexBean
 * per level with addFirstTab or addSecondTab, and the first registration for a page wins.
 * getTrackerUrl looks those beans up and remembers the last first-level and second-level tab
 * values in the singleton. Those remembered tabs persist between calls, so a later key is reported
 * under them, and the order of getTrackerUrl calls shapes each result.
 */
package com.ralrinia.bkdatatraker.Utils;

import android.text.TextUtils;

import com.ralrinia.bkdatatraker.bean.IndexBean;

import java.util.HashMap;

public class TrackerFragmentUtils {

    private static TrackerFragmentUtils mInstance;

    // 上一个Fragment_Tab
    private String mFirstTab = "";
    // 上一个Fragment_Tab_TrackerKey
    private String mSecondTab = "";
    // 第一分支
    private HashMap<String, IndexBean> mFirstTabKey = new HashMap<>();
    // 第二分支
    private HashMap<String, IndexBean> mSecondTabKey = new HashMap<>();

    public static synchronized TrackerFragmentUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new TrackerFragmentUtils();
        }
        return mInstance;
    }

    /**
     * An existing entry for pageName is kept, so later calls for the same page are ignored.
     */
    public void addFirstTab(String pageName, IndexBean fragmentTab) {
        if (!mFirstTabKey.containsKey(pageName)) {
            mFirstTabKey.put(pageName, fragmentTab);
        }
    }

    public void addSecondTab(String pageName, IndexBean fragmentTab) {
        if (!mSecondTabKey.containsKey(pageName)) {
            mSecondTabKey.put(pageName, fragmentTab);
        }
    }


    /**
     * Returns "" both for an unregistered page and for one whose bean value is empty.
     */
    public String getFirstTabValue(String pageName) {
        if (mFirstTabKey.get(pageName) == null) {
            return "";
        }
        if (TextUtils.isEmpty(mFirstTabKey.get(pageName).getValue())) {
            return "";
        }
        return mFirstTabKey.get(pageName).getValue();
    }

    public String getSecondTabValue(String pageName) {
        if (mSecondTabKey.get(pageName) == null) {
            return "";
        }
        if (TextUtils.isEmpty(mSecondTabKey.get(pageName).getValue())) {
            return "";
        }
        return mSecondTabKey.get(pageName).getValue();
    }

    private boolean firstHasChildNodes(String pageName) {
        if (mFirstTabKey.get(pageName) == null) {
            return false;
        }
        return mFirstTabKey.get(pageName).isHasChild();
    }

    private boolean secondHasChildNodes(String pageName) {
        if (mSecondTabKey.get(pageName) == null) {
            return false;
        }
        return mSecondTabKey.get(pageName).isHasChild();
    }

    /**
     * Example: a page's first value is "home" and its second is "news", and neither bean has
     * children. Key "news" gives "home/news" and key "item" gives "home/news/item". With no
     * remembered second tab, the result is just the key. A bean marked as having children gives
     * "", an empty key always gives "", and keys for BkWebViewFragment pass through unchanged.
     */
    public String getTrackerUrl(String pageName, String KeyName) {
        if (TextUtils.isEmpty(KeyName)) {
            return "";
        }
        if (pageName.equals("BkWebViewFragment")) {
            return KeyName;
        }
        StringBuilder sb = new StringBuilder();
        // A change of first tab clears mSecondTab, so a second tab from the previous branch is not
        // carried into the new one.
        if (!TextUtils.isEmpty(getFirstTabValue(pageName)) && !mFirstTab.equals(getFirstTabValue(pageName))) {
            mFirstTab = getFirstTabValue(pageName);
            mSecondTab = "";
        }
        if (!TextUtils.isEmpty(getSecondTabValue(pageName)) && !mSecondTab.equals(getSecondTabValue(pageName))) {
            mSecondTab = getSecondTabValue(pageName);
        }
        if (!firstHasChildNodes(pageName) && !secondHasChildNodes(pageName)) {
            if (!TextUtils.isEmpty(mSecondTab)) {
                if (mSecondTab.equals(KeyName)) {
                    sb.append(mFirstTab).append("/").append(mSecondTab);
                } else {
                    sb.append(mFirstTab).append("/").append(mSecondTab).append("/").append(KeyName);
                }
            } else {
                sb.append(KeyName);
            }
        } else {
            return "";
        }
        return sb.toString();
    }

}
