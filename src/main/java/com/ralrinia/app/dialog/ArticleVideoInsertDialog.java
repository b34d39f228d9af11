/*
 * Shows a dialog where the user enters caption text and an iframe embed code. On confirm, the
 * caption, the iframe's src URL and a copy of the iframe with each width set to 100% go to a
 * ConfirmListener. The Builder collects the cancel and confirm listeners, and create() makes a
 * cancelable dialog. onCreate inflates the layout and wires the confirm button to onClick, which
 * validates through checkInput before parsing.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleVideoInsertDialog extends Dialog {
    /**
     * Matches one iframe tag: the opening <iframe, the shortest run of other characters, then />,
     * ></iframe> or a bare >. Because . stops at line breaks, input spread over several lines
     * never matches.
     */
    private final static String MATCH_I_FRAME = "<(iframe)(.*?)(/>|></iframe>|>)";
    private EditText inputText;
    private EditText inputLink;
    private ConfirmListener confirmListener;

    private ArticleVideoInsertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener, @Nullable ConfirmListener confirmListener) {
        super(context, cancelable, cancelListener);
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm(@Nullable String videoText, @Nullable String videoUrl, @NonNull String videoHtml);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_insert_video_frame);

        inputText = findViewById(R.id.input_text);
        inputLink = findViewById(R.id.input_link);

        init();

        findViewById(R.id.confirm).setOnClickListener(this::onClick);
    }

    /**
     * Invalid input returns before the dismiss at the end, so the user can correct it. Valid input
     * always dismisses, even with no listener set.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            String text = inputText.getText().toString();
            String link = inputLink.getText().toString();

            // Invalid input keeps the dialog open
            if (!checkInput(text, link)) return;

            if (confirmListener != null) {
                Matcher m = Pattern.compile(MATCH_I_FRAME).matcher(link);// 匹配iframe

                // Only the first tag found is used, since the loop breaks after one callback; find
                // stops at the earliest closing form, so the tag can be shorter than the whole
                // input.
                while (m.find()) {
                    String iframe = m.group();
                    if (TextUtils.isEmpty(iframe)) continue;

                    // The src search runs over the whole link, not only the matched tag, and group
                    // 2 is the text up to the next quote. For example, src='abc' yields abc, and
                    // with no match the url passed on is null.
                    m = Pattern.compile("(src|SRC)=['\"]?(.*?)['\"]").matcher(link);// 匹配src
                    String url = m.find() ? m.group(2) : null;
                    // For example, width="560" becomes width="100%", while height and other
                    // attributes stay as entered.
                    confirmListener.onConfirm(text, url, iframe.replaceAll("width=['\"]?(.*?)['\"]", "width=\"100%\""));
                    break;
                }
            }
        }
        if (isShowing()) dismiss();
    }

    /**
     * 检测输入框是否正确
     *
     * @param text 视频图片文字
     * @param link 代码
     */
    private boolean checkInput(String text, String link) {
        // The link must be non-empty and match the pattern as a whole; otherwise the empty-link or
        // malformed-link toast is shown. The caption is never checked.
        if (!TextUtils.isEmpty(link) && link.matches(MATCH_I_FRAME)) {
            return true;
        }
        if (TextUtils.isEmpty(link)) {
            Misc.showToast(getContext(), R.string.pop_add_video_link_empty);
        } else {
            if (!link.matches(MATCH_I_FRAME))
                Misc.showToast(getContext(), R.string.pop_add_video_link_error);
        }
        return false;
    }

    private void init() {
    }

    public static class Builder {
        private Context context;
        private OnCancelListener cancelListener;
        private ConfirmListener confirmListener;

        public Builder(@NonNull Context context) {
            this(context, resolveDialogTheme(context, 0));
            this.context = context;
        }

        /**
         * Values at or above 0x01000000 are returned unchanged; smaller ones, including the 0 from
         * the one-argument constructor, become the alertDialogTheme resolved from the context's
         * theme.
         */
        static int resolveDialogTheme(@NonNull Context context, @StyleRes int themeResId) {
            if (themeResId >= 0x01000000) {
                return themeResId;
            } else {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
                return outValue.resourceId;
            }
        }

        public Builder(@NonNull Context context, int themeResId) {
            this.context = context;
        }

        public Builder setCancelListener(OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            confirmListener = listener;
            return this;
        }

        public ArticleVideoInsertDialog create() {
            return new ArticleVideoInsertDialog(context, true, cancelListener, confirmListener);
        }
    }
}
