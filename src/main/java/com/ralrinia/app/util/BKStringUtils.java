/*
 * Builds highlighted text and strips HTML for display. The keyword methods split a search phrase
 * on whitespace and attach a colored style span to every case-insensitive occurrence of each word,
 * returning a new Spannable and leaving the input untouched. The HTML helpers either hand markup
 * to Android's Html parser and flatten the result to plain text, or first remove tags and named
 * entities with regular expressions; removeHtmlTags chains removeHtmlTag into the parser. The only
 * state is the public MAX_NUM cap read by the keyword methods.
 */
package com.ralrinia.app.util;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class BKStringUtils {

    /**
     * Caps how many words of a phrase are highlighted, but the check is size <= MAX_NUM, so up to
     * MAX_NUM + 1 words are kept: with 5, the phrase "a b c d e f g" highlights a through f and
     * drops g. It is public and non-final, so changing it affects every keyword method.
     */
    public static int MAX_NUM = 5;

    /**
     * Bold colored highlight. A null text yields an empty span; a null or empty keyword, or an
     * empty text, yields the text with no spans at all.
     */
    public static Spannable getKeyWordSpan(String keyWord, String text, final int keyWordColor) {
        if (text == null) {
            return new SpannableString("");
        }

        Spannable span = new SpannableString(text);

        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return span;
        }

        // Trimming keeps leading whitespace from producing an empty first token; an all-blank
        // keyword trims to "" and splits into one empty token, which the isEmpty check below
        // drops.
        String key = keyWord.trim();

        List<String> keys = new ArrayList<>();

        for (String s : key.split("\\s+")) {
            // an empty key would never advance the search index
            if (keys.size() <= MAX_NUM && !s.isEmpty()) {
                keys.add(s);
            }
        }

        // Each key is searched on its own, so overlapping keys, or a word repeated in the phrase,
        // stack several spans on the same characters.
        for (String k : keys) {
            // Both sides are lowercased, so "Apple" matches "aPPle"; the span then covers
            // k.length() characters of the original text.
            int index = text.toLowerCase().indexOf(k.toLowerCase());
            while (index >= 0 && index < text.length()) {
                // A new span object is needed per match, because setting an already attached span
                // again moves it instead of adding a second one.
                span.setSpan(new StyleSpan(Typeface.BOLD) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The color is set before super applies the typeface style; StyleSpan does
                        // not touch the color, so both take effect.
                        ds.setColor(keyWordColor);
                        super.updateDrawState(ds);
                    }

                }, index, index + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only the text after the current match is searched, so matches never overlap: in
                // "aaa" the key "aa" marks just 0 to 2. temp is relative to that remainder, so for
                // "abcab" and "ab" the second match lands at 0 + 2 + 1 = 3.
                int temp = text.substring(index + k.length(), text.length()).toLowerCase()
                        .indexOf(k.toLowerCase());

                if (temp < 0) {
                    break;
                }
                index += (k.length() + temp);

            }
        }

        return span;
    }

    /**
     * Same search as getKeyWordSpan, but the span keeps the normal style, so only the color
     * changes.
     */
    public static Spannable getKeyWordSpanWithoutBOLD(String keyWord, String text, final int keyWordColor) {
        if (text == null) {
            return new SpannableString("");
        }

        Spannable span = new SpannableString(text);

        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return span;
        }

        String key = keyWord.trim();

        List<String> keys = new ArrayList<>();

        for (String s : key.split("\\s+")) {
            // an empty key would never advance the search index
            if (keys.size() <= MAX_NUM && !s.isEmpty()) {
                keys.add(s);
            }
        }

        for (String k : keys) {
            int index = text.toLowerCase().indexOf(k.toLowerCase());
            while (index >= 0 && index < text.length()) {
                span.setSpan(new StyleSpan(Typeface.NORMAL) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(keyWordColor);
                        super.updateDrawState(ds);
                    }

                }, index, index + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int temp = text.substring(index + k.length(), text.length()).toLowerCase()
                        .indexOf(k.toLowerCase());

                if (temp < 0) {
                    break;
                }
                index += (k.length() + temp);

            }
        }

        return span;
    }

    /**
     * Same search with the caller's Typeface style constant, such as Typeface.ITALIC, handed to
     * StyleSpan.
     */
    public static Spannable getKeyWordSpan(String keyWord, String text, final int keyWordColor, final int style) {
        if (text == null) {
            return new SpannableString("");
        }

        Spannable span = new SpannableString(text);

        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return span;
        }


        String key = keyWord.trim();

        List<String> keys = new ArrayList<>();

        for (String s : key.split("\\s+")) {
            // an empty key would never advance the search index
            if (keys.size() <= MAX_NUM && !s.isEmpty()) {
                keys.add(s);
            }
        }

        for (String k : keys) {
            int index = text.toLowerCase().indexOf(k.toLowerCase());
            while (index >= 0 && index < text.length()) {
                span.setSpan(new StyleSpan(style) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(keyWordColor);
                        super.updateDrawState(ds);
                    }

                }, index, index + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int temp = text.substring(index + k.length(), text.length()).toLowerCase()
                        .indexOf(k.toLowerCase());

                if (temp < 0) {
                    break;
                }
                index += (k.length() + temp);

            }
        }


        return span;
    }



    /**
     * For a Spannable input the copy keeps the spans the input already carries and adds the
     * highlights on top; positions are found on text.toString().
     */
    public static Spannable getKeyWordSpan(String keyWord, Spannable text, final int keyWordColor, final int style) {
        if (text == null) {
            return new SpannableString("");
        }

        Spannable span = new SpannableString(text);

        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return span;
        }


        String key = keyWord.trim();

        List<String> keys = new ArrayList<>();

        for (String s : key.split("\\s+")) {
            // an empty key would never advance the search index
            if (keys.size() <= MAX_NUM && !s.isEmpty()) {
                keys.add(s);
            }
        }

        for (String k : keys) {
            int index = text.toString().toLowerCase().indexOf(k.toLowerCase());
            while (index >= 0 && index < text.length()) {
                span.setSpan(new StyleSpan(style) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(keyWordColor);
                        super.updateDrawState(ds);
                    }

                }, index, index + k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int temp = text.toString().substring(index + k.length(), text.length()).toLowerCase()
                        .indexOf(k.toLowerCase());

                if (temp < 0) {
                    break;
                }
                index += (k.length() + temp);

            }
        }


        return span;
    }

    /**
     * Removes every tag except a, b and br; the \b means "<a href=...>" and "</b>" stay while
     * "<p>", "<bold>" and "<abbr>" go. The survivors become link and bold spans and line breaks.
     * Flag 0 is the legacy parsing mode. input must be non-null, since replaceAll is called on it
     * directly.
     */
    public static Spanned simpleRemoveHtmlTagsBesidesA(final String input) {
        return Html.fromHtml(input.replaceAll("<(?!/?(a|br|b)\\b)([^>]+)>", ""), 0);
    }

    /**
     * Entities are unescaped before parsing, so "&lt;b&gt;" turns into a real tag and is consumed.
     * Runs of blank lines collapse to one line break.
     */
    public static String simpleRemoveHtmlTags(final String input) {

        // A null input gives "" rather than an exception.
        if (input == null) {
            return "";
        }

        return Html.fromHtml(StringEscapeUtils.unescapeHtml4(input))
                .toString()
                .replaceAll("</a>", "</a> ")
                .replaceAll("\\n{2,}", "\n")
                .trim();
    }

    public static String removeHtmlTags(final String input) {

        if (input == null) {
            return "";
        }

        // The regex pass runs first, so script and style blocks are gone before parsing; the
        // parser then decodes the numeric entities the regex leaves, turning "&#39;" into an
        // apostrophe, and handles any tags the regex kept.
        return Html.fromHtml(removeHtmlTag(input))
                .toString()
                .replaceAll("\\n{2,}", "\n")
                .trim();
    }


    /**
     * 基本功能：过滤所有以"<"开头以">"结尾的标签
     */
    public static String removeHtmlTag(String input) {

        // Unlike the other helpers, a null input returns null here.
        if (input == null) {
            return null;
        }

        String html = input;

        try {
            // The lazy [\s\S]*? stops at the first closing tag, so two script blocks with text
            // between them are removed separately and that text survives; CASE_INSENSITIVE also
            // catches <SCRIPT>.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; //定义script的正则表达式

            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; //定义style的正则表达式

            // The brackets form one character class, not a list of words: it rejects '>', '^',
            // 'p', 'b' and 'r' (any case, given the flag), so "<div>" and "</i>" are removed while
            // a tag containing one of those letters, such as "<p>", "<br/>" or "<span>", is left
            // in place.
            String regEx_html = "<[^>^p^br]+>"; //定义HTML标签的正则表达式
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(html);
            html = m_script.replaceAll(""); //过滤script标签

            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(html);
            html = m_style.replaceAll(""); //过滤style标签

            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(html);
            html = m_html.replaceAll(""); //过滤html标签

            // Only named entities of 1 to 10 letters, such as &nbsp;, are removed; numeric ones
            // like &#39; remain.
            Pattern p_html1 = Pattern.compile("\\&[a-zA-Z]{1,10};", Pattern.CASE_INSENSITIVE);
            Matcher m_html1 = p_html1.matcher(html);
            html = m_html1.replaceAll(""); //过滤html实体
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure blanks the whole result instead of returning partly cleaned text.
            html = "";
        }


        return html;
    }


}
