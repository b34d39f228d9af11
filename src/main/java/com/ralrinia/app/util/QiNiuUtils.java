/*
 * Wraps the Qiniu cloud storage SDK for uploads and image addresses. getSingleton builds one
 * shared UploadManager on first use and hands the same one back afterwards. getOptionsMap wraps a
 * single key-value pair as upload options. getCropImageURL appends one of the QiNiuImageType style
 * suffixes to the path of an image URL on a recognised host, and getRecoveryCropImageURL strips
 * every such suffix again. convertColor and getColor turn a hex colour into a variant adjusted for
 * the theme read from Config.
 */
package com.ralrinia.app.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.ralrinia.app.Config;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class QiNiuUtils {

    public static final String CONTENT_PATH = "tribe/content/";
    public static final String AVATAR_PATH = "tribe/avatar/";
    /**
     * Created lazily by getSingleton and shared by every caller once built.
     */
    private static UploadManager instance;
    public static final String TYPE_ONE = "x:busiType";
    /**
     * Returned unchanged by both colour methods for null or empty input, so getColor yields it
     * without the # it adds on its other path.
     */
    public static final String DEFAULT_COLOR = "cccccc";
    public static final String BK_CHAT = "bk/chat/";

    /**
     * The outer null test skips locking once the manager exists; the inner test, under the class
     * lock, stops two threads that both saw null from each building a manager.
     */
    public static UploadManager getSingleton() {
        if (instance == null) {
            synchronized (QiNiuUtils.class) {
                if (instance == null) {
                    //构建七牛配置文件
                    Configuration config = new Configuration.Builder()
                            .chunkSize(512 * 1024)        //分块上传时，每块的大小
                            .putThreshhold(1024 * 1024)    //启用分块上传的阀值
                            .connectTimeout(10)           // 链接超时（秒）
                            .responseTimeout(60)          // 服务器响应超时（秒）
                            .zone(Zone.zone0)      //设置区域，指定不同区域的上传域名、备用域名、备用IP。
                            .build();
                    //获取UploadManager实例对象，如果已经存在直接返回，不存在则重新构建
                    instance = new UploadManager(config);
                }
            }
        }

        return instance ;
    }


    /**
     * 构建七牛上传参数
     * @param key
     * @param value
     */
    public static Map<String, String> getOptionsMap(String key,String value) {
        // A fresh map per call holding just the one pair, so callers can add further entries
        // without affecting any other caller's map.
        Map<String, String> optionsMap = new HashMap<>();
        //可以添加任意的key-value
        optionsMap.put(key, value);
        return optionsMap;
    }

    /**
     * Expects six hex digits, optionally after 0x; fewer characters or non-hex digits make the
     * parsing below throw.
     */
    public static String convertColor(String colorStr) {
        if (Misc.isEmptyOrNull(colorStr)) {
            return DEFAULT_COLOR;
        }

        if(colorStr.startsWith("0x")) {
            colorStr = colorStr.substring(2);
        }
        int r = Integer.parseInt(colorStr.substring(0,2),16);
        int g = Integer.parseInt(colorStr.substring(2,4),16);
        int b = Integer.parseInt(colorStr.substring(4,6),16);
        float[]hsv = new float[3];
        Color.RGBToHSV(r,g,b,hsv);
        // Saturation is forced to 0.75 and brightness is set per theme, so only the hue of the
        // input survives.
        hsv[1] = 0.75f;
        // The light theme and any theme other than dark both use brightness 0.8, while dark uses
        // 0.1. Example: 0x3366cc has hue 220, saturation 0.75 and brightness 0.8, so in the light
        // theme it comes back as roughly 3366cc.
        if(Config.getInstance().getThemePreference().getTag() == AppTheme.LIGHT.getTag()){
            hsv[2] = 0.8f;
        } else  if(Config.getInstance().getThemePreference().getTag() == AppTheme.DARK.getTag()) {
            hsv[2] = 0.1f;
        } else {
            hsv[2] = 0.8f;
        }
        // HSVToColor returns an opaque ARGB int whose hex form is eight digits beginning with ff;
        // dropping those two leaves the six RGB digits.
        colorStr = Integer.toHexString(Color.HSVToColor(hsv)).toLowerCase();
        if(colorStr.startsWith("ff") && colorStr.length() == 8) {
            colorStr = colorStr.substring(2);
        }

        return colorStr;
    }

    /**
     * Parses the same way as convertColor, but keeps the saturation and changes brightness only in
     * the dark theme, to 0.4. Other themes keep the input's own brightness, so 0x3366cc stays
     * about #3366cc outside the dark theme.
     */
    public static String getColor(String colorStr) {
        if (Misc.isEmptyOrNull(colorStr)) {
            return DEFAULT_COLOR;
        }

        if(colorStr.startsWith("0x")) {
            colorStr = colorStr.substring(2);
        }
        int r = Integer.parseInt(colorStr.substring(0,2),16);
        int g = Integer.parseInt(colorStr.substring(2,4),16);
        int b = Integer.parseInt(colorStr.substring(4,6),16);
        float[]hsv = new float[3];
        Color.RGBToHSV(r,g,b,hsv);
        if(Config.getInstance().getThemePreference().getTag() == AppTheme.DARK.getTag()) {
            hsv[2] = 0.4f;
        }
        colorStr = Integer.toHexString(Color.HSVToColor(hsv)).toLowerCase();
        if(colorStr.startsWith("ff") && colorStr.length() == 8) {
            colorStr = colorStr.substring(2);
        }
        if(colorStr.startsWith("#")) {
            return colorStr;
        }
        return "#" + colorStr;
    }

    /**
     * Source-retention lint annotation that limits a String to the QiNiuImageType constants listed
     * here.
     */
    @StringDef({
            QiNiuImageType.AVATAR,//:200px
            QiNiuImageType.SMALL_PIC,//:500px
            QiNiuImageType.TINY_PIC,//:400px
            QiNiuImageType.WIDE_PIC,//:1440*790px
            QiNiuImageType.PREVIEW_H,// 横向画图
            QiNiuImageType.PREVIEW_V,// 纵向画图
            QiNiuImageType.ROUND_SMALL_PIC,//:500px 圆角
            QiNiuImageType.ROUND_TINY_PIC,//:400px 圆角
            QiNiuImageType.ROUND_AVATAR,//:200px 圆角
            QiNiuImageType.ROUND_V,// 纵向画图 圆角
            QiNiuImageType.ROUND_H,// 横向画图 圆角
            QiNiuImageType.CIRCLE_AVATAR,// 200px 圆形
            QiNiuImageType.SHARE_PIC, //分享图
            QiNiuImageType.TITLE_PIC,
            QiNiuImageType.PIC_CHAT, // 聊天图
            QiNiuImageType.BRIEF_H,
            QiNiuImageType.BRIEF_V,
            QiNiuImageType.BRIEF_SHARE_H,
            QiNiuImageType.BRIEF_SHARE_V,
            QiNiuImageType.USER_AVATAR,//用户头像
            QiNiuImageType.PIC_COVER,//封面
            QiNiuImageType.PIC_SMALL,//瀑布流
            QiNiuImageType.PIC_NORMAL,//普通
            QiNiuImageType.PIC_LARGE,//大图

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface RangeQiNiuImageType {
    }

    /**
     * Style suffixes appended to an image path by getCropImageURL and stripped by
     * getRecoveryCropImageURL.
     */
    public interface QiNiuImageType {
        String AVATAR = "-size200";
        String SMALL_PIC = "-size500";
        String TINY_PIC = "-size400";
        String WIDE_PIC = "-size1440_790";
        String PREVIEW_H = "-previewH";
        String PREVIEW_V = "-previewV";
        String ROUND_SMALL_PIC = "-r500";
        String ROUND_TINY_PIC = "-r400";
        String ROUND_AVATAR = "-r200";
        String ROUND_H = "-rHorizontal";
        String ROUND_V = "-rVertical";
        String CIRCLE_AVATAR = "-circle200";
        String SHARE_PIC = "-sharePic";
        String TITLE_PIC = "-rtitlePic";
        String PIC_CHAT = "-c400";
        /**
         * 图片为竖向长图 分享到社群会切图取部分展示
         */
        String BRIEF_V = "-briefV";
        String BRIEF_H = "-briefH";
        /**
         * 图片为竖向长图展示分享图
         */
        String BRIEF_SHARE_V = "-briefShareV";
        String BRIEF_SHARE_H = "-briefShareH";

        String USER_AVATAR = "";
        String PIC_COVER = "-picCover";
        String PIC_SMALL = "-picSmall";
        String PIC_NORMAL = "-picNormal";
        String PIC_LARGE = "-picLarge";




    }

    public static String getCropImageURL(@NonNull String url, @NonNull String imageType) {
        if(TextUtils.isEmpty(url)) return url;
        //检查是否是七牛链接
        if(url.contains(Config.getInstance().getSwitchQiNiuDomain().replace("https://","")) || url.contains("https://dn-images.example/".replace("https://",""))) {
            //检查是否含裁剪类型
            if(   url.contains(QiNiuImageType.PREVIEW_H)
                    || url.contains(QiNiuImageType.PREVIEW_V)
                    || url.contains(QiNiuImageType.AVATAR)
                    || url.contains(QiNiuImageType.SMALL_PIC)
                    || url.contains(QiNiuImageType.TINY_PIC)
                    || url.contains(QiNiuImageType.WIDE_PIC)
                    || url.contains(QiNiuImageType.ROUND_SMALL_PIC)
                    || url.contains(QiNiuImageType.ROUND_TINY_PIC)
                    || url.contains(QiNiuImageType.ROUND_AVATAR)
                    || url.contains(QiNiuImageType.ROUND_V)
                    || url.contains(QiNiuImageType.ROUND_H)
                    || url.contains(QiNiuImageType.CIRCLE_AVATAR)
                    || url.contains(QiNiuImageType.SHARE_PIC)
                    || url.contains(QiNiuImageType.TITLE_PIC)
                    || url.contains(QiNiuImageType.PIC_COVER)
                    || url.contains(QiNiuImageType.PIC_SMALL)
                    || url.contains(QiNiuImageType.PIC_NORMAL)
                    || url.contains(QiNiuImageType.PIC_LARGE)
                    || url.contains(QiNiuImageType.PIC_CHAT)
                    || url.contains(QiNiuImageType.BRIEF_H)
                    || url.contains(QiNiuImageType.BRIEF_V)
                    || url.contains(QiNiuImageType.BRIEF_SHARE_H)
                    || url.contains(QiNiuImageType.BRIEF_SHARE_V)

            )
                return url;
        } else {
            return url;
        }

        /*当前访问路径:
        {SCHEME}://{HOST}{PATH}
        对应会访问到如下路径：
        {SCHEME}://{HOST}{PATH}{SPLITER}{STYLE}
         */
        String cropUrl = "" + url;
        try {
            // A malformed URL makes URI.create throw IllegalArgumentException, which is caught, so
            // cropUrl keeps the original text.
            URI uri = URI.create(url);
            String path = uri.getPath();
            // An empty or null path, as for a bare host, also leaves the URL as it was.
            if (!TextUtils.isEmpty(path)) {
                String pathStyle = path + imageType;
                cropUrl = cropUrl.replace(path, pathStyle);
            }
        } catch (IllegalArgumentException e) { }

        return cropUrl;
    }

    public static String getRecoveryCropImageURL(@NonNull String url) {
        if(TextUtils.isEmpty(url)) return url;

        //去掉QiNiuImageType裁剪类型
        String cropUrl = "" + url;
        cropUrl = cropUrl.replace(QiNiuImageType.PREVIEW_H, "")
                .replace(QiNiuImageType.PREVIEW_V, "")
                .replace(QiNiuImageType.AVATAR, "")
                .replace(QiNiuImageType.USER_AVATAR, "")
                .replace(QiNiuImageType.SMALL_PIC, "")
                .replace(QiNiuImageType.TINY_PIC, "")
                .replace(QiNiuImageType.WIDE_PIC, "")
                .replace(QiNiuImageType.ROUND_SMALL_PIC, "")
                .replace(QiNiuImageType.ROUND_TINY_PIC, "")
                .replace(QiNiuImageType.ROUND_AVATAR, "")
                .replace(QiNiuImageType.ROUND_V, "")
                .replace(QiNiuImageType.ROUND_H, "")
                .replace(QiNiuImageType.CIRCLE_AVATAR, "")
                .replace(QiNiuImageType.SHARE_PIC, "")
                .replace(QiNiuImageType.TITLE_PIC, "")
                .replace(QiNiuImageType.PIC_CHAT, "")
                .replace(QiNiuImageType.BRIEF_H, "")
                .replace(QiNiuImageType.BRIEF_V, "")
                .replace(QiNiuImageType.BRIEF_SHARE_H, "")
                .replace(QiNiuImageType.BRIEF_SHARE_V, "")
                .replace(QiNiuImageType.PIC_COVER, "")
                .replace(QiNiuImageType.PIC_SMALL, "")
                .replace(QiNiuImageType.PIC_NORMAL, "")
                .replace(QiNiuImageType.PIC_LARGE, "");
        return cropUrl;
    }

}
