/*
 * Renders a chat text message in one of two views: a plain TextView when the text has no bk- tag
 * markup, or a RichTextView when it does. layoutInit binds the views, picks the typing animation
 * for the current theme and installs the long-press and touch handling. refreshContent then builds
 * the string to show from an optional at_all line, the localized or raw text, or a market-tag
 * substitution. It picks a view, styles the bubble by sender side and stores the shown text in
 * copyStr. Links in the plain view get a MyURLSpan, which routes taps inside the app.
 */
package com.ralrinia.app.bkChat;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.RichTextUtils;
import com.ralrinia.app.customview.richtext.RichTextView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentExtraDao;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Pattern;

public class BkMsgHolderText extends BkMsgHolderBase {
    private static final int LEFT_BG = R.attr.bk_chat_block_radius10_bg_left;
    private static final int RIGHT_BG = R.attr.bk_chat_block_radius10_bg_right;
    private TextView mSimpleView;
    private RichTextView mRichView;
    protected ViewGroup mContentLayout;
    protected ViewGroup mTextLayout;
    protected ViewGroup mTitleLayout;
    protected ViewGroup mAnimationLayout;
    private TextView mTitle;
    private TextView mSubTitle;
    private LottieAnimationView mTextLottieAnimationView;
    /**
     * Selects tertiary text color and 16dp vertical padding in setAppearance instead of normal
     * color and 6dp; in this class it is only ever assigned false.
     */
    private boolean changeTextColorExtra = false;

    public BkMsgHolderText(View view, String type) {
        super(view, type);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_msg_text;
    }

    @Override
    public void layoutInit() {
        mContentLayout = findViewById(R.id.text_content_layout);
        mTextLayout = findViewById(R.id.text_layout);
        mAnimationLayout = findViewById(R.id.animation_layout);
        mRichView = findViewById(R.id.rich_text);
        mSimpleView = findViewById(R.id.simple_text);
        mTitleLayout = findViewById(R.id.title_layout);
        mTitle = findViewById(R.id.title);
        mSubTitle = findViewById(R.id.sub_title);
        mTextLottieAnimationView = findViewById(R.id.text_animation_view);
        // The animation is chosen once, at bind time: AppThemeLight gets typing and any other
        // theme gets typing_dark, so a later theme change is not picked up unless layoutInit runs
        // again.
        mTextLottieAnimationView.setAnimation(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight? R.raw.typing:R.raw.typing_dark);
        initTextHolderListener();
        hasInitialized = true;
    }

    private void initTextHolderListener() {
        mRichView.setOnLongClickListener(onLongClickListener);
        mSimpleView.setOnLongClickListener(onLongClickListener);
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A long press flagged in the shared isLongClick consumes the following ACTION_UP,
                // so the view does not also fire a click or link tap after the long press.
                if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
                    isLongClick = false;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new gesture clears the flag, so a flag left from an earlier gesture cannot
                    // swallow a normal tap.
                    isLongClick = false;
                }
                // All other events go to the view's own handling, which keeps link taps and
                // scrolling working.
                return v.onTouchEvent(event);
            }
        };
        mSimpleView.setOnTouchListener(onTouchListener);
        mRichView.setOnTouchListener(onTouchListener);
    }

    @Override
    protected boolean supportPressPop() {
        return true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao contentDao) {
        // The views are null until layoutInit has run, so binding before then does nothing.
        if (mContentLayout == null) return;
        if (contentDao == null) {
            // The placeholder goes only to the rich view, and the method returns before
            // visibility, styling and copyStr are updated.
            mRichView.setText("此处内容为空");
            return;
        }
        // The typing animation replaces the text area only while the reply is typing and has no
        // text yet; the string below is still built and set.
        if ("typing".equals(contentDao.reply_type) && Misc.isEmptyOrNull(contentDao.text)) {
            mAnimationLayout.setVisibility(View.VISIBLE);
            mTextLottieAnimationView.setVisibility(View.VISIBLE);
            mTextLayout.setVisibility(View.GONE);
        } else {
            mAnimationLayout.setVisibility(View.GONE);
            mTextLottieAnimationView.setVisibility(View.GONE);
            mTextLayout.setVisibility(View.VISIBLE);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // This is a substring test, so any remind value that contains all adds the at_all line
        // before the text.
        if (!TextUtils.isEmpty(mMsgDao.remind) && mMsgDao.remind.contains("all")) {
            stringBuilder.append(mActivity.getString(R.string.at_all));
            stringBuilder.append("\n");
        }
        // Localized text wins; when language_text is null or the entry for the device language is
        // empty, the raw text is used.
        String languageTxt = getLanguageTxt(contentDao.language_text);
        if (TextUtils.isEmpty(languageTxt)) {
            languageTxt = contentDao.text;
        }
        if (!TextUtils.isEmpty(languageTxt)) {
            stringBuilder.append(languageTxt);
        }
        String tempStr = stringBuilder.toString();
        // For new_text the title and subtitle come from the extra JSON. If parsing fails, the
        // error is logged and the title layout stays visible with whatever text it held before.
        if ("new_text".equals(contentDao.type)) {
            mTitleLayout.setVisibility(View.VISIBLE);
            try {
                BkChatMsgContentExtraDao contentExtraDao = new Gson().fromJson(contentDao.extra, BkChatMsgContentExtraDao.class);
                changeTextColorExtra = false;
                mTitle.setText(contentExtraDao.getTitle());
                mSubTitle.setText(contentExtraDao.getSubTitle());
            } catch (Exception e) {
                Log.e("refreshContent: ", e.toString());
            }

        } else {
            mTitleLayout.setVisibility(View.GONE);
            changeTextColorExtra = false;
        }
        if ("market_tag".equals(contentDao.type)) {
            // market_tag replaces the whole assembled string, including any at_all line, with a
            // string built from market_id and the raw text.
            tempStr = RichTextUtils.replaceHtmlWithMarket(contentDao.market_id, contentDao.text);
        }
        // Matches a bk- element whose opening tag has whitespace in it, then content, then a
        // closing </bk-…> tag. For example, <bk-coin id=1>BTC</bk-coin> matches and goes to the
        // rich view, while <bk-coin>BTC</bk-coin> has no whitespace and does not match.
        Pattern pattern = Pattern.compile("<(bk-.*?)[^<>]*?\\s(.*?)>(.*?)</bk-(.*?)>");

        // An empty string also takes the rich branch, because only non-empty text without bk-
        // markup goes to the simple view.
        if (!TextUtils.isEmpty(tempStr) && !pattern.matcher(tempStr).find()) {
            setAppearance(mSimpleView);

            mRichView.setVisibility(View.GONE);
            mSimpleView.setText(tempStr);
            // process URLSpan
            CharSequence text = mSimpleView.getText();
            // Each URLSpan found is overlaid with a MyURLSpan over the same range, so link taps
            // run the app's routing; the original spans stay in the builder.
            if (text instanceof Spannable) {
                int end = text.length();
                final Spanned sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                for (final URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    builder.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                mSimpleView.setText(builder);
            }
            // copyStr keeps the shown text without spans, for copy actions.
            copyStr = mSimpleView.getText().toString();
        } else {
            setAppearance(mRichView);

            mSimpleView.setVisibility(View.GONE);
            // no_decode equal to 1 turns decoding off; any other value, including 0, leaves it on.
            mRichView.setTextDecode(contentDao.no_decode == 1 ? false : true);
            mRichView.setText(tempStr);
            copyStr = mRichView.getText().toString();
        }
    }

    /**
     * Returns the zh entry only when the lower-cased system language is exactly zh, and the en
     * entry otherwise. A null languageText gives an empty string, which the caller treats as
     * missing and falls back to the raw text.
     */
    private static String getLanguageTxt(BkChatMsgContentDao.LanguageText languageText) {
        if (languageText != null) {
            if (Misc.getSystemLanguage().toLowerCase().equals("zh")) {
                return languageText.zh;
            } else {
                return languageText.en;
            }
        } else {
            return "";
        }
    }

    /**
     * The two branches differ only in the background attribute: RIGHT_BG for own messages, LEFT_BG
     * for others. With the flag false, both use normal text color and 10dp horizontal and 6dp
     * vertical padding. The link color is also pushed to the rich view for its bk- links.
     */
    private void setAppearance(TextView textContentView) {
        textContentView.setVisibility(View.VISIBLE);
        if (isSelfMsg(mMsgDao)) { // 发送
            mContentLayout.setBackgroundResource(Misc.getThemeResource(mContentLayout.getContext(), RIGHT_BG));
            int color = textContentView.getContext().getResources().getColor(Misc.getThemeResource(textContentView.getContext(), changeTextColorExtra?R.attr.text_tertiary: R.attr.text_normal));
            int linkColor =  textContentView.getContext().getResources().getColor(Misc.getThemeResource(textContentView.getContext(),R.attr.CLink));
            textContentView.setTextColor(color);
            textContentView.setLinkTextColor(linkColor);
            if (textContentView instanceof RichTextView) {
                ((RichTextView) textContentView).setBkLinkColor(linkColor);
            }
            mContentLayout.setPadding(Misc.dpToPx(10.0F), Misc.dpToPx(changeTextColorExtra?16.0F:6.0F), Misc.dpToPx(10.0F), Misc.dpToPx(changeTextColorExtra?16.0F:6.0F));
        } else {
            mContentLayout.setBackgroundResource(Misc.getThemeResource(mContentLayout.getContext(), LEFT_BG));
            int color = textContentView.getContext().getResources().getColor(Misc.getThemeResource(textContentView.getContext(), changeTextColorExtra?R.attr.text_tertiary: R.attr.text_normal));
            textContentView.setTextColor(color);
            int linkColor =  textContentView.getContext().getResources().getColor(Misc.getThemeResource(textContentView.getContext(),R.attr.CLink));
            textContentView.setLinkTextColor(linkColor);
            if (textContentView instanceof RichTextView) {
                ((RichTextView) textContentView).setBkLinkColor(linkColor);
            }
            mContentLayout.setPadding(Misc.dpToPx(10.0F), Misc.dpToPx(changeTextColorExtra?16.0F:6.0F), Misc.dpToPx(10.0F), Misc.dpToPx(changeTextColorExtra?16.0F:6.0F));
        }
    }

    /**
     * On a tap, doTribeActionByURL gets the first chance at the url. If it declines, a news topic
     * url opens news_detail keyed by its last path segment (…/news/topic/abc gives abc), and any
     * other url opens in NewWebViewActivity. Every click is tracked.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            if (!Misc.doTribeActionByURL(mActivity, url)) {
                Uri uri = Uri.parse(url);
                if (url.startsWith("http://app.example/news/topic/")) {
                    String newsKey = uri.getLastPathSegment();
                    Misc.doActionByTypeId(mActivity, "news_detail", newsKey, "");
                } else {
                    NewWebViewActivity.startActivity(mActivity, "", url, null, null,
                            false, false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

    }
}
