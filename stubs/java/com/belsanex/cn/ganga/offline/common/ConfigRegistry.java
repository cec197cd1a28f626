// Stand-in for the payment SDK's configuration table: no configuration is loaded here.
package com.belsanex.cn.ganga.offline.common;

import com.belsanex.cn.ganga.offline.core.ConfigEntry;

public class ConfigRegistry {
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();

    public ConfigEntry[] entries;

    public static ConfigRegistry get() {
        return INSTANCE;
    }
}
