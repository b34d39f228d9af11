/*
 * Holds an id and a description for one reason entry, where string conversion yields the
 * description.
 */
package com.ralrinia.app.protocol.btckan.common.model;

public class Reason {
    private String mId;
    private String mDesc;

    public Reason(String id, String desc){
        mId = id;
        mDesc = desc;
    }

    public String getId(){
        return mId;
    }

    public String getDesc(){
        return mDesc;
    }

    @Override
    public String toString() {
        return getDesc();
    }

    /**
     * Compares the id with the literal "65535"; a null reason or a null id throws
     * NullPointerException.
     */
    public static boolean isOtherReason(Reason reason){
        return reason.getId().equals("65535");
    }
}
