/*
 * Shows a banner dialog anchored at the top of the window, without dimming, and configures its
 * icon, text, close and enter controls and its action from one JSON string given at construction.
 * onCreate binds the views and places the window 50dp below the top, then calls init. init wires
 * the listeners and, when the JSON is non-empty, parses it into a BKProp and applies each field
 * through the private setters. The parsed action is kept in actionBean and shared by three click
 * handlers, which notify the optional OnStatusChangeListener before running that action.
 */
package com.ralrinia.app.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.custom.util.BKProp;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.ActionBean;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class BKNativeMessage extends AppCompatDialog {

    private Context mContext;
    private ViewGroup itemLayout;
    private TextView tagIcon;
    private TextView closeIcon;
    private TextView enterIcon;
    private TextView contentTv;
    private TextView msgBtn;

    /**
     * Raw configuration JSON, held until onCreate because the views it fills exist only after
     * setContentView.
     */
    private String initJson;

    /**
     * Parsed from the action field; it stays null when that field is empty, and then clicks only
     * notify the listener.
     */
    private ActionBean actionBean;

    private OnStatusChangeListener onStatusChangeListener;

    public BKNativeMessage(Context context, String json) {
        super(context);
        this.mContext = context;
        this.initJson = json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_native_notice_message);
        itemLayout = (ViewGroup) findViewById(R.id.item_layout);
        tagIcon = (TextView) findViewById(R.id.msg_tag);
        closeIcon = (TextView) findViewById(R.id.msg_close);
        enterIcon = (TextView) findViewById(R.id.msg_enter);
        contentTv = (TextView) findViewById(R.id.msg_content);
        msgBtn = (TextView) findViewById(R.id.msg_btn);

        // Outside taps keep the banner open, but the back key still cancels it because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, y is an offset down from the top edge, so the banner sits 50dp below
        // it.
        lp.y = Misc.dpToPx(50);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去黑层
        // Attributes are written back only after gravity, size and offset are all set on lp.
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.pop_animation_fromTop);

        init();
    }

    private void init(){
        initListener();
        // Skipping empty JSON leaves the layout's default content and no action; non-empty
        // malformed JSON makes Gson throw out of onCreate.
        if(!(Misc.isEmptyOrNull(initJson))){
            setGroup(initJson);
        }
    }

    private void initListener(){
        closeIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The dialog is dismissed before the listener is told, so onCloseClick runs with
                // the banner already closing; no action runs on close.
                BKNativeMessage.this.dismiss();
                if(onStatusChangeListener != null){
                    onStatusChangeListener.onCloseClick();
                }
            }
        });

        itemLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // A tap on the body reports onClick first and then runs the stored action, so the
                // listener sees the tap even when actionBean is null.
                if(onStatusChangeListener != null){
                    onStatusChangeListener.onClick();
                }
                if(actionBean != null){
                    Misc.doActionNewMain(mContext, actionBean.type, actionBean.param_id, actionBean.param);
                }
            }
        });

        enterIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(onStatusChangeListener != null){
                    onStatusChangeListener.onEnterClick();
                }
                if(actionBean != null){
                    Misc.doActionNewMain(mContext, actionBean.type, actionBean.param_id, actionBean.param);
                }
            }
        });

        msgBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The text button reports onEnterClick, the same callback as the arrow icon, so a
                // listener cannot tell the two apart.
                if(onStatusChangeListener != null){
                    onStatusChangeListener.onEnterClick();
                }
                if(actionBean != null){
                    Misc.doActionNewMain(mContext, actionBean.type, actionBean.param_id, actionBean.param);
                }
            }
        });
    }

    private void setMessage(String message){
        contentTv.setText(message);
    }

    private void setShowClose(int showClose){
        // Only the value 1 shows the close icon; 0 or any other number hides it.
        if(showClose == 1){
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setText(BtckanIcons.bk_close_bold.getText());
        }else{
            closeIcon.setVisibility(View.GONE);
        }
    }

    private void setShowEnter(int showEnter){
        if(showEnter == 1){
            enterIcon.setText(BtckanIcons.bk_right_arrow_big.getText());
            enterIcon.setVisibility(View.VISIBLE);
        }else{
            enterIcon.setVisibility(View.GONE);
        }
    }

    private void setButtonTitle(String btnTitle){
        // An empty or null title hides the button instead of showing a blank one.
        if(Misc.isEmptyOrNull(btnTitle)){
            msgBtn.setVisibility(View.GONE);
        }else{
            msgBtn.setText(btnTitle);
            msgBtn.setTextColor(BKColorResourcesHelper.getResourcesColor("CBrandPrimary"));
            msgBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setStatus(int status){
        // Maps status to colour and glyph: 1 gives a success check, 2 a warning and 3 an error
        // mark. Any other value, such as 0, falls to the brand colour with the same info glyph
        // that 2 and 3 use.
        switch (status){
            case 1:
                tagIcon.setTextColor(BKColorResourcesHelper.getResourcesColor("CFunctionalSuccess"));
                tagIcon.setText(BtckanIcons.bk_round_check_bold.getText());
                break;
            case 2:
                tagIcon.setTextColor(BKColorResourcesHelper.getResourcesColor("CFunctionalWarning"));
                tagIcon.setText(BtckanIcons.bk_about_bold.getText());
                break;
            case 3:
                tagIcon.setTextColor(BKColorResourcesHelper.getResourcesColor("CFunctionalError"));
                tagIcon.setText(BtckanIcons.bk_about_bold.getText());
                break;
            default:
                tagIcon.setTextColor(BKColorResourcesHelper.getResourcesColor("CBrandPrimary"));
                tagIcon.setText(BtckanIcons.bk_about_bold.getText());
                break;
        }
    }

    private void setAction(String action){
        // Returning early keeps the current actionBean; only a non-empty string replaces it.
        if(Misc.isEmptyOrNull(action)){
            return;
        }
        Gson gson = new Gson();
        actionBean = gson.fromJson(action, ActionBean.class);
    }

    private void setGroup(String actionInfoProps){
        // Fields are applied in a fixed order, and each setter needs the views that onCreate has
        // already bound.
        BKProp bkItemProps = new Gson().fromJson(actionInfoProps, BKProp.class);
        if(bkItemProps != null){
            setMessage(bkItemProps.getMessage());
            setStatus(bkItemProps.getStatus());
            setShowClose(bkItemProps.getShowClose());
            setShowEnter(bkItemProps.getShowEnter());
            setButtonTitle(bkItemProps.getButtonTitle());
            setAction(bkItemProps.getAction());
        }
    }

    public void showAnim(){
        // On first use show() runs onCreate, so the views and window attributes are ready before
        // the slide. The decor view then moves from one view height above its place back to 0 over
        // 300ms.
        this.show();
        final View decorView = getWindow().getDecorView();
        decorView.setTranslationY(-decorView.getHeight());
        decorView.animate().translationY(0).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    public interface OnStatusChangeListener {
        void onClick();
        void onEnterClick();
        void onCloseClick();
    }
}
