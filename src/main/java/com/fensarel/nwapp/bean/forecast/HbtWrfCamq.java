package com.fensarel.nwapp.bean.forecast;

public class HbtWrfCamq {
}
