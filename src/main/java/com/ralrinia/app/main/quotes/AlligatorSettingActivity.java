/*
 * Lets the user edit the Alligator indicator's six numeric parameters and whether each of its
 * three lines is shown, then saves them through Config. The working Alligator is loaded from
 * Config, or replaced by defaults when it has fewer than six parameters or fewer than three lines.
 * setParameter copies it into the views, and from then on every text watcher, plus/minus button
 * and checkbox writes straight into its parameter list or line list. Even slots 0, 2 and 4 hold
 * the cycles (2 to 1000) and odd slots 1, 3 and 5 the shifts (0 to 500). The object is persisted
 * only by the save menu item; recover swaps in defaults and sets the change flag without saving
 * the object.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.Alligator;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigInteger;
import java.util.regex.Pattern;

public class AlligatorSettingActivity extends BaseActivity {
    private TextView indexName;
    private IconTextView cycleJawPlus;
    private EditText cycleJaw;
    private IconTextView cycleJawMinus;
    private IconTextView shiftingJawPlus;
    private EditText shiftingJaw;
    private IconTextView shiftingJawMinus;
    private IconTextView cycleTeethPlus;
    private EditText cycleTeeth;
    private IconTextView cycleTeethMinus;
    private IconTextView shiftingTeethPlus;
    private EditText shiftingTeeth;
    private IconTextView shiftingTeethMinus;
    private IconTextView cycleLipsPlus;
    private EditText cycleLips;
    private IconTextView cycleLipsMinus;
    private IconTextView shiftingLipsPlus;
    private EditText shiftingLips;
    private IconTextView shiftingLipsMinus;
    private CircleCheckBox TEETH;
    private CircleCheckBox LIPS;
    private CircleCheckBox jaw;
    private MenuItem mSearchMenuItem;
    /**
     * Working copy shared by all listeners; it is edited in place and only written to Config when
     * the save item is tapped.
     */
    private Alligator alligator;
    private View recoverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alligator_setting);
        Misc.initToolbar(this, R.string.market_kline_Alligator, true);
        Misc.setToolbarTitle(this, "");

        cycleJawPlus = (IconTextView) findViewById(R.id.cycle_jaw_plus);
        cycleJaw = (EditText) findViewById(R.id.cycle_jaw);
        cycleJawMinus = (IconTextView) findViewById(R.id.cycle_jaw_minus);

        shiftingJawPlus = (IconTextView) findViewById(R.id.shifting_jaw_plus);
        shiftingJaw = (EditText) findViewById(R.id.shifting_jaw);
        shiftingJawMinus = (IconTextView) findViewById(R.id.shifting_jaw_minus);

        cycleTeethPlus = (IconTextView) findViewById(R.id.cycle_teeth_plus);
        cycleTeeth = (EditText) findViewById(R.id.cycle_teeth);
        cycleTeethMinus = (IconTextView) findViewById(R.id.cycle_teeth_minus);

        shiftingTeethPlus = (IconTextView) findViewById(R.id.shifting_teeth_plus);
        shiftingTeeth = (EditText) findViewById(R.id.shifting_teeth);
        shiftingTeethMinus = (IconTextView) findViewById(R.id.shifting_teeth_minus);

        cycleLipsPlus = (IconTextView) findViewById(R.id.cycle_lips_plus);
        cycleLips = (EditText) findViewById(R.id.cycle_lips);
        cycleLipsMinus = (IconTextView) findViewById(R.id.cycle_lips_minus);

        shiftingLipsPlus = (IconTextView) findViewById(R.id.shifting_lips_plus);
        shiftingLips = (EditText) findViewById(R.id.shifting_lips);
        shiftingLipsMinus = (IconTextView) findViewById(R.id.shifting_lips_minus);

        jaw = (CircleCheckBox) findViewById(R.id.jaw);
        indexName = (TextView) findViewById(R.id.index_name);

        TEETH = (CircleCheckBox) findViewById(R.id.TEETH);
        LIPS = (CircleCheckBox) findViewById(R.id.LIPS);
        recoverView = findViewById(R.id.recover);

        alligator = Config.getInstance().getAlligator();
        if (alligator == null || alligator.getParameters().size() < 6 || alligator.getLines().size() < 3) {
            alligator = IndexUtils.getDefaultAlligator(this);
        }
        // Runs before the watchers are attached, so filling the fields here does not pass through
        // inputWatch.
        setParameter();
        // Puts the cursor after the prefilled number so typing appends to it.
        cycleJaw.setSelection(cycleJaw.getText().length());
        cycleTeeth.setSelection(cycleTeeth.getText().length());
        cycleLips.setSelection(cycleLips.getText().length());
        shiftingJaw.setSelection(shiftingJaw.getText().length());
        shiftingTeeth.setSelection(shiftingTeeth.getText().length());
        shiftingLips.setSelection(shiftingLips.getText().length());

        // Cycle fields: an emptied field stores 2 and typed values are capped at 1000.
        cycleJaw.addTextChangedListener(inputWatch(cycleJaw, 0, 1000, 2));
        cycleTeeth.addTextChangedListener(inputWatch(cycleTeeth, 2, 1000, 2));
        cycleLips.addTextChangedListener(inputWatch(cycleLips, 4, 1000, 2));
        // Shift fields: an emptied field stores 0 and typed values are capped at 500.
        shiftingJaw.addTextChangedListener(inputWatch(shiftingJaw, 1, 500, 0));
        shiftingTeeth.addTextChangedListener(inputWatch(shiftingTeeth, 3, 500, 0));
        shiftingLips.addTextChangedListener(inputWatch(shiftingLips, 5, 500, 0));

        // Button bounds match the watchers: cycles step between 2 and 1000, shifts between 0 and
        // 500.
        setPlusListener(cycleJawPlus, 0, 1000, cycleJaw);
        setMinusListener(cycleJawMinus, 0, 2, cycleJaw);

        setPlusListener(shiftingJawPlus, 1, 500, shiftingJaw);
        setMinusListener(shiftingJawMinus, 1, 0, shiftingJaw);

        setPlusListener(cycleTeethPlus, 2, 1000, cycleTeeth);
        setMinusListener(cycleTeethMinus, 2, 2, cycleTeeth);

        setPlusListener(shiftingTeethPlus, 3, 500, shiftingTeeth);
        setMinusListener(shiftingTeethMinus, 3, 0, shiftingTeeth);

        setPlusListener(cycleLipsPlus, 4, 1000, cycleLips);
        setMinusListener(cycleLipsMinus, 4, 2, cycleLips);

        setPlusListener(shiftingLipsPlus, 5, 500, shiftingLips);
        setMinusListener(shiftingLipsMinus, 5, 0, shiftingLips);

        jaw.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                alligator.getLines().get(0).setShow(isChecked);
            }
        });
        TEETH.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                alligator.getLines().get(1).setShow(isChecked);
            }
        });

        LIPS.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                alligator.getLines().get(2).setShow(isChecked);
            }
        });

        recoverView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The search menu layout is reused; its single item is retitled as the save action and is
        // matched by its search id below.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the save item triggers clamping and persistence; any other item just falls through
        // to tracking.
        if (item.getItemId() == R.id.search) {
            //周期最小为2
            if (((int) alligator.getParameters().get(0)) < 2) {
                alligator.getParameters().set(0, 2);
            }
            if (((int) alligator.getParameters().get(2)) < 2) {
                alligator.getParameters().set(2, 2);
            }
            if (((int) alligator.getParameters().get(4)) < 2) {
                alligator.getParameters().set(4, 2);
            }

            // The parameters are stored first, and the change flag is set next.
            Config.getInstance().saveAlligator(alligator);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Builds a watcher that keeps parameter slot pos in step with editText, replacing empty input
     * with defaltValue and capping values at maxValue.
     */
    public TextWatcher inputWatch(final EditText editText, final int pos, final int maxValue, final int defaltValue) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = s.toString();
                //判断num是否为空，为空设为默认值
                if (Misc.isEmptyOrNull(num)) {
                    alligator.getParameters().set(pos, defaltValue);
                } else {
                    // The pattern accepts maxValue itself or any one- or two-digit number without
                    // a leading zero, so longer values go on to the range check. For example, with
                    // a maximum of 1000, "150" fails the pattern but is not above 1000, so it is
                    // kept.
                    Boolean isNumeric = Pattern.compile("^(" + maxValue + "|[1-9]\\d|\\d)$").matcher(num).find(); //判断是否为正整数
                    if (!isNumeric) { //不是正整数

                        // Input above the cap is replaced by the cap: typing "1500" with max 1000
                        // sets the text to "1000". That setText runs this watcher again, and the
                        // inner pass stores 1000 before this one continues.
                        if (!"".equals(num) && new BigInteger(num).compareTo(BigInteger.valueOf(maxValue)) > 0) {
                            editText.setText(maxValue + "");
                            editText.setSelection((String.valueOf(maxValue)).length());
                        }
                    }
                    //校验num为整数
                    new BigInteger(num);
                    // The text is read from the field rather than from num, because it may just
                    // have been replaced by the capped value.
                    alligator.getParameters().set(pos, Integer.parseInt(editText.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Zero or negative input is cleared, and the clearing runs onTextChanged again
                // with empty text, so the slot ends at the default. For example, "0" in a cycle
                // field leaves it blank with 2 stored, and "0" in a shift field leaves it blank
                // with 0 stored.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        editText.setText("");
                    }
                }
            }
        };
    }

    //+文本自增
    public void setPlusListener(View view, final int pos, final int maxValue, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means the default is already stored, so the first tap shows that
                // value, if above 0, instead of adding one.
                if (Misc.isEmptyOrNull(editText.getText().toString()) && (int) alligator.getParameters().get(pos) > 0) {
                    editText.setText("" + String.valueOf(alligator.getParameters().get(pos)));
                } else {
                    // Otherwise the stored value goes up by one, capped at maxValue. An empty
                    // shift field stores 0, so it skips the branch above and shows 1.
                    int val = (int) alligator.getParameters().get(pos);
                    val = val + 1;
                    if (val > maxValue) {
                        alligator.getParameters().set(pos, maxValue);
                    } else {
                        alligator.getParameters().set(pos, val);
                    }
                    // Setting the text also fires the field's watcher, which writes the same value
                    // back into the slot.
                    editText.setText("" + String.valueOf(alligator.getParameters().get(pos)));
                }
                // Cursor goes to the end after every change so further typing appends.
                editText.setSelection(editText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //-文本自减
    public void setMinusListener(View view, final int pos, final int minValue, final EditText editText) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step reads the stored value, not the field text, so it works from the last
                // value the watcher accepted.
                int val = (int) alligator.getParameters().get(pos);
                val = val - 1;
                // Floors at minValue: cycles stop at 2 and shifts at 0. Reaching 0 on a shift
                // field is then cleared to blank by the watcher's afterTextChanged, with 0 still
                // stored.
                if (val < minValue) {
                    alligator.getParameters().set(pos, minValue);
                } else {
                    alligator.getParameters().set(pos, val);
                }
                editText.setText("" + String.valueOf(alligator.getParameters().get(pos)));
                editText.setSelection(editText.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Copies all six parameters into their fields and each line's show flag into its checkbox.
     * When called after the watchers are attached, as from recover, each setText passes through
     * inputWatch and stores the same value again.
     */
    public void setParameter() {
        cycleJaw.setText("" + String.valueOf(alligator.getParameters().get(0)));
        shiftingJaw.setText("" + String.valueOf(alligator.getParameters().get(1)));

        cycleTeeth.setText("" + String.valueOf(alligator.getParameters().get(2)));
        shiftingTeeth.setText("" + String.valueOf(alligator.getParameters().get(3)));

        cycleLips.setText("" + String.valueOf(alligator.getParameters().get(4)));
        shiftingLips.setText("" + String.valueOf(alligator.getParameters().get(5)));

        if (alligator.getLines().get(0).isShow()) {
            jaw.setChecked(true);
        } else {
            jaw.setChecked(false);
        }
        if (alligator.getLines().get(1).isShow()) {
            TEETH.setChecked(true);
        } else {
            TEETH.setChecked(false);
        }

        if (alligator.getLines().get(2).isShow()) {
            LIPS.setChecked(true);
        } else {
            LIPS.setChecked(false);
        }
    }

    // 恢复默认
    public void recover() {
        // Replaces the working object with defaults; the previous one is no longer edited by any
        // listener, since they all read the alligator field at event time.
        alligator = IndexUtils.getDefaultAlligator(this);
        setParameter();
        // Only the change flag is saved here; the default values are persisted only if the user
        // then taps save.
        Config.getInstance().saveIndexSettingChange(true);
    }


}
