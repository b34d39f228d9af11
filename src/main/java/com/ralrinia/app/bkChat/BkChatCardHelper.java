/*
 * Builds Android views for chat cards from a column description (CommonCardColDao: type, grid
 * weight, alignment, padding, height) and a column value (CommonCardValueDao: texts, color tokens,
 * image URLs, an extra JSON string and a click action). A caller wraps each column with
 * initBlockIntoCard, which gives it a weighted slot and asks addViewWithType to pick a builder
 * from the column's type string. Most builders return a gray placeholder when element or value is
 * null; otherwise they fill the view through the shared helpers getTextGravity, getTextColor,
 * getBtnColor and getBtnTextColor. Button builders also attach a click handler that logs a
 * tracking event and runs the value's action. All methods are static, and the class keeps no state
 * between calls.
 */
package com.ralrinia.app.bkChat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.chart.BKCardGraphPnlKChartView;
import com.ralrinia.app.Kchart.chart.LeaderPnlShareChartView;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKRoundTextView;
import com.ralrinia.app.customview.BkCardLineView;
import com.ralrinia.app.customview.BkImageAndTextView;
import com.ralrinia.app.customview.BkKeyValueBigView;
import com.ralrinia.app.customview.BkKeyValueView;
import com.ralrinia.app.customview.BkStrategyPosterTitleView;
import com.ralrinia.app.customview.BkTitleColorTagsView;
import com.ralrinia.app.customview.BkTitleDescImgRowView;
import com.ralrinia.app.customview.BkTitleDescView;
import com.ralrinia.app.customview.BkTitleTagStatusView;
import com.ralrinia.app.customview.BkTraderView;
import com.ralrinia.app.customview.BkUserColorTagsView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.CardGraphDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardColDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardValueDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Stateless collection of static view factories for card columns; nothing here is cached, so every
 * call creates fresh views.
 */
public class BkChatCardHelper {


    /**
     * Maps a column type string to its builder and returns the built view. The element must be
     * non-null with a non-null type, because a Java switch on a null String throws
     * NullPointerException. The value may be null for most builders, which then return a gray
     * placeholder.
     */
    public static View addViewWithType(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao, boolean buttonClickable) {
        switch (element.getType()) {
            case "space":
                return addSpaceView(context, element, cardValueDao);
            case "image":
                return addImageView(context, element, cardValueDao);
            // Both outlined button types share one builder, which later chooses the light or dark
            // drawable by comparing the type again.
            case "btn_empty_dark":
            case "btn_empty_light":
                return addBKCardEmptyBtn(context, element, cardValueDao, buttonClickable);
            case "text":
                return addTextView(context, element, cardValueDao);
            case "line":
                return addLineView(context, element, cardValueDao);
            case "title_value":
                return addKeyValueView(context, element, cardValueDao);
            case "title_color_tags":
                return addTitleColorTagsView(context, element, cardValueDao);
            case "graph":
                return addGraphView(context, element, cardValueDao);
            case "btn_light":
            case "btn_dark":
                return addBKCardBtn(context, element, cardValueDao, buttonClickable);
            case "ct_trader_info":
                return addBKTraderView(context, element, cardValueDao);
            // Both status variants share one builder; the raw type is handed to the view's
            // constructor so it can choose its own layout.
            case "title_tag_status2":
            case "title_tag_status":
                return addTitleTagStatusView(context, element, cardValueDao);
            case "user_color_tags":
                return addUserColorTagsView(context, element, cardValueDao);
            case "title_value_big":
                return addKeyValueBigView(context, element, cardValueDao);
            case "image_text":
                return addImageAndTextView(context, element, cardValueDao);
            case "strategy_poster_title":
                return addStrategyPosterTitleView(context, element, cardValueDao);
            case "title_desc_gray":
                return addTitleDescView(context, element, cardValueDao);
            case "title_desc_img_row":
                return addTitleDescImgRowView(context, element, cardValueDao);
            case "poster_ct_graph":
                return addPosterCtGraphView(context, element, cardValueDao);

        }
        // Any type not listed above, including a misspelt one, becomes a blank spacer using the
        // element's height, so an unknown column still takes up vertical space instead of failing.
        return addSpaceView(context, element, cardValueDao);
    }

    /**
     * Builds a row with a circular avatar, a title and a description; padding and alignment come
     * from the element, and texts and colors come from the value.
     */
    public static BkTitleDescImgRowView addTitleDescImgRowView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkTitleDescImgRowView bkTitleDescImgRowView = new BkTitleDescImgRowView(context);
        if (element == null || cardValueDao == null) {
            bkTitleDescImgRowView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkTitleDescImgRowView;
        }
        // Element padding is given in dp and converted to pixels here, so a padding of 8 becomes 8
        // dp on every screen density.
        bkTitleDescImgRowView.setRootPadding(Misc.dpToPx(element.getPaddingLeft()), Misc.dpToPx(element.getPaddingTop()),
                Misc.dpToPx(element.getPaddingRight()), Misc.dpToPx(element.getPaddingBottom()));
        bkTitleDescImgRowView.setLayoutGravity(getTextGravity(element.getAlign()));

        // The avatar is loaded from the value's image field; the other three arguments are fixed
        // for every row built here.
        bkTitleDescImgRowView.getAvatarView().setCircleAvatar(cardValueDao.getImage(), "", 1, true);
        // Null or empty titles are replaced with an empty string so the TextView never receives
        // null and an earlier text cannot linger.
        bkTitleDescImgRowView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        bkTitleDescImgRowView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        // The value type travels with the text so the view can format the description itself; the
        // text is again normalised to an empty string when missing.
        bkTitleDescImgRowView.setDescText(cardValueDao.getValueType(), Misc.isEmptyOrNull(cardValueDao.getValue()) ? "" : cardValueDao.getValue());
        bkTitleDescImgRowView.getDesc().setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));

        return bkTitleDescImgRowView;
    }

    /**
     * Same layout as addTitleDescImgRowView without the avatar: title plus a description styled by
     * value type, with padding and alignment from the element.
     */
    public static BkTitleDescView addTitleDescView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkTitleDescView bkChatCommonCardView = new BkTitleDescView(context);
        if (element == null || cardValueDao == null) {
            bkChatCommonCardView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkChatCommonCardView;
        }
        bkChatCommonCardView.setRootPadding(Misc.dpToPx(element.getPaddingLeft()), Misc.dpToPx(element.getPaddingTop()),
                Misc.dpToPx(element.getPaddingRight()), Misc.dpToPx(element.getPaddingBottom()));
        bkChatCommonCardView.setLayoutGravity(getTextGravity(element.getAlign()));

        bkChatCommonCardView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        bkChatCommonCardView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        bkChatCommonCardView.setDescText(cardValueDao.getValueType(), Misc.isEmptyOrNull(cardValueDao.getValue()) ? "" : cardValueDao.getValue());
        bkChatCommonCardView.getDesc().setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));
        return bkChatCommonCardView;
    }

    /**
     * Wraps one column in a vertical LinearLayout and returns it for the caller to add to a row.
     * The element must be non-null because its grid is read first. Width 0 with weight getGrid()
     * means that, inside a horizontal LinearLayout, the space is split by weight: columns with
     * grids 1 and 2 get one third and two thirds of the row.
     */
    public static LinearLayout initBlockIntoCard(Context context,
                                                 CommonCardColDao element,
                                                 CommonCardValueDao cardValueDao, boolean buttonClickable) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, element.getGrid());
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Layout gravity is set only when an alignment is given; otherwise the LinearLayout
        // default is left in place.
        if (!Misc.isEmptyOrNull(element.getAlign())) {
            layoutParams.gravity = getTextGravity(element.getAlign());
        }
        card.setLayoutParams(layoutParams);
        // The inner view comes from the type dispatch, so every column type gets the same weighted
        // wrapper.
        card.addView(BkChatCardHelper.addViewWithType(context, element, cardValueDao, buttonClickable));
        return card;
    }

    /**
     * Creates an 18 dp square image that is shown as a circle. The size is fixed before the null
     * check so a placeholder takes the same space as a loaded image. A missing element, value or
     * URL gives a gray square.
     */
    public static ImageView addImageView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Misc.dpToPx(18f), Misc.dpToPx(18f));
        imageView.setMaxHeight(Misc.dpToPx(18f));
        imageView.setMaxWidth(Misc.dpToPx(18f));
        imageView.setLayoutParams(layoutParams);
        if (element == null || cardValueDao == null || Misc.isEmptyOrNull(cardValueDao.getUrl())) {
            imageView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return imageView;
        }
        if (!Misc.isEmptyOrNull(cardValueDao.getUrl())) {
            imageView.setVisibility(View.VISIBLE);
            // Loading goes through the shared Glide helper, which crops the image into a circle.
            BKGlideHelper.loadCircleImage(context, cardValueDao.getUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return imageView;
    }

    /**
     * Creates a one-line TextView that is cut with an ellipsis at the end. A value size of 0 means
     * "not given" and falls back to 13 dp, so valueSize 0 gives 13 dp and valueSize 15 gives 15
     * dp.
     */
    public static TextView addTextView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        TextView textView = new TextView(context);
        if (element == null || cardValueDao == null) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return textView;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardValueDao.getValueSize() == 0 ? 13 : cardValueDao.getValueSize());
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The color token is resolved against the value text, so a BK_UP_DOWN token turns the text
        // rise-colored for "2.5" and fall-colored for "-2.5".
        textView.setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));
        textView.setText(cardValueDao.getValue());
        // Text gravity is changed only when an alignment is given, keeping the TextView default
        // otherwise.
        if (!Misc.isEmptyOrNull(element.getAlign())) {
            textView.setGravity(getTextGravity(element.getAlign()));
        }
        return textView;
    }

    /**
     * Builds an optional 18 dp circular icon followed by one line of text. The element is read in
     * the constructor before any check, so it must be non-null; only a null value yields the gray
     * placeholder.
     */
    public static BkImageAndTextView addImageAndTextView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkImageAndTextView bkImageAndTextView = new BkImageAndTextView(context, element.getAlign());
        if (cardValueDao == null) {
            bkImageAndTextView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkImageAndTextView;
        }
        //设置图片
        ImageView image = bkImageAndTextView.getImage();
        // The icon is shown and sized only when a URL is present; otherwise it is set to GONE so
        // the text moves into its space.
        if (!Misc.isEmptyOrNull(cardValueDao.getUrl())) {
            image.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Misc.dpToPx(18f), Misc.dpToPx(18f));
            image.setMaxHeight(Misc.dpToPx(18f));
            image.setMaxWidth(Misc.dpToPx(18f));
            image.setLayoutParams(layoutParams);
            BKGlideHelper.loadCircleImage(context, cardValueDao.getUrl(), image);
        } else {
            image.setVisibility(View.GONE);
        }
        //设置Text
        TextView textView = bkImageAndTextView.getText();
        // Text styling matches addTextView: 13 dp when the size is 0, one line, end ellipsis and a
        // color from the value token.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cardValueDao.getValueSize() == 0 ? 13 : cardValueDao.getValueSize());
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));
        textView.setText(cardValueDao.getValue());
        return bkImageAndTextView;
    }

    /**
     * Creates an empty full-width TextView whose height is the element height in dp, used as
     * vertical spacing. The value is not read, but the element must be non-null.
     */
    public static TextView addSpaceView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        TextView spaceView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(element.getHeight()));
        spaceView.setLayoutParams(layoutParams);
        return spaceView;
    }

    /**
     * Creates a 0.5 dp high full-width divider. The element's padding fields are applied as
     * margins, so padding 16 left and right insets the line by 16 dp on each side. The params go
     * on the view's root, not on the outer view.
     */
    public static BkCardLineView addLineView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkCardLineView lineView = new BkCardLineView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(0.5f));
        layoutParams.setMargins(Misc.dpToPx(element.getPaddingLeft()), Misc.dpToPx(element.getPaddingTop()), Misc.dpToPx(element.getPaddingRight()), Misc.dpToPx(element.getPaddingBottom()));
        lineView.getRoot().setLayoutParams(layoutParams);
        return lineView;
    }

    /**
     * Builds a title, a tag, an optional status and an optional icon. The element's type picks the
     * layout variant in the constructor, so the element must be non-null even though only the
     * value is checked.
     */
    public static BkTitleTagStatusView addTitleTagStatusView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkTitleTagStatusView tagView = new BkTitleTagStatusView(context, element.getType());
        if (cardValueDao == null) {
            tagView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return tagView;
        }
        ImageView img = tagView.getImage();
        // The image is null-checked because one variant may not contain it; when a URL is present
        // it becomes an 18 dp circle with a 4 dp gap on its right.
        if (img != null && !Misc.isEmptyOrNull(cardValueDao.getUrl())) {
            img.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(Misc.dpToPx(18f), Misc.dpToPx(18f));
            img.setMaxHeight(Misc.dpToPx(18f));
            img.setMaxWidth(Misc.dpToPx(18f));
            imgLayoutParams.setMargins(0, 0, Misc.dpToPx(4f), 0);
            img.setLayoutParams(imgLayoutParams);
            BKGlideHelper.loadCircleImage(context, cardValueDao.getUrl(), img);
        } else {
            if (img != null) {
                img.setVisibility(View.GONE);
            }
        }
        tagView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        tagView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        // The tag text comes from the value's subtitle and its subtitle color.
        tagView.getTag().setText(Misc.isEmptyOrNull(cardValueDao.getSubTitle()) ? "" : cardValueDao.getSubTitle());
        tagView.getTag().setTextColor(getTextColor(context, cardValueDao.getSubTitleColor(), cardValueDao.getSubTitle()));
        // The separator before the status is shown only when a status text exists, so an empty
        // status leaves no dangling divider; the separator may be missing in some variants, hence
        // the null check.
        if (tagView.getLine() != null) {
            tagView.getLine().setVisibility(Misc.isEmptyOrNull(cardValueDao.getStatus()) ? View.GONE : View.VISIBLE);
        }
        tagView.getStatus().setText(Misc.isEmptyOrNull(cardValueDao.getStatus()) ? "" : cardValueDao.getStatus());
        tagView.getStatus().setTextColor(getTextColor(context, cardValueDao.getStatusColor(), cardValueDao.getStatus()));
        // Alignment is applied last to the whole view, after all children are filled.
        tagView.setGravity(getTextGravity(element.getAlign()));
        return tagView;
    }

    /**
     * Builds a poster title row: the title, then tag1 in the tag slot and tag2 in the status slot,
     * each with its own color token. The element supplies only the alignment.
     */
    public static BkStrategyPosterTitleView addStrategyPosterTitleView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkStrategyPosterTitleView bkStrategyPosterTitleView = new BkStrategyPosterTitleView(context);
        if (element == null || cardValueDao == null) {
            bkStrategyPosterTitleView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkStrategyPosterTitleView;
        }
        bkStrategyPosterTitleView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        bkStrategyPosterTitleView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        bkStrategyPosterTitleView.getTag().setText(Misc.isEmptyOrNull(cardValueDao.getTag1()) ? "" : cardValueDao.getTag1());
        bkStrategyPosterTitleView.getTag().setTextColor(getTextColor(context, cardValueDao.getTag1Color(), cardValueDao.getTag1()));
        bkStrategyPosterTitleView.getStatus().setText(Misc.isEmptyOrNull(cardValueDao.getTag2()) ? "" : cardValueDao.getTag2());
        bkStrategyPosterTitleView.getStatus().setTextColor(getTextColor(context, cardValueDao.getTag2Color(), cardValueDao.getTag2()));
        bkStrategyPosterTitleView.setGravity(getTextGravity(element.getAlign()));
        return bkStrategyPosterTitleView;
    }

    /**
     * Builds a title above a value. The value type goes to setValueText so the view formats the
     * value; padding and alignment come from the element.
     */
    public static BkKeyValueView addKeyValueView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkKeyValueView bkKeyView = new BkKeyValueView(context);
        if (element == null || cardValueDao == null) {
            bkKeyView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkKeyView;
        }
        bkKeyView.setRootPadding(Misc.dpToPx(element.getPaddingLeft()), Misc.dpToPx(element.getPaddingTop()),
                Misc.dpToPx(element.getPaddingRight()), Misc.dpToPx(element.getPaddingBottom()));
        bkKeyView.setLayoutGravity(getTextGravity(element.getAlign()));
        bkKeyView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        bkKeyView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        bkKeyView.setValueText(cardValueDao.getValueType(), Misc.isEmptyOrNull(cardValueDao.getValue()) ? "" : cardValueDao.getValue());
        bkKeyView.getValue().setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));
        return bkKeyView;
    }

    /**
     * Same data flow as addKeyValueView but into the larger key-value view.
     */
    public static BkKeyValueBigView addKeyValueBigView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkKeyValueBigView bkKeyViewBigView = new BkKeyValueBigView(context);
        if (element == null || cardValueDao == null) {
            bkKeyViewBigView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return bkKeyViewBigView;
        }
        bkKeyViewBigView.setRootPadding(Misc.dpToPx(element.getPaddingLeft()), Misc.dpToPx(element.getPaddingTop()),
                Misc.dpToPx(element.getPaddingRight()), Misc.dpToPx(element.getPaddingBottom()));
        bkKeyViewBigView.setLayoutGravity(getTextGravity(element.getAlign()));
        bkKeyViewBigView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        bkKeyViewBigView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        bkKeyViewBigView.setValueText(cardValueDao.getValueType(), Misc.isEmptyOrNull(cardValueDao.getValue()) ? "" : cardValueDao.getValue());
        bkKeyViewBigView.getValue().setTextColor(getTextColor(context, cardValueDao.getValueColor(), cardValueDao.getValue()));
        return bkKeyViewBigView;
    }

    /**
     * Builds a filled, rounded, full-width button 40 dp high. Layout params are set before the
     * null check, so a placeholder keeps the button's size. The click runs only when the value has
     * an action and buttonClick is true, so cards shown in a read-only context can pass false to
     * disable actions.
     */
    public static BKRoundTextView addBKCardBtn(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao, boolean buttonClick) {
        BKRoundTextView btnView = new BKRoundTextView(context);
        btnView.setBackgroundRadius(Misc.dpToPx(90f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(40f));
        if (element != null) {
            params.gravity = getTextGravity(element.getAlign());
        }
        btnView.setLayoutParams(params);
        if (element == null || cardValueDao == null) {
            btnView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return btnView;
        }
        // The fill comes from getBtnColor and the text color from getBtnTextColor, both keyed by
        // the same type string, so the two always stay paired.
        btnView.setBackgroundColor(getBtnColor(context, element.getType()));
        btnView.setGravity(getTextGravity(element.getAlign()));
        btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btnView.setTextColor(getBtnTextColor(context, element.getType()));
        btnView.setText(cardValueDao.getValue());
        // The listener keeps a reference to the value object and reads its action at click time,
        // so the action used is the one present when the user taps, not when the view was built.
        btnView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (cardValueDao.getAction() != null && buttonClick) {
                    // The tracking event is sent only when the action carries sensor data; the
                    // action itself runs whether or not that data is present.
                    if (cardValueDao.getAction().sensors != null) {
                        BKSensorsManager.sendEvent("CardClick",
                                BKSensorsManager.getMarkerString("click_position", cardValueDao.getAction().sensors.click_position),
                                BKSensorsManager.getMarkerString("card_position", cardValueDao.getAction().sensors.card_position),
                                BKSensorsManager.getMarkerString("card_type", cardValueDao.getAction().sensors.card_type));
                    }
                    // The action's param object is serialised to JSON with a new Gson before
                    // dispatch, together with the action type and param_id.
                    Misc.doMainActionByType(context, cardValueDao.getAction().type, cardValueDao.getAction().param_id, new Gson().toJson(cardValueDao.getAction().getParam()), "", "");
                }
            }
        });
        return btnView;
    }

    /**
     * Builds an outlined button 40 dp high from a drawable instead of a fill color; it has no
     * corner radius call, so any rounding comes from the drawable. Null handling and click
     * behaviour match addBKCardBtn.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static BKRoundTextView addBKCardEmptyBtn(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao, boolean buttonClick) {
        BKRoundTextView btnView = new BKRoundTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(40f));
        if (element != null) {
            params.gravity = getTextGravity(element.getAlign());
        }
        btnView.setLayoutParams(params);

        if (element == null || cardValueDao == null) {
            btnView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return btnView;
        }
        // Only btn_empty_light gets the light outline; every other type reaching here, including
        // btn_empty_dark, gets the dark one.
        if ("btn_empty_light".equals(element.getType())) {
            btnView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_empty_light));
        } else {
            btnView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_empty_dark));
        }
        btnView.setGravity(getTextGravity(element.getAlign()));
        btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btnView.setTextColor(getBtnTextColor(context, element.getType()));
        btnView.setText(cardValueDao.getValue());
        btnView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same gate as the filled button: an action must exist and buttonClick must be
                // true before the event is logged and the action runs.
                if (cardValueDao.getAction() != null && buttonClick) {
                    if (cardValueDao.getAction().sensors != null) {
                        BKSensorsManager.sendEvent("CardClick",
                                BKSensorsManager.getMarkerString("click_position", cardValueDao.getAction().sensors.click_position),
                                BKSensorsManager.getMarkerString("card_position", cardValueDao.getAction().sensors.card_position),
                                BKSensorsManager.getMarkerString("card_type", cardValueDao.getAction().sensors.card_type));
                    }
                    Misc.doMainActionByType(context, cardValueDao.getAction().type, cardValueDao.getAction().param_id, new Gson().toJson(cardValueDao.getAction().getParam()), "", "");
                }
            }
        });
        return btnView;
    }

    /**
     * Builds the trader info view from the value's extra string. A missing element, value or extra
     * gives the gray placeholder; otherwise the whole extra string is handed to the view to parse
     * and display.
     */
    public static BkTraderView addBKTraderView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BkTraderView traderView = new BkTraderView(context);
        if (element == null || cardValueDao == null || Misc.isEmptyOrNull(cardValueDao.getExtra())) {
            traderView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return traderView;
        }
        traderView.updateBkTraderView(cardValueDao.getExtra());
        return traderView;
    }


    /**
     * title 颜色不同,有多个tag的view
     */
    public static BkTitleColorTagsView addTitleColorTagsView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        // Fills the title and its color, then passes the value's tag list to the view, which
        // builds the colored tags itself.
        BkTitleColorTagsView colorTagsView = new BkTitleColorTagsView(context);
        if (element == null || cardValueDao == null) {
            colorTagsView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return colorTagsView;
        }
        colorTagsView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        colorTagsView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        colorTagsView.setViewTagsData(cardValueDao.getTags());
        colorTagsView.setGravity(getTextGravity(element.getAlign()));
        return colorTagsView;
    }

    /**
     * user 颜色不同,有多个tag的view
     */
    public static BkUserColorTagsView addUserColorTagsView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        // Like addTitleColorTagsView but adds a circular avatar from the value's image and a level
        // badge built from the value's trade level.
        BkUserColorTagsView colorTagsView = new BkUserColorTagsView(context);
        if (element == null || cardValueDao == null) {
            colorTagsView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return colorTagsView;
        }
        colorTagsView.getTitle().setText(Misc.isEmptyOrNull(cardValueDao.getTitle()) ? "" : cardValueDao.getTitle());
        colorTagsView.getTitle().setTextColor(getTextColor(context, cardValueDao.getTitleColor(), cardValueDao.getTitle()));
        colorTagsView.getAvatarView().setCircleAvatar(cardValueDao.getImage(), "", 1, true);
        colorTagsView.getKLevelView().setUserSiteLevel(new UserLevelDao(4, cardValueDao.getTradeLevel()));
        colorTagsView.setViewTagsData(cardValueDao.getTags());
        colorTagsView.setGravity(getTextGravity(element.getAlign()));
        return colorTagsView;
    }

    /**
     * Builds a 40 dp high profit chart from the JSON in the value's extra. Params are set before
     * the null check so the placeholder keeps the chart's height.
     */
    public static BKCardGraphPnlKChartView addGraphView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        BKCardGraphPnlKChartView kchartView = new BKCardGraphPnlKChartView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(40f));
        if (element != null) {
            layoutParams.gravity = getTextGravity(element.getAlign());
        }
        kchartView.setLayoutParams(layoutParams);
        if (element == null || cardValueDao == null) {
            kchartView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return kchartView;
        }
        CardGraphDao cardGraphDao = null;
        // Gson returns null for a null or empty string, and malformed JSON throws
        // JsonSyntaxException, which is caught here; both cases end in the gray placeholder below.
        try {
            cardGraphDao = new Gson().fromJson(cardValueDao.getExtra(), CardGraphDao.class);
        } catch (JsonSyntaxException e) {
            cardGraphDao = null;
        }
        if (cardGraphDao == null) {
            kchartView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return kchartView;
        }
        // Only the profit items list of the parsed graph is handed to the chart.
        kchartView.setData(cardGraphDao.getProfitItems());
        kchartView.setGravity(getTextGravity(element.getAlign()));
        return kchartView;
    }

    /**
     * Builds the shared leader profit chart. Its type is set before data so the chart can style
     * itself, and the whole parsed graph object is passed in.
     */
    public static LeaderPnlShareChartView addPosterCtGraphView(Context context, CommonCardColDao element, CommonCardValueDao cardValueDao) {
        LeaderPnlShareChartView shareChartView = new LeaderPnlShareChartView(context);
        if (element == null || cardValueDao == null) {
            shareChartView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            return shareChartView;
        }
        shareChartView.setType("leader_share");
        CardGraphDao cardGraphDao = null;
        // A parse failure is only printed; cardGraphDao then stays null and setData receives null,
        // as it also does for a null or empty extra.
        try {
            cardGraphDao = new Gson().fromJson(cardValueDao.getExtra(), CardGraphDao.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        shareChartView.setData(cardGraphDao);
        shareChartView.setGravity(getTextGravity(element.getAlign()));
        return shareChartView;
    }

    /* -------------------------------utils-----------------------------------------------*/

    private static int getTextGravity(String align) {
        // Converts an alignment word into Gravity flags. Null or empty gives plain START; "center"
        // gives CENTER; "right" gives RIGHT with vertical centering; "left" and any unknown word
        // give START with vertical centering.
        if (Misc.isEmptyOrNull(align)) {
            return Gravity.START;
        }
        // The default label sits among the cases, but Java still matches "right" by value, so the
        // order of labels does not change the result.
        switch (align) {
            case "center":
                return Gravity.CENTER;
            case "left":
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
            case "right":
                // RIGHT is an absolute side, unlike START, so right-aligned content stays on the
                // right even in right-to-left layouts.
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
    }


    /**
     * Formats a value by its type. A missing type or the "--" placeholder returns the value
     * unchanged. "number" is formatted with formatTsOnly; "percent" is formatted the same way,
     * then given a "%" suffix and a "+" prefix only when the value parses above zero.
     */
    public static String getValueText(String valueType, String value) {
        if (Misc.isEmptyOrNull(valueType) || "--".equals(value)) {
            return value;
        }
        switch (valueType) {
            case "number":
                return FormatUtils.formatTsOnly(value);
            case "percent":
                // A value of "1.5" gets a leading "+", while "-2" or "0" get no added sign; text
                // that does not parse counts as 0.0 and so also gets no "+".
                return (ConvertUtils.stringToDouble(value, 0.0) > 0 ? "+" : "") + FormatUtils.formatTsOnly(value) + "%";
            default:
                return value;
        }
    }

    /**
     * Resolves a color token to a color int. Null or empty returns the theme's normal text color.
     * BK_T1 to BK_T20 map to theme attributes, which are resolved at the end. BK_UP and BK_DOWN
     * take the configured rise and fall colors. BK_UP_DOWN picks one of those from the sign of
     * value. Any other token falls back to the normal text attribute.
     */
    public static int getTextColor(Context context, String color, String value) {
        int colorId = 0;
        if (Misc.isEmptyOrNull(color)) {
            return context.getResources().getColor(Misc.getThemeResource(context, (R.attr.text_normal)));
        } else {
            switch (color) {
                case "BK_T1":
                    colorId = R.attr.text_normal;
                    break;
                case "BK_T2":
                    colorId = R.attr.text_secondary;
                    break;
                case "BK_T3":
                    colorId = R.attr.text_tertiary;
                    break;
                case "BK_T4":
                    colorId = R.attr.text_quaternary;
                    break;
                case "BK_T5":
                    colorId = R.attr.text_fifth;
                    break;
                case "BK_T6":
                    colorId = R.attr.text_sixth;
                    break;
                case "BK_T7":
                    colorId = R.attr.text_blue;
                    break;
                case "BK_T8":
                    colorId = R.attr.text_light_blue;
                    break;
                case "BK_T9":
                    colorId = R.attr.text_green;
                    break;
                case "BK_T10":
                    colorId = R.attr.text_red;
                    break;
                case "BK_T11":
                    colorId = R.attr.text_orange;
                    break;
                case "BK_T12":
                    colorId = R.attr.text_twelfth;
                    break;
                case "BK_T13":
                    colorId = R.attr.text_thirteenth;
                    break;
                case "BK_T14":
                    colorId = R.attr.text_fourteenth;
                    break;
                case "BK_T15":
                    colorId = R.attr.text_fifteenth;
                    break;
                case "BK_T16":
                    colorId = R.attr.text_sixteen;
                    break;
                case "BK_T17":
                    colorId = R.attr.text_seventeen;
                    break;
                case "BK_T18":
                    colorId = R.attr.text_eighteen;
                    break;
                case "BK_T19":
                    colorId = R.attr.text_nineteen;
                    break;
                case "BK_T20":
                    colorId = R.attr.text_twenty;
                    break;
                case "BK_UP":
                    colorId = Config.getInstance().getRiseColor();
                    break;
                case "BK_DOWN":
                    colorId = Config.getInstance().getFallColor();
                    break;
                case "BK_UP_DOWN":
                    // Text that cannot be parsed becomes 0.0, so a token of BK_UP_DOWN with value
                    // "abc" is shown in the normal text color.
                    double change = ConvertUtils.stringToDouble(value, 0.0);
                    if (change == 0) {
                        // The zero case resolves the theme color here, because the final return
                        // skips theme resolution for BK_UP_DOWN and would otherwise return an
                        // unresolved attribute.
                        colorId = context.getResources().getColor(Misc.getThemeResource(context, (R.attr.text_normal)));
                        break;
                    } else if (change > 0) {
                        colorId = Config.getInstance().getRiseColor();
                    } else {
                        colorId = Config.getInstance().getFallColor();
                    }
                    break;
                default:
                    colorId = R.attr.text_normal;
            }
        }
        // these already hold resolved color values rather than theme attributes
        if ("BK_UP".equals(color) || "BK_DOWN".equals(color) || "BK_UP_DOWN".equals(color)) {
            return colorId;
        }
        // Two steps: the theme attribute is first turned into a color resource for the current
        // theme, then read as a color int, so the same token follows light and dark themes.
        return context.getResources().getColor(Misc.getThemeResource(context, colorId));
    }

    /**
     * Chooses a button fill color by type. btn_light uses a fixed color resource; btn_dark uses
     * the theme's blue text color, so it changes with the theme. Any other type keeps the theme's
     * background1 color, resolved before the switch.
     */
    private static int getBtnColor(Context context, String color) {
        int colorId = Misc.getThemeResource(context, R.attr.background1);
        switch (color) {
            case "btn_light":
                colorId = R.color.blue6;
                break;
            case "btn_dark":
                colorId = Misc.getThemeResource(context, R.attr.text_blue);
                break;
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Chooses button text colors from fixed color resources: white for btn_dark and
     * btn_empty_dark, blue for btn_light and btn_empty_light, and gray for any other type.
     */
    private static int getBtnTextColor(Context context, String color) {
        int colorId;
        switch (color) {
            case "btn_light":
                colorId = R.color.blue;
                break;
            case "btn_dark":
                colorId = R.color.white;
                break;
            case "btn_empty_dark":
                colorId = R.color.white;
                break;
            case "btn_empty_light":
                colorId = R.color.blue;
                break;
            default:
                colorId = R.color.gray;
        }
        return context.getResources().getColor(colorId);
    }

}
