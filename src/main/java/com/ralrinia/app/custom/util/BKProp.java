/*
 * Builds a property holder for one custom UI component from a JSON object string. The constructor
 * reads every known key once and stores the results in private fields. Missing keys fall back to
 * defaults: optString gives an empty string, numbers give 0 and the boolean gives false. Most text
 * properties are exposed only through has* checks built on Misc.isEmptyOrNull, while numeric flags
 * and a few strings have plain getters.
 */
package com.ralrinia.app.custom.util;

import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 自定义UI的组件属性
 */
public class BKProp {
    /**
     * Package-private and starts false; only the constructor's last assignment makes it true, so
     * it shows whether the whole JSON read completed.
     */
    boolean success = false;
    private String value;         //输入、选择的值
    private String type;         //类型
    private String title;       //标题
    private String subtitle;       //子标题
    private String placeholder;  //占位内容
    private String icon;        //图标地址
    private String error;        //错误信息
    /**
     * Integer flags such as this keep whatever number the JSON holds, and an absent or non-numeric
     * key leaves 0, so a caller cannot tell an explicit 0 from a missing key.
     */
    private int required;         //是否必填
    private int step;             //是否有步进器
    private int disabled;         //是否禁用
    private int titleStyle;       //标题样式
    private int alignment;       //对齐方式
    private boolean autoFocus;   //是否自动聚焦
    private int status;           //状态
    private int size;             //尺寸
    private int shape;           //形状
    private int radius;           //圆角
    private int theme;           //主题
    private int decimal;        //小数点位数
    private int lines;            //行数
    private int scroll;           //是否有滚动
    private int showIcon;        //是否显示图标
    private int showClose;        //是否显示关闭图标
    private int showEnter;        //是否显示回车图标
    private int showOperate;    //是否显示操作
    private int duration;         //持续时间
    private int style;           //样式风格
    private int row;             //行数
    private int showText;       //是否显示文字几个字
    private int stepPercent;    //是否有步进百分比
    private int imageAlignment;    //图片对齐方式
    private int titleAlignment;    //标题对齐方式
    private int itemAlignment;    //元素对齐方式
    private int rightIcons;        //右侧图标数量
    /**
     * Percent, min and max are doubles; when none of them is in the JSON all three are 0, so by
     * default a component sees a range whose min equals its max.
     */
    private double percent;  //百分比
    private double min;      //最小值
    private double max;      //最大值
    private String tip;          //提示信息
    private String text;         //文字信息
    private int withInput;     //是否有输入框
    /**
     * Kept as text, not a boolean, so hasChecked only reports whether some value was given,
     * whatever that value says.
     */
    private String checked;     //是否选中
    private String group;       //分组
    private String content;     //内容
    private String positiveText; //确定文字
    private String negativeText; //取消文字
    private String imageUrl;    //图片地址
    private String bgColor;      //背景色
    private String itemColor;    //子元素背景色
    private String message;    //消息
    private String buttonTitle;//按钮标题
    private String action;      //操作
    
    /**
     * Each has* method negates Misc.isEmptyOrNull on its field; since optString turns an absent
     * key into an empty string, a key missing from the JSON reads the same as one given as empty.
     */
    public boolean hasBgColor(){
        return !Misc.isEmptyOrNull(bgColor);
    }

    public boolean hasItemColor(){
        return !Misc.isEmptyOrNull(itemColor);
    }

    public boolean hasText() {
        return !Misc.isEmptyOrNull(text);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getShowText() {
        return showText;
    }

    public boolean hasTip() {
        return !Misc.isEmptyOrNull(tip);
    }


    public boolean hasValue() {
        return !Misc.isEmptyOrNull(value);
    }


    public boolean hasTitle() {
        return !Misc.isEmptyOrNull(title);
    }


    public boolean hasSubtitle() {
        return !Misc.isEmptyOrNull(subtitle);
    }


    public boolean hasPlaceholder() {
        return !Misc.isEmptyOrNull(placeholder);
    }


    public boolean hasError() {
        return !Misc.isEmptyOrNull(error);
    }


    public int getRequired() {
        return required;
    }

    public boolean hasIcon() {
        return !Misc.isEmptyOrNull(icon);
    }


    public boolean hasType() {
        return !Misc.isEmptyOrNull(type);
    }

    public int getStep() {
        return step;
    }


    public int getDisabled() {
        return disabled;
    }


    public int getTitleStyle() {
        return titleStyle;
    }


    public int getAlignment() {
        return alignment;
    }


    public boolean isAutoFocus() {
        return autoFocus;
    }


    public int getStatus() {
        return status;
    }


    public int getSize() {
        return size;
    }


    public int getShape() {
        return shape;
    }


    public int getRadius() {
        return radius;
    }


    public int getTheme() {
        return theme;
    }


    public int getStyle() {
        return style;
    }


    public int getRow() {
        return row;
    }


    public boolean hasChecked() {
        return !Misc.isEmptyOrNull(checked);
    }

    public boolean hasGroup() {
        return !Misc.isEmptyOrNull(group);
    }


    public double getPercent() {
        return percent;
    }


    public int getStepPercent() {
        return stepPercent;
    }


    public int getDecimal() {
        return decimal;
    }

    public double getMin() {
        return min;
    }
    public double getMax() {
        return max;
    }


    public boolean hasContent() {
        return !Misc.isEmptyOrNull(content);
    }

    public int getLines() {
        return lines;
    }

    public int getScroll() {
        return scroll;
    }

    public int getShowIcon() {
        return showIcon;
    }

    public int getShowClose() {
        return showClose;
    }

    public int getShowEnter() {
        return showEnter;
    }

    public int getShowOperate() {
        return showOperate;
    }

    public int getDuration() {
        return duration;
    }
    public boolean hasPositiveText() {
        return !Misc.isEmptyOrNull(positiveText);
    }


    public boolean hasNegativeText() {
        return !Misc.isEmptyOrNull(negativeText);
    }


    public int getWithInput() {
        return withInput;
    }

    public int getImageAlignment() {
        return imageAlignment;
    }


    public int getTitleAlignment() {
        return titleAlignment;
    }

    public int getItemAlignment() {
        return itemAlignment;
    }

    public int getRightIcons() {
        return rightIcons;
    }

    /**
     * Unlike most text properties, message, buttonTitle and action are returned raw: an empty
     * string when the key was absent, and null if parsing failed.
     */
    public String getMessage(){
        return message;
    }
    public String getButtonTitle(){
        return buttonTitle;
    }
    public String getAction(){
        return action;
    }

    /**
     * Parses jstring once. Only the JSONObject constructor can throw JSONException here, because
     * the opt* reads return defaults instead of throwing. If the text is not a JSON object, the
     * catch leaves every field at its Java default (null, 0 or false) and success false.
     */
    public BKProp(String jstring) {
        try {
            JSONObject json = new JSONObject(jstring);
            this.value = json.optString("value");
            this.type = json.optString("type");
            this.title = json.optString("title");
            this.subtitle = json.optString("subtitle");
            this.placeholder = json.optString("placeholder");
            this.error = json.optString("error");
            // optInt converts the stored value to int: a JSON value of 2.7 becomes 2, and a
            // numeric string such as "3" becomes 3.
            this.required = json.optInt("required", 0);
            this.icon = json.optString("icon");
            this.type = json.optString("type");
            this.step = json.optInt("step", 0);
            this.disabled = json.optInt("disabled", 0);
            this.titleStyle = json.optInt("titleStyle", 0);
            this.alignment = json.optInt("alignment", 0);
            // optBoolean gives true for the JSON value true or the string "true" in any letter
            // case; anything else gives false.
            this.autoFocus = json.optBoolean("autoFocus", false);
            this.status = json.optInt("status", 0);
            this.size = json.optInt("size", 0);
            this.shape = json.optInt("shape", 0);
            this.radius = json.optInt("radius", 0);
            this.theme = json.optInt("theme", 0);
            this.style = json.optInt("style", 0);
            this.row = json.optInt("row", 0);
            this.showText = json.optInt("showText", 0);
            this.stepPercent = json.optInt("stepPercent", 0);
            this.decimal = json.optInt("decimal", 0);
            this.lines = json.optInt("lines", 0);
            this.scroll = json.optInt("scroll", 0);
            this.showIcon = json.optInt("showIcon", 0);
            this.showClose = json.optInt("showClose", 0);
            this.showEnter = json.optInt("showEnter", 0);
            this.showOperate = json.optInt("showOperate", 0);
            this.duration = json.optInt("duration", 0);
            this.withInput = json.optInt("withInput", 0);
            this.imageAlignment = json.optInt("imageAlignment", 0);
            this.titleAlignment = json.optInt("titleAlignment", 0);
            this.itemAlignment = json.optInt("itemAlignment", 0);
            this.rightIcons = json.optInt("rightIcons", 0);
            // optDouble with default 0: a JSON value 45 yields 45.0, and a missing or non-numeric
            // value yields 0.0.
            this.percent = json.optDouble("percent", 0);
            this.min = json.optDouble("min", 0);
            this.max = json.optDouble("max", 0);
            this.tip = json.optString("tip");
            this.text = json.optString("text");
            this.checked = json.optString("checked");
            this.group = json.optString("group");
            this.content = json.optString("content");
            this.positiveText = json.optString("positiveText");
            this.negativeText = json.optString("negativeText");
            this.imageUrl = json.optString("imageUrl");
            this.bgColor = json.optString("bgColor");
            this.itemColor = json.optString("itemColor");
            this.message = json.optString("message");
            this.buttonTitle = json.optString("buttonTitle");
            this.action = json.optString("action");
            // Set last, so it becomes true only after every field above has been read.
            this.success = true;
        } catch (JSONException et) {
            this.success = false;
        }
    }

    /**
     * Test this before reading any getter, because a failed parse still produces an instance.
     */
    public boolean isSuccess() {
        return this.success;
    }
}
