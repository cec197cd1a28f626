package com.belsanex.cn.ganga.offline.basic;

/**
 * A reader over a byte buffer, handed out by SFUtilsInterface.ir.
 */
public interface IPR {
}
