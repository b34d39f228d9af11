/*
 * Test screen for runtime theme colors. Tapping the first text view builds a hard-coded JSON table
 * that maps color names to hex values and passes it to BKColorManager.updateColors. It then
 * restyles the second text view from a color resource and a theme attribute so the result can be
 * checked on screen. The table lists its entries in pairs, each name next to a variant that has B
 * after the leading C.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.utils.BKColorManager;
import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class Test2Activity extends AppCompatActivity {

    TextView mChange;
    TextView mChange2;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, Test2Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
        // above it are closed rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        // The layout must contain the change and change2 ids; otherwise the listener setup below
        // fails when it is called on a null view.
        mChange = findViewById(R.id.change);
        mChange2 = findViewById(R.id.change2);
        mChange.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    // Each key is a color name and each value a #RRGGBB string. The text must stay
                    // valid JSON, with no comma after the last entry, because a parse error is
                    // rethrown below.
                    JSONObject localColor = new JSONObject("{\n" +
                            "\"CBrandPrimary\": \"#FF7C25\",\n" +
                            "\"CBBrandPrimary\": \"#FF7C25\",\n" +

                            "\"CFunctionalWarning\": \"#FF7C25\",\n" +
                            "\"CBFunctionalWarning\": \"#FF7C25\",\n" +


                            "\"CFunctionalSuccess\": \"#35AB71\",\n" +
                            "\"CBFunctionalSuccess\": \"#1BBB7D\",\n" +

                            "\"CFunctionalError\": \"#1BBB7D\",\n" +
                            "\"CBFunctionalError\": \"#1BBB7D\",\n" +

                            "\"CSecondary\": \"#000000\",\n" +
                            "\"CBSecondary\": \"#5140F0\",\n" +



                            "\"CTPrimary\": \"#000000\",\n" +// 一级文字颜色
                            "\"CBTPrimary\": \"#FFFFFF\",\n" +

                            "\"CTSecondary\": \"#666666\",\n" +// 二级字色
                            "\"CBTSecondary\": \"#999999\",\n" +

                            "\"CTTertiary\": \"#999999\",\n" +// 三级字色
                            "\"CBTTertiary\": \"#666666\",\n" +

                            "\"CTQuaternary\": \"#CCCCCC\",\n" +// 禁用字色
                            "\"CBTQuaternary\": \"#4A4A4A\",\n" +

                            "\"CTFifth\": \"#FFFFFF\",\n" +// 第五类字色
                            "\"CBTFifth\": \"#FFFFFF\",\n" +




                            "\"CBgDefault\": \"#FFFFFF\",\n" +// 主背景色
                            "\"CBBgDefault\": \"#0C0D11\",\n" +

                            "\"CBgInfo\": \"#F5F4FE\",\n" +// 消息背景色
                            "\"CBBgInfo\": \"#161430\",\n" +

                            "\"CBgWarning\": \"#FFF7F2\",\n" +
                            "\"CBBgWarning\": \"#261306\",\n" +

                            "\"CBgSuccess\": \"#EBF7F1\",\n" +
                            "\"CBBgSuccess\": \"#081A11\",\n" +

                            "\"CBgError\": \"#FCEDEC\",\n" +// 错误背景色
                            "\"CBBgError\": \"#210C0A\",\n" +

                            "\"CBlock\": \"#F6F6F6\",\n" +// 分块色
                            "\"CBBlock\": \"#1F2128\",\n" +

                            "\"CLine\": \"#E5E5E5\",\n" +// 分隔线颜色
                            "\"CBLine\": \"#232631\",\n" +

                            "\"CCard\": \"#FFFFFF\",\n" +// 卡片色
                            "\"CBCard\": \"#15171D\",\n" +

                            "\"CUneditable\": \"#EDEDED\",\n" +
                            "\"CBUneditable\": \"#25272D\",\n" +

                            "\"CPUneditable\": \"#C6CAE8\",\n" +
                            "\"CBPUneditable\": \"#4B4780\",\n" +





                            "\"CBorder\": \"#E0E0E0\",\n" +// 边线颜色
                            "\"CBBorder\": \"#3C414B\",\n" +


                            "\"CDivider\": \"#F6F6F6\",\n" +// 分割线颜色
                            "\"CBDivider\": \"#000000\",\n" +

                            "\"CLink\": \"#6482D9\",\n" +// 链接颜色
                            "\"CBLink\": \"#5068AE\"\n" +

                            "}");


                    // The table is handed over before the second view is restyled, so the lookups
                    // below run after the update.
                    BKColorManager.updateColors(localColor);
                } catch (JSONException e) {
                    // A malformed literal surfaces as an unchecked exception, which crashes the
                    // screen on the first tap rather than being ignored.
                    throw new RuntimeException(e);
                }

                // This uses the Resources.getColor overload without a Theme argument, which
                // resolves the CFunctionalError color resource directly.
                mChange2.setTextColor(getResources().getColor(R.color.CFunctionalError));
                // The value that Misc.getThemeResource returns for the CBrandPrimary attribute is
                // used as a drawable resource id, so it must name a drawable or color resource, or
                // getDrawable throws.
                mChange2.setBackground(getResources().getDrawable(Misc.getThemeResource(Test2Activity.this,R.attr.CBrandPrimary)));
            }
        });

    }
}
