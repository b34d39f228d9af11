/*
 * Callback that delivers a float free value together with a GetWalletsTask TribeBalanceDao.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.btckan.GetWalletsTask;

public interface IGetDataFinish {
    public void onGetDataFinish(float free, GetWalletsTask.WalletDao.TribeBalanceDao tribeBalance);
}
