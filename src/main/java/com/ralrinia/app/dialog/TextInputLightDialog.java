/*
 * Shows a full-screen translucent dialog for typing a short text, with an optional emoticon panel,
 * an @ trigger and a live length counter. onCreate inflates the layout and wires the listeners,
 * then runs checkCanSend, which reruns after every edit to update the counter and enable the send
 * button. The send button rewrites keyword entries into bk-word tags, hands the result to
 * ConfirmListener and sets mHasSent. When the window detaches, DraftListener deletes the draft if
 * a send happened and saves the current text otherwise. The hint is cached, so setHint works
 * before or after creation.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SoftKeyBoardListener;
import com.ralrinia.app.customview.emoji.TribeEmoticonView;
import com.ralrinia.app.customview.richtext.RichEditText;
import com.ralrinia.app.customview.richtext.TextWatcherAdapter;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.apache.commons.lang3.StringEscapeUtils;

public class TextInputLightDialog extends Dialog implements TribeEmoticonView.OnClickEmoticonListener {

    /**
     * Both bounds are compared against the trimmed length in checkCanSend; the one-argument
     * constructor uses 1 to 300.
     */
    public static final int DEFAULT_MIN_TEXT_LENGTH = 1;
    private final static int DEFAULT_MAX_TEXT_LENGTH = 300;

    private int minLength;
    private int maxLength;

    private RichEditText text;
    private TextView positive;
    private TextView rangeNum;
    private String hint;
    private ConfirmListener listener;
    private TribeEmoticonView emotionLayout;
    private IconTextView emotionBtn;
    /**
     * Set only by the four-argument constructor and read once in onCreate to show or hide the
     * emoticon button.
     */
    private boolean supportEmotion = true;
    private View atSomeOneBtn;
    private OnInputAtListener atListener;
    /**
     * Used to find the host Activity and to load the invitation-code string when sending.
     */
    private Context mContext;
    private DraftListener mDraftListener;
    /**
     * Never reset, so once a send has happened every later detach deletes the draft instead of
     * saving it.
     */
    private boolean mHasSent = false;
    private String tag;

    public TextInputLightDialog(@NonNull Context context, int minLength, int maxLength) {
        // Both full constructors use the same translucent, title-less theme.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.minLength = minLength;
        this.maxLength = maxLength;
        mContext = context;
    }

    public TextInputLightDialog(@NonNull Context context, int minLength, int maxLength, boolean supportEmotion) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.minLength = minLength;
        this.maxLength = maxLength;
        mContext = context;
        this.supportEmotion = supportEmotion;
    }

    /**
     * Uses bounds 1 to 300 and leaves emoticon support on.
     */
    public TextInputLightDialog(Context context) {
        this(context, DEFAULT_MIN_TEXT_LENGTH, DEFAULT_MAX_TEXT_LENGTH);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window fills the screen so the background view can catch taps and dismiss; the soft
        // input flags open the keyboard on show and resize the window above it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_text_input_light);

        text = (RichEditText) findViewById(R.id.text);
        rangeNum = (TextView) findViewById(R.id.range_num);
        positive = (TextView) findViewById(R.id.positive);
        emotionLayout = (TribeEmoticonView) findViewById(R.id.emotion_layout);
        emotionBtn = (IconTextView) findViewById(R.id.insert_emotion);
        atSomeOneBtn = findViewById(R.id.at_someone);

        emotionBtn.setVisibility(supportEmotion ? View.VISIBLE : View.GONE);
        emotionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The keyboard is hidden first and the panel toggle runs 200 ms later, after the
                // hide request has been issued.
                View focusView = getCurrentFocus();
                final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focusView instanceof TextView && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                emotionBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The selected state records whether the panel is open; closing it forces
                        // the keyboard back onto the text field.
                        emotionBtn.setSelected(!emotionBtn.isSelected());
                        if (emotionBtn.isSelected()) {
                            emotionLayout.setVisibility(View.VISIBLE);
                            emotionBtn.setText("{bk-new-chat-keyboard}");
                        } else {
                            emotionLayout.setVisibility(View.GONE);
                            emotionBtn.setText("{bk-emojj-face-thin}");
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    }
                }, 200);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emotionLayout.setClickEmoticonListener(this);
        // The keyboard listener needs an Activity; if none is found, showing the keyboard will not
        // collapse an open panel.
        if (getActivity() != null) {
            SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // Keeps the keyboard and the emoticon panel from being open at once by
                    // resetting the panel and button.
                    if (emotionLayout.getVisibility() == View.VISIBLE) {
                        emotionLayout.setVisibility(View.GONE);
                        emotionBtn.setText("{bk-emojj-face-thin}");
                        emotionBtn.setSelected(false);
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                }
            });
        }
        // Applies a hint cached by setHint before the dialog was created.
        if (hint != null) {
            text.setHint(hint);
        }
        // 任何关键词都不应该加载进来，这里无效
        text.setOnKeyArrivedListener(new RichEditText.OnKeyArrivedListener() {
            @Override
            public boolean onMentionKeyArrived(RichEditText editText) {
                return false;
            }

            @Override
            public boolean onTopicKeyArrived(RichEditText editText) {
                return false;
            }
        });

        text.addTextChangedListener(new TextWatcherAdapter() {

            // inputOne is true when an edit inserts exactly one character, and inputContent keeps
            // that character. Typing "@" gives after=1 and count=1, so inputContent is "@" and
            // onInputAt fires; pasting "@@" gives after=2, so it does not.
            private boolean inputOne = false;
            private CharSequence inputContent;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputOne = after == 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputOne) {
                    inputContent = s.subSequence(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Recomputes the counter and button state on every change.
                checkCanSend();
                if (inputOne && atListener != null && "@".equals(inputContent.toString())) {
                    atListener.onInputAt();
                }
            }
        });

        // Visibility is decided once here, so setAtListener must be called before the dialog is
        // first shown for the button to appear.
        atSomeOneBtn.setVisibility(atListener == null ? View.INVISIBLE : View.VISIBLE);
        atSomeOneBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (atListener != null) {
                    atListener.onInputAt();
                }
            }
        });

        positive.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    // Each word must contain a newline; the part before the first newline becomes
                    // the type attribute, and the tag body is the invitation-code string. For
                    // "abc\nXYZ" the tag gets type='abc'. The replace runs on Java-escaped forms
                    // of both sides, and the result is unescaped afterwards.
                    String socialContent = getText();
                    // 将关键词替换为 bk-word 标签
                    if (text.getWordsList() != null && !text.getWordsList().isEmpty()) {
                        socialContent = StringEscapeUtils.escapeJava(socialContent);
                        for (String s : text.getWordsList()) {
                            socialContent = socialContent.replace(StringEscapeUtils.escapeJava(s), StringEscapeUtils.escapeJava(String.format("<bk-word type='%s'>%s</bk-word>", s.substring(0, s.indexOf("\n")), mContext.getString(R.string.group_invitation_code))));
                        }
                        socialContent = StringEscapeUtils.unescapeJava(socialContent);
                    }
                    // Falls back to the raw text if the rewritten content ends up empty or null.
                    listener.send(Misc.isEmptyOrNull(socialContent) ? getText() : socialContent);
                    // The dialog is not dismissed here; dismissing after send is left to the
                    // caller.
                    mHasSent = true;
                }
            }
        });

        // A tap on the full-screen background, outside the input area, closes the dialog.
        findViewById(R.id.background).setOnClickListener(this::onViewClicked);

        // The first run makes the counter and button match the starting text.
        checkCanSend();
    }

    /**
     * Uses the trimmed length, so whitespace alone never counts. With bounds 1 to 300: "  " shows
     * 0/300 and disables send, and 301 characters show the counter in the danger color with send
     * disabled.
     */
    public void checkCanSend() {
        String text = getText();
        int length = text.trim().length();

        rangeNum.setText(length + "/" + maxLength);
        if (length >= minLength && length <= maxLength) {
            positive.setEnabled(true);
            rangeNum.setTextColor(getContext().getResources().getColor(R.color.text_tertiary_light));
        } else {
            positive.setEnabled(false);
            rangeNum.setTextColor(getContext().getResources().getColor(length > maxLength ? R.color.danger_light : R.color.text_tertiary_light));
        }
    }

    /**
     * Only valid after onCreate, since the text field is assigned there.
     */
    public String getText() {
        return text.getText().toString();
    }

    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Only the background id is handled; other views are just tracked.
        switch (view.getId()) {
            case R.id.background:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (text != null) {
            text.setHint(hint);
        }
    }

    /**
     * Ignored before onCreate because the field is still null, so text set that early is lost.
     */
    public void setText(CharSequence text) {
        if (this.text != null) {
            this.text.setText(text);
        }
    }

    /**
     * Requires onCreate to have run, since the field is used without a null check.
     */
    public void appendMention(String mentionKeyword) {
        text.appendMention(new String[]{mentionKeyword});
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the focused view still has a window token, before
        // super.dismiss removes the window.
        View focusView = getCurrentFocus();
        if (focusView instanceof TextView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so the text field exists before focus is requested;
        // together with SOFT_INPUT_STATE_VISIBLE this brings up the keyboard.
        super.show();
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
    }

    @Override
    public void onDetachedFromWindow() {
        // Draft handling runs on every detach, whether it came from dismiss, a background tap or
        // the system.
        if (mDraftListener != null) {
            if (mHasSent) {
                mDraftListener.deleteDraft();
            } else {
                mDraftListener.saveDraft(getText());
            }
        }
        super.onDetachedFromWindow();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setAtListener(OnInputAtListener atListener) {
        this.atListener = atListener;
    }

    public void setDraftListener(DraftListener listener) {
        this.mDraftListener = listener;
    }

    @Override
    public void onClickEmoticon(String emoji) {
        // The delete icon is turned into a DEL key event so the field handles deletion itself.
        // Otherwise the emoji replaces the selection: min and max handle a reversed selection, so
        // 5..2 becomes replace(2, 5). With no selection both ends are -1 and clamp to 0, which
        // inserts at the start.
        Editable editable = text.getText();
        if (emoji.equals("{bk-back-delete}")) {
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

        } else {
            int start = Math.min(text.getSelectionStart(), text.getSelectionEnd());
            int end = Math.max(text.getSelectionStart(), text.getSelectionEnd());
            if (start < 0) {
                start = 0;
            }
            editable.replace(start, (end < 0 ? 0 : end), emoji);
        }
    }

    /**
     * Deletion from the panel uses the same DEL key path as the delete icon.
     */
    @Override
    public void onDelEmojj() {
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Receives the final, tag-rewritten text when send is tapped.
     */
    public interface ConfirmListener {
        void send(String text);
    }

    public interface OnInputAtListener {
        void onInputAt();
    }

    public interface OnAtResultListener {
        void onAtResult(RefreshEvent result);
    }

    /**
     * Receives saveDraft or deleteDraft once per detach, depending on whether a send happened.
     */
    public interface DraftListener {
        void saveDraft(String draft);

        void deleteDraft();
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity. A theme wrapper around an
     * Activity returns that Activity, and a non-wrapper context that is not an Activity returns
     * null.
     */
    private Activity getActivity() {
        Context context = mContext;
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns an empty string instead of null when no tag has been set.
     */
    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }
}
