/*
 * Holds one wallet asset: its chain, symbol, token key, display names, themed icons, string
 * balances and market ticker. Most fields only have getters. The abbreviation and initial are not
 * stored until first asked for: getInitial and getAbbreviation both call checkInit, which fills
 * the pair once and reuses it afterwards. Balances stay strings, and the double getters parse them
 * with 0.0 as the fallback.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.Config;
import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class Web3AssetsBean implements Serializable, Abbreviated {
    private String chain;
    private String symbol;
    private String addressRegex;
    private int precision;
    private String tokenKey;
    private String icon;
    private String blackIcon;
    private String name;
    private String nameEn;
    private String nameZh;
    private String amount;
    private String usdAmount;
    private CustomTicker ticker;
    private String marketId;
    private String feeUnit;
    private String chainId;
    private int isTop;

    private String mInitial;
    private String mAbbreviation;

    private int transferToBitkan;

    // Computes the abbreviation from the symbol once; empty when there is no symbol
    public void checkInit() {
        // After the first call mAbbreviation is never null, so neither branch runs again. mInitial
        // holds the same string as the abbreviation, not a single letter.
        if (mAbbreviation == null && !Misc.isEmptyOrNull(symbol)) {
            this.mInitial = this.mAbbreviation = ContactsUtils.getAbbreviation(symbol);
        } else if (mAbbreviation == null) {
            this.mInitial = "";
            this.mAbbreviation = "";
        }
    }

    /**
     * Only the two balances are set, both to the same string. Every other field keeps its default
     * (null or 0), so isTop() is false and getIcon() may return null.
     */
    public Web3AssetsBean(String amount) {
        this.amount = amount;
        this.usdAmount = amount;
    }

    @Override
    public String getInitial() {
        checkInit();
        return mInitial;
    }

    public String getAbbreviation() {
        checkInit();
        return mAbbreviation;
    }

    public boolean isTop() {
        // Only the exact value 1 counts as pinned; 0, 2 or any other number gives false.
        return isTop == 1;
    }

    public int getTransferToBitkan() {
        return transferToBitkan;
    }

    public double getUsdAmountDouble() {
        // A null or unparsable usdAmount gives the 0.0 passed as the fallback.
        return ConvertUtils.stringToDouble(usdAmount, 0.0);
    }

    public String getChainId() {
        return chainId;
    }

    public CustomTicker getTicker() {
        return ticker;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getFeeUnit() {
        return feeUnit;
    }

    public String getAddressRegex() {
        return addressRegex;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getChain() {
        return chain;
    }

    public int getPrecision() {
        return precision;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getIcon() {
        // In the dark theme blackIcon is returned and in every other theme icon is returned, so
        // setIcon has no visible effect in dark mode.
        return Config.getInstance().getThemePreference() == AppTheme.DARK ? blackIcon : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBlackIcon() {
        return this.blackIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getAmount() {
        // A null or empty amount is shown as "0", while getAmountDouble parses the raw field and
        // falls back to 0.0 instead.
        return Misc.isEmptyOrNull(amount) ? "0" : amount;
    }

    public double getAmountDouble() {
        return ConvertUtils.stringToDouble(amount, 0.0);
    }
}
