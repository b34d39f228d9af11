/*
 * Restricts what can be typed into a numeric amount field: each inserted source is checked against
 * the current dest text, and filter returns the source to accept it or an empty string to reject
 * it. mNumberLength limits the integer length and can be set only through setNumberLength.
 * mPointLength limits the decimal places, and -1 in either field means that limit is unchecked,
 * while mPattern fixes which characters are allowed. In exchange mode,
 * ConvertUtils.reverseReplaceSeparator is applied to both texts before the checks, the accepted
 * source is passed through replaceSeparator on the way out, and the rule against digits after a
 * lone zero is skipped.
 */
package com.ralrinia.app.customview;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralrinia.app.util.ConvertUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoinInputFilter implements InputFilter {
    private static final String POINTER = ".";
    //整数位
    private int mNumberLength = -1;
    //小数位
    private int mPointLength = -1;
    private static final String COMMA = ",";
    private static final String ZERO = "0";
    public static String TYPE_NORMAL = "normal";
    public static String TYPE_EXCHANGE = "exchange";
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final int POINTER_LENGTH = 2;
    private String mType = TYPE_NORMAL;
    private boolean mUseNegative = false;
    /**
     * Set by each constructor; the default allows only digits and points, so a minus sign or any
     * other character fails the match.
     */
    Pattern mPattern;

    public CoinInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public CoinInputFilter(String mType) {
        this.mType = mType;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public CoinInputFilter(int mPointLength) {
        this.mPointLength = mPointLength;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public CoinInputFilter(String mType, int mPointLength) {
        this.mPointLength = mPointLength;
        this.mType = mType;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * Takes a caller's regex in place of the default; it must match the whole source text.
     */
    public CoinInputFilter(String mType, int mPointLength, String regex, boolean useNegative) {
        this.mPointLength = mPointLength;
        this.mType = mType;
        mPattern = Pattern.compile(regex);
        this.mUseNegative = useNegative;
    }

    /**
     * isSpecial adds the percent sign to the allowed characters.
     */
    public CoinInputFilter(String mType, int mPointLength, boolean isSpecial) {
        this.mPointLength = mPointLength;
        this.mType = mType;

        if (isSpecial) {
            mPattern = Pattern.compile("([0-9]|\\.|%)*");
        } else {
            mPattern = Pattern.compile("([0-9]|\\.)*");

        }
    }

    public void setNumberLength(int numberLength) {
        // Values of 2 or less are ignored, which leaves the current limit, -1 (no limit) unless it
        // was set before.
        if (numberLength <= 2) {
            return;
        }
        this.mNumberLength = numberLength;
    }

    public void setPointLength(int pointLength) {
        this.mPointLength = pointLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /*source为新输入的内容 dest为当前已有的内容*/

        String sourceText = source.toString();
        String destText = dest.toString();
        if (TYPE_EXCHANGE.equals(mType)) {
            destText = ConvertUtils.reverseReplaceSeparator(destText);
            sourceText = ConvertUtils.reverseReplaceSeparator(sourceText);
        }
        //正则匹配数字,不能以,(.)开始
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning an empty string lets that deletion go
            // ahead.
            return "";
        }
        if (mPointLength == 0) {
            //如果不支持小数位,直接过滤
            if (sourceText.contains(POINTER)) {
                return "";
            }
        }
        Matcher matcher = mPattern.matcher(sourceText);

        // A lone minus is rejected even when a custom pattern would allow it.
        if (sourceText.equals("-")) {
            return "";
        }

        if (destText.contains(POINTER)) {
            // Once a point is present one extra character is allowed, so with a limit of 5, text
            // that is already 6 long takes nothing more.
            if (mNumberLength != -1 && destText.length() >= mNumberLength + 1) {
                return "";
            }
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    return "";
                } else if (mPointLength != -1 && (dend - destText.indexOf(POINTER) > mPointLength)) {
                    // This checks how far the end of the replaced range is from the point, not how
                    // many decimals there are. With dest 1.23, a limit of 2 and the cursor at the
                    // end, 4 - 1 = 3 > 2, so the empty range dest[4,4] is returned and nothing is
                    // inserted; a selected range would be kept as it was.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            //不包含(.)
            if (mNumberLength != -1 && destText.length() >= mNumberLength) {
                return "";
            }

            if (!matcher.matches()) {
                return "";
            } else {
                // substring(0, 1) cannot fail because empty sources returned earlier; a point may
                // not open an empty field.
                if (POINTER.equals(sourceText.substring(0, 1)) && TextUtils.isEmpty(destText)) {
                    return "";
                } else if (!TYPE_EXCHANGE.equals(mType)
                        && !POINTER.equals(sourceText.substring(0, 1))
                        && ZERO.equals(destText)) {
                    // Outside exchange mode, a field that holds only 0 takes no further digit,
                    // which blocks leading zeros such as 05.
                    return "";
                } else {
                    if (mNumberLength != -1) {
                        if (sourceText.contains(POINTER)) {
                            // A source that contains a point may run one place past the digit
                            // limit.
                            if (sourceText.length() + destText.length() > mNumberLength + 1) {
                                return "";
                            }
                        } else {
                            if (sourceText.length() + destText.length() > mNumberLength) {
                                return "";
                            }
                        }
                        String text = destText + sourceText;
                        // The combined text assumes the source is added at the end of dest. With a
                        // limit of 3, dest 12 and source 3. give 123., whose point sits at index
                        // 3, so it is rejected.
                        if (text.length() > mNumberLength && text.substring(mNumberLength, mNumberLength + 1).equals(POINTER)) {
                            return "";
                        }
                    }
                }
            }
        }
        if (TYPE_EXCHANGE.equals(mType)) {
            // Accepted input is returned in the separator form that ConvertUtils.replaceSeparator
            // produces.
            return ConvertUtils.replaceSeparator(sourceText);
        } else {
            // The source replaces any selected text.
            return sourceText;
        }
    }


}
