/*
 * Keeps a rolling buffer of recent video frames that begins at a key frame, so receivers attached
 * later can be sent the current picture group. addFrame counts key-frame groups and trims the
 * oldest group once a newer group has at least 10 frames, or once a third group appears.
 * syncDataToReceiver sends the whole buffer to each queued receiver and then removes it from the
 * queue. clear resets the buffer, the queue and the group count together.
 */
package com.velravik.video.sdk.device.entity;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class VideoFrameCache{
	private LinkedList<VideoFrameEntity> caches = new LinkedList<VideoFrameEntity>();
	private LinkedList<Connection.RawLiveVideoReceiver> waitToSyncReceiver = new LinkedList<Connection.RawLiveVideoReceiver>();
	/**
	 * Number of key-frame groups now in caches; this number drives the trimming in addFrame.
	 */
	private int keyFrameSize = 0;
	
	public void addFrame(String deviceId, int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data){
		VideoFrameEntity waitToAddFrame = wrapVideoInfo(deviceId, channel, format, timeStamp, isKeyFrame, data);
		// A key frame starts a new group when the cache is empty or the previous frame is not a
		// key frame. It also starts one when the previous key frame is over 1000 bytes; otherwise
		// back-to-back key frames count as one group.
		if(caches.size() == 0 && isKeyFrame){
			keyFrameSize++;
		}
		else if(caches.size() != 0 && isKeyFrame && !caches.getLast().isKeyFrame()){
			keyFrameSize++;
		}
		else if(caches.size() != 0 && isKeyFrame && caches.getLast().isKeyFrame()
				&& caches.getLast().getData().length > 1000){
			keyFrameSize++;
		}
		
		caches.add(waitToAddFrame);
		
		// Walks back from the newest frame to the latest key frame, counting it too; for
		// [K,P,P,K,P,P] the count is 3.
		if(keyFrameSize == 2){
			int index = caches.size() - 1;
			int video_size = 0;
			while(index >= 0){
				if(caches.get(index).isKeyFrame()){
					video_size++;
					break;
				}
				index--;
				video_size++;
			}
			
			//最新关键帧起至少有10帧时，才丢弃前一个关键帧之前的数据
			if(video_size >= 10){
				// Removes frames from the head until the second key frame is reached, which stays.
				// For [K,P,K,P,...] this drops K and P, and the count goes from 2 to 1.
				Iterator<VideoFrameEntity> iterator = caches.iterator();
				int count = 0;
				while(iterator.hasNext()){
					if(iterator.next().isKeyFrame()){
						count++;
					}
					if(count < 2){
						iterator.remove();
					}
					else{
						keyFrameSize--;
						break;
					}
				}
			}
			
		}
		else if(keyFrameSize >= 3){
			Iterator<VideoFrameEntity> iterator = caches.iterator();
			int count = 0;
			while(iterator.hasNext()){
				if(iterator.next().isKeyFrame())
					count++;
				if(count < 2){
					iterator.remove();
				}
				else{
					keyFrameSize--;
					break;
				}
			}
		}
		
	}
	
	public void addWaitToSyncReceiver(Connection.RawLiveVideoReceiver receiver){
		waitToSyncReceiver.add(receiver);
	}
	
	public void removeWaitToSyncReceiver(Connection.RawLiveVideoReceiver receiver){
		waitToSyncReceiver.remove(receiver);
	}
	
	public void clearWaitToSyncReceiver(){
		waitToSyncReceiver.clear();
	}
	
	public void syncDataToReceiver(){
		Iterator<Connection.RawLiveVideoReceiver> iterator = waitToSyncReceiver.iterator();
		Log.d("syncData", "syncDataToReceiver : receiver size = " + waitToSyncReceiver.size());
		while(iterator.hasNext()){
			Connection.RawLiveVideoReceiver receiver = iterator.next();
			// An empty cache returns early and leaves every receiver queued for a later call.
			if(caches.size() == 0){
				return;
			}
			for(int i = 0; i < caches.size(); i++){
				// When there are more than 2 frames, the last two keep their real channel; with 2
				// or fewer, only the last does. For 5 frames, indexes 3 and 4 are real and indexes
				// 0..2 carry channel -100.
				if((i == caches.size() - 2 && caches.size() > 2) || i == caches.size() - 1){
					Log.d("syncData", "@@@sync data : isKeyframe = " + caches.get(i).isKeyFrame() + 
							"; timestamp = " + caches.get(i).getTimeStamp() +
							"; datasize = " + caches.get(i).getData().length);
					receiver.onReceive(caches.get(i).getChannel(), caches.get(i).getFormat(), caches.get(i).getTimeStamp(), caches.get(i).isKeyFrame(), caches.get(i).getData());
				}
				else{
					Log.d("syncData", "sync data : isKeyframe = " + caches.get(i).isKeyFrame() + 
							"; timestamp = " + caches.get(i).getTimeStamp() +
							"; datasize = " + caches.get(i).getData().length);
					receiver.onReceive(-100, caches.get(i).getFormat(), caches.get(i).getTimeStamp(), caches.get(i).isKeyFrame(), caches.get(i).getData());
				}
			}
			// Each receiver is served once and then leaves the queue.
			iterator.remove();
		}
	}
	
	private VideoFrameEntity wrapVideoInfo(String deviceId, int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data){
		VideoFrameEntity entity = new VideoFrameEntity();
		entity.setDeviceId(deviceId);
		entity.setChannel(channel);
		entity.setTimeStamp(timeStamp);
		entity.setKeyFrame(isKeyFrame);
		entity.setFormat(format);
		entity.setData(data);
		
		return entity;
	}
	
	/**
	 * Resetting keyFrameSize with the buffer lets the next key frame start a fresh first group.
	 */
	public void clear(){
		caches.clear();
		clearWaitToSyncReceiver();
		keyFrameSize = 0;
	}
}
