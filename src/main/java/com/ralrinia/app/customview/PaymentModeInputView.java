/*
 * One payment-form field set up from a server config item as either a text input or an image (QR
 * code) picker. Text edits reach the InputValueChangedListener through onFilled, while upload,
 * retry and delete go through onImageChanged, and a picked image is put in with setQrcodeImage.
 * getInputValue returns the trimmed text, or the image as Base64. Until updateView runs, the view
 * acts as a plain text field with no id.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.util.Misc;

/**
 * 支付方式视图
 */
public class PaymentModeInputView extends LinearLayout {
    private Context mContext;
    public TextView editTitle;
    public EditText edit;
    public LinearLayout defaultUpload;
    public ImageView file;
    public TextView retry;
    public TextView delete;
    public LinearLayout upload;
    public RelativeLayout uploadOptions;
    public LinearLayout uploadBg;
    private boolean required;
    private boolean readonly;
    private String componentId;
    private boolean isQrcodeType;
    /**
     * True only from setQrcodeImage until the delete button clears it; both updateFileLayout and
     * getInputValue read it.
     */
    private boolean isQrcodeSetted;
    private Bitmap qrBitmap;
    private InputValueChangedListener inputValueChangedListener;

    public PaymentModeInputView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout's own root params are dropped; that is why
        // full-width, wrap-content params are set on it by hand below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_mode_input_layout, null, false);

        editTitle = view.findViewById(R.id.edit_title);
        edit = view.findViewById(R.id.edit);
        defaultUpload = view.findViewById(R.id.default_upload);
        file = view.findViewById(R.id.file);
        retry = view.findViewById(R.id.retry_upload);
        delete = view.findViewById(R.id.delete);
        upload = view.findViewById(R.id.upload);
        uploadOptions = view.findViewById(R.id.upload_options);
        uploadBg = view.findViewById(R.id.upload_bg);

        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        // The cursor stays hidden until the first finger-down on the field. The touch listener
        // returns false so the EditText still gets the touch and handles focus and typing as
        // usual.
        edit.setCursorVisible(false);
        edit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edit.setCursorVisible(true);
                }
                return false;
            }
        });

        addView(view);
    }

    public void updateView(GetPaymentFormatConfigTask.ItemDao obj, String paymentType) {
        if (obj == null) {
            return;
        }

        // obj.component and its attributes are read without checks, so a config item must carry
        // both; only obj itself may be null.
        required = obj.required;
        componentId = obj.id;
        GetPaymentFormatConfigTask.ItemDao.ComponentDao.AttributesDao attributesDao = obj.component.attributes;
        readonly = attributesDao.readonly;

        editTitle.setText(attributesDao.label);

        // Must come after readonly is read, since it styles the field from that flag.
        updateNameView();

        if (obj.component.type.equalsIgnoreCase("input")) {

            edit.setVisibility(View.VISIBLE);
            edit.setHint(obj.component.attributes.placeholder);

            isQrcodeType = false;

            // For a unionpay account field the keyboard switches to digits only; paymentType must
            // not be null here.
            if (paymentType.equals("unionpay") && obj.id.equals("account")) {
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Each edit reports the trimmed text with this field's payment type and component id,
            // so one listener can serve several fields.
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValueChangedListener != null) {
                        inputValueChangedListener.onFilled(edit.getText().toString().trim(), paymentType, componentId);
                    }
                }
            });
        } else if (obj.component.type.equalsIgnoreCase("file")) {
            edit.setVisibility(View.GONE);
            isQrcodeType = true;
        } else {
            setVisibility(View.GONE);
        }

        // The default upload button and retry both ask the listener to open its picker, with
        // showMenu true.
        defaultUpload.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (inputValueChangedListener != null) {
                    inputValueChangedListener.onImageChanged(PaymentModeInputView.this, true);
                }
            }
        });

        retry.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (inputValueChangedListener != null) {
                    inputValueChangedListener.onImageChanged(PaymentModeInputView.this, true);
                }
            }
        });

        // The stored bitmap is cleared first, so the listener sees the field already empty when
        // told showMenu false.
        delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clearQrcodeImage();
                if (inputValueChangedListener != null) {
                    inputValueChangedListener.onImageChanged(PaymentModeInputView.this, false);
                }
            }
        });

        updateFileLayout();
    }

    /**
     * Read-only fields refuse focus, long press and text input and use the secondary theme text
     * color; editable ones use the normal color.
     */
    private void updateNameView() {
        if (readonly) {
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
            edit.setLongClickable(false);
            edit.setInputType(readonly ? InputType.TYPE_NULL : InputType.TYPE_CLASS_TEXT);
            edit.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
        } else {
            edit.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
        }
    }

    /**
     * Resets the stored bitmap and flag and switches back to the empty upload prompt; the
     * ImageView's picture itself is left as it is.
     */
    private void clearQrcodeImage() {
        qrBitmap = null;
        isQrcodeSetted = false;
        updateFileLayout();
    }

    public void setQrcodeImage(Bitmap bitmap) {
        qrBitmap = bitmap;
        file.setImageBitmap(qrBitmap);
        isQrcodeSetted = true;
        updateFileLayout();
    }

    /**
     * Three states: non-file fields hide both upload areas, a file field with no image shows the
     * default upload prompt, and one with an image shows the upload area instead.
     */
    private void updateFileLayout() {
        if (!isQrcodeType) {
            upload.setVisibility(GONE);
            defaultUpload.setVisibility(View.GONE);
            return;
        }

        if (isQrcodeSetted) {
            defaultUpload.setVisibility(View.GONE);
            upload.setVisibility(View.VISIBLE);
        } else {
            defaultUpload.setVisibility(View.VISIBLE);
            upload.setVisibility(View.GONE);
        }
    }

    /**
     * File fields give the image as Base64 text, or an empty string if none is set. Text fields
     * give the trimmed text, so spaces alone give an empty string.
     */
    public String getInputValue() {
        if (isQrcodeType) {
            return isQrcodeSetted ? Misc.bitmapToBase64(qrBitmap) : "";
        } else {
            return edit.getText().toString().trim();
        }
    }

    /**
     * Ignored for file fields. For text fields setText also fires the TextWatcher, so onFilled
     * reaches the listener as if the user had typed.
     */
    public void setInputValue(String text) {
        if (!isQrcodeType) {
            edit.setText(text);
        }
    }

    public boolean getRequired() {
        return required;
    }

    public String getComponentId() {
        return componentId;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isQrcodeType() {
        return isQrcodeType;
    }

    public String getInputTitle() {
        return editTitle.getText().toString();
    }

    @Nullable
    public Bitmap getQrBitmap() {
        if (isQrcodeType) {
            return qrBitmap;
        } else {
            return null;
        }
    }

    public void setInputValueChangedListener(InputValueChangedListener inputValueChangedListener) {
        this.inputValueChangedListener = inputValueChangedListener;
    }

    /**
     * onImageChanged passes this view so one listener can tell fields apart; showMenu is true for
     * upload and retry, false after delete.
     */
    public interface InputValueChangedListener {
        void onFilled(String text, String paymentType, String componentId);

        void onImageChanged(View view, boolean showMenu);
    }
}
