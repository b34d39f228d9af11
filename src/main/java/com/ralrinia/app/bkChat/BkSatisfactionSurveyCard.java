/*
 * Shows a chat message that asks the user for a 1–5 star rating and submits it. layoutInit binds
 * the views, picks an icon for the theme and wires up the star bar and the submit button. Later,
 * refreshContent or refreshContentJson stores msgContentDao, clamps its score to 0..5 and lets
 * updateScoreStatus choose between the open rating state and the finished result state. Star
 * changes and successful submits both post a MsgSurveyEvent with session id, message id, status
 * and score. The submit callback writes status 1 and the score back into the shared msgContentDao.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.RatingStarView;
import com.ralrinia.app.event.MsgSurveyEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChatSubmitSurveyTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 满意度评价
 */
public class BkSatisfactionSurveyCard extends BkMsgHolderBase {

    private ImageView iconImg;
    private Group resultGroup;
    private TextView surveyTitleTv;
    private RatingStarView ratingStarView;
    private TextView resultTv, resultGoodTv, resultBadTv;
    private TextView submitBtn;
    /**
     * Set only by refreshContent. It is read by both listeners in layoutInit and written by the
     * submit callback.
     */
    private BkChatMsgContentDao msgContentDao;


    public BkSatisfactionSurveyCard(View itemView, String token) {
        super(itemView, token);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_bk_chat_satisfaction_survey_card;
    }

    @Override
    protected boolean supportPressPop() {
        return false;
    }

    @Override
    protected void layoutInit() {
        resultGroup = findViewById(R.id.result_group);
        surveyTitleTv = findViewById(R.id.survey_title);
        ratingStarView = findViewById(R.id.ratingBar);
        resultTv = findViewById(R.id.result);
        resultGoodTv = findViewById(R.id.result_good);
        resultBadTv = findViewById(R.id.result_bad);
        submitBtn = findViewById(R.id.submit_btn);
        iconImg = findViewById(R.id.survey_icon);


        // The dark icon is the default; only the LIGHT theme preference switches to the light
        // variant.
        int iconRes = R.drawable.icon_chat_survey_dark;
        if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
            iconRes = R.drawable.icon_chat_survey_light;
        }
        Glide.with(mActivity)
                .load(Integer.valueOf(iconRes))
                .centerCrop()
                .into(iconImg);

        ratingStarView.setRatingChangeListener(new RatingStarView.RatingChangeListener() {
            @Override
            public void ratingChange(int rating) {
                // Each star change posts the current status with the new rating but submits
                // nothing; posting is the only effect here.
                EventBus.getDefault().post(new MsgSurveyEvent(mMsgDao.session_id, mMsgDao.id, msgContentDao.status, rating));
            }
        });

        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Submits only when a message is bound, it is not already submitted (status 1) and
                // at least one star is chosen. The rating is cast to int, so 2.7 would become 2.
                if (null == mMsgDao || null == msgContentDao
                        || msgContentDao.status == 1
                        || (int) ratingStarView.getRating() <= 0) {
                    return;
                }

                ChatSubmitSurveyTask.execute(mMsgDao.session_id, mMsgDao.id, (int) ratingStarView.getRating(), new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String resultMsg, ResultDao data) {
                        // The callback can arrive after the activity is no longer usable; in that
                        // case nothing is shown or changed.
                        if (!Misc.isValidContextForUse(mActivity)) return;

                        // The server message is shown as a toast on failure as well as on success.
                        Misc.showToast(mActivity, resultMsg, Toast.LENGTH_SHORT);
                        if (Result.isSuccess(resultCode)) {
                            // Marks the survey as submitted locally with the submitted rating. The
                            // event below carries status 1 and that score to the listeners.
                            msgContentDao.status = 1;
                            msgContentDao.score = (int) ratingStarView.getRating();

                            EventBus.getDefault()
                                    .post(new MsgSurveyEvent(mMsgDao.session_id, mMsgDao.id, msgContentDao.status, msgContentDao.score));
                        }
                    }
                }, null);
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Misc.getScreenSize().x - Misc.dpToPx(30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card is the screen width minus 30dp. hasInitialized is set only at the end, so
        // updateScoreStatus stays inert until all views are bound.
        mContainer.setLayoutParams(lp);
        //标记holder已初始化完成
        hasInitialized = true;
    }

    @Override
    protected void refreshContent(BkChatMsgContentDao msgContentDao) {
        if (null == msgContentDao) return;

        //刷新ui
        this.msgContentDao = msgContentDao;
        // The localized text from language_text is preferred, with text as the fallback. If both
        // are empty, the previous title stays on screen.
        String title = Misc.getLanguageTxt(msgContentDao.language_text);
        if (TextUtils.isEmpty(title)) {
            title = msgContentDao.text;
        }
        if (!TextUtils.isEmpty(title))
            surveyTitleTv.setText(title);


        // Clamps the score into 0..5 and writes it back into the dao; for example 7 becomes 5 and
        // -2 becomes 0. The label and star bar below get a value in range.
        if (msgContentDao.score < 0) {
            msgContentDao.score = 0;
        } else if (msgContentDao.score > 5) {
            msgContentDao.score = 5;
        }

        resultTv.setText(getUserSurvey(msgContentDao.score));
        ratingStarView.setRating(msgContentDao.score);
        updateScoreStatus(msgContentDao.status, msgContentDao.score);
    }

    @Override
    protected void refreshContentJson(String json) {
        // Empty or null json hides the message. Parsing still runs afterwards, but Gson yields
        // null for such input, so refreshContent is skipped.
        if (TextUtils.isEmpty(json)) {
            //销毁
            hideThisMsg(true);
        }

        // Any parse exception also hides the message.
        try {
            Gson gson = new Gson();
            BkChatMsgContentDao msgContentDao = gson.fromJson(json, BkChatMsgContentDao.class);
            if (msgContentDao != null) {
                refreshContent(msgContentDao);
            }
        } catch (Exception e) {
            //销毁
            hideThisMsg(true);
        }
    }

    /**
     * @param fb_status 评价状态，0为未提交
     * @param rating    评分（0-5）
     */
    private void updateScoreStatus(int fb_status, int rating) {
        // A nonzero status locks the stars and shows only the result label, with no submit button.
        // Status 0 shows the prompt group with selectable stars. Once the rating is above 0, the
        // label replaces the group and submit appears; for example, status 0 with rating 3 shows
        // the neutral label and the submit button.
        if (!hasInitialized) return;

        if (fb_status != 0) {
            resultGroup.setVisibility(View.GONE);
            resultTv.setVisibility(View.VISIBLE);
            ratingStarView.setEnableSelectRating(false);
            submitBtn.setVisibility(View.GONE);
        } else {
            resultGroup.setVisibility(View.VISIBLE);
            resultTv.setVisibility(View.INVISIBLE);
            ratingStarView.setEnableSelectRating(true);
            submitBtn.setVisibility(View.GONE);

            if (rating > 0) {
                resultTv.setText(getUserSurvey(rating));
                resultGroup.setVisibility(View.INVISIBLE);
                resultTv.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Maps 1..5 to satisfaction labels. Any other value, including a clamped 0, gives an empty
     * string.
     */
    private String getUserSurvey(int rating) {
        switch (rating) {
            case 5:
                return mActivity.getString(R.string.custom_very_satisfied);

            case 4:
                return mActivity.getString(R.string.custom_satisfied);

            case 3:
                return mActivity.getString(R.string.custom_neutral);

            case 2:
                return mActivity.getString(R.string.custom_dissatisfied);

            case 1:
                return mActivity.getString(R.string.custom_very_dissatisfied);
        }

        return "";
    }

}
