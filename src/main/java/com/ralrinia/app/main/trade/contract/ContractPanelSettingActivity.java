/*
 * Presents a contract setting that has exactly two options as two selectable cards and saves the
 * user's choice to the server. onCreate reads the setting bean, contract id and trade id from the
 * intent, and initView labels the cards and selects the bean's default. A tap selects its card at
 * once through checkedPanelWithAnim, which sets the selection, images, scale and label colours.
 * updateSetting then sends the option value, and if the server reports failure the other card is
 * reselected. Every server reply is shown as a toast while the activity is not finishing.
 */
package com.ralrinia.app.main.trade.contract;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetContractSettingsTask;
import com.ralrinia.app.protocol.btckan.UpdateContractSettingsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class ContractPanelSettingActivity extends BaseActivity {

    public ViewGroup cardOne;
    public ViewGroup cardTwo;
    private GetContractSettingsTask.ContractSettingBean mBean;
    private String mTitle;
    private String mContractId;
    public TextView mTvOne;
    public TextView mTvTwo;
    public ImageView imgOne;
    public ImageView imgTwo;
    /**
     * Trade id sent with every update, alongside mContractId.
     */
    private String mLeadingContractTradeId;

    public static void startActivity(String tradeId,Context context, GetContractSettingsTask.ContractSettingBean bean, String contractId) {
        Intent intent = new Intent(context, ContractPanelSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serial_data", bean);
        bundle.putString("contract_id", contractId);
        bundle.putString("tradeId", tradeId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_panel_setting);

        if (getIntent() != null) {
            mBean = (GetContractSettingsTask.ContractSettingBean) getIntent().getSerializableExtra("serial_data");
            mTitle = mBean != null ? mBean.title : "";
            mContractId = getIntent().getStringExtra("contract_id");
            mLeadingContractTradeId = getIntent().getStringExtra("tradeId");
        }

        Misc.initToolbar(this, mTitle, true);
        Misc.setToolbarTitle(this, "");
        initView();
    }


    private void initView() {
        imgOne = (ImageView) findViewById(R.id.img_one);
        imgTwo = (ImageView) findViewById(R.id.img_two);
        cardOne = (ViewGroup) findViewById(R.id.card_one);
        cardTwo = (ViewGroup) findViewById(R.id.card_two);
        mTvOne = (TextView) findViewById(R.id.tv_one);
        mTvTwo = (TextView) findViewById(R.id.tv_two);
        // Only a bean with exactly two options gets label text, an initial selection and click
        // handlers. Otherwise the cards get no text from code and no click handlers. Later code
        // indexes options 0 and 1 without checks because it is reached only from this branch.
        if (mBean != null && mBean.options != null && mBean.options.size() == 2) {

            mTvOne.setText(mBean.options.get(0).name);
            mTvTwo.setText(mBean.options.get(1).name);
            // A default_value of 0 selects the first card; any other value, such as 1 or 2,
            // selects the second. This initial selection uses the shorter 100 ms duration.
            if(mBean.default_value == 0){
                checkedPanelWithAnim(0,false);
            }else {
                checkedPanelWithAnim(1,false);
            }

            cardOne.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Tapping the card that is already selected sends nothing, so the same value
                    // is never sent twice in a row.
                    if (cardOne.isSelected()) {
                        return;
                    }

                    // The card is selected before the request returns. onFailure restores card
                    // two, which was the selection before this tap.
                    checkedPanelWithAnim(0,true);
                    updateSetting(mBean.key, mBean.options.get(0).value, new UpdateContractSettingsTask.OnFailureListener() {
                        @Override
                        public void onFailure() {
                            checkedPanelWithAnim(1,true);
                        }
                    });
                }
            });

            cardTwo.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (cardTwo.isSelected()) {
                        return;
                    }
                    // Mirrors card one: select now, and restore card one if the update fails.
                    checkedPanelWithAnim(1,true);

                    updateSetting(mBean.key, mBean.options.get(1).value, new UpdateContractSettingsTask.OnFailureListener() {
                        @Override
                        public void onFailure() {
                            checkedPanelWithAnim(0,true);
                        }
                    });

                }
            });
        }
    }

    private void dispatchImg() {
        // Picks the image pair by theme (DARK or any other) and by whether option 0's value is
        // "split". That value is dereferenced, so it must be non-null. Example: in the dark theme,
        // with option 0 "split" and imgOne selected, imgOne gets split_black_check and imgTwo gets
        // join_black_uncheck.
        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            if(mBean.options.get(0).value.equals("split")){
                // Only imgOne.isSelected() decides which image shows the check. imgTwo always gets
                // the opposite state.
                if (imgOne.isSelected()) {
                    imgOne.setBackgroundResource(R.drawable.img_screen_split_black_check);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_join_black_uncheck);
                } else {
                    imgOne.setBackgroundResource(R.drawable.img_screen_split_black_uncheck);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_join_black_check);
                }
            }else {
                if (imgOne.isSelected()) {
                    imgOne.setBackgroundResource(R.drawable.img_screen_join_black_check);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_split_black_uncheck);
                } else {
                    imgOne.setBackgroundResource(R.drawable.img_screen_join_black_uncheck);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_split_black_check);
                }
            }

        } else {
            if(mBean.options.get(0).value.equals("split")){
                if (imgOne.isSelected()) {
                    imgOne.setBackgroundResource(R.drawable.img_screen_split_white_check);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_join_white_uncheck);
                } else {
                    imgOne.setBackgroundResource(R.drawable.img_screen_split_white_uncheck);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_join_white_check);
                }
            }else {
                if (imgOne.isSelected()) {
                    imgOne.setBackgroundResource(R.drawable.img_screen_join_white_check);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_split_white_uncheck);
                } else {
                    imgOne.setBackgroundResource(R.drawable.img_screen_join_white_uncheck);
                    imgTwo.setBackgroundResource(R.drawable.img_screen_split_white_check);
                }
            }

        }
    }

    /**
     * @param pos 选择哪个选项
     * @param needAnim 是否需要动画过渡
     */
    private void checkedPanelWithAnim(int pos,boolean needAnim) {
        // needAnim only chooses the duration: 200 ms when true, 100 ms when false. So even the
        // initial selection animates briefly.
        int duration;
        if(needAnim){
            duration = 200;
        }else {
            duration = 100;
        }
        // pos 0 selects card one; any other value selects card two. Selection is set before
        // dispatchImg so the images read the new state. The chosen image scales to 1.0 and the
        // other to 0.9. The chosen label turns blue and the other takes the theme's secondary text
        // colour.
        if (pos == 0) {
            cardOne.setSelected(true);
            cardTwo.setSelected(false);
            dispatchImg();
            scale(imgOne, 1.0f, duration);
            scale(imgTwo, 0.9f, duration);
            mTvTwo.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            mTvOne.setTextColor(getResources().getColor(R.color.blue));
        } else {
            cardOne.setSelected(false);
            cardTwo.setSelected(true);
            dispatchImg();
            scale(imgOne, 0.9f, duration);
            scale(imgTwo, 1.0f, duration);
            mTvOne.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)));
            mTvTwo.setTextColor(getResources().getColor(R.color.blue));
        }
    }


    private void scale(View view, float value, int duration) {
        // Each call starts a new AnimatorSet that runs from the view's current scale rather than
        // from a fixed value.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), value);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleX(), value);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * The reply message is toasted for success and failure alike; only a failure result calls
     * listener.onFailure. Replies after the activity starts finishing are dropped, including the
     * failure revert.
     */
    private void updateSetting(String key, String value,UpdateContractSettingsTask.OnFailureListener listener) {
        UpdateContractSettingsTask.execute(mLeadingContractTradeId,mContractId, key, value, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao result) {
                if (!isFinishing()) {
                    Misc.showToast(ContractPanelSettingActivity.this, message, Toast.LENGTH_SHORT);
                    if (Result.isFail(resultCode)) {
                        listener.onFailure();
                    }
                }
            }
        }, null);
    }
}
