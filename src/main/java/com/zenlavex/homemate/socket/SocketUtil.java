/*
 * Checks and unpacks one received socket frame, then passes its JSON body on; it also limits how
 * often a socket address may reconnect. A frame is dropped, with at most a log line, unless it
 * starts with the text "hd", declares a length of at least 42, and carries a hex CRC equal to the
 * CRC32 of the bytes from offset 42 on. Frames of type "dk" or "pk" are first decrypted with the
 * key cached for their session id. The parsed JSON then goes, with session, host and port, to the
 * ProcessPayload built in the constructor.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.core.ProcessPayload;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SocketCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * @Description:socket工具类
 */

public class SocketUtil {
    private final static String TAG = "SocketUtil";
    private ProcessPayload mProcessPayload;

    public SocketUtil(Context context) {
        mProcessPayload = new ProcessPayload(context);
    }

    public void progressMessage(Context context, byte[] message, String host, int port) throws Exception{
        if (message != null && message.length >= 4) {
            String headStr = StringUtil.bytesToString(message, 2, 0);
            if (!"hd".equals(headStr)) {
                MyLogger.commLog().e("progressMessage()-head is wrong[" + headStr + "],head:" + StringUtil.bytesToHexString(message));
                return;
            }
            // The declared length is checked, not message.length. Anything under 42 cannot hold
            // the fixed header, and a value of 18 is dropped without an error log.
            int len = StringUtil.byte2Int(message, 2);
            if (len<42){
                if (len!=18) {
                    MyLogger.commLog().e("progressMessage()-length is wrong.len["+len+"]");
                }
                return;
            }
            try {
                String protocolType = StringUtil.bytesToString(message, 2, 4);//获取协议类型
                String crc = StringUtil.bytesToHexString(message,6,4);//crc不用字符形式
                String sessionId = StringUtil.bytesToString(message,32,10);
                // Everything from offset 42 to the end of the buffer is the body, so the CRC check
                // and JSON parsing below cover exactly these bytes.
                byte[] messageArray = Arrays.copyOfRange(message ,42,message.length);
                String reJson=new String(messageArray);
                String reCrc=AppTool.getCrc32(messageArray);
                // Frames of type "qa" are processed normally but skip the info and CRC-error
                // logging.
                boolean isPrintLog = !"qa".equals(protocolType);
                if (isPrintLog) {
                    MyLogger.commLog().i("protocolType[" + protocolType + "],crc:"+crc+",sessionId:" + sessionId+",jsonLen:" + messageArray.length+",ip:"+host+",port:"+port);
                }
                // The header CRC is rendered as hex, so the comparison ignores case; a mismatch
                // drops the frame before any key lookup or decryption.
                if (crc==null||!crc.equalsIgnoreCase(reCrc)) {
                    if (isPrintLog){
                        MyLogger.commLog().e("messageReceived()-crc isn't equal.crc:"+crc+",reCrc:"+reCrc);
                    }
                    return ;
                }
                boolean isEncrypted = false;
                if (protocolType.equals("dk") || protocolType.equals("pk")) {
                    isEncrypted = true;
                }
                String key = KeyCache.getSecretKey(context, sessionId);
                if (isEncrypted) {
                    // An empty key is only logged; decryption is still attempted, and its failure
                    // ends processing below.
                    if (StringUtil.isEmpty(key)) {
                        MyLogger.commLog().w("progressMessage()-key:" + key+",sessionId:"+sessionId+",ip:"+host);
                    }
                    try {
                        messageArray = AESCoder.decrypt(messageArray, key, AppTool.isPk(protocolType));//解密
                    } catch (DecryptException e) {
                       e.printStackTrace();
                       // A DecryptException is folded into the same null path as a decrypt that
                       // returns null.
                       messageArray = null;
                    }
                    if (messageArray == null) {
                        MyLogger.commLog().e("progressMessage()-jsonBytes is null after decrypt.");
                        return;
                    }

                    reJson=new String(messageArray);
                    if (isPrintLog) {
                        MyLogger.commLog().i("After decrypt json["+reJson+"]");
                    }
                }
                //解析json
                JSONObject jsonObject = new JSONObject(reJson);
                // Malformed JSON or any exception from processing is caught and printed below and
                // is not rethrown.
                mProcessPayload.process(jsonObject, sessionId, host, port);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyLogger.commLog().w("progressMessage()-message is null or message's length less 4.");
        }
    }
    
    
    /**
	 * socket重连时间判断
	 * @param socketAddr
	 * @return 距上次socket时间不足10秒时返回false
	 */
	public static boolean isCanReconnectSocket(String socketAddr){
		if (!StringUtil.isEmpty(socketAddr)) {
			long socketTime = SocketCache.getSocketTime(socketAddr);
			long now = System.currentTimeMillis();
			// Returns false only when the cached time is positive, earlier than now and under
			// 10,000 ms ago. For example, a last socket 4,000 ms ago gives temp 4000 and false,
			// while 12,000 ms ago gives true; a zero or future time also allows a reconnect.
			if (socketTime>0&&now>socketTime) {
				long temp = now - socketTime;
				if (temp<10*1000) {
					return false;
				}else {
					return true;
				}
			}else {
				return true;
			}
		}
		
        // An empty address is never throttled.
        return true;
	}
}
