package com.fensarel.nwapp.bean.live;

public class Rain {

    private float pre1h;

    public float getPre1h() {
        return pre1h;
    }
}
