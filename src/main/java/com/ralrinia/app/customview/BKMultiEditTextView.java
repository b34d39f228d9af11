/*
 * Builds one input field whose layout is picked by the multiType XML attribute. Type 0, or any
 * unknown value, gives an address box with scan and address-book icons; 1 gives a network picker
 * row; 2 an amount box with reset, unit and all controls; 3 a remark box with a live character
 * counter; 4 a memo box. The constructor reads the type and the remark limit, and init then
 * inflates the matching layout and keeps references to its children. Only the chosen layout's
 * views are looked up, so getters for other types return null. The shared tip and error views are
 * looked up for every type.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class BKMultiEditTextView extends LinearLayout {

    Context mContext;

    private int mType;//编辑框类型
    private int mRemarkCount;//限制输入的字次

    //共有元素
    private TextView mTipTx;//提示
    private TextView mErrorTx;//错误提示


    //提币地址
    private PasteEditText mAddressEdit;//输入框
    private IconTextView mScanIc;//扫码
    private IconTextView mAddressBookIc;//地址簿

    //提币网络
    private TextView mNetworkTipTx;
    private LinearLayout mNetworkLayout;
    private IconTextView mNetxIc;

    //提币备注
    private EditText mRemarkEdit;
    private TextView mRemarkCountTipTx;

    //提币数量
    private EditText mAmountEdit;
    private IconTextView mAmountReset;
    private TextView mCoinUnitTx;//币种
    private TextView mAllBtn;//全部

    private EditText mMemoEdit;

    public BKMultiEditTextView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so attributes are always
        // read; with no XML attributes the type is 0 and the remark limit 50.
        this(context,null);
    }

    public BKMultiEditTextView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BKMultiEditTextView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.BKMultiEditTextView, 0, 0);

        // mType must be set before init, which switches on it.
        mType = ta.getInt(R.styleable.BKMultiEditTextView_multiType,0);
        mRemarkCount = ta.getInt(R.styleable.BKMultiEditTextView_remark_count,50);

        ta.recycle();

        init(attrs,defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = null;

        switch (mType) {
            case 1:
                // inflate with attachToRoot true returns this view itself, so findViewById on
                // rootView searches the newly added children.
                rootView = inflater.inflate(R.layout.bk_multi_1_view,this,true);
                mNetworkTipTx = rootView.findViewById(R.id.network_tip);
                mNetworkLayout = rootView.findViewById(R.id.network_layout);
                mNetxIc = rootView.findViewById(R.id.next);

                break;
            case 2:
                rootView = inflater.inflate(R.layout.bk_multi_2_view,this,true);
                mAmountEdit = rootView.findViewById(R.id.amount);
                mAmountReset = rootView.findViewById(R.id.amount_reset);
                mCoinUnitTx = rootView.findViewById(R.id.coin_unit);
                mAllBtn = rootView.findViewById(R.id.withdraw_all);

                break;
            case 3:
                rootView = inflater.inflate(R.layout.bk_multi_3_view,this,true);
                mRemarkEdit = rootView.findViewById(R.id.remark);
                mRemarkCountTipTx = rootView.findViewById(R.id.remark_count);
                // The counter reads "0/limit" before any text is typed.
                mRemarkCountTipTx.setText("0/"+mRemarkCount);
                mRemarkEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text past the limit is cut back to its first mRemarkCount characters.
                        // setText calls this watcher again, which now sees a length within the
                        // limit and changes nothing. With the limit at 50, pasting 60 characters
                        // keeps the first 50 and puts the cursor at the end.
                        if (s.length() > mRemarkCount) {
                            mRemarkEdit.setText(s.toString().substring(0,mRemarkCount));
                            mRemarkEdit.setSelection(mRemarkCount);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The counter measures the trimmed text, so leading and trailing spaces
                        // are not counted: "ab  " shows 2/50.
                        mRemarkCountTipTx.setText(String.format("%d/%d",mRemarkEdit.getText().toString().trim().length(),mRemarkCount));
                    }
                });
                break;
            case 4:
                rootView = inflater.inflate(R.layout.bk_multi_4_view,this,true);
                mMemoEdit = rootView.findViewById(R.id.tag);

                break;
            case 0:
            default:
                rootView = inflater.inflate(R.layout.bk_multi_0_view,this,true);
                mAddressEdit = rootView.findViewById(R.id.editText);
                mScanIc = rootView.findViewById(R.id.scan);
                mAddressBookIc = rootView.findViewById(R.id.address_book);

                break;
        }

        // These two lookups run after every branch, so they are set for any type whose layout has
        // these ids.
        mTipTx = rootView.findViewById(R.id.tip);
        mErrorTx = rootView.findViewById(R.id.error);
    }

    //获取提示
    public TextView getTipTx(){
        return mTipTx;
    }

    //获取错误提示
    public TextView getErrorTx(){
        return mErrorTx;
    }

    //获取网络提示 如eos/sep20/erc20
    public TextView getNetworkTipTx(){
        // Null unless the type is 1.
        return mNetworkTipTx;
    }
    //获取币种单位 如eos/ikt/usdt
    public TextView getCoinUnitTx(){
        // Null unless the type is 2.
        return mCoinUnitTx;
    }

    //全部
    public TextView getAllBtn(){
        return mAllBtn;
    }

    //获取备注的字数提示
    public TextView getRemarkCountTipTx(){
        return mRemarkCountTipTx;
    }

    //获取钱包地址输入框
    public PasteEditText getAddressEdit(){
        // Null unless the type is 0 or an unknown value.
        return mAddressEdit;
    }
    //获取备注输入框
    public EditText getRemarkEdit(){
        // Null unless the type is 3.
        return mRemarkEdit;
    }

    public EditText getMemoEdit(){
        // Null unless the type is 4; this box comes from the layout's tag id.
        return mMemoEdit;
    }


    //获取数量输入框
    public EditText getAmountEdit(){
        return mAmountEdit;
    }

    //获取扫码按钮
    public IconTextView getScanIc(){
        return mScanIc;
    }

    //获取地址簿按钮
    public IconTextView getAddressBookIc(){
        return mAddressBookIc;
    }

    //获取下一页按钮，提币选择网络时使用
    public IconTextView getNetxIc(){
        return mNetxIc;
    }

    //提币数量重置
    public IconTextView getAmountReset(){
        return mAmountReset;
    }

    //获取网络选择按钮，如eos/erc20/ifo
    public LinearLayout getNetworkLayout(){
        return mNetworkLayout;
    }
}
