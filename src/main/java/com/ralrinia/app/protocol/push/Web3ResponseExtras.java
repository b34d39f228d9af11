package com.ralrinia.app.protocol.push;

/**
 * The answer to a web3 request of a page (window.ethereum._handleResponse), as a JSON-RPC 2.0
 * response turned to JSON by Gson: the request id with either the result or an error code, such
 * as 4001 when the user rejected the request. The field left null is not written.
 */
public class Web3ResponseExtras {
    private final String jsonrpc = "2.0";
    private final String id;
    private final Object result;
    private final Error error;

    public Web3ResponseExtras(String id, Object result) {
        this.id = id;
        this.result = result;
        this.error = null;
    }

    public Web3ResponseExtras(String id, int code) {
        this.id = id;
        this.result = null;
        this.error = new Error(code);
    }

    private static class Error {
        private final int code;

        Error(int code) {
            this.code = code;
        }
    }
}
