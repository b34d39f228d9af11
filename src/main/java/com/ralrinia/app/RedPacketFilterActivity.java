/*
 * Lets the user build a red-packet filter and returns it to the launching activity as a result.
 * The launch extras (a serializable Condition, two coin names and a duration index) are read in
 * onCreate and shown. The coin and trade-coin rows open RedPacketFilterCoinActivity for a result,
 * while level and follow duration are picked from in-memory lists. Each choice writes into the
 * shared condition object and into its TextView, and confirming returns the condition under the
 * same four extra keys, so the caller can pass them straight back on the next launch.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImmersiveUtils;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RedPacketFilterActivity extends BaseActivity {

    /**
     * Tags that tell the shared picker callback in showPicker which field of condition to update.
     */
    private static final int LEVEL_PICKER_TYPE = 1;
    private static final int DURATION_PICKER_TYPE = 2;
    /**
     * Request codes that tell onActivityResult whether a returned coin is the held coin or the
     * trade coin.
     */
    private static final int REQUEST_COIN = 101;
    private static final int REQUEST_TRADE_COIN = 102;

    @Bind(R.id.coin_name) TextView coinName;
    @Bind(R.id.user_grade) TextView userGrade;
    @Bind(R.id.user_focus_duration) TextView userFocusDuration;
    @Bind(R.id.trade_coin_name) TextView tradeCoinName;

    private Toolbar toolbar;

    private String filterCoinName = "";
    private String filterTradeCoinName = "";
    /**
     * Index into durationTexts of the chosen follow duration; -1 means none chosen, and
     * updateViews only shows text for indices inside the list.
     */
    private int durationPosition = -1;
    private final List<String> levelTexts = new ArrayList<>();
    private final List<String> durationTexts = new ArrayList<>();

    /**
     * Null until onCreate; updateViews always leaves it non-null, which selectLevel,
     * selectDuration and onActivityResult rely on when they call its setters.
     */
    private RedPacketParamsDao.Condition condition = null;

    /**
     * The extra keys here match those written by confirmFilter, so a caller can feed the returned
     * values back in to reopen the screen with the same choices.
     */
    public static void start(Activity activity, int requestCode, RedPacketParamsDao.Condition condition,
                             String coinName, String tradeCoinName, int durationPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterActivity.class);
        intent.putExtra("condition", condition);
        intent.putExtra("filter_coin_name", coinName);
        intent.putExtra("filter_trade_coin_name", tradeCoinName);
        intent.putExtra("filter_duration_position", durationPosition);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_filter);
        ButterKnife.bind(this);

        // Must run before updateViews: while durationTexts is still empty, the bounds check there
        // would hide a valid restored duration.
        initData();

        UiUtils.initToolbar(this, R.string.filt_setting, true, true);

        Intent intent = getIntent();
        // Missing string extras come back as null and a missing duration as -1, the same
        // nothing-selected states that resetFilter uses.
        if (null != intent) {
            condition = (RedPacketParamsDao.Condition) intent.getSerializableExtra("condition");
            filterCoinName = intent.getStringExtra("filter_coin_name");
            durationPosition = intent.getIntExtra("filter_duration_position", -1);
            filterTradeCoinName = intent.getStringExtra("filter_trade_coin_name");
        }
        updateViews();
    }

    private void updateViews() {
        if (null != condition) {
            coinName.setText(filterCoinName);
            tradeCoinName.setText(filterTradeCoinName);
            // Levels outside 1 to 20 are left blank, matching the 20 entries built in initData; a
            // restored level of 0, for example, shows nothing.
            if (condition.getLevel() > 0 && condition.getLevel() < 21) {
                userGrade.setText(String.format(getResources().getString(R.string.red_packet_filter_level),
                        condition.getLevel()));
            }

            if (durationPosition >= 0 && durationPosition < durationTexts.size()) {
                userFocusDuration.setText(durationTexts.get(durationPosition));
            }
        } else {
            // With no condition passed in, start from the same all-zero condition that resetFilter
            // builds and drop any names, so the screen begins empty.
            condition = new RedPacketParamsDao.Condition(0, 0,0,0L, 0, 0);

            filterCoinName = null;
            filterTradeCoinName = null;
            durationPosition = -1;
        }
    }

    private void initData() {
        //range: 1-20
        for (int i = 1; i < 21; i++) {
            levelTexts.add(String.format(getResources().getString(R.string.red_packet_filter_level), i));
        }

        // The order of this array matters: selectDuration maps positions 0, 1 and 2 to follow
        // times, and any later position maps to 0.
        durationTexts.addAll(Arrays.asList(getResources().getStringArray(R.array.redpacket_filter_focus_duration_array)));
    }

    @OnClick({R.id.filter_clear_confirm, R.id.filter_coin_layout, R.id.filter_user_layout, R.id.filter_focus_duration_layout,
            R.id.redpacket_filter_confirm, R.id.filter_trade_coin_layout})
    public void onClickView(View view) {
        // Both coin rows open the same picker; only the request code and the trade query type tell
        // their results apart in onActivityResult.
        switch (view.getId()) {
            case R.id.filter_clear_confirm:
                resetFilter();
                break;
            case R.id.filter_coin_layout:
                RedPacketFilterCoinActivity.start(this, REQUEST_COIN);
                break;
            case R.id.filter_user_layout:
                showPicker(userGrade, levelTexts, LEVEL_PICKER_TYPE);
                break;
            case R.id.filter_focus_duration_layout:
                showPicker(userFocusDuration, durationTexts, DURATION_PICKER_TYPE);
                break;
            case R.id.redpacket_filter_confirm:
                confirmFilter();
                break;
            case R.id.filter_trade_coin_layout:
                RedPacketFilterCoinActivity.start(this, REQUEST_TRADE_COIN, RedPacketFilterCoinActivity.QUERY_TYPE_TRADE);
                break;
            default:
                break;
        }
    }

    private void resetFilter() {
        // Clearing the TextViews matters as much as clearing the fields, because confirmFilter
        // returns the coin names read from those views; after a reset the caller gets empty
        // strings rather than null.
        condition = new RedPacketParamsDao.Condition(0, 0,0,0L, 0, 0);

        filterCoinName = null;
        filterTradeCoinName = null;
        durationPosition = -1;
        coinName.setText("");
        tradeCoinName.setText("");
        userFocusDuration.setText("");
        userGrade.setText("");
    }

    private void confirmFilter() {
        Intent intent = new Intent();
        if (null == condition) {
            condition = new RedPacketParamsDao.Condition(0, 0,0,0L, 0, 0);
        }
        intent.putExtra("condition", condition);
        // Names come from the displayed text, which updateViews and onActivityResult keep in step
        // with the chosen coins.
        intent.putExtra("filter_coin_name", coinName.getText().toString());
        intent.putExtra("filter_trade_coin_name", tradeCoinName.getText().toString());
        intent.putExtra("filter_duration_position", durationPosition);

        // Unlike the toolbar's home action, which finishes without a result, this sets RESULT_OK
        // so the caller receives the filter.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPicker(final TextView textView, final List<String> texts, final int pickerType) {
        com.b.a.f.b_2 pickerView = new com.b.a.b.a_2(this, new com.b.a.d.e_2() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // The callback treats options1 as an index into texts: it first updates condition
                // for the given picker type, then shows texts.get(options1) in the row. For the
                // level picker, index 4 sets level 5 and shows the text formatted with 5, since
                // levelTexts starts at level 1.
                switch (pickerType) {
                    case LEVEL_PICKER_TYPE:
                        selectLevel(options1);
                        break;
                    case DURATION_PICKER_TYPE:
                        selectDuration(options1);
                        break;
                    default:
                        break;
                }
                String text = texts.get(options1);
                textView.setText(text);
            }
        })
                .c("")
                .i(20)
                .j(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_up)))
                .a(0 , 1)
                .d(Color.WHITE)
                .e(Color.WHITE)
                .f(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                .b(getResources().getColor(R.color.red_packet))
                .a(getResources().getColor(R.color.red_packet))
                .k(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_secondary)))
                .d(true)
                .c(false)
                .a("", "", "")
                .c(0)
                .a(new com.b.a.d.d_2() {
                    @Override
                    public void a(int options1, int options2, int options3) {

                    }
                })
                .a();

        pickerView.a(texts);
        pickerView.d();
    }

    private void selectDuration(final int position) {
        // Stored so the index goes back to the caller and can restore the row's text on the next
        // launch.
        durationPosition = position;
        switch (position) {
            case 0:
                // Follow times are in seconds: 24*3600*7 = 604800, 24*3600*30 = 2592000 and
                // 24*3600*90 = 7776000.
                condition.setFollow_time(24*3600*7L);    //1 week
                break;
            case 1:
                condition.setFollow_time(24*3600*30L);   //1 month
                break;
            case 2:
                condition.setFollow_time(24*3600*90L);   //3 month
                break;
            default:
                condition.setFollow_time(0L);
                break;
        }
    }

    private void selectLevel(final int position) {
        // Converts the 0-based list index to levels 1 to 20, the same range updateViews accepts.
        condition.setLevel(position + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiUtils.hideSoftInput(this);
        Analytics.logEvent(this, Analytics.PAGE_VIEW, this.getClass().getSimpleName());
        ImmersiveUtils.setImmersive(this, false);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here sets no result, so the caller receives RESULT_CANCELED with no
                // data.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker (no data or a non-OK code) changes nothing, and results arriving
        // while this screen is finishing are ignored.
        if (isFinishing() || null == data || resultCode != RESULT_OK) return;

        // Both requests read the same extra keys from the picker; only the condition setters the
        // ids go to differ.
        if (requestCode == REQUEST_COIN) {
            filterCoinName = data.getStringExtra("filter_coin_name");
            // The ids arrive as string extras. If one is missing or not a number, the exception is
            // logged, any id parsed before the failure stays set, the rest keep their old values,
            // and the name is still shown.
            try {
                condition.setHold_coin(Integer.parseInt(data.getStringExtra("hold_coin")));
                condition.setHold_token(Integer.parseInt(data.getStringExtra("hold_token")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            coinName.setText(filterCoinName);
        } else if (requestCode == REQUEST_TRADE_COIN) {
            filterTradeCoinName = data.getStringExtra("filter_coin_name");
            try {
                condition.setTrade_token(Integer.parseInt(data.getStringExtra("hold_token")));
                condition.setTrade_coin(Integer.parseInt(data.getStringExtra("hold_coin")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tradeCoinName.setText(filterTradeCoinName);
        }
    }
}
