package com.ralrinia.app.customview;

import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;

/**
 * Views of one list_payment_info_item row: the field label, its value and the copy button.
 */
public class PaymentInfoListViewHolder {
    public TextView label;
    public TextView desc;
    public View copy;

    public PaymentInfoListViewHolder(View view) {
        label = view.findViewById(R.id.label);
        desc = view.findViewById(R.id.desc);
        copy = view.findViewById(R.id.copy);
    }
}
