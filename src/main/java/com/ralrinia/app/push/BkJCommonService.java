/*
 * Empty subclass exposing the JPush SDK's JCommonService under the app's package.
 */
package com.ralrinia.app.push;

import cn.jiguang.privates.common.component.JCommonService;

public class BkJCommonService extends JCommonService {}
