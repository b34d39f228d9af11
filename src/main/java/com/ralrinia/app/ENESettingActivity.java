/*
 * Edits three integer parameters and three on/off toggles held in one IndexSettings working
 * object. onCreate loads that object from AppSession or falls back to IndicatorDefaults, pushes it
 * into the views with updateViews, and then wires the listeners. Each checkbox, each plus/minus
 * pair and each text field writes one fixed slot: 0 for mid and midParameter, 1 for up and
 * parameter, 2 for low and parameterM2. Nothing is persisted until the menu item is chosen; it
 * floors the parameters at 2, saves, sets the session dirty flag and closes the screen.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.index.IndexSettings;
import com.ralrinia.app.Kchart.index.IndicatorDefaults;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ENESettingActivity extends BaseActivity {

    /**
     * Shared by every listener, which reads this field on each event, so after recover replaces it
     * the listeners edit the new object. Slots 0 to 2 of both lists are indexed directly
     * throughout.
     */
    private IndexSettings indexSettings;

    @Bind(R.id.mid_plus)
    IconTextView midPlus;

    @Bind(R.id.mid_parameter)
    EditText midParameter;

    @Bind(R.id.mid_minus)
    IconTextView midMinus;

    @Bind(R.id.parameter_plus)
    IconTextView parameterPlus;

    @Bind(R.id.parameter)
    EditText parameter;

    @Bind(R.id.parameterminus)
    IconTextView parameterminus;

    @Bind(R.id.M2_plus)
    IconTextView M2Plus;

    @Bind(R.id.parameter_M2)
    EditText parameterM2;

    @Bind(R.id.M2_minus)
    IconTextView M2Minus;

    @Bind(R.id.mid)
    CircleCheckBox mid;

    @Bind(R.id.index_name)
    TextView indexName;

    @Bind(R.id.up)
    CircleCheckBox up;

    @Bind(R.id.low)
    CircleCheckBox low;

    /**
     * Kept only so the inflated search entry can be retitled as the save action.
     */
    private MenuItem searchItem;

    /**
     * This screen opts out of night-mode switching and always uses the dark theme returned below.
     */
    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enesetting);
        ButterKnife.bind(this);
        // The title view of the custom toolbar content is overwritten with the ENE string, 17sp
        // text and 15dp of right padding. That step is skipped when inflateToolbarContent returns
        // null.
        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View toolbarContent = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (null != toolbarContent) {
            TextView titleView = (TextView) toolbarContent.findViewById(R.id.wallet_title);
            titleView.setTextSize(17);
            titleView.setText(getString(R.string.ENE));
            titleView.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }
        indexSettings = AppSession.getInstance().getIndexSettings();
        // A session copy with fewer than three toggles or parameters is replaced whole by
        // defaults, because every listener below indexes slots 0, 1 and 2 without checking.
        if (null == indexSettings || indexSettings.getToggles().size() < 3 ||  indexSettings.getParameters().size() < 3) {
            indexSettings = IndicatorDefaults.getDefaults(this);
        }

        // This runs before any listener is attached, so the initial setText and setChecked calls
        // here do not reach the text watchers or checkbox callbacks.
        updateViews();

        // Checkbox slots match updateViews: mid writes toggle 0, up writes 1 and low writes 2.
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                indexSettings.getToggles().get(0).setEnabled(isChecked);
            }
        });

        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                indexSettings.getToggles().get(1).setEnabled(isChecked);
            }
        });

        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                indexSettings.getToggles().get(2).setEnabled(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty field, plus does not increment; it only shows the stored value,
                // which is 2 because the watcher stored 2 when the field was emptied. Otherwise it
                // adds one, capped at 120: 37 becomes 38, and 120 stays 120.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText("" + indexSettings.getParameters().get(0));
                } else {
                    int i = indexSettings.getParameters().get(0) + 1;
                    if (i > 120)
                        indexSettings.getParameters().set(0, 120);
                    else
                        indexSettings.getParameters().set(0, i);
                    // This setText re-enters the midParameter watcher, which parses the same
                    // number and stores it again.
                    midParameter.setText("" + indexSettings.getParameters().get(0));
                }
                // Moves the cursor to the end of the new text, since setText leaves it elsewhere.
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus has no empty check. It decrements the stored value with a floor of 2, so 3
                // becomes 2 and 2 stays 2, and a cleared field (stored as 2) shows 2 again.
                int i = indexSettings.getParameters().get(0) - 1;
                if (i < 2)
                    indexSettings.getParameters().set(0, 2);
                else
                    indexSettings.getParameters().set(0, i);
                midParameter.setText("" + indexSettings.getParameters().get(0));
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        // Same rules as the mid pair, applied to parameter slot 1.
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText("" + indexSettings.getParameters().get(1));
                } else {
                    int i = indexSettings.getParameters().get(1) + 1;
                    if (i > 120)
                        indexSettings.getParameters().set(1, 120);
                    else
                        indexSettings.getParameters().set(1, i);
                    parameter.setText("" + indexSettings.getParameters().get(1));
                }
                parameter.setSelection(parameter.getText().length());
            }
        });

        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = indexSettings.getParameters().get(1) - 1;
                if (i < 2)
                    indexSettings.getParameters().set(1, 2);
                else
                    indexSettings.getParameters().set(1, i);
                parameter.setText("" + indexSettings.getParameters().get(1));
                parameter.setSelection(parameter.getText().length());
            }
        });

        // Same rules as the mid pair, applied to parameter slot 2.
        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UiUtils.isEmpty(parameterM2.getText().toString())) {
                    parameterM2.setText("" + indexSettings.getParameters().get(2));
                } else {
                    int i = indexSettings.getParameters().get(2) + 1;
                    if (i > 120)
                        indexSettings.getParameters().set(2, 120);
                    else
                        indexSettings.getParameters().set(2, i);
                    parameterM2.setText("" + indexSettings.getParameters().get(2));
                }
                parameterM2.setSelection(parameterM2.getText().length());
            }
        });

        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = indexSettings.getParameters().get(2) - 1;
                if (i < 2)
                    indexSettings.getParameters().set(2, 2);
                else
                    indexSettings.getParameters().set(2, i);
                parameterM2.setText("" + indexSettings.getParameters().get(2));
                parameterM2.setSelection(parameterM2.getText().length());
            }
        });

        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 输入框中的内容
                String myNum = s.toString();
                //匹配是否为数字

                if (!UiUtils.isEmpty(myNum)) {
                    // The pattern accepts 0 to 99 without a leading zero, and exactly 120. Text
                    // that fails it, such as "105" or "07", still reaches the store below after
                    // parseInt (105 and 7). Only text that fails the pattern and parses above 120
                    // is rewritten.
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(myNum);
                    if (!matcher.find()) {
                        if (!"".equals(myNum)) {
                            if (Integer.parseInt(myNum) > 120) {
                                // Rewriting to "120" re-enters this watcher with matching text,
                                // which stores 120. The return skips storing the oversized number.
                                // setSelection(3) puts the cursor after the three digits.
                                midParameter.setText("120");
                                midParameter.setSelection(3);
                                return;
                            }
                        }

                    }
                    indexSettings.getParameters().set(0, Integer.parseInt(myNum));
                } else {
                    // An emptied field stores 2, the same floor used by the minus buttons and on
                    // save.
                    indexSettings.getParameters().set(0, 2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A value below 1, such as "0", is first stored by onTextChanged and then cleared
                // here. Clearing re-enters onTextChanged with empty text, so the slot ends at 2.
                if (!UiUtils.isEmpty(s.toString()))
                    if (Integer.parseInt(s.toString()) < 1)
                        midParameter.setText("");
            }
        });

        // Same rules as the midParameter watcher, writing parameter slot 1.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 输入框中的内容
                String myNum = s.toString();
                //匹配是否为数字

                if (!UiUtils.isEmpty(myNum)) {
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(myNum);
                    if (!matcher.find()) {
                        if (!"".equals(myNum)) {
                            if (Integer.parseInt(myNum) > 120) {
                                parameter.setText("120");
                                parameter.setSelection(3);
                                return;
                            }
                        }

                    }
                    indexSettings.getParameters().set(1, Integer.parseInt(myNum));
                } else {
                    indexSettings.getParameters().set(1, 2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString()))
                    if (Integer.parseInt(s.toString()) < 1)
                        parameter.setText("");
            }
        });

        // Same rules as the midParameter watcher, writing parameter slot 2.
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 输入框中的内容
                String myNum = s.toString();
                //匹配是否为数字

                if (!UiUtils.isEmpty(myNum)) {
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(myNum);
                    if (!matcher.find()) {
                        if (!"".equals(myNum)) {
                            if (Integer.parseInt(myNum) > 120) {
                                parameterM2.setText("120");
                                parameterM2.setSelection(3);
                                return;
                            }
                        }

                    }
                    indexSettings.getParameters().set(2, Integer.parseInt(myNum));
                } else {
                    indexSettings.getParameters().set(2, 2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString()))
                    if (Integer.parseInt(s.toString()) < 1)
                        parameterM2.setText("");
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The search menu layout is reused. Its search item is retitled with the save string and
        // acts as save in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);

        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                // Typed input can still leave 0 or 1 in a slot: "1" passes the pattern and
                // survives afterTextChanged. Each slot is therefore raised to 2 before saving.
                if (indexSettings.getParameters().get(0) < 2)
                    indexSettings.getParameters().set(0, 2);
                if (indexSettings.getParameters().get(1) < 2)
                    indexSettings.getParameters().set(1, 2);
                if (indexSettings.getParameters().get(2) < 2)
                    indexSettings.getParameters().set(2, 2);

                // The floored object is saved, the session's dirty flag is set, and finish closes
                // the screen.
                AppSession.getInstance().saveIndexSettings(indexSettings);
                AppSession.getInstance().setDirty(true);
                finish();

                break;
        }
        // Returns true for every item, including any not handled in the switch.
        return true;
    }

    @OnClick(R.id.recover)
    public void recover() {
        // Swaps in fresh defaults and sets the dirty flag but does not save. The stored settings
        // change only when the save item is chosen.
        indexSettings = IndicatorDefaults.getDefaults(this);
        // Refreshing the fields makes the text watchers store the displayed numbers back into the
        // new object.
        updateViews();
        AppSession.getInstance().setDirty(true);
    }

    /**
     * Copies parameter slots 0 to 2 into the three fields and toggle slots 0 to 2 into the three
     * boxes. Once the watchers are attached, each setText here also writes the parsed number back
     * into its slot.
     */
    public void updateViews() {
        midParameter.setText("" + indexSettings.getParameters().get(0));
        parameter.setText("" + indexSettings.getParameters().get(1));
        parameterM2.setText("" + indexSettings.getParameters().get(2));
        if (indexSettings.getToggles().get(0).isEnabled())
            mid.setChecked(true);
        else
            mid.setChecked(false);

        if (indexSettings.getToggles().get(1).isEnabled())
            up.setChecked(true);
        else
            up.setChecked(false);

        if (indexSettings.getToggles().get(2).isEnabled())
            low.setChecked(true);
        else
            low.setChecked(false);
    }
}
