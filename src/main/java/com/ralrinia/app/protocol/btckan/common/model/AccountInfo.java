/*
 * Account name and id model, filled either from a JSON response when the Result base reports
 * success or move data, or directly from given values, and carrying a security-password flag.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AccountInfo extends Result implements Serializable
{
    public String name;
    public String id;
    /**
     * Starts false; only the value constructor and subclasses set it.
     */
    protected boolean mIsSecurityPasswordEnabled = false;

    public AccountInfo(String jsonString) throws JSONException {
        super(jsonString);
        // Fields are read from the top level of the JSON. On any other result, name and id stay
        // null.
        if (isSuccess() || isMoveData())
        {
            JSONObject data = new JSONObject(jsonString);

            name = data.optString("name");
            id = data.optString("id");
        }
    }

    public AccountInfo(String username,String id,boolean isSecurityPasswordEnabled){
        this.name = Misc.optString(username);
        this.id = Misc.optString(id);
        this.mIsSecurityPasswordEnabled = isSecurityPasswordEnabled;
    }

    public boolean isSecurityPasswordEnabled() {
        return mIsSecurityPasswordEnabled;
    }
}
