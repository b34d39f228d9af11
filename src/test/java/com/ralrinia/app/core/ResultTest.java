package com.ralrinia.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.ResultTypeAdapterFactory;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer envelope every task reads: the code/message shape, the result/error shape, and what counts as failed. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    @Test
    public void parsesBothShapesAndTellsSuccessFromFailure() throws Exception {
        Result ok = new Result("{\"code\":0,\"message\":\"done\",\"data\":{\"user\":7.3},\"error\":\"x\"}");
        assertTrue(ok.isSuccess());
        assertFalse(ok.isFail());
        assertEquals("done", ok.getMsg());
        assertEquals(7.3, ok.getData().getDouble("user"), 0);

        Result login = new Result("{\"code\":2,\"data\":[1]}");
        assertTrue(login.isFail());
        assertTrue(Result.isNeedLogin(login.getCode()));
        assertEquals("", login.getMsg());
        assertNull(login.getData());

        // without a numeric code, "result" decides and "error" is the message
        Result legacy = new Result("{\"result\":\" Success \"}");
        assertTrue(legacy.isSuccess());
        assertEquals(" Success ", legacy.getMsg());
        Result refused = new Result("{\"code\":\"x\",\"result\":\"fail\",\"error\":\"no funds\"}");
        assertTrue(refused.isFail());
        assertEquals(Result.UNKNOWN_ERROR, refused.getCode());
        assertEquals("no funds", refused.getMsg());

        try {
            new Result("<html>502</html>");
            throw new AssertionError("not JSON");
        } catch (JSONException expected) {
        }

        // client-side failures are failures, but not the server's
        assertTrue(Result.isFail(Result.BK_ERROR_CODE_NET_FAIL));
        assertFalse(Result.isFailWithNet(Result.BK_ERROR_CODE_NET_FAIL));
        assertFalse(Result.isFailWithNet(Result.BK_ERROR_CODE_INTERCEPT));
        assertFalse(Result.isFailWithNet(Result.BK_ERROR_CODE_SUCCESS));
        assertTrue(Result.isFailWithNet(refused.getCode()));
        assertTrue(Result.isFailWithNet(login.getCode()));
    }

    /** The same envelope as the tasks' Gson reads it: a null message or error reads as none, and the answer stands. */
    @Test
    public void aNullMessageOrErrorLeavesTheAnswerStanding() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ResultTypeAdapterFactory()).create(); // as BtckanClient builds it
        ResultDao ok = gson.fromJson("{\"code\":0,\"message\":null,\"data\":{}}", ResultDao.class);
        assertEquals(0, ok.getCode());
        assertEquals("", ok.getMessage());
        ResultDao legacy = gson.fromJson("{\"result\":\"success\",\"error\":null}", ResultDao.class);
        assertEquals(0, legacy.getCode());
        assertEquals("success", legacy.getMessage());
    }
}
