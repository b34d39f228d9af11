/*
 * Intercepts taps on links inside a TextView, mapping the lift point to a character offset and
 * finding the clickable span there. For a URLSpan whose scheme is "bitkan", it Base64-decodes the
 * "action" query parameter into an ActionBean via Gson and dispatches it, either by launching
 * MainActivity with extras or through Misc.doMainActionByType. Every other touch, span or URL
 * falls through to LinkMovementMethod's normal handling. One shared instance is handed out by
 * getInstance.
 */
package com.ralrinia.app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.btckan.common.dao.ActionBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class BKLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static BKLinkMovementMethod sInstance;

    public static BKLinkMovementMethod getInstance()
    {
        if (sInstance == null)
            sInstance = new BKLinkMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        int action = event.getAction();
        // Only the finger-lift event is inspected here; down and move events go straight to the
        // superclass.
        if (action == MotionEvent.ACTION_UP)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll; for example, a tap at x=120 with 16 px total left padding and scrollX 0
            // becomes layout x 104.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Start and end are both the tapped offset, so this finds every clickable span
            // covering that character.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0)
            {
                // When spans overlap, only the first one returned is considered.
                ClickableSpan span = link[0];
                if (span instanceof URLSpan)
                {
                    URLSpan urlSpan = (URLSpan) span;
                    String urlString = urlSpan.getURL();

                    Uri uri = Uri.parse(urlString);
                    // URLSpans with any other scheme skip this block and reach the superclass,
                    // which handles them as ordinary links.
                    if ("bitkan".equals(uri.getScheme()))
                    {
                        String action_valuestr = uri.getQueryParameter("action");
                        if (!Misc.isEmptyOrNull(action_valuestr))
                        {
                            ActionBean actionBean;
                            try
                            {
                                // Undecodable Base64 throws IllegalArgumentException and malformed
                                // JSON throws JsonParseException; both are caught below and turned
                                // into a null bean.
                                String action_value = new String(Base64.decode(action_valuestr, Base64.NO_WRAP));
                                Gson gson = new Gson();
                                actionBean = gson.fromJson(action_value, ActionBean.class);
                            }
                            catch (IllegalArgumentException | JsonParseException e)
                            {
                                actionBean = null;
                            }
                            // The tap is consumed even when decoding fails, so a broken bitkan
                            // link is never passed on as a normal URL.
                            if (actionBean == null)
                                return true;
                            String type = actionBean.type;
                            String param_id = actionBean.param_id;
                            String param = actionBean.param;
                            // The parsed value must equal exactly 1 to take the MainActivity path;
                            // any other value, including the 0.0 fallback passed here, goes to
                            // doMainActionByType.
                            double isMain = ConvertUtils.stringToDouble(actionBean.main, 0.0);
                            if (isMain == 1)
                            {
                                Intent intent = new Intent(BtckanApplication.mActivity, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity
                                // forward and delivers this intent to it instead of stacking a new
                                // copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Tags the launch as a notification-style entry so MainActivity
                                // reads the action_* extras.
                                intent.putExtra("intent_type", "notification");
                                intent.putExtra("action_type", type);
                                intent.putExtra("action_id", param_id);
                                if (Misc.tradeJumpSpecialOP(type))
                                    intent.putExtra("action_param", param);
                                else
                                    intent.putExtra("action_param", param);
                                BtckanApplication.mActivity.startActivity(intent);
                            }else
                            {
                                // On this path param is not forwarded; param_id is passed and the
                                // last three arguments are empty strings.
                                Misc.doMainActionByType(BtckanApplication.getActivity(), type, param_id, "", "", "");
                            }
                        }

                        // Every bitkan link is consumed here, including ones with an empty or
                        // missing action parameter.
                        return true;
                    }
                }
            }
        }
        // Reached for non-up events, taps on plain text, non-URL spans and non-bitkan URLs.
        return super.onTouchEvent(widget, buffer, event);
    }
}
