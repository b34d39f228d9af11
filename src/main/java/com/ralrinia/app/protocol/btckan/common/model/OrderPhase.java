/*
 * Phases of a trade order, with ids -1 and 1 to 9, each tied to a string resource. fromId and
 * getStatus map an id to a constant and return UNKNOWN for anything else, and toString resolves
 * the resource through Misc. ExchangeOrderBasic compares these ids to decide which party must act.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

/*业务订单阶段*/
public enum OrderPhase {
    UNKNOWN(-1, R.string.unknown),
    WAIT_CONFIRM(1,R.string.otc_unconfirmed),//买方/卖方待确认
    WAIT_PAY(2,R.string.otc_unpaid),//买方待支付
    UNRELEASED(3,R.string.otc_unreleased),//卖方待释放
    /**
     * FAILED and CANCEL_WAIT_DEAL share one resource, so toString gives them the same text;
     * compare constants, not strings.
     */
    FAILED(4,R.string.public_close),//订单失败
    CANCEL_WAIT_DEAL(5,R.string.public_close),//取消等待买方/卖方处理
    CANCELLED(6,R.string.spot_cancelled),//订单取消
    RELEASED_WAIT_DEAL(7,R.string.otc_release),//买方/卖方已释放,等待卖方/买方处理
    FINISHED(8,R.string.public_finished),//完成
    ARBITRATING(9,R.string.otc_order_appeal_status);//仲裁中

    private int mId;

    private int mName;

    OrderPhase(int id,int name)
    {
        this.mId = id;
        this.mName = name;
    }

    public int getId()
    {
        return mId;
    }

    public static OrderPhase fromId(int id)
    {
        // No constant has id 0, so fromId(0) returns UNKNOWN, as does getStatus(0).
        for( OrderPhase item : OrderPhase.values()) {
            if (item.getId() == id) {
                return item;
            }
        }
        //默认未知状态
        return UNKNOWN;
    }

    public int getName()
    {
        return mName;
    }

    public String toString()
    {
        return Misc.getStringAnyWhere(getName());
    }

    public static OrderPhase getStatus(int id){
        // Unlike the contract enums, this switch has a default, but a new constant still needs its
        // own case to be returned here.
        switch (id){
            case -1:
                return UNKNOWN;
            case 1:
                return WAIT_CONFIRM;
            case 2:
                return WAIT_PAY;
            case 3:
                return UNRELEASED;
            case 4:
                return FAILED;
            case 5:
                return CANCEL_WAIT_DEAL;
            case 6:
                return CANCELLED;
            case 7:
                return RELEASED_WAIT_DEAL;
            case 8:
                return FINISHED;
            case 9:
                return ARBITRATING;
            default:
                return UNKNOWN;
        }
    }
};
