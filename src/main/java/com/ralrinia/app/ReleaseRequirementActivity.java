/*
 * Runs the screen for publishing a buy or sell requirement, or for editing an existing one: price,
 * fixed or negotiable price type, amount, minimum limit, remark and a validity period chosen on
 * day, hour and minute wheels. start passes the trade type, currency, request id, limit hint and
 * coin as extras. onCreate reads them and sets the direction and toolbar, then initViews fills the
 * wheels and pre-fills the form from a passed requirement. After that, bindListeners keeps the
 * price, amount, limit, priceType and validity fields current as the user edits.
 * submitRequirementDetail checks those fields and then sends either a modify or an add request,
 * choosing by whether a request id was given.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeAddRequirementTask;
import com.ralrinia.app.protocol.btckan.ExchangeGetRequirementDetailTask;
import com.ralrinia.app.protocol.btckan.ExchangeModifyRequirementTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ToggleButtonGroup;
import com.ralrinia.app.util.ToggleButtonGroupButton;
import com.wx.wheelview.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReleaseRequirementActivity extends BaseActivity {

  /**
   * Keys for the intent extras that onCreate reads. TYPE_BUY and TYPE_SELL are the values compared
   * against EXTRA_TRADE_TYPE.
   */
  public static String EXTRA_TRADE_TYPE = "TRADE_TYPE";
  public static String EXTRA_CURRENCY = "CURRENCY";
  public static String EXTRA_REQUEST_ID = "REQUEST_ID";
  /**
   * Holds a serialized RequirementTransmitDao. When it is present, initViews copies its values
   * into the form.
   */
  public static String EXTRA_REQUIREMENT_DAO = "REQUIREMENT_DAO";
  public static String EXTRA_HINT = "HINT";
  public static String EXTRA_COIN = "COIN";
  public static String TYPE_BUY = "BUY";
  public static String TYPE_SELL = "SELL";
  @Bind(R.id.currency)
  TextView mCurrency;
  @Bind(R.id.price_edit)
  EditText mPriceEdit;
  @Bind(R.id.negotiate_price)
  ToggleButtonGroupButton mNegotiatePrice;
  @Bind(R.id.fixed_price)
  ToggleButtonGroupButton mFixedPrice;
  @Bind(R.id.is_bargain_rg)
  ToggleButtonGroup mIsBargainRg;
  @Bind(R.id.amount_edit)
  EditText mAmountEdit;
  @Bind(R.id.limit_edit)
  EditText mLimitEdit;
  @Bind(R.id.notice_minute)
  TextView mNoticeMinute;
  @Bind(R.id.notice_hour)
  TextView mNoticeHour;
  @Bind(R.id.notice_day)
  TextView mNoticeDay;
  @Bind(R.id.notice_month)
  TextView mNoticeMonth;
  @Bind(R.id.remark_edit)
  EditText mRemarkEdit;
  @Bind(R.id.submit)
  Button submit;
  @Bind(R.id.hour_edit)
  com.wx.wheelview.widget.WheelView mHourWheel;
  @Bind(R.id.minute_edit)
  com.wx.wheelview.widget.WheelView mMinuteWheel;
  @Bind(R.id.day_wheel)
  com.wx.wheelview.widget.WheelView mDayWheel;
  private Toolbar toolbar;
  private String tradeType;
  private String requestId;
  private String hint;
  private String currency;
  private String price;
  private String amount;
  private String limit;
  private String remark;
  /**
   * 0 means fixed price and 1 means negotiable, matching the toggle values. It starts at 0,
   * initViews selects the matching button, and the group's click listener or a pre-filled
   * requirement changes it.
   */
  private int priceType = 0;
  /**
   * Validity in seconds, as a string. Submit rebuilds it from totalValidMillis before sending, so
   * the value set in edit mode only lasts until then.
   */
  private String remainingTime;
  /**
   * Shared by the four text inputs: when one of them loses focus, the soft keyboard is hidden. The
   * cast to EditText holds because it is only attached to EditText views.
   */
  private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (!hasFocus) {
        UiUtils.hideSoftInput(ReleaseRequirementActivity.this, (EditText) v);
      }
    }
  };
  /**
   * Set in onCreate: 0 for buy, 1 for sell, and left at -1 for any other trade type. It is sent
   * only when adding a new requirement.
   */
  public int direction = -1;
  /**
   * The last wheel selections, each converted to milliseconds. totalValidMillis is their sum,
   * recomputed in updateNoticeTime; 0 means no validity has been picked, and submit rejects that.
   */
  public long minuteMillis = 0;
  public long hourMillis = 0;
  public long dayMillis = 0;
  public long totalValidMillis = 0;
  private List<String> minuteItems;
  private List<String> hourItems;
  private List<String> dayItems;
  private String coin;
  private ExchangeGetRequirementDetailTask.RequirementTransmitDao requirementDao;


  /**
   * Puts every extra that onCreate reads except the requirement object. typeBuy is expected to be
   * TYPE_BUY or TYPE_SELL. A non-empty requestId makes submit modify that requirement instead of
   * adding a new one.
   */
  public static void start(Context context, String typeBuy, String currency, String requestId,
      String hint, String coin) {

    Intent intent = new Intent(context, ReleaseRequirementActivity.class);
    intent.putExtra(EXTRA_TRADE_TYPE, typeBuy);
    intent.putExtra(EXTRA_CURRENCY, currency);
    intent.putExtra(EXTRA_REQUEST_ID, requestId);
    intent.putExtra(EXTRA_HINT, hint);
    intent.putExtra(EXTRA_COIN, coin);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release_requirement);

    ButterKnife.bind(this);

    tradeType = getIntent().getStringExtra(EXTRA_TRADE_TYPE);
    currency = getIntent().getStringExtra(EXTRA_CURRENCY);
    requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
    hint = getIntent().getStringExtra(EXTRA_HINT);
    coin = getIntent().getStringExtra(EXTRA_COIN);
    requirementDao =
        (ExchangeGetRequirementDetailTask.RequirementTransmitDao) getIntent().getSerializableExtra(EXTRA_REQUIREMENT_DAO);

    // The coin picks the toolbar title. Empty or "1" uses the btc string and "3" the bcc string;
    // any other coin leaves toolbar unset.
    if (tradeType.equals(TYPE_BUY)) {
      direction = 0;
      if (UiUtils.isEmpty(coin)) {
        toolbar = UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_buy_btc, true);
      } else {
        switch (coin) {
          case "1":
            toolbar = UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_buy_btc, true);
            break;
          case "3":
            toolbar = UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_buy_bcc, true);
            break;
        }
      }
    } else if (tradeType.equals(TYPE_SELL)) {
      direction = 1;
      if (UiUtils.isEmpty(coin)) {
        toolbar =
            UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_sell_btc, true);
      } else {
        switch (coin) {
          case "1":
            toolbar =
                UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_sell_btc, true);
            break;
          case "3":
            toolbar =
                UiUtils.initToolbar(ReleaseRequirementActivity.this, R.string.transaction_sell_bcc, true);
            break;
        }
      }
    }

    // initViews sets view contents before bindListeners attaches the text watchers, so pre-filled
    // text does not pass through them. This is why initViews assigns price, amount and limit
    // directly.
    initViews();
    bindListeners();

  }

  private void initViews() {
    // 设置分钟
    minuteItems = new ArrayList<>();
    hourItems = new ArrayList<>();
    dayItems = new ArrayList<>();
    // The wheel items are the strings 0–59 for minutes, 0–23 for hours and 0–3 for days, so the
    // longest validity that can be picked is 3 days 23 hours 59 minutes. The selection listeners
    // parse these strings back into numbers.
    for (int i = 0; i < 60; i++) {
      minuteItems.add(String.valueOf(i));
    }
    for (int i = 0; i < 24; i++) {
      hourItems.add(String.valueOf(i));
    }
    for (int i = 0; i < 4; i++) {
      dayItems.add(String.valueOf(i));
    }
    mMinuteWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(ReleaseRequirementActivity.this)); // 文本数据
    mDayWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(ReleaseRequirementActivity.this)); // 文本数据
    mHourWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(ReleaseRequirementActivity.this)); // 文本数据
    mMinuteWheel.setWheelData(minuteItems);
    mHourWheel.setWheelData(hourItems);
    mDayWheel.setWheelData(dayItems);

    mMinuteWheel.setSkin(com.wx.wheelview.widget.WheelView.Skin.Common); // common皮肤
    mDayWheel.setSkin(com.wx.wheelview.widget.WheelView.Skin.Common); // common皮肤
    mHourWheel.setSkin(com.wx.wheelview.widget.WheelView.Skin.Common); // common皮肤
    mMinuteWheel.setWheelSize(1);
    mHourWheel.setWheelSize(1);
    mDayWheel.setWheelSize(1);

    // 设置币种类型
    mCurrency.setText(currency);
    // Selects the button whose value is "0", the fixed-price default. A pre-filled requirement may
    // override this below.
    mIsBargainRg.selectByValue(String.valueOf(priceType));
    // 设置小提示
    mLimitEdit.setHint(">=" + hint);

    // Edit mode. Besides filling the views, it copies price, amount and limit into the fields
    // because the text watchers are not attached yet and submit reads the fields, not the views.
    if (requirementDao != null) {
      mPriceEdit.setText(requirementDao.getValue());
      mPriceEdit.setSelection(requirementDao.getValue().length());
      mIsBargainRg.selectByValue(String.valueOf(requirementDao.getType()));
      priceType = requirementDao.getType();
      mAmountEdit.setText(requirementDao.getAvailable());
      mLimitEdit.setText(requirementDao.getMin());
      mRemarkEdit.setText(requirementDao.getRemarks());

      // getRemainingTime is in seconds and is split into whole days, hours and minutes for the
      // wheels. Example: 93784 s gives minutes 93784/60=1563, %60 = 3; hours 93784/3600=26, %24 =
      // 2; days 1. The leftover 4 s is dropped.
      long minutes = requirementDao.getRemainingTime() / 60 % 60;
      long hours = requirementDao.getRemainingTime() / (60 * 60) % 24;
      long days = requirementDao.getRemainingTime() / (60 * 60 * 24);

      mDayWheel.setSelection((int) days);
      mHourWheel.setSelection((int) hours);
      mMinuteWheel.setSelection((int) minutes);

      price = requirementDao.getValue();
      amount = requirementDao.getAvailable();
      limit = requirementDao.getMin();
      remainingTime = String.valueOf(requirementDao.getRemainingTime());
    }
  }

  private void bindListeners() {
    // Records which price-type button was tapped: negotiate_price sets 1 and fixed_price sets 0.
    mIsBargainRg.setOnClickListenerForAllButtons(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.negotiate_price) {
          priceType = 1;
        } else if (v.getId() == R.id.fixed_price) {
          priceType = 0;
        }
      }
    });

    mMinuteWheel.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        // o is the selected item string. For example, "15" becomes 15*60*1000 = 900000 ms. The
        // total is then recomputed from all three stored values.
        minuteMillis = Long.parseLong(o.toString()) * 60 * 1000;
        updateNoticeTime(minuteMillis, hourMillis, dayMillis);
      }
    });

    mHourWheel.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        hourMillis = Long.parseLong(o.toString()) * 60 * 60 * 1000;
        updateNoticeTime(minuteMillis, hourMillis, dayMillis);
      }
    });

    mDayWheel.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        // For example, "2" becomes 2*60*60*1000*24 = 172800000 ms. Long.parseLong makes the whole
        // product a long.
        dayMillis = Long.parseLong(o.toString()) * 60 * 60 * 1000 * 24;
        updateNoticeTime(minuteMillis, hourMillis, dayMillis);
      }
    });

    mPriceEdit.setOnFocusChangeListener(focusChangeListener);
    mAmountEdit.setOnFocusChangeListener(focusChangeListener);
    mLimitEdit.setOnFocusChangeListener(focusChangeListener);
    mRemarkEdit.setOnFocusChangeListener(focusChangeListener);

    mPriceEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Stores the trimmed text, passed through ConvertUtils.replaceSeparator, on every edit.
      // Submit checks this field, not the view.
      @Override
      public void afterTextChanged(Editable s) {
        price = ConvertUtils.replaceSeparator(s.toString().trim());

      }
    });

    mAmountEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same handling as price, applied to the amount.
        amount = ConvertUtils.replaceSeparator(s.toString().trim());
      }
    });

    mLimitEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same handling as price, applied to the minimum limit.
        limit = ConvertUtils.replaceSeparator(s.toString().trim());
      }
    });

  }

  /**
   * Shows when the requirement would expire if submitted now: the current time plus the picked
   * duration, split into month, day, hour and minute in the default time zone. Example: at 10:50
   * on 5 March with 1 hour 15 minutes picked, the total is 4500000 ms and the labels read 03, 05,
   * 12, 05.
   */
  public void updateNoticeTime(long minuteMillis, long hourMillis, long dayMillis) {
    // With nothing picked, the labels show a plain "0" rather than the two-digit form, and
    // totalValidMillis is reset so submit refuses.
    if (minuteMillis == 0 && dayMillis == 0 & hourMillis == 0) {
      totalValidMillis = 0;
      mNoticeMinute.setText("0");
      mNoticeHour.setText("0");
      mNoticeMonth.setText("0");
      mNoticeDay.setText("0");
    } else {
      long now = System.currentTimeMillis();
      totalValidMillis = minuteMillis + hourMillis + dayMillis;
      long effectiveTime = now + totalValidMillis;

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(effectiveTime);

      // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
      int month = calendar.get(Calendar.MONTH) + 1;
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      int minutes = calendar.get(Calendar.MINUTE);

      // The "00" pattern pads single digits, so 5 is shown as "05".
      DecimalFormat df = new DecimalFormat("00");

      mNoticeMinute.setText(df.format(minutes));
      mNoticeHour.setText(df.format(hour));
      mNoticeDay.setText(df.format(day));
      mNoticeMonth.setText(df.format(month));
    }

  }

  @OnClick(R.id.submit)
  public void submitRequirementDetail() {
    // Hides the keyboard first, because the remark field may still have focus and its focus
    // listener has not run.
    UiUtils.hideSoftInput(this, mRemarkEdit);
    remark = mRemarkEdit.getText().toString().trim();
    // Checks run in this order: price, amount, limit, then validity. The first one that fails
    // shows its message and stops the submit; the remark may be empty.
    if (UiUtils.isEmpty(price)) {
      UiUtils.showMessage(this, R.string.msg_price_can_not_none);
    } else if (UiUtils.isEmpty(amount)) {
      UiUtils.showMessage(this, R.string.exchange_amount_can_not_none);
    } else if (UiUtils.isEmpty(limit)) {
      UiUtils.showMessage(this, R.string.exchange_limit_can_not_none);
    } else if (totalValidMillis == 0) {
      UiUtils.showMessage(this, R.string.exchange_valid_can_not_none);
    } else {
      // Sends whole seconds. For example, 1 day and 2 hours is 93600000 ms, which is sent as
      // "93600".
      remainingTime = String.valueOf(totalValidMillis / 1000);

      // With a request id, the existing requirement is modified, sending the price type and price
      // as separate arguments. Otherwise a new requirement is added with direction and currency,
      // and the price and amounts are wrapped in their request objects.
      if (!UiUtils.isEmpty(requestId)) {
        ExchangeModifyRequirementTask.execute(this, requestId, priceType, price, limit, amount,
            remark, remainingTime, coin, new OnTaskFinishedListener<ExchangeModifyRequirementTask.RequestDao>() {
          @Override
          public void onTaskFinished(int what, String errorMessage,
              ExchangeModifyRequirementTask.RequestDao data) {
            if (Result.isFail(what)) {
              UiUtils.showMessage((Context) ReleaseRequirementActivity.this, errorMessage);
            } else {
              // On success, reports RESULT_OK to the calling screen and closes this one. On
              // failure, the server message is shown and the form stays open.
              setResult(RESULT_OK);
              finish();
            }
          }
        });
      } else {
        ExchangeAddRequirementTask.RequestDao.PriceDao priceDao =
            new ExchangeAddRequirementTask.RequestDao.PriceDao(priceType, price);
        ExchangeAddRequirementTask.RequestDao.AmountDao amountDao =
            new ExchangeAddRequirementTask.RequestDao.AmountDao(limit, amount);
        ExchangeAddRequirementTask.execute(this, direction, currency, priceDao, amountDao, remark,
            remainingTime, coin, new OnTaskFinishedListener<ExchangeAddRequirementTask.RequestDao>() {
          @Override
          public void onTaskFinished(int what, String errorMessage,
              ExchangeAddRequirementTask.RequestDao data) {
            if (Result.isFail(what)) {
              UiUtils.showMessage((Context) ReleaseRequirementActivity.this, errorMessage);
            } else {
              // On success, opens the detail screen for the new requirement when the response
              // carries it, then closes this screen either way.
              if (data != null) {
                ExchangeRequirementDetailActivity.start(ReleaseRequirementActivity.this, data.getId(), coin);
              }
              finish();
            }
          }
        });
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the bound view fields after the base class teardown.
    ButterKnife.unbind(this);
  }
}
