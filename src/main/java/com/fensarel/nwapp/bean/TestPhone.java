/*
 * Holds a publicly writable list of phone strings, null until assigned.
 */
package com.fensarel.nwapp.bean;

import java.util.List;

public class TestPhone {
    public List<String> phone;
}
