package com.lb.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * assets/lb_config.properties 中的参数
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        String value = configs.get(key);
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value.trim());
    }

    /** 未配置时返回null */
    public Boolean getBoolean(String key) {
        String value = configs.get(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }
}
