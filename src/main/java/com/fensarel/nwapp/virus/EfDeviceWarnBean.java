package com.fensarel.nwapp.virus;

import java.io.Serializable;

public class EfDeviceWarnBean implements Serializable {
}
