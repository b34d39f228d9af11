/*
 * A placeholder panel for empty, loading and error states: one image, one message line and
 * optional buttons from the inflated tribe_empty_view layout. setImageType maps a state constant
 * to a message resource, and the setText overloads decide which button group shows: the
 * sign-up/login pair, the forward button for a network load failure, or the OTC switch button.
 * Sign-up and login both open the login screen; the forward and OTC buttons report a type constant
 * to the ButtonAction set with setListener. The OTC click type depends on mOTCIsFait, which
 * setOTCEmptyText turns on.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeEmptyView extends LinearLayout {

    /**
     * State constants accepted by setImageType; NO_RESULT and NO_DATA both show the nodata string.
     */
    public static final int LOADING = 0;
    public static final int HELLO = 1;
    public static final int NO_TRIBE = 2;
    public static final int NO_NET = 3;
    public static final int NO_ARTICLE = 4;
    public static final int NO_MSG = 5;
    public static final int NO_SEARCH_RESULT = 6;
    public static final int SERVER_ERROR = 7;
    public static final int NO_RESULT = 8;
    public static final int NO_USER = 9;
    public static final int NO_RECORD = 10;
    public static final int NO_ORDER = 11;
    public static final int NO_POWER_EXCHANGE = 12;
    public static final int NO_DATA=13;
    public static final int NO_OTC_PAYMMENT_CHANNEL=14;


    private ImageView mImage;
    private TextView mText;

    private ViewGroup mButtonsLayout;

    // 前往按钮(目前给http error使用)
    private TextView mHttpErrorForwardBtn;
    // otc 切换
    private TextView mOtcQuickTypeBtn;

    /**
     * Receives the forward and OTC button clicks; while it is null those clicks do nothing.
     */
    private ButtonAction buttonAction;

    // 用于otc OTC 切换
    private boolean mOTCIsFait=false;

    private Context mContext;


    public TribeEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public TribeEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TribeEmptyView(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr)
    {
        LayoutInflater.from(mContext).inflate(
                R.layout.tribe_empty_view, TribeEmptyView.this,true);
        mImage = findViewById(R.id.empty_iamge);
        mText = findViewById(R.id.empty_text);

        mButtonsLayout = findViewById(R.id.buttons_layout);
        mHttpErrorForwardBtn = findViewById(R.id.http_error_forward);
        mOtcQuickTypeBtn = findViewById(R.id.otc_quick_type_btn);
        mTipTitleTv = findViewById(R.id.tip_title);
        mTipDescTv = findViewById(R.id.tip_desc);


        TextView signup = findViewById(R.id.signup);
        // setAlpha(204) on the background drawable leaves it partly see-through, out of the 255
        // maximum.
        signup.getBackground().setAlpha(204);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Misc.goLoginScreen(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Misc.goLoginScreen(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mHttpErrorForwardBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(buttonAction!= null){
                    buttonAction.onClick(HTTP_ERROR_BTN_TYPE);
                }
            }
        });
        mOtcQuickTypeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(buttonAction!= null){
                    // mOTCIsFait chooses the type: after setOTCEmptyText it is
                    // OTC_SWITCH_BTN_TYPE_FAIT, otherwise OTC_SWITCH_BTN_TYPE; nothing here sets
                    // it back to false.
                    buttonAction.onClick(mOTCIsFait?OTC_SWITCH_BTN_TYPE_FAIT:OTC_SWITCH_BTN_TYPE);
                }
            }
        });

    }


    private TextView mTipTitleTv;

    private TextView mTipDescTv;

    /**
     * Type values passed to ButtonAction.onClick, telling the listener which button was pressed.
     */
    public static final int HTTP_ERROR_BTN_TYPE = 0;
    public static final int OTC_SWITCH_BTN_TYPE = 1;
    public static final int OTC_SWITCH_BTN_TYPE_FAIT = 2;





    public void setImageType(int imageType)
    {
        // The image depends only on the dark or light theme preference, not on imageType; only the
        // message changes per type.
        mImage.setImageResource(Config.getInstance().getThemePreference() == AppTheme.DARK ?
                R.drawable.img_no_data_dark : R.drawable.img_no_data_light);
        // Each listed case goes through setText(int), and none of these strings is the login hint
        // or the network failure string, so both the login buttons and the forward button end up
        // hidden; an unknown type keeps the previous text and buttons but still resets the image.
        switch (imageType) {
            case LOADING:
                setText(R.string.news_loading);
                break;
            case HELLO:
                setText(R.string.say_hello);
                break;
            case NO_TRIBE:
                setText(R.string.no_tribe);
                break;
            case NO_NET:
                setText(R.string.no_net);
                break;
            case NO_ARTICLE:
                setText(R.string.ksite_article_has_deleted);
                break;
            case NO_MSG:
                setText(R.string.no_message);
                break;
            case NO_SEARCH_RESULT:
                setText(R.string.no_search_result);
                break;
            case SERVER_ERROR:
                setText(R.string.msg_server_error);
                break;
            case NO_RESULT:
                setText(R.string.nodata);
                break;
            case NO_USER:
                setText(R.string.public_no_user);
                break;
            case NO_RECORD:
                setText(R.string.public_current_order_empty);
                break;
            case NO_POWER_EXCHANGE:
                setText(R.string.otc_trade_has_closed);
                break;
            case NO_ORDER:
                setText(R.string.otc_no_ad_found);
                break;
            case NO_DATA:
                setText(R.string.nodata);
                break;
            case NO_OTC_PAYMMENT_CHANNEL:
                setText(R.string.fiat_no_suitable_quotes);
                break;
            default:
                break;
        }
    }

    public void setText(int res) {
        mText.setText(res);

        // Both visibilities are recomputed on every call: the login buttons show only for
        // ksite_not_login_hint and the forward button only for public_network_load_failed, so any
        // other message hides them.
        showButtons(res == R.string.ksite_not_login_hint);
        // http error 显示前往bntn
        showHttpErrorButton(res == R.string.public_network_load_failed);
    }

    public void setText(String tipTitle,String tipDesc,String tipBtnText,int type) {
        // The resource named by type is a format string receiving tipDesc, tipTitle and tipBtnText
        // in that order; the OTC button shows only when type is otc_quick_type_not_support, and
        // the other buttons are left as they were.
        mText.setText(String.format(getResources().getString(type), tipDesc, tipTitle,tipBtnText));

        // 属于 otc  显示前往bntn
        showOtcTypeButton((type==R.string.otc_quick_type_not_support));
    }

    /**
     * 设置 otc 空布局信息
     * @param text   文本信息
     * @param buttonText  按钮文本信息
     * @param type  类型多种都会用到该方法,只有一种支持
     */
    public void setOTCEmptyText(String text,String buttonText,int type) {
        mText.setText(text);
        // Marks the OTC button as the fiat variant for its click type; the button shows only for
        // fiat_buy_crypto, with buttonText as its label.
        mOTCIsFait = true;

        // 属于 otc  显示前往bntn
        showOtcTypeButton((type==R.string.fiat_buy_crypto));
        setOtcBtnTypeText(buttonText);

    }

    public void setText(int errorCode,String strErrorHint) {
        // The hint replaces the message only when it is non-empty and the code is not
        // BK_ERROR_CODE_NET_FAIL; otherwise the current text, such as one set through
        // setImageType, stays.
        if(!Misc.isEmptyOrNull(strErrorHint)&&errorCode!= Result.BK_ERROR_CODE_NET_FAIL)
        {
            mText.setText(strErrorHint);
        }
    }

    public void setText(CharSequence text) {
        // Empty or null text is ignored, so setType(type, text) keeps the message chosen from the
        // type.
        if (TextUtils.isEmpty(text)) return;
        mText.setText(text);
    }

    public void setType(int imageType, CharSequence text) {
        setImageType(imageType);
        setText(text);
    }

    public void setType(int imageType,int text) {
        setImageType(imageType);
        // setText(int) runs after setImageType, so the given string and its button rules replace
        // the type's default message.
        setText(text);
    }

    public void setTextSize(int px) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px);
    }

    private void showButtons(boolean show) {
        mButtonsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // http error show forward btn
    private void showHttpErrorButton(boolean show) {
        mHttpErrorForwardBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // otc show switch btn
    private void showOtcTypeButton(boolean show) {
        mOtcQuickTypeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setOtcBtnTypeText(String text) {
        mOtcQuickTypeBtn.setText(text);
    }

    public void setListener(ButtonAction buttonAction) {
        this.buttonAction = buttonAction;
    }

    /**
     * Callback for the forward and OTC switch buttons; type is one of the *_BTN_TYPE constants.
     */
    public interface ButtonAction {
        public void onClick(int type);
    }
}
