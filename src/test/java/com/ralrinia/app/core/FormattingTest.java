package com.ralrinia.app.core;

import static org.junit.Assert.assertEquals;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number texts of the quote lists and the asset screens. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {
    /** A quote's price: with no precision given, the digits follow its size; extra digits are cut, thousands grouped. */
    @Test
    public void priceDigitsFollowTheSizeAndAreCut() {
        assertEquals("1,234.56", FormatUtils.formatPrice(1234.5678, 0));
        assertEquals("250.123", FormatUtils.formatPrice(250.12345, 0));
        assertEquals("0.1234", FormatUtils.formatPrice(0.123456, 0));
        assertEquals("-0.001234", FormatUtils.formatPrice(-0.00123456, 0));
        assertEquals("0.0000001234", FormatUtils.formatPrice(0.000000123456, 0));
        assertEquals("0.00", FormatUtils.formatPrice(0, 0));
        assertEquals("1.23", FormatUtils.formatOriginalPrice(1.239, 2));
        assertEquals(6, FormatUtils.getPriceDecimal(-0.00123456));
        // a server price keeps its own digits, grouped; unreadable text comes back as it was
        assertEquals("1,234,567.50", FormatUtils.formatTsOnly("1234567.50"));
        assertEquals("1,234.56", FormatUtils.formatTsOnly("1234.5678", 2));
        assertEquals("--", FormatUtils.formatTsOnly("--", 2));
    }

    /** A fixed-length number rounds the same way whichever number was formatted just before it. */
    @Test
    public void fixedLengthRoundingDoesNotFollowTheLastFormatter() {
        assertEquals("1.23", FormatUtils.formatToFixLengthString(1.2341, 8, 2));
        assertEquals("1.24", FormatUtils.formatToFixDecimalString(1.2341, 2));
        assertEquals("1.23", FormatUtils.formatToFixLengthString(1.2341, 8, 2));
    }

    /** A quote's turnover: K, M and B (万 and 亿 in Chinese) above each step, two digits, four below 1. */
    @Test
    public void volumeTakesTheLanguagesUnits() {
        Config.getInstance().saveLanguage(Language.EN);
        assertEquals("999.00", FormatUtils.formatVolume(999));
        assertEquals("1.50K", FormatUtils.formatVolume(1500));
        assertEquals("-2.35M", FormatUtils.formatVolume(-2345678));
        assertEquals("3.20B", FormatUtils.formatVolume(3.2e9));
        assertEquals("0.5000", FormatUtils.formatVolume(0.5));
        Config.getInstance().saveLanguage(Language.ZH);
        assertEquals("1.50万", FormatUtils.formatVolume(15000));
        assertEquals("3.20亿", FormatUtils.formatVolume(3.2e8));
    }

    /** A quote's change: a ratio shown as a percent, rounded half up, "+" only above zero. */
    @Test
    public void changeIsASignedPercent() {
        assertEquals("+1.23%", Misc.Double2Percent(0.01225));
        assertEquals("-50.00%", Misc.Double2Percent(-0.5));
        assertEquals("0.00%", Misc.Double2Percent(0));
        assertEquals("+0.07%", Misc.Double2Percent(0.0007));
        assertEquals("+1234.57%", Misc.Double2Percent(12.345678));
        assertEquals("89.1%", Misc.DoubleToPercent(0.8912, 1));
        assertEquals("89.12%", Misc.DoubleToPercent1(0.891299, 2));
        assertEquals("--%", Misc.Double2Percent(Double.NaN));
    }

    /** Balances and amounts: digits past the scale are cut, never rounded up; money is grouped with two digits. */
    @Test
    public void amountsAreCutNotRounded() {
        assertEquals("1,234.56", AmountFormatter.format(1234.5699));
        assertEquals("1,000,000,000,000.00", AmountFormatter.format(1e12));
        assertEquals("0.12345678", AmountFormatter.formatAmount(0.123456789));
        assertEquals("1.5", AmountFormatter.formatAmount(1.5));
        assertEquals("0", AmountFormatter.formatAmount(1e-9));
        assertEquals("--", AmountFormatter.formatAmount(Double.NaN));
        assertEquals("+12.30", AmountFormatter.formatProfit(12.3));
        assertEquals("-4.00", AmountFormatter.formatProfit(-4));
        assertEquals("+1.23%", AmountFormatter.formatPercent(0.0123));
        assertEquals("+0.07%", AmountFormatter.formatPercent(0.0007));
        assertEquals("-50.00%", AmountFormatter.formatPercent(-0.5));
        assertEquals("0.35%", AmountFormatter.formatRatio(0.0035));
    }
}
