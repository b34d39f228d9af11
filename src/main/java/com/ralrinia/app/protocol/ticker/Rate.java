package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.common.ExchangeRateType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user's USD to CNY exchange rate: the system's, the user's own, and which of them is used.
 */
public class Rate implements Serializable {
    public ExchangeRateType using = ExchangeRateType.SYSTEM;
    public double user;
    public double system;
    private transient boolean success;

    public Rate() {
    }

    /**
     * Reads a rate answer; its data holds using (the ordinal of ExchangeRateType), user and system.
     */
    public Rate(String response) throws JSONException {
        Result result = new Result(response);
        success = result.isSuccess();
        JSONObject data = result.getData();
        if (data != null) {
            ExchangeRateType type = ExchangeRateType.fromInt(data.optInt("using", ExchangeRateType.SYSTEM.ordinal()));
            using = type == null ? ExchangeRateType.SYSTEM : type;
            user = data.optDouble("user", 0);
            system = data.optDouble("system", 0);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public double getSystemRate() {
        return system;
    }

    /**
     * The rate in use: the user's own when they chose it, else the system's.
     */
    public double getCurrentRate() {
        return using == ExchangeRateType.USER ? user : system;
    }
}
