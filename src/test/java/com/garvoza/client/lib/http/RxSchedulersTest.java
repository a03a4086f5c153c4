package com.garvoza.client.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garvoza.client.lib.exception.BizException;

import org.junit.Test;

import rx.Observable;

public class RxSchedulersTest {

    @Test
    public void nonZeroCodeBecomesBizExceptionWithItsMessage() {
        EmResult<String> result = new EmResult<>();
        result.code = 3;
        result.msg = "short";
        result.message = "phone taken";
        try {
            Observable.just(result).compose(RxSchedulers.<String>sTransformer()).toBlocking().single();
            fail();
        } catch (BizException e) {
            assertEquals(3, e.getCode());
            assertEquals("phone taken", e.getErrorMessage());
        }
    }
}
