/*
 * Screen for editing a stored `Boll` setting, made of two integer parameters and three line
 * visibility flags. Parameter 0 is kept between 2 and 10000 and parameter 1 between 1 and 100.
 * `onCreate` loads the stored object, falling back to the default when it is missing or short. It
 * fills the views, then attaches checkbox, plus/minus and text-watcher listeners that all mutate
 * the shared `boll` field. The menu's save item raises parameter 0 to at least 2, stores the
 * object, flags the index settings as changed and finishes. `recover()` swaps in the defaults
 * without saving them.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.Boll;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BollSettingActivity extends BaseActivity {
    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView parameterPlus;
    private EditText parameter;
    private IconTextView parameterminus;
    private CircleCheckBox mid;
    private CircleCheckBox up;
    private CircleCheckBox low;
    private View recover;
    /**
     * Shared model mutated in place by every listener; `recover()` replaces it, and the listeners
     * read the field each time, so they act on the new object.
     */
    private Boll boll;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boll_setting);
        Misc.initToolbar(this, getString(R.string.market_kline_BOLL), true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);
        parameter = (EditText) findViewById(R.id.parameter);
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        up = (CircleCheckBox) findViewById(R.id.up);
        low = (CircleCheckBox) findViewById(R.id.low);
        recover = findViewById(R.id.recover);
        boll = Config.getInstance().getBOLL();
        if (boll == null || boll.getLines().size() < 3 || boll.getParameters().size() < 2) {
            boll = IndexUtils.getDefaultBOLL(this);
        }
        // Runs before any listener is attached, so filling the views here does not feed back into
        // `boll`.
        setParameter();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                boll.getLines().get(0).setShow(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                boll.getLines().get(1).setShow(isChecked);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                boll.getLines().get(2).setShow(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field shows the stored parameter 0 (2, as set by the watcher on empty)
                // instead of incrementing it.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + String.valueOf(boll.getParameters().get(0)));
                } else {
                    // Increments the stored value, not the text, capped at 10000. The `setText`
                    // below re-triggers the watcher, which stores the same number again.
                    int i = boll.getParameters().get(0);
                    i++;
                    if (i > 10000) {
                        boll.getParameters().set(0, 10000);
                    } else {
                        boll.getParameters().set(0, i);
                    }
                    midParameter.setText("" + String.valueOf(boll.getParameters().get(0)));
                }
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Lowers parameter 0 by one with a floor of 2. For example, 2 gives 1, which is
                // stored as 2. This works on an empty field because the watcher has stored 2 for
                // that case.
                int i = boll.getParameters().get(0);
                i--;
                if (i < 2) {
                    boll.getParameters().set(0, 2);
                } else {
                    boll.getParameters().set(0, i);
                }
                midParameter.setText("" + String.valueOf(boll.getParameters().get(0)));
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same empty-field rule as `midPlus`, applied to parameter 1.
                if (Misc.isEmptyOrNull(parameter.getText().toString())) {
                    parameter.setText("" + String.valueOf(boll.getParameters().get(1)));
                } else {
                    // Parameter 1 steps up to at most 100. For example, 100 gives 101, which is
                    // stored as 100.
                    int i = boll.getParameters().get(1);
                    i++;
                    if (i > 100) {
                        boll.getParameters().set(1, 100);
                    } else {
                        boll.getParameters().set(1, i);
                    }
                    parameter.setText("" + String.valueOf(boll.getParameters().get(1)));
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Parameter 1 has a floor of 1, unlike parameter 0's floor of 2.
                int i = boll.getParameters().get(1);
                i--;
                if (i < 1) {
                    boll.getParameters().set(1, 1);
                } else {
                    boll.getParameters().set(1, i);
                }
                parameter.setText("" + String.valueOf(boll.getParameters().get(1)));
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Keeps parameter 0 in step with `midParameter`: empty text stores 2, text above 10000 is
        // rewritten to "10000", and a zero entry is cleared by `afterTextChanged`.
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (Misc.isEmptyOrNull(value)) {
                    // The default for an emptied mid field matches the minus button's floor.
                    boll.getParameters().set(0, 2);
                } else {
                    // Values above 10000 are clamped to it
                    Pattern p = Pattern.compile("^(10000|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(value);
                    boolean b = m.find();
                    // For example, "12345" fails the pattern and exceeds 10000, so it becomes
                    // "10000". "500" also fails the pattern, but it is not above 10000, so it is
                    // kept and parsed as 500.
                    if (!b && !"".equals(value) && new BigInteger(value).compareTo(BigInteger.valueOf(10000)) > 0) {
                        // Re-enters this watcher with "10000" before the outer call continues, and
                        // the selection then puts the cursor after the five characters.
                        midParameter.setText("10000");
                        midParameter.setSelection(5);
                    }
                    // Reads the field again so that the clamped text, not the original `value`, is
                    // stored.
                    boll.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "0" or "00" is stored as 0 first and then cleared here; the empty text that
                // follows stores 2.
                if (!Misc.isEmptyOrNull(editable.toString()) && new BigInteger(editable.toString()).signum() < 1) {
                    midParameter.setText("");
                }
            }
        });
        // Mirror of the mid watcher for parameter 1, with a ceiling of 100 and 1 stored when the
        // field is emptied.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (Misc.isEmptyOrNull(value)) {
                    boll.getParameters().set(1, 1);
                } else {
                    // Values above 100 are clamped to it
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(value);
                    boolean b = m.find();
                    // For example, "250" is rewritten to "100" with the cursor after its three
                    // characters. "05" is kept and stored as 5.
                    if (!b && !"".equals(value) && new BigInteger(value).compareTo(BigInteger.valueOf(100)) > 0) {
                        parameter.setText("100");
                        parameter.setSelection(3);
                    }
                    boll.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Misc.isEmptyOrNull(editable.toString()) && new BigInteger(editable.toString()).signum() < 1) {
                    // Clearing a zero entry leads the watcher to store 1 for the now-empty field.
                    parameter.setText("");
                }
            }
        });
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the search menu resource and retitles its item with the save string; that item
        // triggers the save branch below.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemID = item.getItemId();
        // Only the retitled item saves; any other item goes to the superclass, and true is
        // returned either way.
        if (itemID == R.id.search) {
            // Typed entries such as "1" can leave parameter 0 below 2, so it is raised before
            // saving; parameter 1 is not adjusted here.
            if (boll.getParameters().get(0) < 2) {
                boll.getParameters().set(0, 2);
            }
            Config.getInstance().saveBOLL(boll);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Loads the defaults into a new model and refreshes the views. The watchers are attached by
     * now, so the `setText` calls also write the defaults into the new object. The change flag is
     * set, but `saveBOLL` is not called.
     */
    public void recover() {
        boll = IndexUtils.getDefaultBOLL(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Copies both parameters and the three show flags from `boll` into the views, in the same
     * index order the listeners use.
     */
    public void setParameter() {
        midParameter.setText("" + String.valueOf(boll.getParameters().get(0)));
        parameter.setText("" + String.valueOf(boll.getParameters().get(1)));
        if (boll.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (boll.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
        if (boll.getLines().get(2).isShow()) {
            low.setChecked(true);
        } else {
            low.setChecked(false);
        }
    }
}
