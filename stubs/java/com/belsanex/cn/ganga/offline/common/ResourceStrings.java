// Stand-in for the payment SDK's resource strings: placeholder digits, not the SDK's own.
package com.belsanex.cn.ganga.offline.common;

public class ResourceStrings {
    public static byte[] tableA = {'0'};
    public static byte[] tableE = {'0'};
    public static byte[] idData = {'0'};
    public static int versionCode = 1;
}
