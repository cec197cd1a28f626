// Stand-in for the payment SDK's configuration entry: one key with its text and number.
package com.belsanex.cn.ganga.offline.core;

public class ConfigEntry {
    public String key;
    public String value;
    public int intValue;
}
