/*
 * An event record that save writes and load reads back in the same field order. Note that ver
 * comes right after ts in the stream.
 */
package com.belsanex.opgl.ccrush;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UserEvent {
	int id;//事件ID
	long ts;//时间
	int life;//生命
	int gold;//资源
	int ver;
	float[] values = new float[2];
	

	UserEvent() {
	}
	void load(DataInputStream dis) {
        try {
			id = dis.readInt();
			ts = dis.readLong();
			ver = dis.readInt();
			life = dis.readInt();
			gold = dis.readInt();
			// Floats beyond the two slots are read and dropped so the stream stays aligned. If
			// there are fewer, the rest keep their earlier values.
			int count = dis.readInt();
			for (int nI = 0; nI < count; ++nI){
				if(nI < values.length){
					values[nI] = dis.readFloat();
				}else{
					dis.readFloat();
				}
			}
		} catch (IOException e) {
			// Unlike save, load does not rethrow, so an IO error leaves the fields partly read.
			e.printStackTrace();
		}
	
    }
    void save(DataOutputStream dos) throws IOException {
        try {

			dos.writeInt(id);	
			dos.writeLong(ts);
			dos.writeInt(ver);
			dos.writeInt(life);
			dos.writeInt(gold);
			dos.writeInt( values.length);	
			for (int nI = 0; nI < values.length; ++nI){
				dos.writeFloat(values[nI]);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
    }

};
