/*
 * Single no-argument callback for loading app config again.
 */
package com.ralrinia.app.util;

public interface IRetLoadAppConfig {
    public void retLoadAppConfig();
}
