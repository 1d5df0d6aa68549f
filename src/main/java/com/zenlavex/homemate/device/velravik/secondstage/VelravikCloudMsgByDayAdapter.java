/*
 * Binds a map of date key to alarm messages into one list row per date. Each row shows a day
 * label, that day's message count, and the time and thumbnail of the first message in its list. A
 * thumbnail is shown from its local file when one exists; otherwise a download task is queued
 * using the access token and device id fixed at construction. Tapping a row passes that row's date
 * key to the click listener. changeData swaps the map and redraws the list.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.thumb.FileUtil;
import com.velravik.video.thumb.ObtainCloudRecordPictureTask;
import com.velravik.video.thumb.ObtainCloudRecordPictureTaskManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.velravik.OnPushMsgClickListener;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 *  大拿告警消息adapter
 */

public class VelravikCloudMsgByDayAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Iteration order of this LinkedHashMap sets the row order: row i is the i-th key.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap;
    private OnPushMsgClickListener pushMsgClickListener;
    private LayoutInflater inflater;
    /**
     * Read once from preferences in the constructor and reused for every thumbnail download this
     * adapter queues.
     */
    private String accessToken;
    private String mDeviceId;
    private String userId;
    /**
     * A null map is replaced by an empty one, so getCount returns 0 instead of throwing.
     */
    public void setPushMsgMap(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap) {
        if(pushMsgMap==null){
            this.pushMsgMap=new LinkedHashMap<>();
        }else{
            this.pushMsgMap = pushMsgMap;
        }
    }

    public VelravikCloudMsgByDayAdapter(Context mContext,  LinkedHashMap<String, List<FormatPushMsg>>
                                              pushMsgMap,OnPushMsgClickListener pushMsgClickListener,String userId,String mDeviceId) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext) ;
        this.userId=userId;
        accessToken= VelravikSharePreference.getVelravikAccessToken(this.mContext,userId);
        this.mDeviceId=mDeviceId;
        this.pushMsgClickListener=pushMsgClickListener;
        setPushMsgMap(pushMsgMap);

    }

    public void changeData(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap){
        setPushMsgMap(pushMsgMap);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pushMsgMap.size();
    }


    @Override
    public Object getItem(int i) {
        // Builds a key array on every call to turn the position into a key, then returns that
        // day's message list rather than a single message.
        return pushMsgMap.get(pushMsgMap.keySet().toArray()[i]);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }




    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            viewHolder =new ViewHolder();
            view=inflater.inflate(R.layout.velravik_security_cloud_video_item_,null);
            viewHolder.ll_cloud_video_item=(RelativeLayout)view.findViewById(R.id.ll_cloud_video_item);
            viewHolder.iv_date_cloud_video_pic=(ImageView)view.findViewById(R.id.iv_date_cloud_video_pic);
            viewHolder.tv_msg_date=(TextView)view.findViewById(R.id.tv_msg_date);
            viewHolder.tv_date_msg_count=(TextView)view.findViewById(R.id.tv_date_msg_count);
            viewHolder.tv_last_msg_time=(TextView)view.findViewById(R.id.tv_last_msg_time);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }
        //日期
        final String createDate = (String) pushMsgMap.keySet().toArray()[i];
        // Today and yesterday get fixed labels. Any other key drops everything up to and including
        // its first '-'; with no '-', indexOf gives -1 and the whole key is shown.
        if (FriendlyTimeUtil.isVelravikToday(createDate)) {
            // 当天
            viewHolder.tv_msg_date.setText(mContext.getString(R.string.velravik_today));
        }  else if (FriendlyTimeUtil.isVelravikYesterday(createDate)){
            // 昨天
            viewHolder.tv_msg_date.setText(mContext.getString(R.string.velravik_yesterday));
        }else {
            //其余日期
            String date = createDate.substring(createDate.indexOf("-") + 1);
            viewHolder.tv_msg_date.setText(date);
        }
        //视频个数
        List<FormatPushMsg> msgList = pushMsgMap.get(createDate);
        // The count is the size of the day's list with a localized suffix appended, e.g. 3
        // messages give "3" plus that string.
        viewHolder.tv_date_msg_count.setText(msgList.size() + mContext.getString(R.string.velravik_day_cloud_video_count));
        //最新一条图片的时间
        viewHolder.tv_last_msg_time.setText(TimeUtil.millisecondToForMatTime(msgList.get(0).getPushMsg().getCreateTime()));
        //最新一条图片的图片
        final PushMsg pushMsg = msgList.get(0).getPushMsg();
        String msgId = pushMsg.getMsgId();
        // An empty path means no local thumbnail exists yet for this message id.
        String downloadPicturePath = FileUtil.getRecordThumbPath(mContext, msgId);
        // With no local thumbnail yet, a download is queued and the image view is cleared.
        // The picture appears once a later bind finds the file.
        if (TextUtils.isEmpty(downloadPicturePath)) {
            // Cancelling a pending display first keeps a recycled row from later showing the image
            // of the row it used to hold.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_date_cloud_video_pic);
            viewHolder.iv_date_cloud_video_pic.setImageDrawable(null);
            ObtainCloudRecordPictureTaskManager.getInstance().
                   executorTask(new ObtainCloudRecordPictureTask(mContext, CloudRecordStorageType.FILE_STORAGE, accessToken, mDeviceId, 1, pushMsg));
            MyLogger.kLog().i("VelravikCloudMsgByDayAdapter 下载大拿告警视频预览图片 PushMsg id=" + pushMsg.getMsgId());
        } else {
            // Local thumbnails are handed to the image loader as a file URI.
            ImageLoader.getInstance().displayImage("file://" + downloadPicturePath, viewHolder.iv_date_cloud_video_pic);
        }

        // The listener is set on every bind, so a recycled row reports its current date key and
        // not the one it had before.
        viewHolder.ll_cloud_video_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushMsgClickListener.pushMsgClick(createDate);
            }
        });

        return view;
    }
    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder{
        RelativeLayout ll_cloud_video_item;
        ImageView iv_date_cloud_video_pic;
        TextView tv_msg_date;
        TextView tv_date_msg_count;
        TextView tv_last_msg_time;

    }

}
