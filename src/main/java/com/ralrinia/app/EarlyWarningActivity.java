/*
 * Screen for alert notification settings, split between local sound preferences and a push switch
 * stored on the server. onCreate binds the views and fills the sound-length labels and sound
 * names. onStart rereads the notification permission, shows the stored sound choices and attaches
 * the switch listener, which saves push_price and flips the switch back if the save fails. It then
 * hides the content and asks the server for the current settings. updateViews picks which panels
 * show from the permission state and the switch, and the option picker writes a choice to
 * AppPreferences, previewing sounds through a player stopped on destroy.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEarlyWarningPushSetTask;
import com.ralrinia.app.protocol.btckan.SavePushSetTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppOpsUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SoundOption;
import com.ralrinia.app.util.SoundOptionManager;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EarlyWarningActivity extends BaseActivity {

  /**
   * Filled by the ButterKnife binder in onCreate and set to null again by ButterKnife.unbind in
   * onDestroy.
   */
  @Bind(R.id.notification_sound_length) TextView mSoundLength;
  @Bind(R.id.notification_sound) TextView mSound;
  @Bind(R.id.push_switch) SwitchButton mPushSwitch;
  @Bind(R.id.content) ViewGroup mContent;
  @Bind(R.id.status) ViewGroup mStatus;
  @Bind(R.id.status_tip) ViewGroup mStatusTip;
  @Bind(R.id.open_tip) TextView mOpenTip;
  private SoundOptionManager settings;
  /**
   * Replaced in initData by a copy of the notification_sound_length array; the stored sound-length
   * index from AppPreferences is used as a position in this list.
   */
  private List<String> soundLengthOptions = new ArrayList<>();
  private List<String> soundOptions = new ArrayList<>();
  /**
   * Most recent preview sound; it is stopped before the next preview starts and in onDestroy.
   */
  private MediaPlayer player;
  /**
   * Result of AppOpsUtils.checkOp, refreshed in each onStart; updateViews treats zero as granted
   * and any other value as blocked.
   */
  private int pushPermissionState;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_early_warning);
    ButterKnife.bind(this);
    UiUtils.initToolbar(this, R.string.title_warning_notification, true);
    UiUtils.setToolbarRightText(this, "");
    // Must run here because onStart, which follows onCreate, reads soundLengthOptions by index.
    initData();
    mStatus.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        com.ralrinia.app.permission.settings.PermissionSettingsPage.open(EarlyWarningActivity.this);
      }
    });
  }

  /**
   * Permission blocked (state not zero): the switch and content are hidden and the status row and
   * tip are shown, whatever isOpen says. Permission granted: the switch shows, and isOpen chooses
   * between content and tip, e.g. state 0 with isOpen false shows the tip and hides the content.
   */
  private void updateViews(boolean isOpen) {
    if (pushPermissionState != 0) {
      mContent.setVisibility(View.GONE);
      mPushSwitch.setVisibility(View.GONE);
      mStatus.setVisibility(View.VISIBLE);
      mStatusTip.setVisibility(View.VISIBLE);
    } else {
      mStatus.setVisibility(View.GONE);
      mPushSwitch.setVisibility(View.VISIBLE);
      mContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
      mStatusTip.setVisibility(!isOpen ? View.VISIBLE : View.GONE);
    }
  }

  private void loadPushSettings() {
    GetEarlyWarningPushSetTask.execute(new OnTaskFinishedListener() {
      @Override public void onTaskFinished(int state, String errorMessage, Object result) {
        handlePushSettings(state, errorMessage, (GetEarlyWarningPushSetTask.PushSetDao) result);
      }

      public void handlePushSettings(int state, String errorMessage,
          GetEarlyWarningPushSetTask.PushSetDao result) {
        // The reply can come after the activity has started finishing, so views are left alone
        // then.
        if (isFinishing()) {
          return;
        }
        // With a null result the panels stay as updateViews(false) in onStart left them.
        if (result != null) {
          mPushSwitch.setChecked(result.pushPrice.equals("1"));
          // The open tip follows pushMarketListen, a different key from the pushPrice flag that
          // drives the switch.
          mOpenTip.setText(result.pushMarketListen.equals("1") ? R.string.status_open
              : R.string.status_close);
          updateViews(mPushSwitch.isChecked());
        }
      }
    }, null);
  }

  @Override protected void onStart() {
    super.onStart();
    // Rechecked on every start, so coming back from the permission settings page updates the
    // panels.
    pushPermissionState = AppOpsUtils.checkOp(this, "OP_POST_NOTIFICATION");
    // An index outside the label list makes List.get throw IndexOutOfBoundsException.
    mSoundLength.setText(soundLengthOptions.get(AppPreferences.getInstance().getSoundLengthIndex()));
    mSound.setText(AppPreferences.getInstance().getSoundName());
    mPushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {

        // The request carries one key/value map: push_key "push_price" and push_value "1" when
        // checked, "0" when not.
        List<Map<String, String>> params = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("push_key", "push_price");
        param.put("push_value", (mPushSwitch.isChecked() ? "1" : "0"));
        params.add(param);
        SavePushSetTask.execute(params, new OnTaskFinishedListener() {
          @Override public void onTaskFinished(int state, String errorMessage, Object result) {
            handleSaveResult(state, errorMessage, (ResultDao) result);
          }

          public void handleSaveResult(int state, String errorMessage, ResultDao result) {
            if (isFinishing()) {
              return;
            }
            // On failure the switch is flipped back to its state before the toggle and the
            // server's message is shown. On success the panels are redrawn for the new state.
            if (Result.isFail(state)) {
              mPushSwitch.setChecked(!mPushSwitch.isChecked());
              UiUtils.showToast(EarlyWarningActivity.this, errorMessage, Toast.LENGTH_SHORT);
            } else {
              UiUtils.showToastRes(EarlyWarningActivity.this, R.string.success, Toast.LENGTH_SHORT);
              updateViews(mPushSwitch.isChecked());
            }
          }
        }, null);
      }
    });
    // Content stays hidden until loadPushSettings gets an answer.
    updateViews(false);
    loadPushSettings();
  }

  private void initData() {
    settings = SoundOptionManager.getInstance();
    soundLengthOptions = new ArrayList<>(
        Arrays.asList(getResources().getStringArray(R.array.notification_sound_length)));
    soundOptions.addAll(settings.getSoundNames());
  }

  @OnClick({
      R.id.notification, R.id.quotes_notification_time, R.id.quotes_notification,
      R.id.staring_alert_layout
  }) protected void onClickView(View view) {
    switch (view.getId()) {
      // The notification row needs a logged-in user, and sends others to login without opening the
      // page.
      case R.id.notification:
        if (!AppPreferences.getInstance().isLogin()) {
          LoginOrSignupActivity.start(this);
          return;
        }
        NewWebViewActivity.startWithNavAndShare(this, AppPreferences.getNotificationUrl(), true, false);
        break;
      case R.id.quotes_notification:
        // The literal codes 3 and 4 equal QUOTES_SOUND_REQUEST and SOUND_LENGTH_REQUEST, which the
        // picker callback switches on.
        showOptionPicker(mSound, soundOptions, 3);
        break;
      case R.id.quotes_notification_time:
        showOptionPicker(mSoundLength, soundLengthOptions, 4);
        break;
      case R.id.staring_alert_layout:
        MarketStaringSettingActivity.startSetting(this);
        break;
    }
  }

  static final int QUOTES_SOUND_REQUEST = 3;
  static final int SOUND_LENGTH_REQUEST = 4;

  private void showOptionPicker(TextView textView, List<String> options, int requestCode) {
    com.b.a.f.b_2 picker = new com.b.a.b.a_2(this, new com.b.a.d.e_2() {
      @Override public void a(int options1, int option2, int options3, View v) {
        // The first int argument is used as the index into both the picker list and the settings.
        // For sounds, any playing preview is stopped first. Picking a name different from the
        // stored one, e.g. stored "A" and index 2 named "B", plays "B" ("follow system" uses the
        // system sound), saves it and falls through to update the label. For sound length the
        // index itself is saved.
        switch (requestCode) {
          case QUOTES_SOUND_REQUEST:
            if (player != null) {
              player.stop();
            }
            // Takes the SoundOption at the same position as the label in soundOptions, so the two
            // lists must stay in the same order.
            final SoundOption option = settings.getSoundOptions().get(options1);
            if (!option.getName().equals(AppPreferences.getInstance().getSoundName())) {
              if (option.getName().equals("follow system")) {
                player = UiUtils.playSystemSound();
              } else {
                player = UiUtils.playSound(option.getSource());
              }
              AppPreferences.getInstance().setSound(option);
              break;
            }
            // The current sound was picked again: leave the label as it is
            return;

          case SOUND_LENGTH_REQUEST:
            AppPreferences.getInstance().setSoundLengthIndex(options1);
            break;
        }
        // The label comes from the list passed in, so it matches whichever TextView the picker was
        // opened for.
        String str = options.get(options1);
        textView.setText(str);
      }
    }).c("").i(20)
        .j(getResources().getColor (UiUtils.getAttrResId(this, R.attr.divider_up)))
        .a(0, 1)
        .d(android.graphics.Color.WHITE)
        .e(getResources().getColor (UiUtils.getAttrResId(this, R.attr.background3)))
        .f(getResources().getColor (UiUtils.getAttrResId(this, R.attr.text_secondary)))
        .b(getResources().getColor(R.color.blue))
        .a(getResources().getColor(R.color.blue))
        .k(getResources().getColor (UiUtils.getAttrResId(this, R.attr.text_secondary)))
        .d(true).c(false).a("", "", "").c(0)
        .a(new com.b.a.d.d_2() {
          @Override public void a(int options1, int options2, int options3) {
          }
        }).a();
    picker.a(options);
    picker.d();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Fields become null here; the task callbacks return early through isFinishing before touching
    // them.
    ButterKnife.unbind(this);
    if (player != null) {
      player.stop();
    }
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, EarlyWarningActivity.class));
  }

}
