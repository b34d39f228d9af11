/*
 * Lets the user choose the alert sound for OTC business notifications. The choices are a fixed
 * "order" voice item bound straight into the layout plus a list built from SoundOptionManager's
 * options. Taps on either path go through applySound, which swaps the preview MediaPlayer and
 * records selectedOption. Only the confirm button saves that option to AppSession and returns
 * RESULT_OK. The player is stopped on pause and released on destroy.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.adapter.SoundAdapter;
import com.ralrinia.app.databinding.ActivityOtcBusinessAlertBinding;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.model.SoundItem;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.SoundOption;
import com.ralrinia.app.util.SoundOptionManager;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class OTCBusinessAlertActivity extends BaseActivity {
    public static final int REQUEST_CODE = 101;
    private SoundOptionManager soundManager;
    private List<SoundItem> soundItems = new ArrayList<>();
    private SoundAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so a single player is shared across instances and outlives the view until onDestroy
     * releases it and sets it to null.
     */
    private static MediaPlayer player;
    private SoundOption selectedOption;
    private SoundItem orderSoundItem;
    private TextView confirmButton;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, OTCBusinessAlertActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOtcBusinessAlertBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_otc_business_alert);
        recyclerView = binding.recyclerView;
        Toolbar toolbar = UiUtils.setupToolbar(this, R.string.otc_setting_order_hint, true);
        UiUtils.setToolbarText(this, "");
        confirmButton = toolbar.findViewById(R.id.confirm);

        orderSoundItem = new SoundItem();
        orderSoundItem.setName(getResources().getString(R.string.otc_alert_voice_name));
        orderSoundItem.setKey("order");
        orderSoundItem.setVolume(2.0f);
        // Preselects the fixed voice item when the stored sound key is "order".
        if (orderSoundItem.getKey().equals(AppSession.getInstance().getOrderSoundKey())) {
            orderSoundItem.setSelected(true);
            selectedOption = new SoundOption(orderSoundItem.getKey(), orderSoundItem.getName(), orderSoundItem.getVolume());
        }
        binding.setSoundItem(orderSoundItem);
        // Taps on the fixed voice item pass true so applySound marks that item, while list taps
        // pass false.
        binding.setItemListener(new SoundAdapter.SoundItemListener() {
            @Override
            public void onSoundSelected(SoundItem item) {
                applySound(item, true);
            }
        });

        loadSoundItems();

        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // RESULT_OK is returned even when nothing was chosen, but AppSession is only
                // written when an option is selected.
                OTCBusinessAlertActivity.this.setResult(RESULT_OK);
                if (selectedOption != null) {
                    AppSession.getInstance().saveSoundOption(selectedOption);
                }
                OTCBusinessAlertActivity.this.finish();
            }
        });
    }

    private void loadSoundItems() {
        soundManager = SoundOptionManager.getInstance();

        List<SoundOption> options = soundManager.getSoundOptions();
        for (SoundOption option : options) {
            SoundItem item = new SoundItem();
            item.setName(option.getName());
            item.setKey(option.getKey());
            item.setVolume(option.getVolume());
            // Marks the option whose key matches the stored one. If several options share that
            // key, the last one becomes selectedOption.
            if (item.getKey().equals(AppSession.getInstance().getOrderSoundKey())) {
                item.setSelected(true);
                selectedOption = option;
            }
            soundItems.add(item);
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new SoundAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(soundItems);
        adapter.setItemListener(new SoundAdapter.SoundItemListener() {
            @Override
            public void onSoundSelected(SoundItem item) {
                applySound(item, false);
            }
        });
    }

    private void applySound(SoundItem item, boolean isOrderSound) {
        final SoundOption option = new SoundOption(item.getKey(), item.getName(), item.getVolume());
        // Every tap first stops and resets the current preview, including a repeat tap on the
        // sound that is already selected.
        if (player != null) {
            player.stop();
            player.reset();
        }
        // A tap on the key that is already selected stops here, so it only silences the preview
        // and leaves the selection unchanged.
        if (selectedOption == null || !option.getKey().equals(selectedOption.getKey())) {
            selectedOption = option;
            if (player != null) {
                // The old player is released before a new one is created, so at most one player
                // holds resources.
                player.release();
                player = null;
            }
            if (option.getKey().equals("follow system")) {
                player = UiUtils.createFollowSystemPlayer();
            } else {
                SoundOption option2 = option;
                // "order" is mapped to a locale-specific key only to pick the resource.
                // selectedOption keeps "order", so the saved key still matches orderSoundItem.
                if (option.getKey().equals("order")) {
                    if (UiUtils.isChineseLocale()) {
                        option2 = new SoundOption("order_cn", option.getName(), option.getVolume());
                    } else {
                        option2 = new SoundOption("order_en", option.getName(), option.getVolume());
                    }
                }
                player = UiUtils.createPlayer(option2.getResourcePath());
            }
            // refresh order sound item
            if (orderSoundItem != null) {
                // The fixed item is selected exactly when the tap came from it. A list tap
                // therefore deselects it.
                orderSoundItem.setSelected(isOrderSound);
            }
            if (adapter != null) {
                adapter.refreshSelection();
                // The tapped list item is marked after refreshSelection runs. A tap on the fixed
                // item leaves every list item as refreshSelection set it.
                if (!isOrderSound) item.setSelected(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause only stops playback and keeps the player for reuse. onDestroy does the full
        // release.
        if (player != null) player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
