/*
 * Checks ApiRequest end to end against the DiaryServer that AppTestCase starts for each test. Each
 * request is sent with an Answer callback. The test then pumps the main looper through waitUntil
 * until that callback has stored something: the data object on success, or a "code:message" string
 * on failure. The last test checks how serverUrl rewrites URLs while a server runs and after it
 * stops.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.sollelor.lgrj.AppTestCase;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

import server.DiaryServer;

public class ApiRequestTest extends AppTestCase {

    /** Records the one answer a request gets. */
    static class Answer implements ApiCallback {
        /**
         * Written by whichever callback fires and read by the test thread, so an AtomicReference
         * makes the write visible there. It stays null until the request answers, and that null is
         * what waitUntil polls.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSuccess(JSONObject data) {
            result.set(data);
        }

        @Override
        public void onFailure(int code, String message) {
            // Packs both values into one string, so the test can split on ':' to get the code
            // back.
            result.set(code + ":" + message);
        }
    }

    @Test
    public void aSignedInRequestCarriesTheStoredLoginAndGetsTheData() throws Exception {
        signIn("13800000001", null);
        // Created straight on the server with the stored token, so get.php has one category to
        // return.
        call("category/add.php", "category_name", "旅行");

        // category/get.php has no parameters of its own: the stored token and uid identify the user.
        Answer answer = new Answer();
        // The host here is not the server's host. The request still reaches the server because
        // serverUrl swaps in the server's scheme and host and keeps the path.
        new ApiRequest(app(), "https://app.diary.example/diary/api/category/get.php").send(answer);
        waitUntil(() -> answer.result.get() != null);

        JSONObject data = (JSONObject) answer.result.get();
        assertEquals("旅行", data.getJSONArray("category").getJSONObject(0).getString("name"));
    }

    @Test
    public void aRefusedRequestReportsTheServersCodeAndMessage() {
        ApiRequest request = new ApiRequest("https://api.diary.example/lgrj/api/user/loginSms.php");
        request.addParam("mobile", "13800000002");
        // No code was requested for this mobile first, so the server refuses. 0 is the success
        // code, as AppTestCase.call checks, hence the assertNotEquals on the code part.
        request.addParam("verCode", 123456);
        Answer answer = new Answer();
        request.send(answer);
        waitUntil(() -> answer.result.get() != null);

        String failure = (String) answer.result.get();
        assertNotEquals("0", failure.split(":")[0]);
        assertTrue(failure, failure.endsWith("验证码错误"));
    }

    @Test
    public void theServerSettingReplacesOnlySchemeAndHost() {
        // Example: the path /api/category/modify.php is kept, and only the scheme and host before
        // it become server.baseUrl().
        assertEquals(server.baseUrl() + "/api/category/modify.php", ApiRequest.serverUrl("https://api.service.example/api/category/modify.php"));
        // Once the server is stopped, a URL on another host comes back unchanged.
        server.stop();
        assertEquals("https://upload.qiniup.com", ApiRequest.serverUrl("https://upload.qiniup.com"));
        // A new server is started so that stopServer after the test has a server to stop.
        server = DiaryServer.start();
    }
}
