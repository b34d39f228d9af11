/*
 * Enum of three levels with integer ids 0 to 2, plus a lookup from an id back to its level.
 */
package com.ralrinia.app.util;

public enum KycLevel {
    UNVERIFIED(0),
    L1(1),
    L2(2),
    ;

    private int mId;

    KycLevel(int id){
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Ids that match no level fall back to UNVERIFIED, so fromId(7) returns UNVERIFIED.
     */
    public static KycLevel fromId(int id){
        KycLevel[] values = KycLevel.values();
        KycLevel result = KycLevel.UNVERIFIED;
        for(KycLevel kycLevel : values){
            if(kycLevel.getId() == id){
                result = kycLevel;
                break;
            }
        }

        return result;
    }

}
