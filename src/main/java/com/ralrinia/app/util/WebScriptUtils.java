/*
 * Holds JavaScript snippets and HTML builders for WebView content, plus a regex-based string
 * filter. The two page builders wrap caller HTML in a full document styled from the current theme
 * and Config. The body click handler in that document passes taps on custom bk-user, bk-word and
 * bk-market elements to JavaScript bridge objects. The injected scripts likewise call host-side
 * bridges: an image listener and a wallet message channel. fliteXss runs a fixed sequence of
 * patterns over a string, each one on the previous result.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebScriptUtils {

    /**
     * Binds a click handler only to the img elements present when it runs, so images added later
     * get none. Each tap passes the image's src to window.imagelistener.openImage.
     */
    public static final String WEBVIEW_IMAGE_JS ="javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src);      }  }})()";
    /**
     * Installs window.ethereum only if none exists. request stores the promise's resolve and
     * reject under a random id and posts the params plus that id as JSON through web3Wallet. The
     * host then calls ethereum._handleResponse with an object or JSON string carrying the same id,
     * which settles the promise with error or result and deletes the entry. Unknown ids are
     * ignored. on and removeListener keep per-event listener arrays that _emit calls in order.
     */
    public static final String WEBVIEW_WEB3_JS = "(function (global) {" +
            "   if (global.ethereum) return;" +
            "   var _callbacks = {};" +
            "   var _events = {};" +
            "   function _generateId() {" +
            "       return `_${Math.random().toString(36).substr(2, 9)}`;" +
            "   }" +
            "   function _emit(event, args) {" +
            "   if (!_events[event]) return;" +
            "   _events[event].forEach(listener => listener(args));" +
            "   }" +
            "   function _handleResponse(obj) {" +
            "       const params = typeof obj === 'string' ? JSON.parse(obj) : obj;" +
            "       const id = params.id;" +
            "       if (!_callbacks[id]) return;" +
            "       if (params.error) {" +
            "           _callbacks[id].reject(params.error);" +
            "       } else {" +
            "           _callbacks[id].resolve(params.result);" +
            "       }" +
            "       delete _callbacks[params.id];" +
            "   }" +
            "   function request (params) {" +
            "       return new Promise(function(resolve, reject) {" +
            "           const id = _generateId();" +
            "           _callbacks[id] = {resolve, reject};" +
            "           web3Wallet.postMessage(JSON.stringify(Object.assign({id: id}, params)));" +
            "       });" +
            "   }" +
            "   function on (event, listener) {" +
            "       if (!_events[event]) { _events[event] = []; }" +
            "       _events[event].push(listener);" +
            "   }" +
            "   function removeListener (event, listener) {" +
            "       if (!_events[event]) return;" +
            "       _events[event] = _events[event].filter(l => l !== listener);" +
            "   }" +
            "   global.ethereum = {" +
            "       _emit," +
            "       _handleResponse," +
            "       request," +
            "       on," +
            "       removeListener," +
            "       _callbacks," +
            "   };" +
            "})(window)";
    public static final String WEBVIEW_WEB3_JS1 = "if (typeof window.ethereum === 'undefined') {" +
            "    window.ethereum = {" +
            "        request: function(obj) {" +
            "            web3Wallet.postMessage(JSON.stringify(obj));" +
            "            return new Promise(function(reslve, reject) {" +
            "                reslve('123123123')" +
            "            });" +
            "        }" +
            "    };" +
            "}";


    /**
     * Resolves the click target and steps up from a text node to its element. It then dispatches
     * by lower-cased tag name: bk-user passes its id and text, bk-market its id, and bk-word its
     * type attribute, each to its own bridge object. Any other tag does nothing.
     */
    private final static String TRIBE_ARTICLE_JS = "function whichElement(e)\n" +
            "{\n" +
            "    var targ\n" +
            "    if (!e) var e = window.event\n" +
            "    if (e.target) targ = e.target\n" +
            "    else if (e.srcElement) targ = e.srcElement\n" +
            "    if (targ.nodeType == 3) // defeat Safari bug\n" +
            "        targ = targ.parentNode\n" +
            "    var tname=targ.tagName.toLowerCase()\n" +
            "    if(tname==\"bk-user\"){\n" +
            "        var userid=targ.getAttribute(\"id\")\n" +
            "        var username=targ.textContent\n" +
            "        bitkan.clickuser(userid,username)\n" +
            "     }\n"+
            "    if(tname==\"bk-word\"){\n" +
            "        var word=targ.getAttribute(\"type\")\n" +
            "        bkword.clickWord(word)\n" +
            "     }\n" +
            "    if(tname==\"bk-market\"){\n" +
            "        var marketid=targ.getAttribute(\"id\")\n" +
            "        market.clickMarket(marketid)\n" +
            "     }\n" +
            "}";
    /**
     * Must equal the function name declared in TRIBE_ARTICLE_JS, because both page builders write
     * it into the body onclick attribute.
     */
    private final static String TRIBE_ARTICLE_FUNCTION_NAME = "whichElement";


    public static String getTribeArticleHtml(Context context, String contentString) {
        // Themed colors and the theme class are applied.
        return getTribeArticleHtml(context, contentString, true);
    }

    /**
     * The html lang comes from the configured language, the stylesheet from Config with the
     * literal as its default, and link and bk-user colors from theme attributes. With isThemed
     * true, the body background and text use theme attributes and the article class becomes
     * fr-view plus the theme name. With false, they use fixed light color resources and the class
     * is just fr-view. Font size is a Config percentage, so 120 yields font-size:120%.
     * contentString is inserted as given.
     */
    public static String getTribeArticleHtml(Context context, String contentString, boolean isThemed) {
        return "<!DOCTYPE html><html lang = "
                + Language.toLanguageCode(Config.getInstance().getLanguage()) +
                "><head><meta name = 'viewport' content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" ><link href= '"
                + Config.getInstance().getKSiteBlogStyle("http://img.cdn-host.example/froala_style_v1.css") +
                "' rel='stylesheet' type='text/css' /><style>a{color:"+Misc.getColorString(Misc.getThemeResource(context, R.attr.text_link))+";text-decoration:underline; }\nbk-user\n{\n" +
                "color: " + Misc.getColorString(Misc.getThemeResource(context, R.attr.text_primary)) +
                ";\n} img{max-width:100% !important; width:auto; height:auto;}</style><script language=\"JavaScript\" type=\"text/javascript\">\n\n"
                + "" + TRIBE_ARTICLE_JS +
                "      \n</script> </head><body onclick=\""
                +TRIBE_ARTICLE_FUNCTION_NAME+  "(event)\""+
                " style='line-height:180%;font-weight:0;padding:0;margin:0;background:"+
                Misc.getColorString(isThemed ? Misc.getThemeResource(context, R.attr.background1) :
                        R.color.background1_light)+
                ";color:"+
                        Misc.getColorString(isThemed ? Misc.getThemeResource(context, R.attr.text_normal) :
                                R.color.text_light)+
                        ";font-size:"+Config.getInstance().getNewsContentFontSize()+
                        "%;'>"+"<article class='fr-view " + (isThemed ?
                 Config.getInstance().getThemePreference().getThemeName() : "")+ "'>"+ contentString +"</article></body></html>";
    }

    /**
     * Uses the same template as getTribeArticleHtml, with two differences. The html element gets
     * theme=dark when the app theme is AppThemeDark and light otherwise, whatever isThemed is.
     * contentString goes straight into the body with no article wrapper or theme class.
     */
    public static String getFlashNewsHtml(Context context, String contentString, boolean isThemed) {
        return "<!DOCTYPE html><html lang = "
                + Language.toLanguageCode(Config.getInstance().getLanguage()) + " theme= " +
                ((Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeDark) ?  "dark" : "light")+
                "><head><meta name = 'viewport' content=\"width=device-width, initial-scale=1.0,maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" ><link href= '"
                + Config.getInstance().getKSiteBlogStyle("http://img.cdn-host.example/froala_style_v1.css") +
                "' rel='stylesheet' type='text/css' /><style>a{color:"+Misc.getColorString(Misc.getThemeResource(context, R.attr.text_link))+";text-decoration:underline; }\nbk-user\n{\n" +
                "color: " + Misc.getColorString(Misc.getThemeResource(context, R.attr.text_primary)) +
                ";\n} img{max-width:100% !important; width:auto; height:auto;}</style><script language=\"JavaScript\" type=\"text/javascript\">\n\n"
                + "" + TRIBE_ARTICLE_JS +
                "      \n</script> </head><body onclick=\""
                +TRIBE_ARTICLE_FUNCTION_NAME+  "(event)\""+
                " style='line-height:180%;font-weight:0;padding:0;margin:0;background:"+
                Misc.getColorString(isThemed ? Misc.getThemeResource(context, R.attr.background1) :
                        R.color.background1_light)+
                ";color:"+
                Misc.getColorString(isThemed ? Misc.getThemeResource(context, R.attr.text_normal) :
                        R.color.text_light)+
                ";font-size:"+Config.getInstance().getNewsContentFontSize()+
                "%;'>" + contentString +"</body></html>";
    }


    //XSS malicious String clearing
    private static List<Pattern> getXssPatternList() {
        // Compiled anew on each call. Order matters, because fliteXss feeds each pattern the
        // output of the one before.
        List<Pattern> list = new ArrayList<>();
        // Matches an opening and closing script or noscript tag together with what lies between,
        // within a single line.
        list.add(Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.CASE_INSENSITIVE));
        // The lazy group ends at the first closing parenthesis, so eval(x) is removed whole.
        list.add(Pattern.compile("eval\\((.*?)\\)", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE));
        list.add(Pattern.compile("expression\\((.*?)\\)", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE));
        // Removes these scheme prefixes, including repeats such as javascript:javascript:. Empty
        // matches also occur, but replacing them changes nothing.
        list.add(Pattern.compile("(javascript:|vbscript:|view-source:)*", Pattern.CASE_INSENSITIVE));
        // Removes every span from < to the next > that lies outside quotes, so a quoted > inside
        // an attribute does not end the match. For example, <b>hi</b> becomes hi.
        list.add(Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE));
        // Strips these prefixes and alert(...) calls from the remaining text, so document.title
        // becomes title.
        list.add(Pattern.compile("(window\\.location|window\\.|\\.location|document\\.cookie|document\\.|alert\\(.*?\\)|window\\.open\\()*", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE));
        list.add(Pattern.compile("<+\\s*\\w*\\s*(oncontrolselect|oncopy|oncut|ondataavailable|ondatasetchanged|ondatasetcomplete|ondblclick|ondeactivate|ondrag|ondragend|ondragenter|ondragleave|ondragover|ondragstart|ondrop|onerror=|onerroupdate|onfilterchange|onfinish|onfocus|onfocusin|onfocusout|onhelp|onkeydown|onkeypress|onkeyup|onlayoutcomplete|onload|onlosecapture|onmousedown|onmouseenter|" +
                "onmouseleave|onmousemove|onmousout|onmouseover|onmouseup|onmousewheel|onmove|onmoveend|onmovestart|onabort|onactivate|onafterprint|onafterupdate|onbefore|onbeforeactivate|onbeforecopy|onbeforecut|onbeforedeactivate|onbeforeeditocus|onbeforepaste|onbeforeprint|onbeforeunload|onbeforeupdate|onblur|onbounce|oncellchange|onchange|" +
                "onclick|oncontextmenu|onpaste|onpropertychange|onreadystatechange|onreset|onresize|onresizend|onresizestart|onrowenter|onrowexit|onrowsdelete|onrowsinserted|onscroll|onselect|onselectionchange|onselectstart|onstart|onstop|onsubmit|onunload)+\\s*=+", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE));
        return list;
    }

    /**
     * Returns null or empty input unchanged. Otherwise it applies each pattern in list order,
     * replacing every match with nothing, and returns the final text.
     */
    public static String fliteXss(String htmlStrId) {
        if (!TextUtils.isEmpty(htmlStrId)) {
            List<Pattern> patterns = getXssPatternList();
            for (Pattern pattern : patterns) {
                Matcher matcher = pattern.matcher(htmlStrId);
                if (matcher.find()) {
                    htmlStrId = matcher.replaceAll("");
                }
            }
        }
        return htmlStrId;
    }
}
