/*
 * Keeps a set of tag strings in its own cache under one key. get stores and returns an empty set
 * when none is cached. Both add methods read the set, merge the new tags and write it back.
 */
package com.fensarel.nwapp.cache;

import java.io.Serializable;
import java.util.HashSet;

import org.litepal.LitePalApplication;

public class LocationTags implements Serializable {

    private static ACache aCache = ACache.get(LitePalApplication.getContext(), LocationTags.KEY);

    public static HashSet<String> get() {
        HashSet<String> hashSet = (HashSet<String>) aCache.getAsObject(KEY);
        if (hashSet == null) {
            hashSet = new HashSet<>();
            aCache.put(KEY, hashSet);
        }
        return  hashSet;
    }

    public static void add(String tag) {
        HashSet<String> tags = get();
        tags.add(tag);
        // Putting the changed set back makes the cache hold the new contents; a tag already
        // present is kept once by the HashSet.
        aCache.put(KEY, tags);
    }

    public static void add(HashSet<String> newTags) {
        HashSet<String> tags = get();
        tags.addAll(newTags);
        aCache.put(KEY, tags);
    }

    private static final String KEY = "location_tags";
}
