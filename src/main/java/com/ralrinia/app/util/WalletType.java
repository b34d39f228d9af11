/*
 * Wallet kinds, each with an integer code returned by getInt; the contract wallets use codes 100
 * to 103.
 */
package com.ralrinia.app.util;

public enum WalletType {
    //活期宝
    MINE(0),
    //私人宝
    K_SITE(1),
    //币币账户
    EXCHANGE(2),
    //法币交易
    OTC(3),

    /**
     * 合约币安钱包
     */
    CONTRACT_BINANCE_WALLET(100),

    /**
     * 合约币安钱包永续合约
     */
    CONTRACT_BINANCE_PERPETUAL(101),

    /**
     * 合约欧易钱包
     */
    CONTRACT_OKEX_WALLET(102),

    /**
     * 合约欧易钱包永续合约
     */
    CONTRACT_OKEX_PERPETUAL(103);

    private int num;

    WalletType(int num) {
        this.num = num;
    }

    public int getInt() {
        return this.num;
    }

    /**
     * Only 0 and 1 pass, the codes of MINE and K_SITE; for example include(2) is false.
     */
    public static boolean include(int number) {
        return number >= 0 && number <= 1;
    }
}
