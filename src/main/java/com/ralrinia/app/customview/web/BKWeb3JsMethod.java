package com.ralrinia.app.customview.web;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKWeb3JsMethod {
  // 执行合约方法
  String ETH_CALL = "eth_call";

  // 估算 gas
  String ETH_ESTIMATE_GAS = "eth_estimateGas";

  // 获取 用户 余额
  String ETH_GET_BALANCE = "eth_getBalance";

  // 申请用户权限，打开钱包
  String ETH_REQUEST_ACCOUNTS = "eth_requestAccounts";

  // 发送 交易
  String ETH_SEND_TRANSACTION = "eth_sendTransaction";

  // 获取权限，不打开钱包
  String ETH_ACCOUNTS = "eth_accounts";

  // 获取最新区块数
  String ETH_BLOCK_NUMBER = "eth_blockNumber";

  // 获取链ID
  String ETH_CHAIN_ID = "eth_chainId";

  // 获取链 NET ID
  String NET_VERSION = "net_version";

  // 为账户获取交易数量
  String ETH_GET_TRANSACTION_COUNT = "eth_getTransactionCount";

  // 获取交易小票
  String ETH_GET_TRANSACTION_RECEIPT = "eth_getTransactionReceipt";

  // 签名相关
  String ETH_SIGNTYPEDDATA_V4 = "eth_signTypedData_v4";
}
