/*
 * HTTP task that asks the configured host about an upgrade, sending platform and version as path
 * segments of a GET, and parses the reply text into UpgradeInfo.
 */
package com.ralrinia.app.protocol.upgrade;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class CheckUpgradeTask extends SimpleHttpTask<String, Void, UpgradeInfo> {

	/**
	 * | 参数：平台, 版本
	 * |/account/m_get_upgrade_info/{platform}/{version}
	 */
	@Override
	protected HttpUriRequest onMakeRequest(String... params) throws Exception {
		// params[0] is the platform and params[1] the version, appended as they are, so platform p
		// and version v give host + account/m_get_upgrade_info/p/v.
		String platform = params[0];
		String version = params[1];
		String uri = Config.getInstance().getHost() + "account/m_get_upgrade_info/" + platform+"/"+version;
		HttpGet httpGet = new HttpGet(uri);
		return httpGet;
	}

	@Override
	protected UpgradeInfo onParseResponse(String response, HttpUriRequest request) throws Exception {
		UpgradeInfo result = new UpgradeInfo(response);
		return result;
	}

}
