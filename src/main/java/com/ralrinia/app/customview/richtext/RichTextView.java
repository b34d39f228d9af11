/*
 * Shows tagged text. setText turns a plain string into spans: br becomes a newline, each
 * recognised tag is reduced to its inner text under a clickable MatcherSpan, web addresses are
 * optionally linkified into the same span type, and search-key matches are coloured. A tap on a
 * tag runs onTagClick, which either calls the listener or opens a screen chosen by the tag's type.
 * Text that is already Spanned is shown as given. onMeasure may swap in a folded copy ending in an
 * ellipsis and the expand word; mFolded, cleared by each setText, stops it from cutting twice.
 */
package com.ralrinia.app.customview.richtext;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.bkChat.BkChatRequestCode;
import com.ralrinia.app.bkChat.BkGroupChatAuditActivity;
import com.ralrinia.app.dialog.AddFriendConfirmDialog;
import com.ralrinia.app.main.my.UserHomeActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.ChatAdminAuditInfoTask;
import com.ralrinia.app.protocol.chat.enity.JumpExtra;
import com.ralrinia.app.util.Misc;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView for text carrying the app's tags, e.g. {@code <bk-user id=12>@Tom</bk-user>},
 * {@code <bk-market id='7'>$BTC$</bk-market>}, {@code <bk-word type='...'>label</bk-word>} or
 * {@code <a href='url'>text</a>}. Each tag shows its inner text as a link; a tap goes to the
 * OnMatcherClickListener when one is set, otherwise to the tag's own screen. {@code <br>} breaks
 * the line; everything else shows as it is.
 * <p>
 * Tags and their types: bk-user (1, opens the user), bk-market (2, opens the market), bk-word (3,
 * the invite word it carries), a (4, opens the url), bk-link (5, a record with an id that only the
 * listener knows), bk-friend (6, opens the user), bk-group (7, shares the group chat: id and
 * url="base64=..."), bk-invite (8, opens the join audit from a Base64 "chat_invite" JumpExtra).
 */
public class RichTextView extends AppCompatTextView {
    /**
     * Values kept in MatcherFlag.type, switched on in onTagClick, and seen by listeners.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_MARKET = 2;
    public static final int TYPE_WORD = 3;
    public static final int TYPE_URL = 4;
    public static final int TYPE_LINK = 5;
    public static final int TYPE_FRIEND = 6;
    public static final int TYPE_GROUP = 7;
    public static final int TYPE_INVITE = 8;

    /**
     * Group 1 is the tag name, group 2 its attributes and group 3 the inner text. The
     * backreference requires the same name in the close, and the lazy body with DOTALL takes the
     * nearest close, even across lines.
     */
    private static final Pattern TAG = Pattern.compile("<(bk-[\\w-]+|a)(\\s[^<>]*)?>(.*?)</\\1\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Values may be single-quoted, double-quoted or bare, landing in groups 2, 3 or 4, so id=12,
     * id='12' and id="12" all give 12.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\"|([^\\s'\">]+))");
    private static final Pattern BREAK = Pattern.compile("<br\\s*/?>", Pattern.CASE_INSENSITIVE);

    // The defaults are the false values, since TextView's constructor calls setText before the
    // fields of this class are set.
    private boolean mNoDecode;
    private boolean mNoLinkHint;
    /**
     * Set once onMeasure has shown the folded copy; cleared by every setText.
     */
    private boolean mFolded;
    private int mLinkColor;
    private String mSearchKey;
    /**
     * Runs when the expand word is tapped; while null, onMeasure never folds.
     */
    private ClickableSpan mFoldClick;
    private OnMatcherClickListener mMatcherClickListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * False shows HTML entities such as {@code &amp;} as written; true (the default) decodes them.
     */
    public void setTextDecode(boolean decode) {
        // Affects only text set afterwards, because the current text is not parsed again.
        mNoDecode = !decode;
    }

    /**
     * True (the default) turns bare web addresses in the text into links as well; false leaves
     * them as plain text.
     */
    public void setStableLinkHint(boolean linkHint) {
        // Like decoding, this is read only in setText, so the current text keeps its links.
        mNoLinkHint = !linkHint;
    }

    /** The colour of the tag links; 0 keeps the view's link colour. */
    public void setBkLinkColor(int color) {
        mLinkColor = color;
        // Redraws, so existing tag spans pick up the new colour at draw time.
        invalidate();
    }

    /** Every occurrence of the key, in any case, is shown in the link colour. */
    public void setSearchKey(String searchKey) {
        // Read in setText, so only text set after this call is highlighted.
        mSearchKey = searchKey;
    }

    /**
     * Text longer than maxLines is cut at the last line and ends with "... " and the expand word,
     * which runs this span.
     */
    public void setFoldClick(ClickableSpan foldClick) {
        mFoldClick = foldClick;
        requestLayout();
    }

    public void setMatcherClickListener(OnMatcherClickListener listener) {
        mMatcherClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Cleared first, so new text may be folded again in onMeasure.
        mFolded = false;
        // Spanned text skips parsing, linkify and highlighting, and is shown as given.
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = parse(text.toString());
        if (!mNoLinkHint) {
            // Linkify marks web addresses with URLSpans, and each is then swapped for a TYPE_URL
            // MatcherSpan, so taps follow the same path as tags.
            Linkify.addLinks(builder, Linkify.WEB_URLS);
            for (android.text.style.URLSpan span : builder.getSpans(0, builder.length(), android.text.style.URLSpan.class)) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                builder.removeSpan(span);
                builder.setSpan(new MatcherSpan(new MatcherFlag(TYPE_URL, span.getURL(), null)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        highlight(builder);
        // ClickableSpans get taps only through a movement method; one already set is kept.
        if (builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0 && getMovementMethod() == null) {
            setMovementMethod(CustomLinkMovementMethod.getInstance());
        }
        super.setText(builder, BufferType.SPANNABLE);
    }

    private SpannableStringBuilder parse(String text) {
        // Replaces line breaks before tag matching, so a break inside a tag's text also becomes a
        // newline.
        text = BREAK.matcher(text).replaceAll("\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            // Decodes the text between tags and each inner text separately; the tag markup itself
            // is dropped.
            builder.append(decode(text.substring(last, matcher.start())));
            String inner = decode(matcher.group(3));
            MatcherFlag flag = toFlag(matcher.group(1).toLowerCase(Locale.ROOT), attributes(matcher.group(2)));
            int start = builder.length();
            builder.append(inner);
            // An unknown bk- tag still loses its markup but gets no span, and an empty inner text
            // gets none either.
            if (flag != null && builder.length() > start) {
                builder.setSpan(new MatcherSpan(flag), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        builder.append(decode(text.substring(last)));
        return builder;
    }

    private String decode(String text) {
        return mNoDecode ? text : StringEscapeUtils.unescapeHtml4(text);
    }

    private Map<String, String> attributes(String attrs) {
        Map<String, String> map = new HashMap<>();
        if (attrs == null) {
            return map;
        }
        Matcher matcher = ATTR.matcher(attrs);
        while (matcher.find()) {
            // Exactly one of groups 2 to 4 is set, depending on the quoting used.
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
            // Names are lower-cased, so ID= and id= match; a repeated name keeps its last value.
            map.put(matcher.group(1).toLowerCase(Locale.ROOT), decode(value));
        }
        return map;
    }

    /**
     * Maps a tag name to its type and chooses the attributes that fill paramId and param; an
     * absent attribute gives null. For example, <bk-friend id=3 name=Ann> gives type 6, paramId
     * "3" and param "Ann".
     */
    private static MatcherFlag toFlag(String tag, Map<String, String> attrs) {
        switch (tag) {
            case "bk-user":
                return new MatcherFlag(TYPE_USER, attrs.get("id"), null);
            case "bk-market":
                return new MatcherFlag(TYPE_MARKET, attrs.get("id"), null);
            case "bk-word":
                return new MatcherFlag(TYPE_WORD, attrs.get("type"), null);
            case "a":
                return new MatcherFlag(TYPE_URL, attrs.get("href"), null);
            case "bk-link":
                return new MatcherFlag(TYPE_LINK, attrs.get("id"), null);
            case "bk-friend":
                return new MatcherFlag(TYPE_FRIEND, attrs.get("id"), attrs.get("name"));
            case "bk-group":
                return new MatcherFlag(TYPE_GROUP, attrs.get("id"), attrs.get("url"));
            case "bk-invite":
                return new MatcherFlag(TYPE_INVITE, attrs.get("data"), null);
            default:
                return null;
        }
    }

    private void highlight(SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(mSearchKey)) {
            return;
        }
        String lower = builder.toString().toLowerCase(Locale.ROOT);
        String key = mSearchKey.toLowerCase(Locale.ROOT);
        // Falls back to the default link colour when no tag colour is set.
        int color = mLinkColor != 0 ? mLinkColor : getLinkTextColors().getDefaultColor();
        // Both sides are lower-cased for a case-free match, and each search starts after the
        // previous match. With key "aa", the text "aaaa" is coloured at 0 and 2 only.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            builder.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure builds the layout whose line count decides whether to fold.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (mFoldClick == null || mFolded || layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        CharSequence text = getText();
        String more = getContext().getString(R.string.public_expand);
        String ellipsis = "... ";
        // Room left on the last shown line once the ellipsis and expand word are reserved.
        float room = layout.getWidth() - getPaint().measureText(ellipsis + more);
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        // Drops characters from the end of the last allowed line until it fits the room and does
        // not end in a newline. With maxLines 3, line index 2 is cut; if nothing fits, end stops
        // at the line start.
        while (end > lineStart && (getPaint().measureText(text, lineStart, end) > room || text.charAt(end - 1) == '\n')) {
            end--;
        }
        // Spans are copied with the kept part, so tags before the cut stay clickable.
        SpannableStringBuilder folded = new SpannableStringBuilder(text.subSequence(0, end));
        folded.append(ellipsis);
        int start = folded.length();
        folded.append(more);
        folded.setSpan(mFoldClick, start, folded.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (getMovementMethod() == null) {
            setMovementMethod(CustomLinkMovementMethod.getInstance());
        }
        // The folded copy is Spanned, so it is shown without being parsed again.
        super.setText(folded, BufferType.SPANNABLE);
        // Set after the text, so the measure this change triggers returns early instead of cutting
        // again.
        mFolded = true;
        // Measured again, so the view's size matches the shorter text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void onTagClick(View widget, MatcherFlag flag) {
        // A listener takes every tap of every type, and the built-in handling is skipped.
        if (mMatcherClickListener != null) {
            mMatcherClickListener.onMatcherClick(flag);
            return;
        }
        Context context = widget.getContext();
        String param = flag.getParamId();
        // Nothing opens without an id or value, which also covers a tag lacking its main
        // attribute.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        switch (flag.getType()) {
            case TYPE_USER:
            case TYPE_FRIEND:
                UserHomeActivity.startActivity(context, param);
                break;
            case TYPE_MARKET:
                QuotesDetailActivity.startActivity(context, param);
                break;
            case TYPE_WORD:
                // A result of 2 opens the group-chat invite dialog and 1 the add-friend dialog;
                // any other result does nothing.
                if (Misc.validInviteWord(param) == 2) {
                    Misc.showGroupChatInviteDialog(context, param, "h5_invite");
                } else if (Misc.validInviteWord(param) == 1) {
                    new AddFriendConfirmDialog(context, param).show();
                }
                break;
            case TYPE_URL:
                // Gives the url to doTribeActionByURL first, and opens it in the in-app web view
                // only when that returns false.
                if (!Misc.doTribeActionByURL(context, param)) {
                    NewWebViewActivity.startActivity(context, param, true, true, false);
                }
                break;
            case TYPE_GROUP:
                // The url comes from param, that is the url attribute. After a "base64=" prefix
                // the rest is decoded, and bad Base64 ends the tap.
                String url = flag.param;
                if (url != null && url.startsWith("base64=")) {
                    try {
                        url = new String(Base64.decode(url.substring("base64=".length()), Base64.NO_WRAP));
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
                BkChatHelper.shareGroupChat(param, url);
                break;
            case TYPE_INVITE:
                Activity activity = Misc.getActivity(context);
                JumpExtra extra;
                try {
                    // Decodes the data attribute from Base64 into the text JumpExtra is built
                    // from; bad Base64 ends the tap quietly.
                    extra = new JumpExtra(new String(Base64.decode(param, Base64.NO_WRAP)));
                } catch (IllegalArgumentException e) {
                    break;
                }
                // Opens the audit screen only for a successfully read chat_invite extra and only
                // from an Activity, since it starts for a result.
                if (activity != null && extra.isSuccess() && "chat_invite".equals(extra.type)) {
                    ChatAdminAuditInfoTask.AuditInfoPostDao audit = new ChatAdminAuditInfoTask.AuditInfoPostDao(extra.param_id);
                    BkGroupChatAuditActivity.startActivityForResult(activity, audit.getId(), audit.getSessionId(),
                            audit.getMsgId(), BkChatRequestCode.REQUEST_AUDIT_JOIN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-static, so clicks and drawing use this view's listener and link colour.
     */
    private class MatcherSpan extends ClickableSpan {
        private final MatcherFlag flag;

        MatcherSpan(MatcherFlag flag) {
            this.flag = flag;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onTagClick(widget, flag);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Reads mLinkColor at draw time, falling back to the paint's link colour, and turns
            // underlines off.
            ds.setColor(mLinkColor != 0 ? mLinkColor : ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /** A tapped tag: its type (see the TYPE_ constants) and the id or value it carries. */
    public static class MatcherFlag {
        private final int type;
        /**
         * Every type sets paramId as its main id or value; param is a second value that only
         * bk-friend (name) and bk-group (url) fill.
         */
        private final String paramId;
        private final String param;

        public MatcherFlag(int type, String paramId, String param) {
            this.type = type;
            this.paramId = paramId;
            this.param = param;
        }

        public int getType() {
            return type;
        }

        public String getParamId() {
            return paramId;
        }
    }

    public interface OnMatcherClickListener {
        /**
         * Once set, receives every tag tap in place of the built-in screens.
         */
        void onMatcherClick(@NonNull MatcherFlag matcherFlag);
    }
}
