/*
 * Edits articles on top of RichEditText. The image, link and video calls put spans at the cursor,
 * and in this class voice blocks come only from fromHtml. Each embedded object is one U+FFFC
 * character carrying an ImageSpan subclass, drawn first as a coloured placeholder sized from the
 * content width. Plain images are then fetched with Glide, and their span is swapped for one
 * holding the bitmap. fromHtml rebuilds the text by a regex scan, marks mentions and topics again
 * through markTags, and starts image loads only after setText.
 */
package com.ralrinia.app.customview.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The article editor: text with mentions and topics (RichEditText), and images, links, videos and
 * voices that go in at the cursor. toHtml and fromHtml write and read the form HtmlParser gives.
 */
public class RichImageEditText extends RichEditText {
    /**
     * Tries the alternatives in order at each position: line break, img (attributes in group 1), a
     * (attributes in group 2, inner text in group 3), the whole iframe, audio (attributes in group
     * 4), and finally any other tag, which matches only so that it is dropped. DOTALL lets link
     * and iframe bodies run across lines.
     */
    private static final Pattern HTML = Pattern.compile(
            "<br\\s*/?>|<img\\b([^>]*?)/?>(?:</img>)?|<a\\b([^>]*)>(.*?)</a>|<iframe\\b[^>]*?(?:/>|>.*?</iframe>)|<audio\\b([^>]*)>(?:.*?</audio>)?|<[^>]*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Reads src, href and data-second values in either kind of quote; group 1 is the name and
     * group 2 the value.
     */
    private static final Pattern SRC = Pattern.compile("\\b(src|href|data-second)\\s*=\\s*['\"]([^'\"]*)['\"]", Pattern.CASE_INSENSITIVE);

    /**
     * Read by ImageEditViewMovementMethod; while it is null, voice taps fall through to normal
     * cursor handling.
     */
    private OnSpanClickListener mSpanClickListener;

    public RichImageEditText(Context context) {
        super(context);
    }

    public RichImageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpanClickListener(OnSpanClickListener listener) {
        mSpanClickListener = listener;
    }

    OnSpanClickListener getSpanClickListener() {
        return mSpanClickListener;
    }

    /**
     * Gives an empty string when the editor has no Editable.
     */
    public String toHtml() {
        return getText() == null ? "" : HtmlParser.toHtml(getText());
    }

    /** Replaces the text with the HTML that toHtml gave; tags it does not write are dropped. */
    public void fromHtml(String html) {
        // Null html still passes through markTags and setText, so the old content is replaced by
        // empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (html != null) {
            Matcher matcher = HTML.matcher(html);
            int last = 0;
            while (matcher.find()) {
                // Text between tags is unescaped, so entities such as &amp; show as characters.
                builder.append(StringEscapeUtils.unescapeHtml4(html.substring(last, matcher.start())));
                // Lower-cased only for the startsWith tests; attributes are read from the original
                // groups.
                String tag = matcher.group().toLowerCase();
                if (tag.startsWith("<br")) {
                    builder.append('\n');
                } else if (tag.startsWith("<img")) {
                    String src = attr(matcher.group(1), "src");
                    if (!TextUtils.isEmpty(src)) {
                        // Drops images without a src; others show a 16:9 light-grey placeholder
                        // until load replaces it.
                        appendObject(builder, new ImageSpan(placeholder(16, 9, Color.LTGRAY), src));
                    }
                } else if (tag.startsWith("<a") && matcher.group(3) != null) {
                    int start = builder.length();
                    // Strips nested tags from the link text, so <a href='u'><b>Go</b></a> gives
                    // "Go" under URLSpan("u").
                    builder.append(StringEscapeUtils.unescapeHtml4(matcher.group(3).replaceAll("<[^>]*>", "")));
                    builder.setSpan(new URLSpan(attr(matcher.group(2), "href")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (tag.startsWith("<iframe")) {
                    // Keeps the whole iframe markup in the span, where getHtml returns it.
                    appendObject(builder, new VideoSpan(placeholder(16, 9, Color.DKGRAY), matcher.group()));
                } else if (tag.startsWith("<audio")) {
                    String second = attr(matcher.group(4), "data-second");
                    // Takes seconds only when data-second is non-empty and all digits, because
                    // isDigitsOnly is also true for "". So "12" gives 12, while "1.5" or a missing
                    // attribute gives 0.
                    appendObject(builder, new VoiceSpan(placeholder(16, 2, Color.GRAY), attr(matcher.group(4), "src"),
                            TextUtils.isDigitsOnly(second) && !second.isEmpty() ? Integer.parseInt(second) : 0));
                }
                // Text after the last tag is appended once the loop ends.
                last = matcher.end();
            }
            builder.append(StringEscapeUtils.unescapeHtml4(html.substring(last)));
        }
        // Mentions and topics are marked on the builder before setText, so they arrive as spans.
        markTags(builder);
        setText(builder);
        Editable editable = getText();
        if (editable != null) {
            // Spans are read from the editor's own text after setText, and only plain ImageSpans
            // are fetched; video and voice blocks keep their placeholders.
            for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
                if (!(span instanceof VideoSpan) && !(span instanceof VoiceSpan)) {
                    load(span);
                }
            }
        }
    }

    /**
     * Returns the unescaped value of the first attribute with that name, matched without regard to
     * case. Returns an empty string when attrs is null or lacks the name.
     */
    private static String attr(String attrs, String name) {
        if (attrs == null) {
            return "";
        }
        Matcher matcher = SRC.matcher(attrs);
        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase(name)) {
                return StringEscapeUtils.unescapeHtml4(matcher.group(2));
            }
        }
        return "";
    }

    /**
     * Each embedded block takes exactly one object-replacement character, spanned end to end.
     */
    private static void appendObject(SpannableStringBuilder builder, ImageSpan span) {
        int start = builder.length();
        builder.append('\uFFFC');
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The image goes in at the cursor on a line of its own, and shows once it is loaded. */
    public void image(Uri uri) {
        if (uri == null) {
            return;
        }
        // The uri string becomes the span's source, which load hands to Glide.
        ImageSpan span = new ImageSpan(placeholder(16, 9, Color.LTGRAY), uri.toString());
        insertObject(span);
        // The placeholder shows at once; the bitmap replaces it later if the span is still in the
        // text.
        load(span);
    }

    /** A link at the cursor; with no text the url itself is shown. */
    public void link(String text, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String shown = TextUtils.isEmpty(text) ? url : text;
        Editable editable = getText();
        // Inserts at the selection start and clamps -1 to 0; selected text is not replaced, and
        // the link goes before it.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, shown);
        // Exclusive at both ends, so text typed right after the link does not join it.
        editable.setSpan(new URLSpan(url), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + shown.length());
    }

    /** A video given as its iframe HTML, shown as a block at the cursor. */
    public void video(String html) {
        if (!TextUtils.isEmpty(html)) {
            insertObject(new VideoSpan(placeholder(16, 9, Color.DKGRAY), html));
        }
    }

    private void insertObject(ImageSpan span) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        String block = (start > 0 && editable.charAt(start - 1) != '\n' ? "\n" : "") + "\uFFFC\n";
        editable.insert(start, block);
        int at = start + block.indexOf('\uFFFC');
        editable.setSpan(span, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Moves the cursor past the trailing newline, to the start of the line below.
        setSelection(start + block.length());
    }

    private int contentWidth() {
        // Before layout the width is 0 or less, so the screen width is used instead.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private Drawable placeholder(int w, int h, int color) {
        Drawable drawable = new ColorDrawable(color);
        int width = contentWidth();
        // Height keeps the w:h ratio of the content width. At 1080 px, 16:9 gives 607 by integer
        // division and 16:2 gives 135.
        drawable.setBounds(0, 0, width, width * h / w);
        return drawable;
    }

    /**
     * The callback comes later, so by then the span may have been deleted or the text replaced.
     */
    private void load(final ImageSpan span) {
        Glide.with(getContext()).asBitmap().load(span.getSource()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Editable editable = getText();
                int start = editable == null ? -1 : editable.getSpanStart(span);
                // A span no longer in the text gives -1, and the bitmap is then ignored.
                if (start < 0) {
                    return;
                }
                int end = editable.getSpanEnd(span);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                // Scales wide images down to the content width, keeps the own width of smaller
                // ones, and makes the height follow the bitmap's ratio. A 2000x1000 bitmap in a
                // 1000 px view gets 1000x500; Math.max avoids dividing by zero.
                int width = Math.min(contentWidth(), bitmap.getWidth());
                drawable.setBounds(0, 0, width, bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1));
                // An ImageSpan's drawable is fixed when it is built, so a new span with the same
                // source replaces the old one over the same range.
                editable.removeSpan(span);
                editable.setSpan(new ImageSpan(drawable, span.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A video block; keeps the iframe HTML it was made from. */
    public static class VideoSpan extends ImageSpan {
        /**
         * Iframe markup for this block; the drawable shown is whatever the caller passes in.
         */
        private final String html;

        public VideoSpan(Drawable drawable, String html) {
            super(drawable);
            this.html = html;
        }

        public String getHtml() {
            return html;
        }
    }

    /** A voice block: its url and length in seconds. */
    public static class VoiceSpan extends ImageSpan {
        /**
         * Length in seconds; fromHtml stores 0 when data-second was missing or not numeric.
         */
        private final int second;

        public VoiceSpan(Drawable drawable, String url, int second) {
            // The url becomes the ImageSpan source, which getSource later hands to the click
            // listener.
            super(drawable, url);
            this.second = second;
        }

        public int getSecond() {
            return second;
        }
    }

    /** Told when a voice in the text is tapped (see ImageEditViewMovementMethod). */
    public interface OnSpanClickListener {
        /**
         * The url is the voice span's source, and second is its stored length.
         */
        void onClickVoice(String url, int second);
    }
}
