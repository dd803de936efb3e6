/*
 * Checks that stringToMD5 gives lowercase 32-character hex, using the standard digest of "abc" and
 * an input with non-ASCII characters.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilsTest {

    @Test
    public void signIsTheMd5OfPhoneAndPasswordInHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.stringToMD5("abc"));
        assertEquals(32, MD5Utils.stringToMD5("13800000000密码").length());
    }
}
