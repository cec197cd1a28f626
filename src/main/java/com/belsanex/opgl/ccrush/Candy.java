package com.belsanex.opgl.ccrush;

import java.util.Vector;

//糖果
public class Candy
{
	int type;			//0:普通	1:轮盘	
	float x;
	float y;
	float spdx;
	float spdy;
	int subType;		//subType-6:普通		
						//轮盘: 0:X型	1:竖	2:横
	int state;			//0:消失	1:普通	2:闪动	3:加速闪动
	long f;
	float ex;
	float ey;
	Cell cell;
	Cell endCell;
	long iTipF;			// 显示提示的时间	
	int iTipNum;		// 互换的位置
	int iTipDir;	
	int iTipState;		// 0:普通	1:提示	2:互换
	int ghostDir;
	float maxF;			//刷新提示
	float ghostScale;	//花瓣
	
	boolean bTransfer;	//传送带：
	
	Vector pathTransferCells = new Vector();
	
	int bombType;
	byte iBombCount;

	Candy()
	{
	}

	/**
	 * Grid coordinates are stored as float so move() can add fractional speeds.
	 */
	Candy( int t, int xx, int yy )
	{
		type = t;
		x = xx;
		y = yy;
	}
	
	void move()
	{
		x += spdx;
		y += spdy;
	}
	
	void setState( int s )
	{
		state = s;
	}
	
	void update( long dt )
	{
	}
}
