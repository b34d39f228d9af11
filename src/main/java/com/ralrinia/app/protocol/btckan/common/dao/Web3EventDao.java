/*
 * Pairs an event name with a code and a message, which the constructor wraps into a nested
 * ParamDao. No accessors exist, so the fields are reachable only reflectively, for example by a
 * serializer.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class Web3EventDao {

    private String eventName;

    public Web3EventDao(String eventName, int code , String msg ) {
        this.eventName = eventName;
        params = new ParamDao(code,msg);
    }

    private ParamDao params;

    private static class ParamDao {
        /** 错误码 **/
        private int code;
        /** 错误提示  **/
        private String message;

        public ParamDao(int code, String msg) {
            this.code = code;
            this.message = msg;
        }

    }
}
