/*
 * Shows an upgrade prompt with a version label, a list of change notes and a progress bar that
 * also acts as the start button. A Builder sets the notes, version, cancelability and start
 * callback before the dialog is shown. onCreate reads those values, so they must be in place
 * before the first show. Tapping the bar calls the callback's onStart. updateProgress then
 * disables taps and reports the percentage, and downloadException re-enables taps so the user can
 * start again.
 */
package com.ralrinia.app.customview.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BKUpgradeDialog extends AppCompatDialog {

  public ImageView mHeaderImg;
  public RecyclerView mRecyclerView;
  public BKUpgradeProgressBar mProgressBar;
  public TextView mDowntip;
  public TextView mVer;
  public TextView mTitle;
  private BKUpgradeAdapter mAdapter;
  private List<String> desc;
  private String ver;
  private boolean cancelable = true;
  private OnProgressListener onProgressListener;

  public BKUpgradeDialog(Context context) {
    super(context);
  }

  /**
   * These setters are private, so the Builder is the only way to supply the notes, version and
   * callback.
   */
  private void setDesc(List<String> desc) {
    this.desc = desc;
  }

  private void setVer(String ver) {
    this.ver = ver;
  }

  private void setOnProgressListener(OnProgressListener onProgressListener) {
    this.onProgressListener = onProgressListener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setContentView(R.layout.bk_upgrade_dialog_layout);
    mHeaderImg = findViewById(R.id.img);
    mRecyclerView = findViewById(R.id.recycler);
    mProgressBar = findViewById(R.id.progress);
    mDowntip = findViewById(R.id.down_tip);
    mVer = findViewById(R.id.ver);
    mTitle = findViewById(R.id.title);
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams p = dialogWindow.getAttributes();
    // The width is the value 275 passed through Misc.dpToPx. The height follows the content, and
    // the window is centred.
    p.width = Misc.dpToPx(275);
    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    p.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(p);
    mVer.setText("v" + ver);
    mProgressBar.setOnClickListener(new OnMultiClickListener() {
      @Override public void onMultiClick(View v) {
        if (onProgressListener != null) {
          onProgressListener.onStart();
        }
      }
    });
    if (Misc.isChineseEnvironment()){
      mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
    }else {
      mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
    }
    initRecycler();
  }

  private void initRecycler() {
    final LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setOrientation(RecyclerView.VERTICAL);
    mRecyclerView.setLayoutManager(manager);
    mAdapter = new BKUpgradeAdapter(getContext());
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.refresh(desc);

    // With more than four notes, the list height is fixed after the first layout to the summed
    // height of the first four rows, so the rest scroll inside the list. For example, rows of 40,
    // 40, 60 and 40 pixels give 180. The listener removes itself first, so this runs once. A row
    // that is not laid out yet adds nothing.
    if (desc != null && desc.size() > 4) {
      mRecyclerView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
              mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              int height = 0;
              for (int i = 0; i < 4; i++) {
                if (manager != null && manager.findViewByPosition(i) != null) {
                  height += manager.findViewByPosition(i).getHeight();
                }
              }
              LinearLayout.LayoutParams params =
                  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      ViewGroup.LayoutParams.WRAP_CONTENT);
              params.height = height;
              mRecyclerView.setLayoutParams(params);
            }
          });
    }
  }

  public void updateProgress(int progress) {
    // The first progress report turns off taps on the bar, so onStart cannot fire again during the
    // download. downloadException turns taps back on.
    if (mProgressBar.isClickable()) {
      mProgressBar.setClickable(false);
    }
    if (progress < 0) {
      progress = 0;
    }
    if (progress > 100) {
      progress = 100;
    }
    mProgressBar.updateProgress(progress);
    // A copy is needed because the clamping above reassigns progress, and a reassigned local
    // cannot be captured by the Runnable.
    int curP = progress;
    // The tip text is updated through the view's message queue rather than immediately. For
    // example, 42 formats the apk_upgrading string with "42%".
    mDowntip.post(new Runnable() {
      @Override public void run() {
        mDowntip.setText(String.format(getContext().getString(R.string.apk_upgrading),
            String.valueOf(curP) + "%"));
      }
    });
  }

  public void downloadException() {
    mDowntip.post(new Runnable() {
      @Override public void run() {
        mDowntip.setVisibility(View.VISIBLE);
        mProgressBar.setClickable(true);
      }
    });
  }

  public interface OnProgressListener {
    void onStart();
  }

  /**
   * The builder defaults to not cancelable, and build passes that value to Dialog.setCancelable. A
   * dialog built without setCancelable(true) therefore ignores the back key and touches outside
   * it.
   */
  public static class Builder {
    private List<String> desc;
    private String ver;
    private boolean cancelable = false;
    private OnProgressListener onProgressListener;

    public Builder setDesc(List<String> desc) {
      this.desc = desc;
      return this;
    }

    public Builder setVer(String ver) {
      this.ver = ver;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setStartCallback(OnProgressListener onProgressListener) {
      this.onProgressListener = onProgressListener;
      return this;
    }

    public BKUpgradeDialog build(Context context) {
      BKUpgradeDialog upgradeDialog = new BKUpgradeDialog(context);
      upgradeDialog.setCancelable(cancelable);
      upgradeDialog.setDesc(desc);
      upgradeDialog.setOnProgressListener(onProgressListener);
      upgradeDialog.setVer(ver);
      return upgradeDialog;
    }
  }
}
