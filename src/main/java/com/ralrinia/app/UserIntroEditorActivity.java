/*
 * Edits the user's introduction text through data binding. start passes the current text as the
 * intro extra, and onCreate loads it into an IntroViewModel bound to the layout. The toolbar's
 * complete view triggers saveIntro, which sends the value held in the view model's field and
 * closes the screen only on success.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.ralrinia.app.databinding.UserIntroEditorBinding;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SaveUserIntroTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class UserIntroEditorActivity extends BaseActivity {

    private Toolbar toolbar;

    public static void start(Context context, String intro) {
        Intent intent = new Intent();
        intent.setClass(context, UserIntroEditorActivity.class);
        intent.putExtra("intro", intro);
        context.startActivity(intent);
    }

    private TextView completeView;

    /**
     * Holds the text in an ObservableField so the bound layout refreshes when the value changes.
     */
    public static class IntroViewModel {
        private ObservableField<String> intro = new ObservableField<>();

        public void setIntro(String intro) {
            this.intro.set(intro);
            // set notifies listeners only when the new reference differs from the old one;
            // notifyChange makes sure the bound views refresh even when it does not.
            this.intro.notifyChange();
        }

        public ObservableField<String> getIntro() {
            return intro;
        }
    }

    private IntroViewModel introViewModel = new IntroViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserIntroEditorBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_user_intro_editor);
        toolbar = UiUtils.setupToolbar(this, R.string.tip_user_intro, true);
        // The complete view is wired only when setupToolbar returns a toolbar, and that click is
        // the only path to saveIntro.
        if (toolbar != null) {
            completeView = toolbar.findViewById(R.id.complete);
            completeView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    saveIntro();
                }
            });
        }
        UiUtils.setToolbarSubtitle(this, "");
        binding.setViewModel(introViewModel);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when no intro was passed, so the field then holds null.
            introViewModel.setIntro(intent.getStringExtra("intro"));
        }
    }

    private void saveIntro() {
        SaveUserIntroTask.execute(introViewModel.getIntro().get(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String message, Object data) {
                // The callback can arrive after the activity has begun finishing; it is ignored
                // then, so it neither shows a toast nor calls finish a second time.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(result)) {
                    finish();
                } else {
                    UiUtils.showToast(UserIntroEditorActivity.this, R.string.save_image_fail, 0);
                }
            }
        }, null);
    }
}
