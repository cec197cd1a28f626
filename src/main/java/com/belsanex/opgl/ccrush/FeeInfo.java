/*
 * Plain data holder for a paid event: fruit setup, level, time limit, fee, time window and five
 * prize values.
 */
package com.belsanex.opgl.ccrush;

public class FeeInfo {
	int iFruitNum;		// 刚开始时的水果数量
	int iFruitType;		// 水果类型
	int iBigLv;
	int iSmallLv;
	int iLimitTime;		// 时间限制
	int iAddFruitRand;	// 水果随机出现的个率
	int iTop;
	int iPlayerScore;
	String strHelp;
	int iFee;
	String strStartTime;
	String strEndTime;
	int iPrize[] = new int[5];
	String strSInfo;
	
	int tpid;
	int roomid;
	int num;
}
