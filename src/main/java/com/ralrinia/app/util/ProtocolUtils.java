/*
 * Builds the consent page that asks a first-time user to accept the privacy policy and service
 * agreement, returned as an HTML string in one of three languages. getProtocolHtml reads the
 * version type and location language from Config and Misc. It resolves the agreement and privacy
 * links through Config.getInstance().getInAppUrl, then splices them into a fixed template. The
 * template is simplified Chinese, English or traditional Chinese.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.Config;

public class ProtocolUtils {


    /**
     * Simplified Chinese consent page with its policy links written into the markup, so unlike
     * getProtocolHtml it depends on neither Config nor the language setting.
     */
    String html =
            "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "\t<h1 class=\"title\" >隐私政策和服务协议</h1>\n" +
                    "\t<p>我们依据最新的监管要求将<a href=\"https://in-app.docs.example/zh/privacy\" style=\"text-decoration: none;\">《隐私政策》</a>和\n" +
                    "<a href=\"https://in-app.docs.example/zh/protocol-v1\" style=\"text-decoration: none;\">《服务协议》</a>，（点击链接可获得全文）向首次进入应用程序的用户进行展示，用户可阅读。\n" +
                    "         <a style=\"text-decoration: none;\" href=\"https://in-app.docs.example/zh/privacy\">《隐私政策》</a>和\n" +
                    "\t<a href=\"https://in-app.docs.example/zh/protocol-v1\" style=\"text-decoration: none;\">《服务协议》</a>。</p>\n" +
                    "\t<p>了解详细信息。如您同意，请点击“同意”开始接受我们的服务。</p>\n" +
                    "</div>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>";

    /**
     * Plain-text English version of the same notice, with no markup or links, ending with the
     * labels of the two buttons the text refers to.
     */
    String htmlEn = "Privacy Policy and Service Agreement\n" +
            "\n" +
            "In accordance with the latest regulatory requirements, ExampleApp displays the \"Privacy Policy\" and \"Service Agreement\" (full texts can be accessible upon click of the links) to the users that first login onto the App. Users can read \"Privacy Policy\" and \"Service Agreement\" to find out the detailed information. If you agree, please click the \"Agree\"button below to start using our services.\n" +
            "\n" +
            "\"Do Not Use Temporarily\" and \"Agree\"";
    /**
     * Static, so it needs no instance; each call rereads Config and the language, so a language
     * change shows on the next call.
     */
    public static String getProtocolHtml() {
        String url;
        // Version type 101 selects the protocolv1 agreement path, which is passed ending in a bare
        // lang=; every other value selects protocolv2 and passes lang=en already filled in.
        if (101 == Config.getInstance().getVersionType()) {
            url = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv1?lang="));
        } else {
            url = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/protocolv2?lang=en"));
        }
        // The privacy link goes through the same two calls for every version type, so all three
        // pages below share it.
        String privateUrl = Config.getInstance().getInAppUrl(Misc.getUrlWithLanguage("inapp/doc/privacy?lang="));
        // The language is lowercased before comparing, so ZH matches the simplified Chinese page.
        // A tag such as zh-TW lowercases to zh-tw, matches neither test and reaches the final
        // branch.
        if (Misc.getLocationLanguage().toLowerCase().equals("zh")) {
            // Simplified Chinese: the privacy and agreement links each appear twice, followed by a
            // notice that a bundled third-party SDK collects device identifiers and location.
            return "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "<body><div>\n" +
                    "<p style=\"font-size: 16px;margin-bottom: 8px; padding-top: 10px;text-align: left;\">隐私政策和服务协议</p>" +
                    "\t<p>我们依据最新的监管要求将<a href=" + privateUrl + " style=\"text-decoration: none;\">《隐私政策》</a>和\n" +
                    "<a href=" + url + " style=\"text-decoration: none;\">《服务协议》</a>，（点击链接可获得全文）向首次进入应用程序的用户进行展示，用户可阅读。\n" +
                    "<a style=\"text-decoration: none;\" href=" + privateUrl + ">《隐私政策》</a>和\n" +
                    "\t<a href=" + url + " style=\"text-decoration: none;\">《服务协议》</a>，我们的产品集成友盟+SDK，友盟+SDK需要采集设备标识符(IMEI/Mac/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息)，用于唯一标识设备，以便向目标设备分享消息。采集地理位置甄别分享通道，提供反作弊服务 。</p>\n" +
                    "\t<p>了解详细信息。如您同意，请点击“同意”开始接受我们的服务。</p>\n" +
                    "</div>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>";
        } else if (Misc.getLocationLanguage().toLowerCase().equals("en")) {
            // English: one link of each kind, then the same data-collection notice and the Agree
            // prompt.
            return "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "<body><div>\n" +
                    "<p style=\"font-size: 16px;margin-bottom: 8px; padding-top: 10px;text-align: left;\">Privacy Policy and Service Agreement</p>" +
                    "\t<p>In accordance with latest regulatory requirements, please review the" +
                    "<a href=" + privateUrl + " style=\"text-decoration: none;\"> \"Privacy Policy\" </a>and\n" +
                    "<a href=" + url + " style=\"text-decoration: none;\"> \"Service Agreement\" </a>and acknowledge your understanding of the terms of service. Our product integrates with the Umeng+ SDK, which needs to capture device identifiers (IMEI/Mac/android ID/IDFA/OPENUDID/GUID, SIM card IMSI information) to uniquely identify the device for sharing messages to the target device. Among them, geolocation is captured to screen the sharing channel and provide anti-cheating services.\n" +
                    "\t<p>If you agree, please click the \"Agree\" button below to start using our services.</p>\n" +
                    "</div>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>";
        } else {
            // Any other language gets the traditional Chinese page, which carries the same links
            // and notice as the simplified one.
            return "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "<body><div>\n" +
                    "<p style=\"font-size: 16px;margin-bottom: 8px; padding-top: 10px;text-align: left;\">隱私政策和服務協議</p>" +
                    "\t<p>我們依據最新的監管要求將<a href=" + privateUrl + " style=\"text-decoration: none;\">《隱私政策》</a>和\n" +
                    "<a href=" + url + " style=\"text-decoration: none;\">《服務協議》</a>，（點擊鏈接可獲得全文）向首次進入應用程序的用戶進行展示，用戶可閱讀。\n" +
                    "<a style=\"text-decoration: none;\" href=" + privateUrl + ">《隱私政策》</a>和\n" +
                    "\t<a href=" + url + " style=\"text-decoration: none;\">《服務協議》</a>。</p>\n" +
                    "\t我們的產品集成友盟+SDK，友盟+SDK需要採集設備標識符(IMEI/Mac/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息)，用於唯一標識設備，以便向目標設備分享消息。" +
                    "採集地理位置甄別分享通道，提供反作弊服務。" +
                    "\t<p>了解詳細信息。如您同意，請點擊“同意”開始接受我們的服務。</p>\n" +
                    "</div>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>";
        }

    }
}
