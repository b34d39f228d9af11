/*
 * Lets a merchant pick the sound used for OTC order alerts. One fixed "order" entry is bound
 * through data binding, and the notification sounds from SoundList fill the RecyclerView; an entry
 * whose file name equals the saved setting starts selected and becomes selectSound. A tap on
 * either kind goes to playAndSaveConfig, which previews the sound and moves the selection, but
 * nothing is stored until the confirm button saves selectSound to Config. One static MediaPlayer
 * is shared by all instances, stopped in onPause and released in onDestroy.
 */
package com.ralrinia.app.main.trade.otc;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.OTCBusinessAlertAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.databinding.ActivityOtcBusinessAlertBinding;
import com.ralrinia.app.model.OTCSoundBean;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Sound;
import com.ralrinia.app.util.SoundList;

import java.util.ArrayList;
import java.util.List;

/**
 * description：商家订单提示音
 */
public class OTCBusinessAlertActivity extends BaseActivity {

    public static final int REQUEST_ALERT = 101;
    /**
     * Static, so a single player is shared across instances of this screen; playAndSaveConfig
     * releases and replaces it on each new pick.
     */
    private static MediaPlayer mPlayer;
    private LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private List<OTCSoundBean> beanList = new ArrayList<>();
    private OTCBusinessAlertAdapter alertAdapter;
    private SoundList soundList;
    private Sound selectSound;
    private TextView confirm;
    private OTCSoundBean otcSoundBean;

    public static void startActivityForResult(Activity context, final int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, OTCBusinessAlertActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOtcBusinessAlertBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_otc_business_alert);
        recyclerView = binding.recycler;
        View view = Misc.initToolbar(this, R.string.otc_merchant_order_reminders_hint, true);
        Misc.setToolbarTitle(this, "");
        confirm = view.findViewById(R.id.confirm);
        otcSoundBean = new OTCSoundBean();
        otcSoundBean.setSoundName(getResources().getString(R.string.otc_merchant_alert_voice_name));
        // "order" is resolved to order_cn or order_en by locale in playAndSaveConfig before it is
        // played.
        otcSoundBean.setFileName("order");
        otcSoundBean.setLengthInSecond(2);
        if (otcSoundBean.getFileName().equals(Config.getInstance().getOTCBusinessAlertSound())) {
            otcSoundBean.setSelected(true);
            selectSound = new Sound(otcSoundBean.getFileName(), otcSoundBean.getSoundName(), otcSoundBean.getLengthInSecond());
        }
        binding.setSound(otcSoundBean);
        binding.setClick(new OTCBusinessAlertAdapter.OnItemClick() {
            @Override
            public void itemClick(OTCSoundBean otcSoundBean) {
                // true marks the tap as coming from the bound fixed entry rather than from the
                // list.
                playAndSaveConfig(otcSoundBean, true);
            }
        });
        initView();
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // RESULT_OK is set even when no sound was selected; Config is written only when
                // selectSound is non-null.
                setResult(Activity.RESULT_OK);
                if (selectSound != null) {
                    Config.getInstance().saveOTCBusinessAlertSound(selectSound);
                }
                finish();
            }
        });

    }

    private void initView() {
        soundList = SoundList.createNotificationSoundList();
        List<Sound> sounds = soundList.getSoundList();
        // add music
        for (Sound sound : sounds) {
            OTCSoundBean otcSoundBean = new OTCSoundBean();
            otcSoundBean.setSoundName(sound.getDisplayName());
            otcSoundBean.setFileName(sound.getFileName());
            otcSoundBean.setLengthInSecond(sound.getLengthSecond());
            // A list entry matching the saved name sets selectSound here, after onCreate's check
            // of the fixed entry.
            if (otcSoundBean.getFileName().equals(Config.getInstance().getOTCBusinessAlertSound())) {
                otcSoundBean.setSelected(true);
                selectSound = sound;
            }
            beanList.add(otcSoundBean);
        }
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        alertAdapter = new OTCBusinessAlertAdapter();
        // Stable ids are enabled before the adapter is attached, since RecyclerView rejects the
        // change once observers are registered.
        alertAdapter.setHasStableIds(true);
        recyclerView.setAdapter(alertAdapter);
        recyclerView.setLayoutManager(manager);
        alertAdapter.update(beanList);
        // set click item to play and save
        alertAdapter.setOnItemClick(new OTCBusinessAlertAdapter.OnItemClick() {
            @Override
            public void itemClick(OTCSoundBean otcSoundBean) {
                playAndSaveConfig(otcSoundBean, false);
            }
        });
    }


    private void playAndSaveConfig(OTCSoundBean otcSoundBean, boolean isBinding) {
        Sound sound = new Sound(otcSoundBean.getFileName(), otcSoundBean.getSoundName(), otcSoundBean.getLengthInSecond());

        // Playback is stopped and reset first on every tap, so tapping the already-selected sound
        // again stops it and plays nothing, because the branch below is skipped.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
        }
        // Only a file name different from selectSound, or no selection yet, changes the selection
        // and starts playback.
        if (selectSound == null || !sound.getFileName().equals(selectSound.getFileName())) {
            selectSound = sound;
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            // "follow system" plays the device's notification sound instead of a bundled resource.
            if (sound.getFileName().equals("follow system")) {
                mPlayer = Misc.playSystemNotificationSound();
            } else {
                if (sound.getFileName().equals("order")) {
                    if (Misc.isChineseEnvironment()) {
                        // Only the sound played is swapped; selectSound keeps "order", so the
                        // saved setting does not depend on locale.
                        sound = new Sound("order_cn", sound.getDisplayName(), sound.getLengthSecond());
                    } else {
                        sound = new Sound("order_en", sound.getDisplayName(), sound.getLengthSecond());
                    }
                }
                mPlayer = Misc.playSound(sound.getResourceId());
            }
            // The fixed entry ends selected only when the tap came from it; a list tap clears all
            // list items and then marks the tapped one.
            if (this.otcSoundBean != null) {
                this.otcSoundBean.setSelected(isBinding);
            }
            if (alertAdapter != null) {
                alertAdapter.clearAll();
                if (!isBinding) {
                    otcSoundBean.setSelected(true);
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only stopped here and kept; the next pick resets or releases it before
        // use.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the static field keeps a later instance from using a released
        // player.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
