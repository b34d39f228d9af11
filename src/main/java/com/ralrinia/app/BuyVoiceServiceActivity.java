/*
 * Lets the user buy voice service packages. GetVoiceListTask fetches the packages and the user's
 * info, which fill a three-column grid, the avatar and the remaining count, and it picks a default
 * package. Tapping a package sets selectedProductId and the price. Pay sends that id to
 * GetVoicePayMessageTask and opens BKCommonPayActivity with the returned page content. The page's
 * outcome comes back as an H5PayEvent on EventBus, and a success shows a dialog naming the
 * productTimes saved from the pay response.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralrinia.app.adapter.VoiceAdapter;
import com.ralrinia.app.databinding.ActivityBuyVoiceServiceBinding;
import com.ralrinia.app.event.H5PayEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetVoiceListTask;
import com.ralrinia.app.protocol.btckan.GetVoicePayMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.H5ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVoiceServiceActivity extends BaseActivity
{
    private ActivityBuyVoiceServiceBinding binding;
    private VoiceAdapter adapter;           //小喇叭列表
    private String selectedProductId;   //选中小喇叭Id
    /**
     * Set on the pay tap and cleared when the pay request answers or no product is selected, so
     * repeated taps send one request at a time.
     */
    private boolean paying;             //正在支付
    private GetVoiceListTask.VoiceDao voiceDao; //小喇叭列表对象
    /**
     * Filled from the pay response. The success dialog needs it non-empty, so an H5PayEvent that
     * arrives before any pay response here is ignored.
     */
    private String productTimes;        //支付小喇叭条数
    /**
     * Lets onResume skip the resume that follows onCreate, which has already loaded the list.
     */
    private boolean firstResume=true;

    /**
     * 启动
     */
    public static void start(Context context)
    {
        Intent starter = new Intent(context, BuyVoiceServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_buy_voice_service);
        // Registered here and unregistered in onDestroy, so onEvent receives payment results for
        // the whole life of the activity.
        EventBus.getDefault().register(this);

        setupViews();
        loadVoiceList();
    }

    /**
     * 初始化
     */
    public void setupViews()
    {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        adapter = new VoiceAdapter(this);
        adapter.setOnItemClickListener(new VoiceAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The clicked item's id is what startPayment sends, and its price is shown through
                // the adapter's price format.
                selectedProductId = adapter.getItems().get(position).getId();
                binding.price.setText(adapter.getPriceFormat().format(adapter.getItems().get(position).getPrice_amount()));
                binding.priceSymbol.setText(adapter.getItems().get(position).getPrice_symbol());
            }
        });

        // Three packages per grid row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);

        //更换绑定手机
        binding.changePhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing until the list has loaded, since the phone number and area come
                // from its user info.
                if (voiceDao != null) {
                    ReplaceBindPhoneActivity.start(BuyVoiceServiceActivity.this, voiceDao.getUser_info().getPhone(), UiUtils.formatAreaCode(voiceDao.getUser_info().getArea()));
                }
            }
        });

        binding.voiceDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FileChooseWebViewActivity.start(BuyVoiceServiceActivity.this, AppSession.getInstance().getVoiceServiceUrl());
            }
        });

        //立即支付
        binding.pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!paying) {
                    paying = true;
                    startPayment();
                }
            }
        });
    }

    /**
     * 获取小喇叭列表
     */
    public void loadVoiceList()
    {
        GetVoiceListTask.execute(new OnTaskFinishedListener()
        {
            @Override
            public void onTaskFinished(int statusCode, String message, Object object)
            {
                handleVoiceList(statusCode, message, (GetVoiceListTask.VoiceDao) object);
            }

            public void handleVoiceList(int statusCode, String message, GetVoiceListTask.VoiceDao voiceDao)
            {
                if (Result.isSuccess(statusCode) && voiceDao != null)
                {
                    BuyVoiceServiceActivity.this.voiceDao = voiceDao;
                    // Hands the whole response to the data-binding layout, then fills the adapter,
                    // avatar and remaining count.
                    binding.setVoiceDao(voiceDao);
                    adapter.setItems(voiceDao.getItems());

                    binding.avatar.setAvatar(voiceDao.getUser_info().getAvatar(),"", 0, true);
                    binding.restCount.setText(getResources().getString(R.string.voice_service_acount,""+voiceDao.getUser_info().getRest()));

                    // On a reload, the adapter's current selection is kept if its index still fits
                    // the new list. For example, a selection at 4 with a new list of 3 items falls
                    // to the recommended search below.
                    if(adapter.getSelectedPosition()!=-1 && adapter.getSelectedPosition()<voiceDao.getItems().size())
                    {
                        GetVoiceListTask.VoiceDao.ItemsBean itemsBean = voiceDao.getItems().get(adapter.getSelectedPosition());
                        selectedProductId = itemsBean.getId();
                        binding.price.setText(adapter.getPriceFormat().format(itemsBean.getPrice_amount()));
                        binding.priceSymbol.setText(itemsBean.getPrice_symbol());
                    }
                    else
                    {
                        // The loop takes items flagged is_recommend == 1 and does not stop at the
                        // first, so with flags [0,1,0,1] index 3 wins. If none is flagged,
                        // selectedProductId keeps its earlier value, which is null on first load;
                        // pay then only clears the paying flag.
                        for (int i=0;i<voiceDao.getItems().size();i++)
                        {
                            GetVoiceListTask.VoiceDao.ItemsBean itemsBean = voiceDao.getItems().get(i);

                            if(itemsBean.getIs_recommend()==1)
                            {
                                selectedProductId = itemsBean.getId();
                                binding.price.setText(adapter.getPriceFormat().format(itemsBean.getPrice_amount()));
                                binding.priceSymbol.setText(itemsBean.getPrice_symbol());
                            }
                        }
                    }

                }
                else
                {
                    // On failure the server message is shown as a toast, and the earlier data
                    // stays.
                    UiUtils.showToast(BuyVoiceServiceActivity.this, message);
                }
            }
        });
    }

    /**
     * 购买小喇叭
     */
    public void startPayment()
    {
        // With no selection, the flag is cleared at once so a later tap can try again.
        if (!UiUtils.isEmpty(selectedProductId)) {
            GetVoicePayMessageTask.execute(selectedProductId, new OnTaskFinishedListener()
            {
                @Override
                public void onTaskFinished(int statusCode, String message, Object object)
                {
                    handleVoicePay(statusCode, message, (GetVoicePayMessageTask.VoicePayDao) object);
                }

                public void handleVoicePay(int statusCode, String message, GetVoicePayMessageTask.VoicePayDao payDao)
                {
                    // Cleared before the result is checked, so a failed request also re-enables
                    // paying.
                    paying = false;
                    if (Result.isSuccess(statusCode) && payDao != null)
                    {
                        // Kept for the success dialog that onEvent shows once the payment page
                        // reports back.
                        productTimes = payDao.getOrder_data().getProduct_times();
                        openPayPage(payDao.getPay_data());
                    }
                    else
                    {
                        UiUtils.showToast(BuyVoiceServiceActivity.this, message);
                    }
                }
            },this);
        } else {
            paying = false;
        }
    }

    /**
     * 打开支付页面
     */
    public void openPayPage(String htmlContent)
    {
        // Passes the pay_data string from the pay response to the payment page.
        BKCommonPayActivity.start(this, htmlContent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Later resumes, such as returning from the payment or phone-binding page, fetch the list
        // again so the remaining count is refreshed.
        if(!firstResume)
        {
            loadVoiceList();
        }
        firstResume = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register in onCreate; without it, EventBus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付后h5页面返回信息，支付成功时弹框提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5PayEvent event)
    {
        if (event != null) {
            // The event's json is parsed into H5ResultDao with Gson. The dialog appears only when
            // Result.isFail does not flag the code and a pay response supplied productTimes.
            H5ResultDao payMessage = new Gson().fromJson(event.json, H5ResultDao.class);
            if (payMessage != null
                    && !Result.isFail(payMessage.getCode())
                    && !UiUtils.isEmpty(productTimes))
            {
                View layout = LayoutInflater.from(this).inflate(R.layout.dialog_bk_voice_common, null);
                // Full-screen and focusable (last argument true), and outside touches are set not
                // to dismiss it.
                final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);

                TextView btn_confirm = (TextView) layout.findViewById(R.id.btn_commit);
                btn_confirm.setText(getResources().getString(R.string.voice_service_ok));
                ((TextView) layout.findViewById(R.id.content)).setText(getResources().getString(R.string.buy_voice_service_success, productTimes));

                btn_confirm.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Confirm closes the dialog and also finishes the activity, leaving the
                        // purchase screen.
                        popupWindow.dismiss();
                        finish();
                    }
                });

                //设置layout在PopupWindow中显示的位置
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }
}
