package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention, so only the constants survive compilation. Match on values, not constant
 * names. TO_MY_LEANDER holds "to_my_leader", and the three leading_* values lack the "to_" prefix,
 * so a "to_" prefix check misses them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AssetHelperType {

    //充币
    String TO_DEPOSIT = "to_deposit";
    //提币
    String TO_WITHDRAW = "to_withdraw";
    //转账
    String TO_TRANSFER = "to_transfer";
    //资产管理
    String TO_SCATTER = "to_scatter";
    //子账户设置
    String TO_SUB_ACCOUNT_SETTING = "to_sub_account_setting";
    //合约转入
    String TO_CONTRACT_DEPOSIT = "to_contract_deposit";
    //合约转入 钱包/合约账户划转
    String TO_CONTRACT_FOR_WALLET = "to_contract_for_wallet";
    //法币转入 钱包/fiat概览
    String TO_OTC_FOR_WALLET_OVER_VIEW = "to_otc_for_wallet_over_view";
    //法币转入 钱包/马甲账户-》 除 「FIAT」 以外的法币都是
    String TO_OTC_FOR_WALLET_SPOT = "to_otc_for_wallet_spot";
    //otc划转 钱包/马甲账户-》 「FIAT」专用
    String TO_OTC_FOR_WALLET_FIAT = "to_otc_for_wallet_fiat";
    //快捷兑换
    String TO_FLASH_CONVERT = "to_flash_convert";



    //选择需要充值,但是不直接有rp跳转的 图标
    String TO_DEPOSIT_SELECT = "to_deposit_select";

    //选择需要充值,但是不直接有rp跳转的 弹窗
    String TO_DEPOSIT_SELECT_DIALOG = "to_deposit_select_dialog";


    //合约转账
    String TO_CONTRACT = "to_contract";
    //法币转账
    String TO_OTC = "to_otc";
    /**
     * Its value is "to_ctc", unlike AssetAccountType.TO_CTC, which is "assets_to_ctc".
     */
    String TO_CTC = "to_ctc";
    //划转记录
    String TO_FUND_RECORD = "to_fund_record";
    //交易详情
    String TO_TRADE_DETAIL_LIST = "to_trade_detail_list";
    //资金往来
    String TO_PURCHASE_HISTORY = "to_purchase_history";
    //合约记录
    String TO_CONTRACT_FUND_RECORD = "to_contract_fund_record";

    //token 策略
    String TO_STRATEGY = "to_strategy";

    //领导人的策略
    String TO_LEADING_TRADE_STRATEGY = "leading_trade_strategy";
    //领导人的策略 一键跟单
    String TO_LEADING_TRADE_STRATEGY_COPY = "leading_trade_strategy_copy";
    //领导人的合约详情
    String TO_LEADING_CONTRACT = "leading_contract";

    //我关注的
    String TO_MY_LEANDER = "to_my_leader";
    //我跟随的
    String TO_MY_COPY = "to_my_copy";
    //我的策略
    String TO_MY_STRATEGY = "to_my_strategy";
    //我的策略一键跟单的时候，选择策略
    String TO_MY_STRATEGY_COPY = "to_my_strategy_copy";
    //带单历史
    String TO_STRATEGY_HISTORY = "to_strategy_history";
    //跟单划转
    String TO_COPYTRADING = "to_copytrading";
}
