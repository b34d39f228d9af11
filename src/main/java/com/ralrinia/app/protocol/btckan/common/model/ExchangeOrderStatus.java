/*
 * Order list statuses, each with a numeric id and a string tag one lower than the id. fromId and
 * fromTag search the constants and return UNKNOWN when nothing matches.
 */
package com.ralrinia.app.protocol.btckan.common.model;

public enum ExchangeOrderStatus {
    UNKNOWN(-1, "-1"),
    MY_TODO(1, "0"),//用户待处理
    OTHER_TODO(2, "1"),//对方待处理
    CLOSED(3, "2"),//已关闭
    UNREAD(4, "3"),//未读
    UNFINISHED(5, "4");//未完成

    private int mId;
    private String mTag;

    ExchangeOrderStatus(int id, String tag){
        mId = id;
        mTag = tag;
    }

    public int getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    public static ExchangeOrderStatus fromId(int id){
        for (ExchangeOrderStatus status : ExchangeOrderStatus.values()){
            if (status.getId() == id)
                return status;
        }

        return UNKNOWN;
    }

    public static ExchangeOrderStatus fromTag(String tag){
        for (ExchangeOrderStatus status : ExchangeOrderStatus.values()){
            // fromTag("2") returns CLOSED while fromId(2) returns OTHER_TODO, so ids and tags are
            // not interchangeable. A null tag matches nothing and yields UNKNOWN.
            if (status.getTag().equals(tag))
                return status;
        }

        return UNKNOWN;
    }
}
