/*
 * Stand-in for Unity Ads' MetaData (com.unity3d.ads.metadata), which is not served: the common part of
 * PlayerMetaData and MediationMetaData. Values set on an instance are kept under its category and go into
 * the process-wide metadata store on commit(), where the real SDK stores them for its ad requests.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private static final Map<String, Object> committed = new HashMap<>();

    private final String category;
    private final Map<String, Object> entries = new HashMap<>();

    MetaData(Context context, String category) {
        this.category = category;
    }

    void set(String key, Object value) {
        entries.put(category + "." + key, value);
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(entries);
        }
    }
}
