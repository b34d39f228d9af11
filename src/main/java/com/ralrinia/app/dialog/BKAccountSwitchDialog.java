/*
 * Lets the user pick one of their portfolio accounts from a bottom-anchored dialog that fills the
 * window over a transparent background. The list is loaded from BKUserPortfolioDBManager and shown
 * through BKAccountSwitchAdapter. A tapped row goes to DialogAction with a flag saying whether its
 * trader id differs from the one the dialog was opened with. The confirm area toggles an edit mode
 * shared by the button styling and the adapter. While started, the dialog listens on the default
 * EventBus and reloads the list on a MainSubAccountRefreshEvent. It can also place a one-time
 * spotlight tip over the second row.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.BKAccountSwitchAdapter;
import com.ralrinia.app.adapter.ImageAddAdapter.SpaceItemDecoration;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.event.MainSubAccountRefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.shape.GuideShape;
import com.wooplr.spotlight.target.ViewTarget;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BKAccountSwitchDialog extends AppCompatDialog {

  private TextView close;
  private RecyclerView recyclerView;
  private BKAccountSwitchAdapter adapter;
  private TextView confirmBtn;
  private View confirmView;
  /**
   * May be null; then a row tap only dismisses the dialog.
   */
  private DialogAction dialogAction;
  private LinearLayoutManager linearLayoutManager;
  /**
   * The trader id the dialog opened with, compared against the picked row; it must be non-null
   * whenever a DialogAction is set, because the item click calls equals on it.
   */
  private String traderId;
  private TextView editIcon;
  /**
   * Starts false, so the first layout shows the edit label and the edit icon.
   */
  private boolean editableMode = false;
  private View spaceView;
  /**
   * Stays null until the tip is first shown; showSwitchAccountTips uses that null to avoid
   * building a second sequence.
   */
  private SpotlightSequence spotlightSequence;
  /**
   * The second list row, captured in the show listener; it can be null if that row was not laid
   * out yet.
   */
  private View mTargetView;

  public BKAccountSwitchDialog(@NonNull Context context, String traderId, DialogAction dialogAction) {
    super(context);
    this.dialogAction = dialogAction;
    this.traderId = traderId;
  }

  /**
   * Compares later picks against whichever portfolio is currently marked selected in the database.
   */
  public BKAccountSwitchDialog(@NonNull Context context, DialogAction dialogAction) {
    super(context);
    this.dialogAction = dialogAction;
    this.traderId = BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.asset_account_switch_dialog_layout);
    close = findViewById(R.id.close);
    recyclerView = findViewById(R.id.recycler);
    confirmBtn = findViewById(R.id.confirm_btn);
    confirmView = findViewById(R.id.confirm_view);
    editIcon = findViewById(R.id.edit);
    spaceView = findViewById(R.id.space);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    // The guard keeps this and onStart from registering twice, since EventBus rejects a second
    // registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    final WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.gravity = Gravity.BOTTOM;
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setAttributes(attributes);
    // initView must come before getData because getData fills the adapter that initView creates.
    initView();
    initListener();
    getData();
    this.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // The tip needs at least two rows, since it points at position 1, a leader-trader user,
        // and a guide flag that is not yet set. The flag is saved when the tip is dismissed, so it
        // appears once.
        if (adapter != null && adapter.getItemCount() >= 2 && null != linearLayoutManager && Config.getInstance().getUserLeaderTrader() && !Config.getInstance().getPortfolioAccountItemCheckGuideShowed()) {
          mTargetView = linearLayoutManager.findViewByPosition(1);
          // The tip is built 200 ms after the show callback rather than inside it.
          recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
              showSwitchAccountTips();
            }
          }, 200);
        }
      }
    });
    this.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        // Closing the dialog also closes a tip that is still on screen.
        if (spotlightSequence != null) {
          spotlightSequence.dismiss();
        }
      }
    });
  }

  private void initView() {
    adapter = new BKAccountSwitchAdapter(getContext(), traderId);
    linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new SpaceItemDecoration(10));
    adapter.setEditableMode(editableMode);
    adapter.setOnItemClickListener(new BKAccountSwitchAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(PortfolioDao portfolioDao) {
        // A null row is ignored and the dialog stays open.
        if (portfolioDao == null) {
          return;
        }
        if (dialogAction != null) {
          // Opened with "A": picking "B" gives changed = true, picking "A" gives false; either way
          // the dialog then dismisses.
          boolean changed = !traderId.equals(portfolioDao.traderId);
          dialogAction.onChoice(portfolioDao, changed);
        }
        dismiss();
      }
    });
    refreshEditableUI();
  }

  /**
   * Keeps the button look in step with editableMode. In edit mode it shows a solid blue confirm
   * button and hides the edit icon; otherwise it shows a light blue edit button with the icon.
   */
  private void refreshEditableUI() {
    if (editableMode) {
      confirmView.setBackgroundResource(R.drawable.btn_solid_blue_radius_20_bg);
      confirmBtn.setText(R.string.public_confirm);
      confirmBtn.setTextColor(Color.WHITE);
      editIcon.setVisibility(View.GONE);
    } else {
      confirmView.setBackgroundResource(R.drawable.btn_solid_lightblue_radius_20_bg);
      confirmBtn.setText(R.string.public_edit);
      confirmBtn.setTextColor(Color.BLUE);
      editIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Replaces the adapter contents with every stored portfolio; runs at create time and on each
   * refresh event.
   */
  private void getData() {
    List<PortfolioDao> daos = BKUserPortfolioDBManager.getInstance().getUserAllPortfolioDao();
    adapter.update(daos);
  }

  private void initListener() {
    close.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        dismiss();
      }
    });
    confirmView.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        // Each tap flips the mode. notifyDataSetChanged makes every bound row redraw for the new
        // mode, not just the visible button.
        editableMode = !editableMode;
        refreshEditableUI();
        adapter.setEditableMode(editableMode);
        adapter.notifyDataSetChanged();
      }
    });

    spaceView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Runs only while the dialog is showing, no sequence exists yet, the target row exists and a
   * current activity is available. Calls after the first one therefore do nothing. The spotlight
   * is drawn in this dialog's window so it appears above the list.
   */
  public void showSwitchAccountTips() {
    if (isShowing() && spotlightSequence == null && mTargetView != null && Misc.getCurrentActivity() != null) {
      if (spotlightSequence != null) {
        spotlightSequence.dismiss();
      }
      ViewTarget target = new ViewTarget(mTargetView, "", 1, Misc.getCurrentActivity());
      spotlightSequence = new SpotlightSequence(Misc.getCurrentActivity(), null);
      spotlightSequence.addSpotlight(target, new SpotlightView.dismissListener() {
        @Override
        public void dismiss(boolean isDismiss) {
          // Persists that the guide was seen, which makes the show-time check skip it from then
          // on.
          Config.getInstance().savePortfolioAccountItemCheckGuideShowed();
        }
      }, new GuideShape(target,
          getContext().getString(R.string.copytrading_newuser_tips2),
          getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1)),
          getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)),
          getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up)),
          getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)),
          getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_blue)),
          "",
          getContext().getResources().getString(R.string.public_i_know),
          "RoundRect",
          false,
          Misc.dpToPx(15),
          Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark
      ), getWindow());
      spotlightSequence.startSequence();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Unregistering on stop keeps refresh events from reaching a dialog that is no longer visible.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * ThreadMode.POSTING delivers on the thread that posted the event, so getData and the adapter
   * update run on that same thread.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onAccountRefresh(MainSubAccountRefreshEvent event) {
    // Events that arrive while the dialog is hidden are dropped, so the list is not reloaded then.
    if (event != null && isShowing()) {
      getData();
    }
  }

  /**
   * Receives the picked portfolio and whether its trader id differs from the dialog's starting
   * one.
   */
  public interface DialogAction {
    void onChoice(PortfolioDao dao, boolean changed);
  }
}
