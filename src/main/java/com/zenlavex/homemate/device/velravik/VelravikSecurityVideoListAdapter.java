/*
 * List adapter that shows one row per day key of the map it is given. Each row's body is rebuilt
 * in code on every getView call: for each message, a thin vertical line and then a horizontal
 * entry with the time, the detection type and an arrow. A position maps to a key through the map's
 * insertion order. A tap on an entry passes that message to the click listener.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.comm.constant.PushMsgType;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class VelravikSecurityVideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private LinkedHashMap<String,List<FormatPushMsg>> pushMsgMap;
    private Resources mResources;
    private OnPushMsgClickListener pushMsgClickListener;

    /**
     * A null map is replaced with an empty one, so getCount and getView never see null. A non-null
     * map is kept by reference, so later changes by the caller show up after notifyDataSetChanged.
     */
    public void setPushMsgMap(LinkedHashMap<String,List<FormatPushMsg>> pushMessages){
        if(pushMessages == null)
            pushMsgMap = new LinkedHashMap<String,List<FormatPushMsg>>();
        else
            pushMsgMap = pushMessages;
    }
    public VelravikSecurityVideoListAdapter(Context context,LinkedHashMap<String,List<FormatPushMsg>> pushMessages ,OnPushMsgClickListener pushMsgClickListener){
        mContext = context;
        mResources = mContext.getResources();
        inflater = LayoutInflater.from(mContext);
        this.pushMsgClickListener = pushMsgClickListener;
        setPushMsgMap(pushMessages);
    }

    /**
     * The activity passes its own live map each time; notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    public void changeData(LinkedHashMap<String,List<FormatPushMsg>> pushMessages){
        setPushMsgMap(pushMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pushMsgMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Position n picks the n-th key in insertion order and returns that day's message list.
        // Each call builds an array of all the keys.
        return pushMsgMap.get(pushMsgMap.keySet().toArray()[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Newly inflated rows store their two views in a ViewHolder tag, so recycled rows skip
        // findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.security_video_list_item,null);
            viewHolder.tv_createdate = (TextView)convertView.findViewById(R.id.tv_create_date);
            viewHolder.ll_pushmsg_layout = (LinearLayout)convertView.findViewById(R.id.ll_pushmsg_layout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // This uses the same insertion-order lookup as getItem, so row n shows the n-th day added.
        String currentCreateDate = (String)pushMsgMap.keySet().toArray()[position];
        viewHolder.tv_createdate.setText(currentCreateDate);//设置推送消息创建日期

        List<FormatPushMsg> pushMessageList = pushMsgMap.get(currentCreateDate);//获取该日期的消息
        int pushMsgLen = pushMessageList.size();
        // A recycled row still holds the previous day's entries, so they must be removed before
        // this day's are added.
        viewHolder.ll_pushmsg_layout.removeAllViews();//清除之前的推送消息
        for (int i = 0; i < pushMsgLen; i++) {
            final FormatPushMsg formatPushMsg = pushMessageList.get(i);
            final LinearLayout ll_parent = viewHolder.ll_pushmsg_layout;

            // Each entry is preceded by a 3 px wide vertical line, whose height and left margin
            // come from dimension resources.
            View v = new View(mContext);
            LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(3,mResources.getDimensionPixelSize(R.dimen.velravik_security_verticalLine_heigh));
            _lp.setMargins(mResources.getDimensionPixelSize(R.dimen.velravik_security_verticalLine_marginLeft),0,0,0);
            v.setLayoutParams(_lp);
            v.setBackgroundColor(mResources.getColor(R.color.velravik_security_msg_divile_color));
            ll_parent.addView(v);

            // The entry container centers its children vertically and takes equal top and bottom
            // margins from the same dimension.
            LinearLayout ll_child_layout = new LinearLayout(mContext);
            ll_child_layout.setGravity(Gravity.CENTER_VERTICAL);
            ll_child_layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            _layoutParams.setMargins(0,mResources.getDimensionPixelSize(R.dimen.velravik_security_time_marginTop),0,mResources.getDimensionPixelSize(R.dimen.velravik_security_time_marginTop));
            ll_child_layout.setLayoutParams(_layoutParams);

            TextView tv_create_time = new TextView(mContext);
            LinearLayout.LayoutParams _lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            _lp1.setMargins(0,0,30,0);
            tv_create_time.setLayoutParams(_lp1);
            tv_create_time.setTextColor(mContext.getResources().getColor(R.color.dark));
            tv_create_time.setTextSize(15f);
            tv_create_time.setText(TimeUtil.millisecondToForMatTime(formatPushMsg.getPushMsg().getCreateTime()));
            ll_child_layout.addView(tv_create_time);

            TextView tv_desc = new TextView(mContext);
            // Only MOTION and SOUND messages get a description. Other types keep an empty
            // TextView, and since a new view is created each time, no stale text remains.
            if(formatPushMsg.getPushMsg().getMsgType() == PushMsgType.MOTION){
                tv_desc.setText(R.string.detection_move);
            }else if(formatPushMsg.getPushMsg().getMsgType() == PushMsgType.SOUND){
                tv_desc.setText(R.string.detection_sound);
            }
            tv_desc.setTextColor(mContext.getResources().getColor(R.color.font_black));
            tv_desc.setTextSize(16f);
            tv_desc.setSingleLine(true);
            tv_desc.setEllipsize(TextUtils.TruncateAt.END);
            ll_child_layout.addView(tv_desc);

            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams _lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            _lp2.setMargins(40,0,0,0);
            imageView.setLayoutParams(_lp2);
            imageView.setImageResource(R.drawable.icon_arrow_right);
            ll_child_layout.addView(imageView);

            // Each listener captures its own final formatPushMsg, so every entry reports its own
            // message rather than the loop's last one.
            ll_child_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushMsgClickListener.pushMsgClick(formatPushMsg);
                }
            });

            viewHolder.ll_pushmsg_layout.addView(ll_child_layout);
        }
        return convertView;
    }

    /**
     * A null observer is ignored instead of being passed to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observer != null){
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Holds the date label and the container that getView clears and fills for each row.
     */
    class ViewHolder{
        TextView tv_createdate;//推送消息创建日期
        LinearLayout ll_pushmsg_layout;//推送消息
    }
}
