/*
 * Checks how RetrofitUtil.toBackend rewrites URLs according to the backend system property. The
 * property's value is saved when the instance is created and put back after the test, because the
 * test clears and sets it.
 */
package com.fensarel.nwapp.net;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import okhttp3.HttpUrl;

public class RetrofitUtilTest {
    /**
     * JUnit creates a new instance for each test, so this holds the value from just before that
     * test.
     */
    private final String before = System.getProperty(RetrofitUtil.BACKEND_PROPERTY);

    @After
    public void restoreSetting() {
        if (before != null) {
            System.setProperty(RetrofitUtil.BACKEND_PROPERTY, before);
        }
    }

    @Test
    public void backendHostsGoToTheSettingWithPathAndQueryKept() {
        HttpUrl absolute = HttpUrl.get("http://203.0.113.2:8008/cimiss-web/api?userId=U&elements=Datetime,PRE&staIds=57494");
        HttpUrl other = HttpUrl.get("http://127.0.0.2:9000/x?a=1");
        System.clearProperty(RetrofitUtil.BACKEND_PROPERTY);
        // With the property cleared, the URL comes back unchanged.
        assertEquals(absolute, RetrofitUtil.toBackend(absolute));

        System.setProperty(RetrofitUtil.BACKEND_PROPERTY, "http://127.0.0.1:4567");
        assertEquals("http://127.0.0.1:4567/cimiss-web/api?userId=U&elements=Datetime,PRE&staIds=57494",
                RetrofitUtil.toBackend(absolute).toString());
        assertEquals(other, RetrofitUtil.toBackend(other));
    }
}
