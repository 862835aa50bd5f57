/*
 * Wraps a String-to-String map in a Serializable holder; serialization succeeds only if the
 * assigned Map implementation is itself serializable.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;
import java.util.Map;

public class QueryPayItemMap implements Serializable {
    public Map<String, String> queryPayMaps;

    public Map<String, String> getQueryPayMaps() {
        return queryPayMaps;
    }

    public void setQueryPayMaps(Map<String, String> queryPayMaps) {
        this.queryPayMaps = queryPayMaps;
    }
}
