/*
 * Lets the user choose how a strategy is shared, as a card without profit figures or as one with
 * them, and then sends the chosen card to chat or to a new essay. start passes the strategy id and
 * a destination tag, and onCreate binds the views, wires the click handlers and requests the share
 * info. When that request succeeds, the strategy is stored in a field and stamped with the current
 * user's name and avatar, the confirm button is enabled and both preview cards are filled. The
 * confirm handler later reads that field and the first card's selection to build the card it
 * shares.
 */
package com.ralrinia.app.main.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.ShareToChatActivity;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.Config;
import com.ralrinia.app.customview.CustomStrategyShareCard;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyShareSettingInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StrategyShareSettingActivity extends BaseActivity {

    /**
     * These intent keys are read back in onCreate, and start fills both of them.
     */
    public static final String EXTRA_STRATEGY_ID = "strategy_id";
    public static final String EXTRA_TAG = "tag";
    private String strategyId;
    private String tag;
    /**
     * It is null until loadShareInfo succeeds, which is also when mConfirm is enabled; the confirm
     * handler and toShareCard read it with no null check.
     */
    private StrategyShareCardDao strategy;

    /**
     * The two preview cards act as a radio pair, where clicking one selects it and deselects the
     * other, and a selected mCard1 means profit is hidden.
     */
    @Bind(R.id.card1)
    CustomStrategyShareCard mCard1;
    @Bind(R.id.card2)
    CustomStrategyShareCard mCard2;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tips)
    TextView mTips;

    /**
     * The tag picks the destination in the confirm handler, "bkchat" or "ksite", compared after
     * lower-casing; any other value makes confirm do nothing beyond setting the profit flag.
     */
    public static void start(Context context, String strategyId, String tag) {
        Intent i = new Intent(context, StrategyShareSettingActivity.class);
        i.putExtra(EXTRA_STRATEGY_ID, strategyId);
        i.putExtra(EXTRA_TAG, tag);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_share_setting);
        ButterKnife.bind(this);

        // Set toolbar
        UiUtils.setupToolbar(this, R.string.strategy_share_setting, true);
        UiUtils.setToolbarSubtitle(this, "");
        strategyId = getIntent().getStringExtra(EXTRA_STRATEGY_ID);
        tag = getIntent().getStringExtra(EXTRA_TAG);
        initViews();
        loadShareInfo();
    }

    public void loadShareInfo() {
        // Fetches the share settings for strategyId asynchronously, and the listener gets a result
        // code, a message and the decoded info.
        GetStrategyShareSettingInfoTask.execute(this.strategyId, new OnTaskFinishedListener<GetStrategyShareSettingInfoTask.StrategyShareInfoDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetStrategyShareSettingInfoTask.StrategyShareInfoDao result) {
                // On a failed code or a missing result, the server message is shown as a toast and
                // the confirm button is left as it was.
                if (Result.isFail(code) || result == null) {
                    UiUtils.showToast(StrategyShareSettingActivity.this, message);
                    return;
                }
                strategy = result.getStrategy();

                // The stored avatar URL is preferred; when it is empty, one is built from the host
                // and the trimmed user id, so a user id " 42 " gives host +
                // "v1/account/avatar/42?size=large".
                String avatarUrl = Config.getInstance().getUserAvatarUrl();
                //url(avatar)为空时,用接口地址补偿
                if (UiUtils.isEmpty(avatarUrl))
                    avatarUrl = Config.getInstance().getHost() + "v1/account/avatar/" + Config.getInstance().getUserId().trim() + "?size=large";

                // The card shows the viewing user as the sharer, so the name and avatar overwrite
                // the returned values before any card is built from the strategy.
                strategy.setUserName(Config.getInstance().getUserName());
                strategy.setUserAvatar(avatarUrl);
                mConfirm.setEnabled(true);
                bindStrategyCards();
            }
        }, StrategyShareSettingActivity.this);
    }

    public void initViews() {
        // The tips resource is a format string that takes the orange colour as an int, and the
        // formatted text is parsed as HTML.
        mTips.setText(Html.fromHtml(String.format(getResources().getString(R.string.strategy_share_setting_tips), getResources().getColor(R.color.orange))));
        mCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCard1.setSelected(true);
                mCard2.setSelected(false);
            }
        });
        mCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCard2.setSelected(true);
                mCard1.setSelected(false);
            }
        });
        mConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Profit is shown exactly when the first card is not selected, and the same flag
                // decides whether the shared card carries the profit values.
                strategy.setIsShowProfit(!mCard1.isSelected());
                // Only "bkchat" and "ksite" have a case. Both log the same analytics event, whose
                // type is "1" when profit is shown and "0" otherwise.
                switch (tag.toLowerCase()) {
                    case "bkchat":
                        BkChatMsgContentDao obj = new BkChatMsgContentDao();
                        obj.strategy = toShareCard(strategy.isShowProfit());
                        ShareToChatActivity.startActivity(StrategyShareSettingActivity.this, obj, BkChatMsgType.STRATEGY_SHARE_MSG.getString());
                        GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY, tag.toLowerCase(), "?id = " + strategyId + ",type=" + (!mCard1.isSelected() ? "1" : "0"));
                        break;
                    case "ksite":
                        PublishEssayActivity.startActivityStrategy(StrategyShareSettingActivity.this, toShareCard(strategy.isShowProfit()));
                        GoogleAnalystics.sendEvent(GoogleAnalystics.SHARE_STRATEGY, tag.toLowerCase(), "?id = " + strategyId + ",type=" + (!mCard1.isSelected() ? "1" : "0"));
                        break;
                }
            }
        });
    }

    public void bindStrategyCards() {
        // Leaves the cards untouched when there is no strategy, when both type-name sources are
        // null, or when the type-name list exists but is empty.
        if (strategy == null) return;
        if (strategy.getTypeName() == null && strategy.getTypeNameDic() == null)
            return;
        else if (strategy.getTypeName() != null && strategy.getTypeName().size() < 1) return;

        // Both previews come from the same card with profit values and differ only in
        // setProfitVisible. The first card starts selected, so by default confirm shares without
        // profit.
        mCard1.setOnClickEnable(false);
        mCard1.setData(toShareCard(true), null);
        mCard1.setProfitVisible(false);
        mCard1.setSelected(true);
        mCard1.setBadgeVisible(true);
        mCard2.setOnClickEnable(false);
        mCard2.setData(toShareCard(true), null);
        mCard2.setProfitVisible(true);
        mCard2.setSelected(false);
        mCard2.setBadgeVisible(true);
    }

    /**
     * The strategy as the card that CustomStrategyShareCard, chat and essays show: its title, the
     * sharing user, its first type name as the badge, and its profit rate and profit only when
     * showProfit; the strategy itself rides along as the card's extra.
     */
    private ShareCardInfoDao toShareCard(boolean showProfit) {
        // Builds the card as a JSON tree and lets Gson map it onto ShareCardInfoDao, so the
        // property names used here have to match that class's serialized names or the values are
        // dropped.
        Gson gson = new Gson();
        JsonObject card = new JsonObject();
        card.addProperty("type", CustomStrategyShareCard.BOT);
        card.add("title", gson.toJsonTree(strategy.getTitle()));
        card.addProperty("icon", strategy.getUserAvatar());
        JsonArray subTitle = new JsonArray();
        subTitle.add(text(strategy.getUserName(), strategy.getUserName()));
        card.add("sub_title", subTitle);
        // The badge is only the first type name; with a null or empty list the card gets no tag
        // property.
        if (strategy.getTypeName() != null && !strategy.getTypeName().isEmpty()) {
            card.add("tag", text(strategy.getTypeName().get(0), strategy.getTypeName().get(0)));
        }
        JsonArray values = new JsonArray();
        if (showProfit) {
            values.add(value(R.string.total_profit_rate, strategy.getStrategyProfitRate()));
            values.add(value(R.string.total_profit_and_loss, strategy.getStrategyProfit()));
        }
        card.add("values", values);
        // The whole strategy, including the isShowProfit flag and the user fields set in
        // loadShareInfo, is serialized into extra.
        card.add("extra", gson.toJsonTree(strategy));
        return gson.fromJson(card, ShareCardInfoDao.class);
    }

    /**
     * Makes a two-language text object; every caller here passes the same string for both
     * languages.
     */
    private static JsonObject text(String zh, String en) {
        JsonObject text = new JsonObject();
        text.addProperty("zh", zh);
        text.addProperty("en", en);
        return text;
    }

    /**
     * Makes one value row: the resource string as its title in both languages, the value as its
     * text, and the GREEN_RED display type.
     */
    private JsonObject value(int titleRes, String value) {
        JsonObject entry = new JsonObject();
        entry.add("title", text(getString(titleRes), getString(titleRes)));
        entry.add("value", text(value, value));
        entry.addProperty("type", CustomStrategyShareCard.GREEN_RED);
        return entry;
    }

}
