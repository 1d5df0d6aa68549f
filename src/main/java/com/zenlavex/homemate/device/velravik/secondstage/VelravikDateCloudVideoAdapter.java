/*
 * Binds a list of FormatPushMsg entries to rows that each show a cloud-recording thumbnail, a
 * message-type icon and the creation time, and passes row taps to an OnPushMsgClickListener. The
 * list comes from the constructor or from changeData, and both go through setDateAllFormatPushMsg.
 * getView reads the list by position. If FileUtil has a local thumbnail path for the message id,
 * getView shows that file; otherwise it queues a fetch task that uses the access token read at
 * construction. The caller's setScrolling flag makes getView skip image loading, the icon and the
 * time text.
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

import com.velravik.video.comm.constant.PushMsgType;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VelravikDateCloudVideoAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Formats only the time of day in 24-hour form, so a create time of 2:05:09 PM shows as
     * 14:05:09 and the date is dropped.
     */
    private SimpleDateFormat mSimpleDateFormat;
    private OnPushMsgClickListener pushMsgClickListener;
    private List<FormatPushMsg> dateAllFormatPushMsg;
    private String userId;
    private String mDeviceId;
    private String accessToken;

    /**
     * When true, getView keeps the thumbnail, icon and time text the recycled row already had, and
     * updates only the tags and the click handler.
     */
    private boolean isScrolling = false; //是否正在滚动

    public VelravikDateCloudVideoAdapter(Context context, List<FormatPushMsg> dateAllFormatPushMsg, OnPushMsgClickListener pushMsgClickListener, String userId, String deviceID) {
        mContext = context;
        mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mInflater = LayoutInflater.from(context);
        this.pushMsgClickListener = pushMsgClickListener;
        // The token is read once here, so this adapter never sees a token saved later.
        this.accessToken= VelravikSharePreference.getVelravikAccessToken(context,userId);
        this.mDeviceId = deviceID;
        setDateAllFormatPushMsg(dateAllFormatPushMsg);
    }

    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public void setDateAllFormatPushMsg(List<FormatPushMsg> dateAllFormatPushMsg) {
        // A null list becomes an empty list, so getCount returns 0 instead of throwing. A non-null
        // list is held by reference, not copied.
        if (dateAllFormatPushMsg == null) {
            this.dateAllFormatPushMsg = new ArrayList<>();
        } else {
            this.dateAllFormatPushMsg = dateAllFormatPushMsg;
        }
    }

    public void changeData(List<FormatPushMsg> dateAllFormatPushMsg) {
        setDateAllFormatPushMsg(dateAllFormatPushMsg);
        // Only this path refreshes a list that is already shown; calling setDateAllFormatPushMsg
        // alone does not redraw it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dateAllFormatPushMsg.size();
    }

    @Override
    public Object getItem(int position) {
        return dateAllFormatPushMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are looked up only when a row is inflated; recycled rows get them back from
        // the ViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.velravik_security_video_one_date_item, null);
            vh = new ViewHolder();
            vh.rl_pushmsg_item = (RelativeLayout) convertView.findViewById(R.id.rl_pushmsg_item);
            vh.iv_cloud_video_pic = (ImageView) convertView.findViewById(R.id.iv_cloud_video_pic);
            vh.iv_cloud_video_alarmtype = (ImageView) convertView.findViewById(R.id.iv_cloud_video_alarmtype);
            vh.tv_cloud_video_createtime = (TextView) convertView.findViewById(R.id.tv_cloud_video_createtime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final FormatPushMsg formatPushMsg = dateAllFormatPushMsg.get(position);
        final PushMsg pushMsg = formatPushMsg.getPushMsg();
        // Marks which message this image view now belongs to, because a recycled view may still
        // hold an earlier row's picture.
        vh.iv_cloud_video_pic.setTag(pushMsg.getMsgId());
        String thumbPath = FileUtil.getRecordThumbPath(mContext, pushMsg.getMsgId());
        // With no cached file, a fetch is queued even while scrolling and the current image stays.
        // A cached file is loaded only when not scrolling.
        if (TextUtils.isEmpty(thumbPath)) {
            ObtainCloudRecordPictureTask obtainCloudRecordPictureTask = new ObtainCloudRecordPictureTask(mContext, CloudRecordStorageType.FILE_STORAGE, accessToken, mDeviceId, 1, pushMsg);
            ObtainCloudRecordPictureTaskManager.getInstance().executorTask(obtainCloudRecordPictureTask);
        } else if (!isScrolling) {
            ImageLoader.getInstance().displayImage("file://" + thumbPath,
                    vh.iv_cloud_video_pic);
        }

        if (!isScrolling) {

            // Only MOTION gets the move icon; every other type shows the voice icon.
            if (pushMsg.getMsgType()== PushMsgType.MOTION) {
                vh.iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_move);
            } else {
                vh.iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_voice_dana);
            }

            vh.tv_cloud_video_createtime.setText(mSimpleDateFormat.format(pushMsg.getCreateTime()));
        }

        // These tags are set even while scrolling, so each view holds the values its row should
        // show.
        vh.iv_cloud_video_alarmtype.setTag(pushMsg.getMsgType());
        vh.tv_cloud_video_createtime.setTag(mSimpleDateFormat
                .format(pushMsg.getCreateTime()));

        // A new listener on each bind captures this position's message, so a recycled row reports
        // the item it now shows.
        vh.rl_pushmsg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushMsgClickListener.pushMsgClick(formatPushMsg);
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView iv_cloud_video_pic;
        ImageView iv_cloud_video_alarmtype;
        TextView tv_cloud_video_createtime;
        RelativeLayout rl_pushmsg_item;
    }

}
