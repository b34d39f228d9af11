/*
 * Converts market data into $-delimited topic text and marks those topics as spans.
 * getRichTextContent builds a market label with marketToTopic and wraps it with appendTopic.
 * matchTopic later finds each $…$ run in a Spannable and attaches a TagSpan to it.
 * replaceHtmlWithMarket produces the bk-market markup for a market id and its label.
 */
package com.ralrinia.app.customview.richtext;

import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类:标签文本形式转换
 */
public class RichTextUtils {

    private static final String MARKET_FORMAT = "<bk-market %s>%s</bk-market>";
    private static final String MARKET_ID_FORMAT = "id=%s";
    /**
     * 标签文本转话题文本
     * 以"$和$"为始末
     */
    public static String getRichTextContent(MarketPairConfig mpc) {
        return appendTopic(marketToTopic(mpc));
    }

    /**
     * 话题转话题显示文本
     * btckan   -> $btckan$
     */
    public static String appendTopic(String... topics) {
        String content = "";
        if (topics == null || topics.length == 0) {
            return content;
        }

        for (String topic : topics) {

            if (topic == null) {
                continue;
            }
            String _t = topic.trim();
            if (TextUtils.isEmpty(_t)) {
                continue;
            }
            // Removing "$" keeps a topic from closing its own delimiter early, which would split
            // it when matchTopic scans the text.
            _t = filterDirtyWithSpace(_t);
            if (TextUtils.isEmpty(_t)) {
                continue;
            }
            // Each topic gets a trailing space, so appendTopic("a b", "$x@") returns "$a b$ $x$ ".
            content += String.format("$%s$ ", _t);
        }

        return content;
    }

    /**
     * 过滤敏感字符
     */
    private static String filterDirtyWithSpace(String content) {
        return content.replace("$", "").replace("@", "");
    }

    /**
     * 找出匹配部分->标签文本
     * 如:$btckan$
     */
    public static Spannable matchTopic(final Spannable spannable) {

        String content = spannable.toString();
        // The reluctant quantifier stops at the nearest closing "$", so "$a$ $b$" yields two spans
        // rather than one covering both.
        Pattern pattern = Pattern.compile("\\$.+?\\$");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String topic = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            RichEditText.TagSpan customTag = new RichEditText.TagSpan(topic, -10190119);
            spannable.setSpan(customTag, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Log.e("RichTextUtils", "matchTopic:"+ topic +" "+ start +" "+ end);
        }

        return spannable;
    }

    /**
     * 将市场信息转换成可搜索的话题内容
     * <p>
     * WTE/BTC, Waterex
     */
    public static String marketToTopic(MarketPairConfig mpc) {
        if (mpc == null) {
            return "";
        }
        if ((mpc.getSite() != null) && (mpc.getMarketSite().equals("bkindex"))) {
            return mpc.getMarketCoin() + " " + BtckanApplication.getAppContext().getResources().getString(R.string.ksite_whole_network_index);
        }

        // Futures join coin and currency without a slash, for example "BTCUSD, Name" instead of
        // "BTC/USD, Name".
        if ("future".equals(mpc.getMarket().getType())) {
            return mpc.getMarketCoin() + mpc.getMarketCurrency() + ", " + mpc.getName();
        } else {
            return mpc.getMarketCoin() + "/" + mpc.getMarketCurrency() + ", " + mpc.getName();
        }
    }

    /**
     * 根据marketId和marketInfo获取远端富文本
     *
     * @param marketId   市场ID
     * @param marketInfo 市场信息
     * @return 返回MarketSpan可以识别的HTML文本
     */
    public static String replaceHtmlWithMarket(String marketId, String marketInfo) {
        if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(marketInfo)) {
            return "";
        }
        // The quote opened here is closed on the next line, so marketId "42" with info "BTC/USDT,
        // X" gives <bk-market id='42'>BTC/USDT, X</bk-market>.
        String id = String.format(MARKET_ID_FORMAT, "'" + marketId);
        return String.format(MARKET_FORMAT, id + "'", String.format("%s", marketInfo));
    }
}
