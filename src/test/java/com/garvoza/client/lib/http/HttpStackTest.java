package com.garvoza.client.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    interface EchoApi {
        @FormUrlEncoded
        @POST("test/echo")
        Observable<EmResult<Map<String, String>>> echo(@Field("name") String name, @Field("sign") String sign);
    }

    @Test
    public void formValuesGoEncodedAndTheDataComesBackDecoded() throws Exception {
        StubServer server = StubServer.start();
        final String[] raw = new String[1];
        server.on("POST", "test/echo", req -> {
            raw[0] = req.body;
            return req.params;
        });
        EchoApi api = HttpClient.getInstance().createApi(System.getProperty("server.url"), EchoApi.class);

        EmResult<Map<String, String>> result = api.echo("张三 & co", "a=b").toBlocking().single();

        assertEquals(0, result.code);
        assertEquals("张三 & co", result.data.get("name"));
        assertEquals("a=b", result.data.get("sign"));
        assertFalse(raw[0].contains("co"));
        assertTrue(raw[0].startsWith("name="));
    }
}
