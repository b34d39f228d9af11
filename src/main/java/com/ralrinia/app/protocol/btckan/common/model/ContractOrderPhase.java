/*
 * Status codes for contract orders, with ids -1 to 8 each paired with a string resource. fromId
 * searches the constants and getStatus switches on the id; both return REFUESED for any id outside
 * that range. toString resolves the resource through Misc.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/*委托单状态*/
public enum ContractOrderPhase {
    FAILED(-1,R.string.spot_tip_pay_failure),
    PENDING(0,R.string.otc_unconfirmed),//未确认
    WAIT_PAY(1,R.string.spot_tip_pay_order),//委托中
    SUCCESS(2,R.string.spot_tip_pay_success),//成功
    PART(3,R.string.spot_part_commission),//委托部分成交
    ALL(4,R.string.public_filled),//委托全部成交
    CANCELLING(5,R.string.spot_cancel_entrust_ing),//委托取消中
    CANCELLED(6,R.string.spot_cancel_commission),//委托已取消
    EXPIRED(7,R.string.futures_expired_commission),//委托到期
    REFUESED(8,R.string.futures_refused_commission);//委托拒绝


    private int mId;

    /**
     * Holds a string resource id; toString resolves it.
     */
    private int mName;

    ContractOrderPhase(int id,int name)
    {
        this.mId = id;
        this.mName = name;
    }

    public int getId()
    {
        return mId;
    }

    public static ContractOrderPhase fromId(int id)
    {
        // For example, fromId(2) returns SUCCESS. Ids mean different things than in
        // ContractAlgoStatusPhase: 0 is PENDING here, and 9 has no match and returns REFUESED.
        for( ContractOrderPhase item : ContractOrderPhase.values()) {
            if (item.getId() == id) {
                return item;
            }
        }
        //默认拒绝状态
        return REFUESED;
    }

    public int getName()
    {
        return mName;
    }

    public String toString()
    {
        return Misc.getStringAnyWhere(getName());
    }

    public static ContractOrderPhase getStatus(int id){
        // These cases repeat the constructor ids. A new constant needs a matching case, or this
        // switch maps its id to REFUESED.
        switch (id){
            case -1:
                return FAILED;
            case 0:
                return PENDING;
            case 1:
                return WAIT_PAY;
            case 2:
                return SUCCESS;
            case 3:
                return PART;
            case 4:
                return ALL;
            case 5:
                return CANCELLING;
            case 6:
                return CANCELLED;
            case 7:
                return EXPIRED;
            case 8:
                return REFUESED;
        }
        return REFUESED;
    }
}
