package com.fensarel.nwapp.virus;

public class EfDeviceWarnResponse {
}
