/*
 * Holds one task's target, its progress and its prize list. It is filled either from a flat int
 * array, where values go through GameApp.setValue, or from a stream, where save and load copy the
 * stored ints unchanged.
 */
package com.belsanex.opgl.ccrush;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//活动
public class TaskInfo {
	byte type;//任务类型
	int iMaxValue;//最大值
	int iFinishedValue;//已达成值
	byte iPrizeTypeCount;//奖励类型个数
	byte[] iPrizeItemTypeId;//奖励类型
	int[] iPrizeItemNum;//每种奖励的个数
	boolean bTake;
	
	public TaskInfo() {
		iFinishedValue = GameApp.setValue(0);
		
	}
	public TaskInfo(int[] info) {
		setData(info);
	}
	/**
	 * The layout is type, max, prize count, then one (item type, amount) pair per prize. So {1,
	 * 50, 2, 3, 100, 5, 2} gives item 3 ×100 and item 5 ×2. bTake is left unchanged.
	 */
	void setData(int[] params) {
		iFinishedValue = GameApp.setValue(0);;
		type = (byte) params[0];
		iMaxValue = GameApp.setValue( params[1]);
		iPrizeTypeCount = (byte) params[2];

		// If the count is zero or less, the prize arrays are not replaced and keep their earlier
		// contents.
		if(iPrizeTypeCount > 0){
			iPrizeItemTypeId = new byte[iPrizeTypeCount];
			iPrizeItemNum = new int[iPrizeTypeCount];
			for (int nI = 0; nI < iPrizeTypeCount; ++nI) {
				iPrizeItemTypeId[nI] = (byte) params[nI * 2 + 3];
				iPrizeItemNum[nI] = GameApp.setValue( params[nI * 2 + 4]);
			}
		}
	
	}
	
    /**
     * load reads back in this exact order: type, max, progress, count, taken flag, then the pairs.
     */
    public void save(DataOutputStream dos) throws IOException {
        try {

			dos.writeByte(type);
			dos.writeInt(iMaxValue);
			dos.writeInt(iFinishedValue);	
			dos.writeByte(iPrizeTypeCount);	
			dos.writeBoolean(bTake);	
			for (int nI = 0; nI < iPrizeTypeCount; ++nI){
		        dos.writeByte(iPrizeItemTypeId[nI]);
		        dos.writeInt(iPrizeItemNum[nI]);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
    }
    
    public void load(DataInputStream dis) throws IOException {
        try {
			type = dis.readByte();
			iMaxValue = dis.readInt();
			iFinishedValue = dis.readInt();
			iPrizeTypeCount = dis.readByte();
			bTake = dis.readBoolean();
			// Both arrays are always replaced here, even when the count is zero.
			iPrizeItemTypeId = new byte[iPrizeTypeCount];
			iPrizeItemNum = new int[iPrizeTypeCount];
			for (int nI = 0; nI < iPrizeTypeCount; ++nI){
				iPrizeItemTypeId[nI] = dis.readByte();
				iPrizeItemNum[nI] = dis.readInt();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	
    }
  

};
