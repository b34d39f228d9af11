/*
 * Lets the user create a new exchange payment method or edit an existing one, then submit it
 * behind a security password. When the intent carries a payment item, the form type is fixed to
 * that item and its fields are pre-filled. Without one, loadPaymentForms fills the spinner, and
 * each selection rebuilds the editable rows through populateLabels. An optional link parameter can
 * be typed in or scanned from a picked image, tested through the fetched method meta, and sent
 * with the form. Submitting takes two steps: onSubmitClick opens the password dialog, then
 * onActivityResult converts the rows with convertItems and runs the add or modify task.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.ListEditorAdapter;
import com.ralrinia.app.customview.ListViewInScrollView;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ExchangeAddPaymentMethodTask;
import com.ralrinia.app.protocol.btckan.ExchangeModifyPaymentMethodTask;
import com.ralrinia.app.protocol.btckan.ExchangePaymentMethodMetaTask;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.protocol.btckan.GetPaymentItemTask;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePaymentEditorActivity extends BaseActivity {
    /**
     * Keys of each row map in labelItems: the label text, the current edited value and the input
     * hint. convertItems reads KEY_EDIT back by row index.
     */
    private static final String KEY_LABEL = "list_item_label";
    private static final String KEY_EDIT = "list_item_edit";
    private static final String KEY_EDIT_HINT = "list_item_edit_hint";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.select_sp)
    Spinner mSelectSp;
    @Bind(R.id.label_list)
    ListViewInScrollView mLabelList;
    @Bind(R.id.param)
    EditText mParam;
    @Bind(R.id.auto_config_layout)
    RelativeLayout mAutoConfigLayout;
    /**
     * Request code for the image picker. It differs from REQUEST_PASSWORD so onActivityResult can
     * tell the two results apart.
     */
    private static int REQUEST_PICK_IMAGE = 100;
    private String currencyCode;
    /**
     * Set only in add mode by loadPaymentForms. Its types list is in the same order as
     * spinnerItems, so a spinner position maps straight to a form.
     */
    private GetPaymentFormatConfigTask.GetPaymentFormatConfigDao
            formatConfig;
    private GetPaymentFormatConfigTask.PaymentFormDao
            selectedForm;
    /**
     * A non-null paymentItem means edit mode. selectedForm is only used when paymentItem is null.
     */
    private GetPaymentItemTask.GetPaymentItemDao paymentItem;
    private String paymentId;
    private ExchangePaymentMethodMetaTask.PaymentMethodMeta paymentMeta;

    /**
     * Link type id used by the help URL, by paymentMeta.formatLink and as the default link id on
     * submit. It is -1 when the form has no auto-config link.
     */
    private int linkId = -1;
    private List<String> spinnerItems = new ArrayList<>();
    private ListEditorAdapter labelAdapter;
    /**
     * Form type that shows the auto-config section even when the form has no extra data.
     */
    private String alipayType = "alipay";
    /**
     * Backing list shared with labelAdapter. populateLabels changes it in place, so the adapter
     * keeps seeing the same list.
     */
    private List<Map<String, String>> labelItems = new ArrayList<>();

    int REQUEST_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_payment_editor);
        // Opens with the soft keyboard hidden, even though the screen holds edit fields.
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binding must happen before any view field is used below.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.title_activity_exchange_payment_editor, true);
        currencyCode = getIntent().getStringExtra("currency_code");
        paymentItem =
                (GetPaymentItemTask.GetPaymentItemDao) getIntent().getSerializableExtra("payment_item");
        paymentId = getIntent().getStringExtra("payment_id");
        // The adapter is created before either branch because both branches reach populateLabels,
        // which notifies it.
        labelAdapter = new ListEditorAdapter(this, labelItems);
        mLabelList.setAdapter(labelAdapter);
        if (paymentItem != null) {
            // Edit mode: the spinner shows only this item's title and is disabled, so the form
            // type cannot change.
            if (!UiUtils.isEmpty(paymentItem.paymentForm.getPaymentFormTitle())) {
                spinnerItems.add(paymentItem.paymentForm.getPaymentFormTitle());
                UiUtils.setSpinnerItems(this, mSelectSp, spinnerItems);
                List<GetPaymentFormatConfigTask.ItemDao>
                        items = paymentItem.paymentForm.getMetaItems();
                mSelectSp.setEnabled(false);
                populateLabels(items);
            }
            // The auto-config section is shown when the form carries extra data or is the alipay
            // type. With extra data, the param and linkId are restored from the stored raw link;
            // without it, they are reset to empty and -1.
            if (paymentItem.paymentForm.extra != null
                    || paymentItem.paymentForm.type.equals(alipayType)) {
                mAutoConfigLayout.setVisibility(View.VISIBLE);
                if (paymentItem.paymentForm.extra == null) {
                    mParam.setText("");
                    linkId = -1;
                } else {
                    if (UiUtils.isEmpty(paymentItem.paymentForm.getRawOpenLinkPara())) {
                        mParam.setText("");
                    } else {
                        mParam.setText(paymentItem.paymentForm.getRawOpenLinkPara());
                    }
                    linkId = paymentItem.paymentForm.getRawOpenLinkId();
                }
            } else {
                mParam.setText("");
                linkId = -1;
                mAutoConfigLayout.setVisibility(View.GONE);
            }
        } else {
            // Add mode: the forms load asynchronously, and selections do nothing until
            // formatConfig has arrived.
            loadPaymentForms();
            mSelectSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (formatConfig != null) {
                        // The position indexes formatConfig.types directly. For example, spinner
                        // position 2 selects types.get(2), because spinnerItems was built from
                        // that list in order.
                        selectedForm = formatConfig.types.get(position);
                        List<GetPaymentFormatConfigTask.ItemDao>
                                items = selectedForm.getMetaItems();
                        populateLabels(items);
                        if (selectedForm.type.equals(alipayType)) {
                            mAutoConfigLayout.setVisibility(View.VISIBLE);
                            // Choosing a non-alipay type hides the layout but leaves linkId at its
                            // previous value.
                            linkId = 2;
                        } else {
                            mAutoConfigLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // The method meta is fetched in both modes. On failure paymentMeta stays null, and the
        // test button then does nothing.
        ExchangePaymentMethodMetaTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int taskId, String task, Object result) {
                handleMetaResult(taskId, task,
                        (ExchangePaymentMethodMetaTask.PaymentMethodMeta) result);
            }

            public void handleMetaResult(int code, String msg,
                                         ExchangePaymentMethodMetaTask.PaymentMethodMeta paymentMeta) {
                if (Result.isFail(code)) {
                    UiUtils.showToast((Context) ExchangePaymentEditorActivity.this, msg);
                } else {
                    ExchangePaymentEditorActivity.this.paymentMeta = paymentMeta;
                }
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Decodes the picked image, scales it to 320x320 and hands its ARGB pixels to the ZXing
        // MultiFormatReader. The decoded text becomes the link param. Any exception, such as no
        // code being found or an unreadable stream, ends in a toast.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap =
                        BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                // Scale the picked image down before scanning it
                bitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
                // One int per pixel of the scaled bitmap: 320 × 320 = 102400 entries.
                int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
                //copy pixel data from the Bitmap into the 'intArray' array
                bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                RGBLuminanceSource source =
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                MultiFormatReader reader = new MultiFormatReader();
                com.google.zxing.Result zxingResult = reader.decode(binaryBitmap);
                mParam.setText(zxingResult.getText());
            } catch (Exception e) {
                UiUtils.showToast(this, R.string.msg_scan_image_fail);
            }
        }
        // Runs only after the password dialog returns OK with data. The returned password is sent
        // along with the add or modify request.
        if (requestCode == REQUEST_PASSWORD && resultCode == Activity.RESULT_OK && data != null) {
            String password = data.getStringExtra("password");
            // A non-empty link always sends link id 2; an empty link sends the current linkId. For
            // example, linkId -1 with link "abc" sends 2.
            int rawLinkId = linkId;
            String link = mParam.getText().toString();
            if (!UiUtils.isEmpty(link)) {
                rawLinkId = 2;
            }
            List<GetPaymentFormatConfigTask.ItemDao> items = new ArrayList<>();
            // Add mode also needs a selected form, and edit mode needs a non-empty paymentId. In
            // any other case nothing is sent.
            if (paymentItem == null) {
                if (selectedForm != null) {
                    items = selectedForm.getMetaItems();
                    if (items.size() > 0) {
                        List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> listItems = convertItems(items);
                        // An empty conversion result, meaning the row count differs from the meta
                        // item count, ends the submit without any message.
                        if (listItems == null || listItems.size() <= 0) {
                            return;
                        }
                        // On success the activity shows a toast and closes. On failure it shows
                        // the server message and stays open so the user can submit again.
                        ExchangeAddPaymentMethodTask.execute(currencyCode,
                                selectedForm.getPaymentFormType(), listItems, rawLinkId, link, password, new OnTaskFinishedListener() {
                                    @Override
                                    public void onTaskFinished(int taskId, String task, Object result) {
                                        handleAddResult(taskId, task, (Void) result);
                                    }

                                    public void handleAddResult(int code, String msg, Void result) {
                                        if (Result.isFail(code)) {
                                            UiUtils.showToast((Context) ExchangePaymentEditorActivity.this, msg);
                                        } else {
                                            UiUtils.showToast(ExchangePaymentEditorActivity.this, R.string.msg_success);
                                            ExchangePaymentEditorActivity.this.finish();
                                        }
                                    }
                                }, this);
                    }
                }
            } else if (!UiUtils.isEmpty(paymentId)) {
                items = paymentItem.paymentForm.getMetaItems();
                if (items.size() > 0) {
                    List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> listItems = convertItems(items);
                    if (listItems == null || listItems.size() <= 0) {
                        return;
                    }
                    // Edit mode updates the existing method by paymentId, with the same result
                    // handling as add.
                    ExchangeModifyPaymentMethodTask.execute(paymentId, paymentItem.paymentForm.getPaymentFormType(),
                            listItems, rawLinkId, link, password, new OnTaskFinishedListener() {
                                @Override
                                public void onTaskFinished(int taskId, String task, Object result) {
                                    handleModifyResult(taskId, task, (Void) result);
                                }

                                public void handleModifyResult(int code, String msg, Void result) {
                                    if (Result.isFail(code)) {
                                        UiUtils.showToast((Context) ExchangePaymentEditorActivity.this, msg);
                                    } else {
                                        UiUtils.showToast(ExchangePaymentEditorActivity.this, R.string.msg_success);
                                        ExchangePaymentEditorActivity.this.finish();
                                    }
                                }
                            }, this);
                }
            }
        }
    }

    /**
     * Pairs meta items with labelItems rows by index: each id comes from the meta item and each
     * value from that row's KEY_EDIT. If the counts differ, the list comes back empty. For
     * example, 3 meta items and 2 rows return an empty list, and callers then stop.
     */
    private List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> convertItems(List<GetPaymentFormatConfigTask.ItemDao> metaItems) {
        List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> items = new ArrayList<>();
        if (labelItems.size() == metaItems.size()) {
            for (int i = 0; i < metaItems.size(); i++) {
                ExchangePaymentMethodDao.PaymentPostData.ItemDao item = new ExchangePaymentMethodDao.PaymentPostData.ItemDao();
                item.id = metaItems.get(i).getId();
                item.value = labelItems.get(i).get(KEY_EDIT);
                items.add(item);
            }
        }
        return items;
    }

    @OnClick({R.id.submit, R.id.help, R.id.open, R.id.test, R.id.clear})
    public void onSubmitClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Submit sends nothing itself. It opens the password dialog, and the request goes
                // out from onActivityResult under REQUEST_PASSWORD.
                SecurityPasswordDialog.startActivityForResult(this, REQUEST_PASSWORD);
                break;
            case R.id.open:
                // Opens a picker limited to images; the chosen image comes back under
                // REQUEST_PICK_IMAGE.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
                break;
            case R.id.help:
                // The help page depends on the current linkId, for example
                // ".../exchange_auto_payment_config/2", or ".../-1" when there is no link type.
                String url = Config.getInstance().getInAppUrl("help/exchange_auto_payment_config/" + linkId);
                UiUtils.openLink(this, url);
                break;
            case R.id.test:
                // The test needs both the fetched meta and a non-empty param. formatLink builds
                // the link from linkId and the param, and a toast is shown if openLink returns
                // false.
                if (paymentMeta != null) {
                    String link = mParam.getText().toString();
                    if (UiUtils.isEmpty(link)) {
                        UiUtils.showToast(ExchangePaymentEditorActivity.this, R.string.msg_please_open_picture_first);
                        break;
                    }
                    link = paymentMeta.formatLink(linkId, link);
                    if (!UiUtils.openLink(this, link)) {
                        UiUtils.showToast(ExchangePaymentEditorActivity.this, R.string.msg_test_fail);
                    }
                }
                break;
            case R.id.clear:
                // Empties the link param; control then falls into default, which only breaks.
                mParam.setText("");
            default:
                break;
        }
    }

    /**
     * On failure a toast shows the message, but the result is still assigned. A non-null config
     * appends each type title in list order and refreshes the spinner.
     */
    private void loadPaymentForms() {
        GetPaymentFormatConfigTask.execute(currencyCode,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int taskId, String task, Object result) {
                        handleFormatConfig(taskId, task, (GetPaymentFormatConfigTask.GetPaymentFormatConfigDao) result);
                    }

                    public void handleFormatConfig(int code, String msg,
                                                   GetPaymentFormatConfigTask.GetPaymentFormatConfigDao config) {
                        if (Result.isFail(code)) {
                            UiUtils.showToast((Context) ExchangePaymentEditorActivity.this, msg);
                        }
                        formatConfig = config;
                        if (formatConfig != null) {
                            for (int i = 0; i < config.types.size(); i++) {
                                spinnerItems.add(formatConfig.types.get(i).getPaymentFormTitle());
                            }
                            UiUtils.setSpinnerItems(ExchangePaymentEditorActivity.this, mSelectSp,
                                    spinnerItems);
                        }
                    }
                }, this);
    }

    /**
     * Rebuilds one row per item, holding its label, initial value and placeholder, then refreshes
     * the list. An empty list leaves no rows.
     */
    private void populateLabels(List<GetPaymentFormatConfigTask.ItemDao> items) {
        labelItems.clear();
        for (int i = 0; i < items.size(); i++) {
            GetPaymentFormatConfigTask.ItemDao item = items.get(i);
            Map<String, String> map = new HashMap<>();
            map.put(KEY_LABEL, item.getAttributesLabel());
            map.put(KEY_EDIT, item.getValue());
            map.put(KEY_EDIT_HINT, item.getAttributesPlaceholder());
            labelItems.add(map);
        }
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * The payment id and item are only put into the intent when item is non-null. A paymentId
     * passed without an item is dropped, and the editor opens in add mode.
     */
    public static void start(Context context, String currencyCode,
                             GetPaymentItemTask.GetPaymentItemDao item, String paymentId) {
        Intent intent = new Intent(context, ExchangePaymentEditorActivity.class);
        intent.putExtra("currency_code", currencyCode);
        if (item != null) {
            intent.putExtra("payment_id", paymentId);
            intent.putExtra("payment_item", item);
        }
        context.startActivity(intent);
    }
}
