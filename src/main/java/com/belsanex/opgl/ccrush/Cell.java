/*
 * Holds one board square: its row and column, square type, background and obstacle values, the
 * candy on it, and links to related cells for entrances, conveyor transfer and side entry.
 */
package com.belsanex.opgl.ccrush;

//小格子
public class Cell
{
	int row;
	int col;
	int type;				// 0:无   1:格子   2: 传送带
	int iBgId;				// 背景颜色
	Candy candy;
	int iWallType;			// 彩虹时  格子上方障碍物类型
	int iIceType;			// 冰
	int iEntranceType;
	Cell cellEntrance;		// 上方出口
	Cell cellTransferIn;		
	Cell cellTransferOut;	// 格子所属的传送带
	Cell cellTurnEnd;
	int iPathType;
	byte iTurnDirPre;
	boolean bShowEntrance;
	Cell cellSideIn;
	int iSideDownNum;
	int iTransferInNum;
	
	int iAddCandyNum;
	int iAddCandyOutNum;
	float f;
	
	int state;
	
	Cell()
	{
		candy = null;
	}
	Cell( int _row, int _col )
	{
		row = _row;
		col = _col;
		
		candy = null;
	}
	
	/**
	 * Copies only layout fields and link references, so the linked Cells are shared, not cloned;
	 * candy stays null, and the path, turn, counter and state fields keep their default values.
	 */
	Cell(Cell cell) {
		row = cell.row;			
		col = cell.col;	
		type = cell.type;		
		iBgId = cell.iBgId;		
		iIceType = cell.iIceType;
		iWallType = cell.iWallType ;
		iEntranceType = cell.iEntranceType;
		cellTransferIn = cell.cellTransferIn;	
		cellTransferOut = cell.cellTransferOut;
		cellEntrance = cell.cellEntrance;
		cellSideIn = cell.cellSideIn;
	}

}
