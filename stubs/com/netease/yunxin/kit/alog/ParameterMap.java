// Stand-in for the NetEase logging kit's ParameterMap: an API name with its parameters, for ALog.dApi.
package com.netease.yunxin.kit.alog;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterMap {
    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public ParameterMap(String name) {
        this.name = name;
    }

    public ParameterMap append(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + params;
    }
}
