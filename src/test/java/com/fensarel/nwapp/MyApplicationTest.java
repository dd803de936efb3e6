package com.fensarel.nwapp;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAndHandsOutItsContext() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(application, MyApplication.getContext());
    }
}
