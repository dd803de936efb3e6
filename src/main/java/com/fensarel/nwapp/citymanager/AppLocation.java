package com.fensarel.nwapp.citymanager;

import java.io.Serializable;

/**
 * A located place, as LocationCache stores it.
 */
public class AppLocation implements Serializable {
}
