package com.ralrinia.app.customview;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: digits and one decimal point, with at most the given number of digits
 * after the point. A leading point becomes "0.".
 */
public class DecimalDigitsFilter implements InputFilter {
    private final int mDecimalDigits;

    public DecimalDigitsFilter(int decimalDigits) {
        mDecimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*\\.?[0-9]*")) {
            return "";
        }
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > mDecimalDigits) {
            return "";
        }
        if (point == 0 && dstart == 0 && ".".contentEquals(source.subSequence(start, end))) {
            return "0.";
        }
        return null;
    }
}
