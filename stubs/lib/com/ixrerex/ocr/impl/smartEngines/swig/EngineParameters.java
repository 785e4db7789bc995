// Stand-in for the card-scan kit's native card detection engine: its named settings.
package com.ixrerex.ocr.impl.smartEngines.swig;

import java.util.HashMap;
import java.util.Map;

public class EngineParameters {
    final Map<String, Object> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public void set(String name, double value) {
        values.put(name, value);
    }

    public void set(String name, int value) {
        values.put(name, value);
    }

    double get(String name, double fallback) {
        Object value = values.get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }
}
