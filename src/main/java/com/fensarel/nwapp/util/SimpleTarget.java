package com.fensarel.nwapp.util;

/**
 * A Glide target that remembers which frame slot it loads.
 */
public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {

    private int index;

    public SimpleTarget() {
    }

    public SimpleTarget(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
