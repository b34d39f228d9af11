package com.ralrinia.app.LDNet.LDNetDiagnoService;

/**
 * Hears the network diagnosis: each new log line as it is written, then the whole log.
 */
public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
