/*
 * Builds one read-only set of server hosts, a signing public key, an image domain and socket and
 * warning paths for a chosen build type. Callers pass a build type number to the static init,
 * which fills a fresh instance in a single switch branch and returns it. The getters then only
 * hand back those stored strings. There are no setters, so an instance made with the implicit
 * constructor instead of init returns null from every getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class BKConfigDao {
    /**
     * Each branch of init assigns every one of these eleven fields, so an instance returned by
     * init never holds a null here.
     */
    private String DEFAULT_HOST;
    private String WEB_HOST;
    private String SERVER_SIGN_PUBLIC_KEY;
    private String DEFAULT_QINIU_IMAGE_DOMAIN;
    private String DEFAULT_WSS_HOST;
    private String SOCKET_URL;//推送的url
    private String TRADE_SOCKET_URL;
    private String CONTRACT_SOCKET_URL;
    private String CONFIG_SOCKET_URL;
    private String SET_TICKER_WARNING_URL;
    private String TICKER_WARNING_LIST_URL;

    /**
     * Codes accepted by init are RELEASE 0, DEV 1, STAGE 2, BETA 3 and PREPARE 4. Because the
     * interface is private, code outside this class has to pass the bare numbers.
     */
    private interface BuildType{
        int RELEASE = 0;
        int DEV = 1;
        int BETA = 3;
        int STAGE = 2;
        int PREPARE = 4;
    }

    /**
     * Allocates a new instance on every call and caches nothing, so two calls with the same code
     * give separate objects holding the same strings.
     */
    public static BKConfigDao init(int buildType) {
        BKConfigDao bkConfig = new BKConfigDao();
        switch (buildType) {
            // Only this branch uses the unencrypted http and ws schemes; every other branch uses
            // https and wss.
            case BuildType.DEV:
                // dev环境
                bkConfig.DEFAULT_HOST = "http://192.168.200.8:80/";
                // DEV, STAGE and PREPARE all point WEB_HOST at the same web host.
                bkConfig.WEB_HOST = "https://web-stage.brand-c.example/";
                // DEV and STAGE share this key text. Here it is one literal with embedded \n
                // separators, where BETA, PREPARE and RELEASE build theirs by concatenating lines.
                bkConfig.SERVER_SIGN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnzDuyHRY18pznCgFEauM\nd3uHnqFIOk9HZYtFxG5yo7ggTG6D5PsriX1xtFrBiLKI9eP7EMcXOsd5mfwSNPl/\nn46JT5GENlxWOURwAjXaClIu/M3m/V6pdaRhvluKutmgyLdCCmzjGjYu6eyKHr9v\nRqZXgYYW8ZOtuAhAxJhux2aKpXW6eCjK6t+K3KdjQYAsGRcHnzM/n/o8Q5ZPwA+x\n4P0hmMtkqc5ceds1+UZi4tHMn0x7h+V6Qz0CAZDMGsGRb4Qya/9WfuNwWK1cwl8r\ntAwXGRbIXWczbYxYpx6iUxB3UAHhZquTZ2ZGMUW0WLd+bkpukjHt7DDpgMhMokbc\nawIDAQAB";
                bkConfig.DEFAULT_QINIU_IMAGE_DOMAIN = "https://stage-image.brand-a.example/";
                bkConfig.DEFAULT_WSS_HOST = "ws://192.168.200.9:8080";
                // SOCKET_URL and the five paths after it hold the same values in every branch.
                // Only DEFAULT_HOST, WEB_HOST, DEFAULT_WSS_HOST, the key and the image domain
                // differ between build types.
                bkConfig.SOCKET_URL = "";
                // The socket paths begin with a slash and no DEFAULT_WSS_HOST ends with one, so
                // appending a path to the socket host by plain concatenation gives a single
                // separator.
                bkConfig.TRADE_SOCKET_URL = "/shift";
                bkConfig.CONTRACT_SOCKET_URL = "/contract";
                bkConfig.CONFIG_SOCKET_URL = "/config";
                // Ends with an id= query key that has no value. Neither warning path has a leading
                // slash, while every DEFAULT_HOST ends with one.
                bkConfig.SET_TICKER_WARNING_URL = "inapp/warning-list?id=";
                bkConfig.TICKER_WARNING_LIST_URL = "inapp/warning-all";
                break;
            case BuildType.STAGE:
                // 沙盒环境
                bkConfig.DEFAULT_HOST = "https://api-stage.brand-c.example/";
                bkConfig.WEB_HOST = "https://web-stage.brand-c.example/";
                bkConfig.SERVER_SIGN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnzDuyHRY18pznCgFEauM\nd3uHnqFIOk9HZYtFxG5yo7ggTG6D5PsriX1xtFrBiLKI9eP7EMcXOsd5mfwSNPl/\nn46JT5GENlxWOURwAjXaClIu/M3m/V6pdaRhvluKutmgyLdCCmzjGjYu6eyKHr9v\nRqZXgYYW8ZOtuAhAxJhux2aKpXW6eCjK6t+K3KdjQYAsGRcHnzM/n/o8Q5ZPwA+x\n4P0hmMtkqc5ceds1+UZi4tHMn0x7h+V6Qz0CAZDMGsGRb4Qya/9WfuNwWK1cwl8r\ntAwXGRbIXWczbYxYpx6iUxB3UAHhZquTZ2ZGMUW0WLd+bkpukjHt7DDpgMhMokbc\nawIDAQAB";
                bkConfig.DEFAULT_QINIU_IMAGE_DOMAIN = "https://stage-image.brand-a.example/";
                bkConfig.DEFAULT_WSS_HOST = "wss://websocket-stage.brand-c.example:8080";
                bkConfig.SOCKET_URL = "";
                bkConfig.TRADE_SOCKET_URL = "/shift";
                bkConfig.CONTRACT_SOCKET_URL = "/contract";
                bkConfig.CONFIG_SOCKET_URL = "/config";
                bkConfig.SET_TICKER_WARNING_URL = "inapp/warning-list?id=";
                bkConfig.TICKER_WARNING_LIST_URL = "inapp/warning-all";
                break;
            // BETA matches RELEASE in DEFAULT_HOST, key, image domain and socket host; only
            // WEB_HOST differs.
            case BuildType.BETA:
                bkConfig.DEFAULT_HOST = "https://x.brand-a.example/";
                bkConfig.WEB_HOST = "https://h5-alpha.brand-a.example/";
                bkConfig.SERVER_SIGN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArkBu6aZJPZQLjSGmATYC\n" +
                        "eJjzrjAYMxvFGtPqd5whODbgm3O1JOigxmnfaSOfFyDwQnUHnxg2AAzZNZtX/h6o\n" +
                        "UnkirtWJrIyCfgygkItR9jxRLYernqRosTu7n9diIYX73SZXj6yvGDgPIxIOSfVF\n" +
                        "9ZhnLY+hV2gzBexRzsNlgcMRbbpt41YdCiWBAJFgkmcVCAKGFp1GC9m+VQroiUgR\n" +
                        "Ksa1Uma7uhsqzVE0AnFCJ1Ce0JcNw19WEVcPxZpWq8c7q/PkjNPJN2LZaqE6hZHC\n" +
                        "+FFw93ZM0zZ8GEeVnbsf/1hUqwfALbUA8keQtjOJy4nF7bKtes/yyb+WyxRr9TW7\n" +
                        "HQIDAQAB";
                bkConfig.DEFAULT_QINIU_IMAGE_DOMAIN = "https://img.brand-a.example/";
                bkConfig.DEFAULT_WSS_HOST = "wss://s.brand-b.example:8080";
                bkConfig.SOCKET_URL = "";
                bkConfig.TRADE_SOCKET_URL = "/shift";
                bkConfig.CONTRACT_SOCKET_URL = "/contract";
                bkConfig.CONFIG_SOCKET_URL = "/config";
                bkConfig.SET_TICKER_WARNING_URL = "inapp/warning-list?id=";
                bkConfig.TICKER_WARNING_LIST_URL = "inapp/warning-all";
                break;
            case BuildType.PREPARE:
                bkConfig.DEFAULT_HOST = "https://api-pp.brand-c.example/";
                bkConfig.WEB_HOST = "https://web-stage.brand-c.example/";
                // PREPARE carries its own key text, while every other branch uses one of two
                // shared keys.
                bkConfig.SERVER_SIGN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5WAGFX5VUXSSYcZqYw+m\n" +
                        "fiXDMU9+nsozIKuc8sOdnRklunSRsFMyNpI1jjyyCPrZVUItUcpqfBZy8sw5YtCF\n" +
                        "QEoENiiajYC3hX+ZBcgO4REw5Ng3HIw5Dxioo7gsJr4m6emqCUc4HDqnSQ+livKZ\n" +
                        "axYgUWKiISDCuhUBwBVUtHIxo4Erl5hvhZxHvGqdAq7qc9xF/STc4dM1VfXXJW6o\n" +
                        "XtY1OZWOOLQkqSrSE7mGAzJdRUB8sc+T2DXuyaVst+YKKE45rf+Dea33cbYAZQkP\n" +
                        "Dw7ML5dCFJtH8/wfRQrufcgnYC9OdlOb+EPBtQOq1+stfViO2cmmQIl6bQNmklc2\n" +
                        "FQIDAQAB";
                bkConfig.DEFAULT_QINIU_IMAGE_DOMAIN = "https://stage-image.brand-a.example/";
                bkConfig.DEFAULT_WSS_HOST = "wss://websocket-pp.brand-c.example:8080";
                bkConfig.SOCKET_URL = "";
                bkConfig.TRADE_SOCKET_URL = "/shift";
                bkConfig.CONTRACT_SOCKET_URL = "/contract";
                bkConfig.CONFIG_SOCKET_URL = "/config";
                bkConfig.SET_TICKER_WARNING_URL = "inapp/warning-list?id=";
                bkConfig.TICKER_WARNING_LIST_URL = "inapp/warning-all";
                break;
            // RELEASE and default share one body, so an unknown code such as init(7) gets the same
            // values as init(0), and no exception is thrown.
            case BuildType.RELEASE:
            default:
                // 线上环境
                bkConfig.DEFAULT_HOST = "https://x.brand-a.example/";
                bkConfig.WEB_HOST = "https://h5.brand-a.example/";
                bkConfig.SERVER_SIGN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArkBu6aZJPZQLjSGmATYC\n" +
                        "eJjzrjAYMxvFGtPqd5whODbgm3O1JOigxmnfaSOfFyDwQnUHnxg2AAzZNZtX/h6o\n" +
                        "UnkirtWJrIyCfgygkItR9jxRLYernqRosTu7n9diIYX73SZXj6yvGDgPIxIOSfVF\n" +
                        "9ZhnLY+hV2gzBexRzsNlgcMRbbpt41YdCiWBAJFgkmcVCAKGFp1GC9m+VQroiUgR\n" +
                        "Ksa1Uma7uhsqzVE0AnFCJ1Ce0JcNw19WEVcPxZpWq8c7q/PkjNPJN2LZaqE6hZHC\n" +
                        "+FFw93ZM0zZ8GEeVnbsf/1hUqwfALbUA8keQtjOJy4nF7bKtes/yyb+WyxRr9TW7\n" +
                        "HQIDAQAB";
                bkConfig.DEFAULT_QINIU_IMAGE_DOMAIN = "https://img.brand-a.example/";
                bkConfig.DEFAULT_WSS_HOST = "wss://s.brand-b.example:8080";
                bkConfig.SOCKET_URL = "";
                bkConfig.TRADE_SOCKET_URL = "/shift";
                bkConfig.CONTRACT_SOCKET_URL = "/contract";
                bkConfig.CONFIG_SOCKET_URL = "/config";
                bkConfig.SET_TICKER_WARNING_URL = "inapp/warning-list?id=";
                bkConfig.TICKER_WARNING_LIST_URL = "inapp/warning-all";
                break;
        }
        return bkConfig;
    }

    public String getDEFAULT_HOST() {
        return DEFAULT_HOST;
    }

    public String getWEB_HOST() {
        return WEB_HOST;
    }

    /**
     * Returned exactly as init stored it, with its \n separators and no BEGIN or END marker lines.
     */
    public String getSERVER_SIGN_PUBLIC_KEY() {
        //公钥
        return SERVER_SIGN_PUBLIC_KEY;
    }

    public String getDEFAULT_QINIU_IMAGE_DOMAIN() {
        return DEFAULT_QINIU_IMAGE_DOMAIN;
    }

    public String getDEFAULT_WSS_HOST() {
        return DEFAULT_WSS_HOST;
    }
    public String getSOCKET_URL(){
        return SOCKET_URL;
    }
    public String getTRADE_SOCKET_URL() {
        return TRADE_SOCKET_URL;
    }
    public String getCONTRACT_SOCKET_URL() {
        return CONTRACT_SOCKET_URL;
    }
    public String getCONFIG_SOCKET_URL() {
        return CONFIG_SOCKET_URL;
    }

    public String getSET_TICKER_WARNING_URL() {
        return SET_TICKER_WARNING_URL;
    }

    public String getTICKER_WARNING_LIST_URL() {
        return TICKER_WARNING_LIST_URL;
    }
}
