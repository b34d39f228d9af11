/*
 * Status codes for a contract algo order, each tied to a numeric id from -1 to 9 and a string
 * resource. fromId and getStatus both map an id to a constant and fall back to REFUESED for
 * unknown ids. toString resolves the resource to text through Misc.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/*委托单状态*/
public enum ContractAlgoStatusPhase {
    FAILED(-1,R.string.spot_tip_pay_failure),
    NONE_BOTH(0,R.string.tip_none_stop_loss),//未设置
    ORDERING(1,R.string.spot_tip_pay_order),//委托中
    PENDING(2,R.string.futures_tip_pending_active),//委托未触发
    PART(3,R.string.futures_tip_part_active),//委托部分触发
    ALL(4,R.string.futures_tip_all_active),//委托已完全触发
    CANCELLING(5,R.string.spot_cancel_entrust_ing),//委托取消中
    CANCELLED(6,R.string.spot_cancel_commission),//委托取消
    EXPIRED(7,R.string.futures_expired_commission),//委托到期
    REFUESED(8,R.string.futures_refused_commission),//委托拒绝
    SUSPENSION(9,R.string.futures_tip_suspend_active)//委托暂停
    ;
    private int mId;

    /**
     * String resource id, not the text itself; toString turns it into text.
     */
    private int mName;

    ContractAlgoStatusPhase(int id,int name)
    {
        this.mId = id;
        this.mName = name;
    }

    public int getId()
    {
        return mId;
    }

    public static ContractAlgoStatusPhase fromId(int id)
    {
        // Linear search over values(). For example, fromId(3) returns PART, while fromId(12)
        // matches nothing and falls through to REFUESED.
        for( ContractAlgoStatusPhase item : ContractAlgoStatusPhase.values()) {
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

    /**
     * Same mapping as fromId.
     */
    public static ContractAlgoStatusPhase getStatus(int id){
        // Must stay in step with the constructor ids. A new constant needs a case here too, or
        // getStatus returns REFUESED for an id that fromId would find.
        switch (id){
            case -1:
                return FAILED;
            case 0:
                return NONE_BOTH;
            case 1:
                return ORDERING;
            case 2:
                return PENDING;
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
            case 9:
                return SUSPENSION;
        }
        return REFUESED;
    }
}
