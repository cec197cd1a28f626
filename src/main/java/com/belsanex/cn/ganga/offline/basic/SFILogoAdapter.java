package com.belsanex.cn.ganga.offline.basic;

/**
 * 闪屏功能支持
 */
public interface SFILogoAdapter {
}
