/*
 * Plain data holder for a single-player level: stars, scores, costs, fruit and pet settings, win
 * counts and timing.
 */
package com.belsanex.opgl.ccrush;

public class PVEData {
	int iLv;
	int iStar;
	
	int iHighP;
	int iLifeCost;
	int iPassScore;
	int iPrizeCoin;
	int iFee;
	
	int iFruitType;
	int iFruitNum;
	int iBigLv;
	int iSmallLv;
	
	int iPetType;
	int iPetLv;
	
	int iPrizeCount;
	
	int iWinNum;
	int iPlayerNum;
	
	int roomid;
	Top player;
	long iPlayTime;// 单位：s
	long iTimeStemp;// 单位：ms
}
