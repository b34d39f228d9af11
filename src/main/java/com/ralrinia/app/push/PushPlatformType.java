/*
 * Lists the push services, each with a numeric tag and a name; fromTag maps a tag back to its
 * type.
 */
package com.ralrinia.app.push;

public enum  PushPlatformType {
    UNKNOWN(0, "unknown"),
    JPUSH(1, "jpush"),
    MI_PUSH(2, "mi"),
    HUAWEI_PUSH(3, "huawei"),
    FCM(4, "FCM"),
    APNS(5, "APNS");

    private int mTag;
    private String mName;
    private PushPlatformType(int tag, String name){
        this.mTag = tag;
        this.mName = name;
    }
    public int getTag(){
        return mTag;
    }

    public String getName() {
        return mName;
    }

    /**
     * Linear scan over values(): fromTag(4) gives FCM, and an unmatched tag such as 9 gives
     * UNKNOWN.
     */
    public static PushPlatformType fromTag(int tag){
        for (PushPlatformType type : PushPlatformType.values()){
            if (type.getTag() == tag){
                return type;
            }
        }
        return UNKNOWN;
    }
}
