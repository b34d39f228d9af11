/*
 * Edits the period and visibility of the two WR indicator lines and saves them to Config when the
 * save menu item is pressed. onCreate loads the stored WR, falling back to the defaults, and fills
 * the views through setParameter. The text watchers, plus/minus buttons and check boxes then all
 * write into the one shared wr object. The save menu item raises any period below 1 to 1, stores
 * wr, flags the index settings as changed and closes the screen, while the recover link only
 * resets the working copy.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.WR;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WRSettingActivity extends BaseActivity {
    private EditText parameterRsi1, parameterRsi2;
    private CircleCheckBox selectRsi1, selectRsi2;
    private IconTextView plusRsi1, minusRsi1, plusRsi2, minusRsi2;
    /**
     * Working copy changed by every listener; Config only receives it in onOptionsItemSelected.
     */
    private WR wr;
    private TextView recover;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrsetting);
        Misc.initToolbar(this, R.string.market_kline_WR, true);

        Misc.setToolbarTitle(this, "");

        selectRsi1 = findViewById(R.id.select_rsi1);
        plusRsi1 = findViewById(R.id.plus_rsi1);
        parameterRsi1 = findViewById(R.id.parameter_rsi1);
        minusRsi1 = findViewById(R.id.minus_rsi1);
        selectRsi2 = findViewById(R.id.select_rsi2);
        plusRsi2 = findViewById(R.id.plus_rsi2);
        parameterRsi2 = findViewById(R.id.parameter_rsi2);
        minusRsi2 = findViewById(R.id.minus_rsi2);
        recover = findViewById(R.id.recover);

        wr = Config.getInstance().getWR();
        if (wr == null || wr.getLines().size() < 2) {
            wr = IndexUtils.getDefaultWR(this);
        }

        // Runs before the text watchers are attached, so filling the fields here does not write
        // back into wr.
        setParameter();

        // Typed periods are capped at 120 and 250, and an empty field stores 0; the plus buttons
        // below cap at 100 instead.
        parameterRsi1.addTextChangedListener(inputWatch(parameterRsi1, 0, 120, 0));
        parameterRsi2.addTextChangedListener(inputWatch(parameterRsi2, 1, 250, 0));
        setPlusListener(plusRsi1, 0, 100, parameterRsi1);
        setMinusListener(minusRsi1, 0, 0, parameterRsi1);

        setPlusListener(plusRsi2, 1, 100, parameterRsi2);
        setMinusListener(minusRsi2, 1, 0, parameterRsi2);
        selectRsi1.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                wr.getLines().get(0).setShow(isChecked);
            }
        });
        selectRsi2.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                wr.getLines().get(1).setShow(isChecked);
            }
        });
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }

    /**
     * Returns a watcher that keeps line i's period in step with editText, replacing any typed
     * value above max by max and storing min when the field is emptied.
     */
    public TextWatcher inputWatch(final EditText editText, final int i, final int max, final int min){

        TextWatcher textWatcher=  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String inputNum = s.toString();
                if (!Misc.isEmptyOrNull(inputNum)) {
                    //匹配 max 或 0-99 之间的整数
                    Pattern pattern = Pattern.compile("^(" + max + "|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(inputNum);

                    //判断输入是否复合要求（非负整数）
                    if (!matcher.find()) {
                        if (!"".equals(inputNum)) {
                            if (new BigInteger(inputNum).compareTo(BigInteger.valueOf(max)) > 0) {
                                editText.setText(max+"");
                                editText.setSelection(String.valueOf(max).length());
                            }
                        }
                    }
                    // Reads the field rather than s because the setText above may just have
                    // replaced the text.
                    wr.getLines().get(i).setParameters(Integer.parseInt(editText.getText().toString()));
                }else {
                    wr.getLines().get(i).setParameters(min);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any value of zero or less, such as "0" or "00", is cleared; the clear re-enters
                // onTextChanged with empty text, which stores min.
                if(!Misc.isEmptyOrNull(s.toString()) && new BigInteger(s.toString()).signum() < 1){
                    editText.setText("");
                }
            }
        };
        return textWatcher;
    }

    /**
     * Adds 1 to line i's stored period, held at max, and shows the result with the cursor at the
     * end.
     */
    public void setPlusListener(View view, final int i, final int max, final EditText editText){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field, plus restores a stored period above 0 instead of incrementing it.
                if (Misc.isEmptyOrNull(editText.getText().toString()) && wr.getLines().get(i).getParameters() > 0) {
                    editText.setText(wr.getLines().get(i).getParameters()+"");
                } else {
                    // With max 100: 99 becomes 100, while 100 gives 101, which is held at 100.
                    int num = wr.getLines().get(i).getParameters() + 1;
                    if (num > max) {
                        wr.getLines().get(i).setParameters(max);
                    } else {
                        wr.getLines().get(i).setParameters(num);
                    }
                    editText.setText(wr.getLines().get(i).getParameters()+"");
                }
                editText.setSelection(editText.getText().length());
            }
        });
    }

    public void setMinusListener(View view, final int i, final int min, final EditText editText){

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 1 this gives 0 and shows "0"; the watcher then clears the field and stores
                // min, so the field ends up empty.
                int num = wr.getLines().get(i).getParameters() - 1;
                if (num < min) {
                    wr.getLines().get(i).setParameters(min);
                } else {
                    wr.getLines().get(i).setParameters(num);
                }
                editText.setText(wr.getLines().get(i).getParameters()+"");
                editText.setSelection(editText.getText().length());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        // The inflated search item is relabelled and handled as the save action.
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == R.id.search) {
            // A period of 0, as left by an emptied field, is stored as 1.
            if(wr.getLines().get(0).getParameters()<1){
                wr.getLines().get(0).setParameters(1);
            }
            if(wr.getLines().get(1).getParameters()<1){
                wr.getLines().get(1).setParameters(1);
            }
            Config.getInstance().saveWR(wr);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Copies wr into the views; when called after onCreate, the attached watchers fire and write
     * the same periods back into wr.
     */
    public void setParameter() {
        parameterRsi1.setText(wr.getLines().get(0).getParameters()+"");
        parameterRsi2.setText(wr.getLines().get(1).getParameters()+"");
        if (wr.getLines().get(0).isShow()) {
            selectRsi1.setChecked(true);
        } else {
            selectRsi1.setChecked(false);
        }
        if (wr.getLines().get(1).isShow()) {
            selectRsi2.setChecked(true);
        } else {
            selectRsi2.setChecked(false);
        }
    }

    /**
     * Replaces the working copy with the defaults and flags the settings as changed, but wr itself
     * only reaches Config through the save item.
     */
    public void recover() {
        wr = IndexUtils.getDefaultWR(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }


}
