/*
 * Presents a bottom-sheet list of audio clips whose play buttons send requests to AudioPlayService
 * and whose rows follow the service's status broadcasts. Builder.createDialog fills the dialog's
 * list, and onCreate, run by the first show, starts the service with it and gives the adapter its
 * own copy. show registers MusicReceiver and dismiss unregisters it, so rows update only while the
 * sheet is open. The adapter keeps a playing flag per clip, aligned by index with its clip list,
 * and play, pause, remove and setMax refresh just the affected rows.
 */
package com.ralrinia.app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AudioPlayButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.service.AudioPlayService;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.Misc;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioListDialog extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    private Context themeContext;
    private boolean canDelete;
    private boolean autoNext;
    private ArrayList<AudioData> audioDataList;
    private AudioListDialog.MusicReceiver receiver;

    public AudioListDialog(@NonNull Context context, boolean canDelete, boolean autoNext) {
        super(context);
        themeContext = context;
        this.canDelete = canDelete;
        this.autoNext = autoNext;
        receiver = new AudioListDialog.MusicReceiver();
        audioDataList = new ArrayList<>();
    }

    /**
     * Fills the existing list in place before onCreate reads it. A null argument throws from
     * addAll, so setAudioData must be given a list before createDialog.
     */
    private void setAudioList(List<AudioData> audioDataList) {
        this.audioDataList.clear();
        this.audioDataList.addAll(audioDataList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_audio_list);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no change animation, the frequent progress-driven notifyItemChanged calls redraw
        // rows without cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Misc.dpToPx(1f), themeContext.getResources().getColor(Misc.getThemeResource(themeContext, R.attr.background2))));

        AudioPlayService.startService(getContext(), audioDataList, autoNext);

        adapter = new AudioListAdapter(getContext(), audioDataList, canDelete, autoNext);
        recyclerView.setAdapter(adapter);
    }

    /**
     * super.show runs onCreate on first use, so the window attributes and the receiver
     * registration come after the views exist.
     */
    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
        AudioPlayService.registerPlayReceiver(getContext(), receiver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AudioPlayService.unRegisterPlayReceiver(getContext(), receiver);
    }

    /**
     * Returns the adapter's copy, which reflects deletions made in the sheet. The adapter exists
     * only after onCreate, so call this once the dialog has been shown.
     */
    public List<AudioData> getAudioDataList() {
        return adapter.getAudioDataList();
    }

    public static class Builder {
        private Context context;
        private List<AudioData> audioData;
        private OnDismissListener dismissListener;
        private boolean canDelete;
        private boolean autoNext = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioData(List<AudioData> audioData) {
            this.audioData = audioData;
            return this;
        }

        public Builder setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
            return this;
        }

        public Builder setAutoNext(boolean autoNext) {
            this.autoNext = autoNext;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AudioListDialog createDialog() {
            AudioListDialog dialog = new AudioListDialog(context, canDelete, autoNext);
            dialog.setOnDismissListener(dismissListener);
            dialog.setAudioList(audioData);
            return dialog;
        }
    }

    /**
     * mAudioDataList and statusList must stay the same size with matching indexes, because bind,
     * play and pause read statusList by position. Any change to one list needs the same change to
     * the other.
     */
    public static class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
        private List<AudioData> mAudioDataList;
        private List<Boolean> statusList;
        private boolean canDelete;
        private boolean autoNext;
        private Context context;

        public AudioListAdapter(Context context, List<AudioData> audioDataList, boolean canDelete, boolean autoNext) {
            this.context = context;
            // Copied so deletions in the sheet leave the dialog's own list untouched; each row
            // starts unflagged.
            mAudioDataList = new ArrayList<>();
            mAudioDataList.clear();
            mAudioDataList.addAll(audioDataList);

            statusList = new ArrayList<>();
            for (int i = 0; i < mAudioDataList.size(); i++) {
                statusList.add(false);
            }
            this.canDelete = canDelete;
            this.autoNext = autoNext;
        }

        public List<AudioData> getAudioDataList() {
            return mAudioDataList;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private IconTextView btnDelete;
            private TextView audioName;
            private TextView time;
            private AudioPlayButton btnPlay;

            public ViewHolder(View itemView) {
                super(itemView);
                btnDelete = itemView.findViewById(R.id.btn_delete);
                audioName = itemView.findViewById(R.id.audio_name);
                time = itemView.findViewById(R.id.time);
                btnPlay = itemView.findViewById(R.id.btn_play);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AudioData audio = mAudioDataList.get(position);
            holder.audioName.setText(audio.getAudioName());

            // A flagged row shows elapsed and total seconds; for example, 65000 ms of 180000 ms is
            // formatted from 65 and 180. Other rows show only the total through the audio_duration
            // string.
            holder.time.setText(statusList.get(position)
                    ? FormatUtil.formatDuring(audio.getCurrentMs() / 1000, audio.getDuration() / 1000)
                    : String.format(holder.time.getContext().getString(R.string.audio_duration), FormatUtil.formatDuring(audio.getDuration() / 1000)));
            // For example, the tag is "4_1" for row 4 while it is flagged and "4_0" otherwise.
            holder.time.setTag(position + "_" + (statusList.get(position) ? PLAYING : PAUSE));

            holder.btnPlay.setDefaultClick();
            holder.btnDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
            holder.btnDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position is read at click time because earlier removals can shift this
                    // row after it was bound.
                    remove(holder.getAdapterPosition());
                }
            });
            holder.btnPlay.setOnClickPlayListener(new AudioPlayButton.OnClickPlayListener() {
                @Override
                public void onClickPlay(int status, int currProgress) {
                    // Status 3 sends a play request for this clip with the autoNext flag, and
                    // status 4 sends a pause request. The row's flag is not changed here; it
                    // changes when the service's broadcast arrives.
                    switch (status) {
                        case 3:
                            Misc.optMusic(holder.btnPlay.getContext(), "action_opt_audio_play", audio, autoNext);
                            break;
                        case 4:
                            Misc.optMusic(holder.btnPlay.getContext(), "action_opt_audio_pause");
                            break;
                    }
                }
            });
            holder.btnPlay.setStatus(statusList.get(position) ? 3 : 2);
        }

        @Override
        public int getItemCount() {
            return mAudioDataList == null ? 0 : mAudioDataList.size();
        }

        /**
         * Out-of-range positions, including -1 from a holder no longer in the list, are ignored.
         * Removing the flagged row first sends a stop request.
         */
        public void remove(int position) {
            if (mAudioDataList.isEmpty() || position < 0 || position >= mAudioDataList.size())
                return;
            if (statusList.get(position)) {
                Misc.optMusic(context, "action_opt_audio_stop");
            }
            mAudioDataList.remove(position);
            statusList.remove(position);
            notifyItemRemoved(position);
        }

        public void play(int position) {
            play(position, 0);
        }

        /**
         * The position must be valid, which the receiver checks. Every flag is cleared, the
         * target's is set, and only the previously flagged rows plus the target are refreshed. For
         * example, with row 2 flagged, play(5, 1200) stores 1200 ms on clip 5 and refreshes rows 2
         * and 5; the set keeps a row from being notified twice.
         */
        public void play(int position, int ms) {
            mAudioDataList.get(position).setCurrentMs(ms);

            Set<Integer> noFlashSet = new HashSet<>();
            for (int i = 0; i < statusList.size(); i++) {
                if (statusList.get(i)) {
                    noFlashSet.add(i);
                    statusList.set(i, false);
                }
            }
            noFlashSet.add(position);
            statusList.set(position, true);

            for (Integer integer : noFlashSet) {
                notifyItemChanged(integer);
            }
        }

        /**
         * Works like play but leaves every row unflagged; the target is refreshed anyway, so its
         * time text returns to the total duration.
         */
        public void pause(int position) {
            Set<Integer> noFlashSet = new HashSet<>();
            for (int i = 0; i < statusList.size(); i++) {
                if (statusList.get(i)) {
                    noFlashSet.add(i);
                    statusList.set(i, false);
                }
            }
            noFlashSet.add(position);
            statusList.set(position, false);

            for (Integer integer : noFlashSet) {
                notifyItemChanged(integer);
            }
        }

        public void setMax(int position, long duration) {
            if (mAudioDataList.isEmpty() || position < 0 || position >= mAudioDataList.size())
                return;
            mAudioDataList.get(position).setDuration(duration);
            notifyItemChanged(position);
        }
    }

    /**
     * Suffixes of the time view's tag.
     */
    private static final String PLAYING = "1";
    private static final String PAUSE = "0";

    class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is first handed to the analytics tracking helper.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (null == action) return;
            AudioData currentAudioData = (AudioData) intent.getSerializableExtra("param_current_audio");

            // Position of the reported audio in the list; the first item when none is reported
            int position = 0;
            // Rows are matched by audio URI. A reported clip that is no longer in the list leaves
            // -1, and an empty list fails the size check, so the broadcast is ignored.
            if (null != currentAudioData) {
                position = -1;
                for (int i = 0; i < adapter.mAudioDataList.size(); i++) {
                    if (adapter.mAudioDataList.get(i).getAudioUri().equals(currentAudioData.getAudioUri())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position < 0 || position >= adapter.mAudioDataList.size()) return;

            // Complete and pause both clear the flags. Play and playing both flag the row and
            // store the reported position in ms, so each progress broadcast refreshes the elapsed
            // time. The int duration is widened to long by setMax.
            switch (action) {
                case "action_status_audio_complete":
                    boolean isOver = intent.getBooleanExtra("param_audio_is_over", true);
                    adapter.pause(position);
                    break;
                case "action_status_audio_pause":
                    adapter.pause(position);
                    break;
                case "action_status_audio_play":
                    int playPosition = intent.getIntExtra("param_audio_current_position", 0);
                    adapter.play(position, playPosition);
                    break;
                case "action_status_audio_playing":
                    int progress = intent.getIntExtra("param_audio_current_position", 0);
                    adapter.play(position, progress);
                    break;
                case "action_status_audio_duration":
                    int duration = intent.getIntExtra("param_audio_duration", 0);
                    adapter.setMax(position, duration);
                    break;
            }
        }
    }
}
