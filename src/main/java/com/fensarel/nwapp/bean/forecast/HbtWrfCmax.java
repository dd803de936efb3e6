package com.fensarel.nwapp.bean.forecast;

public class HbtWrfCmax {
}
