package com.fensarel.nwapp.map.cluster;

/**
 * Decides whether a marker's value text is over the normal range and so takes the warning colour.
 */
public interface TextCriteria {
    boolean overNormal(String value);
}
