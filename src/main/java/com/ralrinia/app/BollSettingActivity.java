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

import com.ralrinia.app.Kchart.model.IndicatorConfig;
import com.ralrinia.app.Kchart.model.IndicatorDefaults;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BOLL 指标参数设置界面
 */
public class BollSettingActivity extends BaseActivity
{
    /**
     * Assigned when the menu is built and only retitled there.
     */
    private MenuItem searchItem;

    @Bind(R.id.mid_plus)
    IconTextView midPlus;    //中轨线 +

    @Bind(R.id.mid_parameter)
    EditText midParameter;    //中轨线 参数

    @Bind(R.id.mid_minus)
    IconTextView midMinus;    //中轨线 -

    @Bind(R.id.parameter_plus)
    IconTextView parameterPlus;    //参数 +

    @Bind(R.id.parameter)
    EditText parameter;            //参数

    @Bind(R.id.parameterminus)
    IconTextView parameterminus;    //参数 -

    @Bind(R.id.mid)
    CircleCheckBox mid;

    @Bind(R.id.up)
    CircleCheckBox up;

    @Bind(R.id.low)
    CircleCheckBox low;
    /**
     * Each listener reads this field at call time, so after recover replaces it the listeners edit
     * the new object.
     */
    private IndicatorConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boll_setting);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.withdraw, true);
        // When inflation returns a view, its title shows the BOLL label with 15dp of right
        // padding, converted to pixels by dp2px.
        View inflate = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (inflate != null) {
            TextView search = (TextView)inflate.findViewById(R.id.wallet_title);
            search.setTextSize(17);
            search.setText(getString(R.string.BOLL));
            search.setPadding(0,0, Utils.dp2px(this,15),0);
        }

        settings = AppSession.getInstance().getBollSetting();
        if (settings == null || settings.getLines().size() < 3 || settings.getParameters().size() < 2) {
            settings = IndicatorDefaults.getBollDefaults(this);
        }
        // This runs before any listener is attached, so the initial text and checks do not pass
        // through the watchers.
        refreshViews();

        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CircleCheckBox rCheckBox, boolean isCheck)
            {
                settings.getLines().get(0).setShow(isCheck);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CircleCheckBox rCheckBox, boolean isCheck)
            {
                settings.getLines().get(1).setShow(isCheck);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CircleCheckBox rCheckBox, boolean isCheck)
            {
                settings.getLines().get(2).setShow(isCheck);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty field has already made the watcher store 2, so the tap just shows that
                // value. A non-empty field steps up by one, capped at 10000.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(settings.getParameters().get(0) + "");
                } else {
                    int value = settings.getParameters().get(0) + 1;
                    if (value > 10000) {
                        settings.getParameters().set(0, 10000);
                    } else {
                        settings.getParameters().set(0, value);
                    }
                    // setText also fires the watcher, which parses the same number back into
                    // parameter 0.
                    midParameter.setText(settings.getParameters().get(0) + "");
                }
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int value = settings.getParameters().get(0) - 1;
                // Floor of 2: from 2, the result 1 is below it, so 2 is kept.
                if (value < 2) {
                    settings.getParameters().set(0, 2);
                } else {
                    settings.getParameters().set(0, value);
                }
                midParameter.setText(settings.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        parameterPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same scheme as midPlus: an empty field shows the 1 the watcher stored, otherwise
                // the value steps up by one to at most 100.
                if (UiUtils.isEmpty(parameter.getText().toString())) {
                    parameter.setText(settings.getParameters().get(1) + "");
                } else {
                    int value = settings.getParameters().get(1) + 1;
                    if (value > 100) {
                        settings.getParameters().set(1, 100);
                    } else {
                        settings.getParameters().set(1, value);
                    }
                    parameter.setText(settings.getParameters().get(1) + "");
                }
                parameter.setSelection(parameter.getText().length());
            }
        });

        parameterminus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int value = settings.getParameters().get(1) - 1;
                // Floor of 1: from 1, the result 0 is replaced by 1.
                if (value < 1) {
                    settings.getParameters().set(1, 1);
                } else {
                    settings.getParameters().set(1, value);
                }
                parameter.setText(settings.getParameters().get(1) + "");
                parameter.setSelection(parameter.getText().length());
            }
        });

        //中轨线修改监听 设置条目变化数值
        midParameter.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String value = s.toString();
                // Clearing the field stores 2, the same floor the minus button keeps.
                if (UiUtils.isEmpty(value)) {
                    settings.getParameters().set(0, 2);
                    return;
                }
                // Matches only 10000, 10–99 and 0–9. Text such as "150" or "05" fails the pattern
                // but is not over 10000, so it still falls through and is stored as 150 or 5.
                Pattern pattern = Pattern.compile("^(10000|[1-9]\\d|\\d)$");
                Matcher matcher = pattern.matcher(value);
                if (!matcher.find() && !"".equals(value)) {
                    // Example: "12000" fails the pattern and exceeds the cap, so the field becomes
                    // "10000" with the cursor after its five characters.
                    if (Integer.parseInt(value) > 10000) {
                        midParameter.setText("10000");
                        midParameter.setSelection(5);
                        //setText 已再次回调并写入上限值
                        return;
                    }
                }

                // Values under the buttons' floor, such as 1 or 0, are stored here too. A 0 is
                // cleared in afterTextChanged, and a 1 is raised to 2 only on save.
                settings.getParameters().set(0, Integer.parseInt(value));
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A typed "0", already stored as 0 above, is cleared here; that calls
                // onTextChanged with empty text and resets parameter 0 to 2.
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    midParameter.setText("");
                }
            }
        });

        //参数修改监听 设置条目变化数值
        parameter.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String value = s.toString();
                if (UiUtils.isEmpty(value)) {
                    settings.getParameters().set(1, 1);
                    return;
                }

                // Same scheme with a cap of 100: "250" is replaced by "100", while "05" is stored
                // as 5.
                Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                Matcher matcher = pattern.matcher(value);
                if (!matcher.find() && !"".equals(value)) {
                    if (Integer.parseInt(value) > 100) {
                        parameter.setText("100");
                        parameter.setSelection(3);
                        //setText 已再次回调并写入上限值
                        return;
                    }
                }

                settings.getParameters().set(1, Integer.parseInt(value));
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // "0" is cleared, and the empty text then resets parameter 1 to 1.
                if (!UiUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) < 1) {
                    parameter.setText("");
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        //标题栏按钮
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        // The inflated menu's search item is reused as the save action by retitling it.
        searchItem = menu.findItem(R.id.search);
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // super runs for every item before the switch, and true is returned whatever the id.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.search:

                // Typing can leave parameter 0 at 1, so it is raised to the floor of 2 before
                // storing.
                if (settings.getParameters().get(0) < 2) {
                    settings.getParameters().set(0, 2);
                }

                // Only this branch writes settings back to the session.
                AppSession.getInstance().setBollSetting(settings);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @OnClick(R.id.recover)
    public void recover()
    {
        // Defaults replace the edits in progress. The watchers are attached by now, so each
        // setText in refreshViews parses its number back into the new config. The changed flag is
        // raised even though nothing is stored until save.
        settings = IndicatorDefaults.getBollDefaults(this);
        refreshViews();
        AppSession.getInstance().setIndicatorChanged(true);
    }

    /**
     * Fills both text fields and the three checkboxes from settings by index, so it needs at least
     * two parameters and three lines.
     */
    public void refreshViews()
    {
        midParameter.setText(settings.getParameters().get(0) + "");
        parameter.setText(settings.getParameters().get(1) + "");

        if (settings.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }

        if (settings.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }

        if (settings.getLines().get(2).isShow()) {
            low.setChecked(true);
        } else {
            low.setChecked(false);
        }
    }

    /**
     * BaseActivity hooks: night support is turned off, and the dark app theme is used.
     */
    @Override
    protected boolean supportNight()
    {
        return false;
    }

    @Override
    protected int getDefaultTheme()
    {
        return R.style.AppThemeDark;
    }

}
