package com.ralrinia.app.customview.richtext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText for posts and chat: mentions ("@name ") and topics ("$topic$ ") go in as TagSpans, a
 * delete key at the end of a tag removes the whole tag, and invite words pasted into it (a shared
 * text of several lines holding an invite link, see Misc.validInviteWord) are kept in
 * getWordsList() while they stay in the text.
 */
public class RichEditText extends AppCompatEditText {
    private static final int TAG_COLOR = -10190119;
    private static final Pattern MENTION = Pattern.compile("@[^\\s@$]+");

    private OnKeyArrivedListener mOnKeyArrivedListener;
    private final List<String> mWords = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcherAdapter() {
            private int typedAt = -1;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                typedAt = (count == 1 && before == 0) ? start : -1;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (typedAt < 0 || typedAt >= s.length() || mOnKeyArrivedListener == null) {
                    return;
                }
                char c = s.charAt(typedAt);
                int at = typedAt;
                typedAt = -1;
                // A listener that takes the key over inserts the tag itself, so the typed key goes.
                if ((c == '@' && mOnKeyArrivedListener.onMentionKeyArrived(RichEditText.this))
                        || (c == '$' && mOnKeyArrivedListener.onTopicKeyArrived(RichEditText.this))) {
                    if (at < s.length() && s.charAt(at) == c && s.getSpans(at, at + 1, TagSpan.class).length == 0) {
                        s.delete(at, at + 1);
                    }
                }
            }
        });
    }

    public void setOnKeyArrivedListener(OnKeyArrivedListener listener) {
        mOnKeyArrivedListener = listener;
    }

    /** The invite words pasted into this editor that are still in its text. */
    public List<String> getWordsList() {
        String text = getText() == null ? "" : getText().toString();
        List<String> words = new ArrayList<>();
        for (String word : mWords) {
            if (text.contains(word) && !words.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                String pasted = clip.getItemAt(0).getText().toString();
                if (pasted.contains("\n") && Misc.validInviteWord(pasted) != 0) {
                    mWords.add(pasted);
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /** Each name goes in at the cursor as "@name "; an "@" just typed before the cursor is reused. */
    public void appendMention(String[] names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                insertTag("@" + name, new TagSpan(name, TAG_COLOR));
            }
        }
    }

    public void appendMention(String name) {
        appendMention(new String[]{name});
    }

    /** A mention of the user with this id, drawn in the given colour; TagSpan.getId() gives the id back. */
    public void appendMention(String name, String id, int color) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        insertTag("@" + name, new TagSpan(id, color));
    }

    /** The topic goes in at the cursor as "$topic$ " (see RichTextUtils.appendTopic). */
    public void appendTopic(String topic) {
        String text = RichTextUtils.appendTopic(topic).trim();
        if (!TextUtils.isEmpty(text)) {
            insertTag(text, new TagSpan(text, TAG_COLOR));
        }
    }

    private void insertTag(String tag, TagSpan span) {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        if (tag.startsWith("@") && start > 0 && editable.charAt(start - 1) == '@') {
            start--;
        }
        editable.replace(start, end, tag + " ");
        editable.setSpan(span, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(start + tag.length() + 1, editable.length()));
    }

    /** Text saved from this editor: its topics and mentions become tags again. */
    public void initContentWitchMention(String content) {
        setText(content == null ? "" : content);
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        markTags(editable);
    }

    protected void markTags(Spannable spannable) {
        RichTextUtils.matchTopic(spannable);
        Matcher matcher = MENTION.matcher(spannable);
        while (matcher.find()) {
            if (spannable.getSpans(matcher.start(), matcher.end(), TagSpan.class).length == 0) {
                spannable.setSpan(new TagSpan(matcher.group().substring(1), TAG_COLOR), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && getText() != null && getSelectionStart() == getSelectionEnd()) {
            Editable editable = getText();
            int cursor = getSelectionStart();
            for (TagSpan span : editable.getSpans(cursor, cursor, TagSpan.class)) {
                if (editable.getSpanEnd(span) == cursor) {
                    int start = editable.getSpanStart(span);
                    editable.removeSpan(span);
                    editable.delete(start, cursor);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A mention or topic in the text; the id is the mentioned user's, or the tag's own text. */
    public static class TagSpan extends ForegroundColorSpan {
        private final String id;

        public TagSpan(String id, int color) {
            super(color);
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Told when "@" or "$" is typed; returning true takes the key over, and the typed character is
     * removed.
     */
    public interface OnKeyArrivedListener {
        boolean onMentionKeyArrived(RichEditText editText);

        boolean onTopicKeyArrived(RichEditText editText);
    }
}
