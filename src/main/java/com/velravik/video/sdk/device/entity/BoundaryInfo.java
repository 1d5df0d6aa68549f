/*
 * Converts a boundary description between a packed bit layout and plain arrays. The array holds
 * the positions of set bits in a 400-bit area, plus four (x, y) vertex pairs. The BcInfo
 * constructor decodes its data bytes: the first 50 bytes give the set bit positions and the next 8
 * bytes give the vertex values. toBytes reverses this into a 66-byte array, writing each vertex
 * value as 8 bits and zero-filling the remainder.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.utils.DanaLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoundaryInfo {
    public BoundaryInfo(){}
    
    
    public BoundaryInfo(DanaDevSession.BcInfo bcInfo){
        fromBcInfo(bcInfo);
    }
    
    /**
     * 穿过区域，50bytes，即400bit，值为1（高电平）表示该位置为穿过区域
     */
    private int[] acrossArea;

    /**
     * 四个点坐标
     */
    private int[][] vertexs;

    public void setAcrossArea(int[] acrossArea){
        this.acrossArea = acrossArea;
    }

    public int[] getAcrossArea(){
        return acrossArea;
    }
    
    /**
     * Requires acrossArea to have been set, either by the setter or by the BcInfo constructor.
     */
    public int getAcrossAreaSize(){
        return acrossArea.length;
    }

    public void setVertexs(int[][] vertexs){
        this.vertexs = vertexs;
    }
    
    public int[][] getVertexs(){
        return this.vertexs;
    }
    
    public int getVertexSize(){
    	return this.vertexs.length;
    }
    
    /**
     * 转化为byte数组
     */
    public byte[] toBytes(){
    	StringBuilder builder = new StringBuilder();
    	// Starts with 400 '0' characters, one per area bit, so each acrossArea entry must lie in
    	// 0..399 for setCharAt to succeed.
    	for(int i = 0; i < 400; i++)
    		builder.append('0');
    	if(acrossArea != null){
    		for(int i = 0; i < acrossArea.length; i++){
    			// Bits are laid out most significant first within each byte, so acrossArea {0, 9}
    			// gives bytes 128 and 64 before the byte cast.
    			builder.setCharAt(acrossArea[i], '1');
    		}
    	}
    	
    	if(vertexs != null){
    		for(int i = 0; i < vertexs.length; i++) {
    			for(int j = 0; j < vertexs[i].length; j++){
    				String temp = Integer.toBinaryString(vertexs[i][j]);
    				if(temp.length() < 8){
    					// The format call yields that many zeros, so the value 5 ("101") becomes
    					// "00000" + "101".
    					temp = String.format("%0"+(8-temp.length())+"d", 0) + temp;
    				}
    				builder.append(temp);
    			}
    		}
    	}
    	// 400 area bits plus 4 × 2 × 8 vertex bits make 464 bits (58 bytes); the rest up to 66
    	// bytes is zero.
    	while(builder.length() < 66 * 8){
    		builder.append('0');
    	}
    	
    	String message = builder.toString();
    	byte[] rt = new byte[66];
    	for(int i = 0, j = 0; i < 66; i++, j += 8){
    		// Each 8-character slice parses to 0..255, and the byte cast maps 128..255 to negative
    		// values.
    		rt[i] = (byte) (Integer.parseInt((String)message.subSequence(j + 0, j + 8), 2) & 0xff);
    	}
    	
    	DanaLog.d("bcinfo", "toBytes:" + Arrays.toString(rt));
    	
		return rt;
    }
    
    /**
     * 设置bcinfo
     */
    private void fromBcInfo(DanaDevSession.BcInfo bcInfo){
    	DanaLog.d("bcinfo", "bcinfo to string:" + bcInfo.toString());
    	byte[] dimension = bcInfo.data;
    	StringBuilder builder = new StringBuilder();
    	for(int i = 0; i < 50; i++){
    		// Masking with 0xff keeps negative bytes from becoming 32-bit two's-complement
    		// strings.
    		String temp = Integer.toBinaryString(dimension[i] & 0xff);
    		if(temp.length() < 8){
    			builder.append(String.format("%0" + (8 - temp.length()) + "d", 0) + temp);
    		}
    		else{
    			builder.append(temp);
    		}
    	}
    	
    	List<Integer> list = new ArrayList<Integer>();
    	String message = builder.toString();
    	// Bit position i is bit (7 - i % 8) of byte i / 8, so every set bit in the first 50 bytes
    	// becomes one entry.
    	for(int i = 0; i < message.length(); i++){
    		if(message.charAt(i) == '1'){
    			list.add(i);
    		}
    	}
    	acrossArea = new int[list.size()];
    	for(int i = 0; i < list.size(); i++){
    		acrossArea[i] = list.get(i);
    	}
    	
    	DanaLog.d("bcinfo", "acrossArea:" + Arrays.toString(acrossArea));
    	
    	vertexs = new int[4][2];
    	// Reads bytes 50..57 in pairs, so data must hold at least 58 bytes; each pair is unsigned
    	// 0..255.
    	for(int i = 50, j = 0; i < 58; i += 2, j++){
    		vertexs[j][0] = dimension[i] & 0xff;
    		vertexs[j][1] = dimension[i + 1] & 0xff;
    		
    		DanaLog.d("bcinfo", "acrossArea:" + Arrays.toString(vertexs[j]));
    	}
    }


}
