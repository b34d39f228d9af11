package com.ralrinia.app.customview.richtext;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

/**
 * Writes the text of the article editor (RichImageEditText) as HTML, and is the form that
 * RichImageEditText.fromHtml reads back: text is escaped (&amp;, &lt;, &gt;, &quot;), a line break
 * becomes {@code <br>}, a link {@code <a href="url">text</a>}, an image {@code <img src="url"/>},
 * a video its own iframe and a voice {@code <audio src="url" data-second="n"></audio>}. Plain text
 * gives only its escaped characters, so a word can be looked up in an article's HTML.
 */
public class HtmlParser {

    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        int length = text.length();
        while (i < length) {
            ImageSpan[] images = text.getSpans(i, i + 1, ImageSpan.class);
            ImageSpan image = null;
            for (ImageSpan span : images) {
                if (text.getSpanStart(span) == i) {
                    image = span;
                    break;
                }
            }
            if (image != null) {
                if (image instanceof RichImageEditText.VideoSpan) {
                    out.append(((RichImageEditText.VideoSpan) image).getHtml());
                } else if (image instanceof RichImageEditText.VoiceSpan) {
                    RichImageEditText.VoiceSpan voice = (RichImageEditText.VoiceSpan) image;
                    out.append("<audio src=\"").append(escape(voice.getSource())).append("\" data-second=\"")
                            .append(voice.getSecond()).append("\"></audio>");
                } else {
                    out.append("<img src=\"").append(escape(image.getSource())).append("\"/>");
                }
                i = Math.max(text.getSpanEnd(image), i + 1);
                continue;
            }
            URLSpan[] links = text.getSpans(i, i + 1, URLSpan.class);
            if (links.length > 0 && text.getSpanStart(links[0]) == i) {
                int end = Math.max(text.getSpanEnd(links[0]), i + 1);
                out.append("<a href=\"").append(escape(links[0].getURL())).append("\">")
                        .append(escapeText(text.subSequence(i, end).toString())).append("</a>");
                i = end;
                continue;
            }
            int next = text.nextSpanTransition(i, length, ImageSpan.class);
            next = Math.min(next, text.nextSpanTransition(i, length, URLSpan.class));
            out.append(escapeText(text.subSequence(i, Math.max(next, i + 1)).toString()));
            i = Math.max(next, i + 1);
        }
        return out.toString();
    }

    private static String escapeText(String text) {
        return escape(text).replace("\n", "<br>");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
