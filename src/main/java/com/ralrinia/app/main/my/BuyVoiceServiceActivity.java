/*
 * Shows the voice service packages loaded from the server, lets the user pick one, and asks the
 * server for payment data for the chosen item id before opening the common pay screen. When an
 * H5Event reporting success arrives over EventBus, it shows a popup with the purchased times and
 * then closes the screen. The item click, getData and getPayMessage share id_2, which is the id
 * that will be paid for. product_times is set from the pay response and read by onEvent, and
 * paying blocks repeated pay taps while a request is in flight.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.ServiceListAdapter;
import com.ralrinia.app.databinding.ActivityBuyVoiceServiceBinding;
import com.ralrinia.app.event.H5Event;
import com.ralrinia.app.main.other.BKCommonPayActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetVoiceListTask;
import com.ralrinia.app.protocol.btckan.GetVoicePayMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVoiceServiceActivity extends BaseActivity {
    private ActivityBuyVoiceServiceBinding binding;
    private ServiceListAdapter adapter;
    /**
     * The last successful list response, kept for the phone change button; it is null until the
     * first load succeeds, and until then taps on that button do nothing.
     */
    private GetVoiceListTask.VoiceDao voiceDao;

    private boolean isFirst = true;

    /**
     * Id of the chosen package, set by a list click or by getData; while it is empty,
     * getPayMessage sends no request.
     */
    private String id_2;

    // 防重复点击
    private boolean paying;

    /**
     * Taken from the last successful pay-message response; while it is empty, onEvent shows no
     * success popup.
     */
    private String product_times;

    public static void startActivity(Context mContext) {
        Intent i = new Intent(mContext, BuyVoiceServiceActivity.class);
        mContext.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_buy_voice_service);
        // Registered here and unregistered in onDestroy, so onEvent only receives H5Event while
        // this activity exists.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    public void initView() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new ServiceListAdapter(this);
        adapter.setOnItemClickListener(new ServiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked row's id becomes the paid item, and its price goes through the
                // adapter's own formatter so the summary matches the grid text.
                id_2 = adapter.getmListItems().get(position).getId();
                binding.price.setText(adapter.getFormat().format(adapter.getmListItems().get(position).getPrice_amount()));
                binding.unit.setText(adapter.getmListItems().get(position).getPrice_symbol());
            }
        });
        binding.serviceList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.serviceList.setAdapter(adapter);

        binding.modifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceDao != null) {
                    ReplaceBindPhoneActivity.startActivity(BuyVoiceServiceActivity.this,
                            voiceDao.getUser_info().getPhone(), Misc.replaceAreaCode(voiceDao.getUser_info().getArea()));
                }
            }
        });
        //在线客服
        binding.addressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Misc.startFeedback(BuyVoiceServiceActivity.this);
            }
        });

        binding.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paying is set before the request and cleared when it finishes or when no item is
                // chosen, so taps in between are ignored.
                if (paying) {
                    return;
                }
                paying = true;
                getPayMessage();
            }
        });
    }

    public void getData() {
        GetVoiceListTask.execute(new OnTaskFinishedListener<GetVoiceListTask.VoiceDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetVoiceListTask.VoiceDao data) {
                // On failure or null data only a toast is shown, and the previous list, selection
                // and price stay as they were.
                if (Result.isSuccess(code) && data != null) {
                    voiceDao = data;
                    binding.setVoiceDao(voiceDao);
                    adapter.updata(data.getItems());
                    binding.avatarView.setCircleAvatar(data.getUser_info().getAvatar(), "", 0, true);
                    binding.status.setText(getResources().getString(R.string.voice_service_acount, "" + voiceDao.getUser_info().getRest()));

                    // The adapter's selection is kept only if it still fits the new list, as when
                    // the list reloads on resume. For example, a selection of 4 with 3 items falls
                    // through to the recommended search.
                    if (adapter.getSelected() != -1 && adapter.getSelected() < voiceDao.getItems().size()) {
                        GetVoiceListTask.VoiceDao.ItemsBean itemsBean = data.getItems().get(adapter.getSelected());
                        id_2 = itemsBean.getId();
                        binding.price.setText(adapter.getFormat().format(itemsBean.getPrice_amount()));
                        binding.unit.setText(itemsBean.getPrice_symbol());
                    } else {
                        // The loop does not stop at the first match, so if several items have
                        // is_recommend 1, the last one's id and price stay; if none does, id_2 and
                        // the price keep their earlier values.
                        for (int i = 0; i < data.getItems().size(); i++) {
                            GetVoiceListTask.VoiceDao.ItemsBean itemsBean = data.getItems().get(i);
                            if (itemsBean.getIs_recommend() == 1) {
                                id_2 = itemsBean.getId();
                                binding.price.setText(adapter.getFormat().format(itemsBean.getPrice_amount()));
                                binding.unit.setText(itemsBean.getPrice_symbol());
                            }
                        }

                    }
                } else {
                    Misc.showToast(BuyVoiceServiceActivity.this, msg);
                }
            }
        });
    }

    public void getPayMessage() {
        if (Misc.isEmptyOrNull(id_2)) {
            paying = false;
            return;
        }

        GetVoicePayMessageTask.execute(id_2, new OnTaskFinishedListener<GetVoicePayMessageTask.VoicePayDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetVoicePayMessageTask.VoicePayDao data) {
                // Cleared before checking the result so that success and failure both enable the
                // pay button again.
                paying = false;
                if (Result.isSuccess(code) && data != null) {
                    // Stored before the pay screen opens so that the success event can show how
                    // many times were bought.
                    product_times = data.getOrder_data().getProduct_times();
                    pay(data.getPay_data());
                } else {
                    Misc.showToast(BuyVoiceServiceActivity.this, msg);
                }
            }
        }, this);
    }


    public void pay(String data) {
        BKCommonPayActivity.startActivity(this, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume is skipped because onCreate already loaded the data. Later resumes,
        // such as returning from the pay or phone screens, reload the balance and list.
        if (!isFirst) {
            getData();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final H5Event event) {
        if (event != null) {
            // The event's data is parsed as JSON into H5ResultDao, and any code that Result.isFail
            // does not reject counts as a successful purchase.
            H5ResultDao dao = new Gson().fromJson(event.data, H5ResultDao.class);
            if (dao != null && !Result.isFail(dao.getCode())) {//充值心跳卡成功
                if(Misc.isEmptyOrNull(product_times)){
                    return;
                }
                View view = LayoutInflater.from(BuyVoiceServiceActivity.this).inflate(R.layout.dialog_bk_voice_common, null);
                // A full-screen, focusable popup that ignores outside touches, so only the commit
                // button closes it, and that button also finishes the activity.
                final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                TextView btn_commit = view.findViewById(R.id.btn_commit);
                btn_commit.setText(getResources().getString(R.string.msg_voice_service_ok));

                TextView content = view.findViewById(R.id.content);
                content.setText(getResources().getString(R.string.buy_voice_service_success, product_times));

                btn_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        BuyVoiceServiceActivity.this.finish();
                    }
                });
                // Anchored to the window's decor view and centered, with no offset.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }
}
