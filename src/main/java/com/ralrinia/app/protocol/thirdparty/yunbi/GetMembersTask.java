/*
 * Fetches the signed-in account with a signed GET to /api/v2/members/me.json and parses it into a
 * Member. The parameter map is empty, so only access_key and tonce are signed.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class GetMembersTask extends YunbiHttpTask<Void, Void, Member> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception{
        return Authentication.makePrivateApiRequestGet("/api/v2/members/me.json",new HashMap<String, String>());
    }

    @Override
    protected Member onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new Member(responseData);
    }
}
