/*
 * Shows one day's alarm messages in a grid, taking the date key from the intent and loading the
 * whole list once through AlarmMsgBiz. The adapter first gets at most PAGESIZE items and is given
 * a longer prefix each time scrolling stops on the last cell while hasMore is set. Scroll state is
 * passed to the adapter, and on idle the visible cells are redrawn from tags stored on their
 * views. A broadcast receiver for thumbnail updates calls loadImageCallBack, which redraws only a
 * cell that is on screen. Tapping a cell opens playback for that message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.thumb.FileUtil;
import com.velravik.video.thumb.ObtainCloudRecordPictureTaskManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.velravik.OnPushMsgClickListener;
import com.zenlavex.homemate.device.velravik.timeview.VelravikLoadImageReceiver;

import java.util.ArrayList;
import java.util.List;

/**
*  大拿某一天的告警预览图片
*/
public class VelravikDateCloudVideoActivity extends VelravikNeedLoginBaseActivity implements OnPushMsgClickListener,OnVelravikImageLoadCallBack{
    /**
     * Page size: 120 messages are shown as 50, then 100, then all 120.
     */
    private final static int PAGESIZE = 50;
    private TextView titleText;
    private TextView  titleBottomText;
    private GridView gv_day_cloud_video;
    private AlarmMsgBiz mAlarmMsgBiz;
    private String cloudVideoDate;
    private List<FormatPushMsg> mFormatPushMsgs;
    /**
     * Number of the next page to reveal; set to 2 once the first page has been shown.
     */
    private int page=1;
    /**
     * True while mFormatPushMsgs holds more items than the adapter shows.
     */
    private boolean hasMore=false;
    private int totalCount;
    private VelravikLoadImageReceiver mVelravikLoadImageReceiver;
    private int imagePositon;
    /**
     * The first visible item and visible item count are updated by onScroll and used to turn a
     * list index into a grid child index.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private VelravikDateCloudVideoAdapter mVelravikDateCloudVideoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_video_by_day);
        initView();
        initData();
        initListener();


    }

    private void initView(){
        titleText=(TextView)findViewById(R.id.title_tv);
        titleBottomText=(TextView)findViewById(R.id.title_bottom_tv);
        gv_day_cloud_video=(GridView)findViewById(R.id.gv_day_cloud_video);
    }

    private void initData() {
        // The date key comes from the intent and also serves as the title.
        cloudVideoDate=getIntent().getStringExtra("cloud_video_date_key");
        titleText.setText(cloudVideoDate);
        mAlarmMsgBiz = new AlarmMsgBiz(this,null,userId,homemateDevice.getUid());
        // A null result is replaced by an empty list so the size checks and later lookups do not
        // throw.
        mFormatPushMsgs=mAlarmMsgBiz.getPushMsgListByDate(cloudVideoDate);
        if(mFormatPushMsgs==null){
            mFormatPushMsgs=new ArrayList<>();
        }
        totalCount=mFormatPushMsgs.size();
        titleBottomText.setText(totalCount+getString(R.string.velravik_day_cloud_video_count));
        // Zero items and one full page are bound the same way. Only more than PAGESIZE items
        // starts paging, with a subList view of the first 50 backed by mFormatPushMsgs.
        if(totalCount==0){
            mVelravikDateCloudVideoAdapter=new VelravikDateCloudVideoAdapter(this,mFormatPushMsgs,this,
                    userId,homemateDevice.getUid());
        }else if(totalCount>0&&totalCount<=PAGESIZE){
            mVelravikDateCloudVideoAdapter=new VelravikDateCloudVideoAdapter(this,mFormatPushMsgs,this,
                    userId,homemateDevice.getUid());
        }else if(totalCount>PAGESIZE){
            mVelravikDateCloudVideoAdapter=new VelravikDateCloudVideoAdapter(this,mFormatPushMsgs.subList(0,PAGESIZE),this,
                    userId,homemateDevice.getUid());
            page=2;
            hasMore=true;
        }
        gv_day_cloud_video.setAdapter(mVelravikDateCloudVideoAdapter);
        // Registered only after the adapter exists, because the receiver's callback reads the grid
        // and the list.
        registerVelravikLoadImageReceiver();
    }
    private void initListener(){
        gv_day_cloud_video.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Scroll events that arrive while the activity is going away are ignored.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                switch (i) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 滚动时,设置滚动标志为true
                        mVelravikDateCloudVideoAdapter.setScrolling(true);
                        break;
                    case SCROLL_STATE_IDLE:
                        //如果滚动停留在最底下一条，但还有数据，需要changdata 刷新adapter
                        if(gv_day_cloud_video.getLastVisiblePosition()==gv_day_cloud_video.getCount()-1&&hasMore){
                            // Paging trace for 120 items: at page 2, 120 <= 100 is false, so 100
                            // are shown and page becomes 3. At page 3, 120 <= 150 holds, so all
                            // are shown and hasMore becomes false.
                            if(totalCount<=page*PAGESIZE){
                                mVelravikDateCloudVideoAdapter.changeData(mFormatPushMsgs);
                                hasMore=false;
                            }else{
                                mVelravikDateCloudVideoAdapter.changeData(mFormatPushMsgs.subList(0,page*PAGESIZE));
                                hasMore=true;
                                page++;
                            }

                        }
                        mVelravikDateCloudVideoAdapter.setScrolling(false);
                        // Scrolling is switched off in the adapter before the visible cells are
                        // redrawn.
                        stopScrollShowContent(absListView);
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position and i1 the number of visible cells.
                mFirstVisibleItem = i;
                mVisibleItemCount = i1;
            }
        });
    }

    /**
     * Redraws each on-screen cell from tags on its views: the message id for the thumbnail, the
     * alarm type for the icon and the creation time text.
     */
    private  void stopScrollShowContent(AbsListView absListView) {
        int childCount = absListView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View item_ll_cloud_video = absListView.getChildAt(i);
            ImageView iv_cloud_video_pic = (ImageView) item_ll_cloud_video.findViewById(R.id.iv_cloud_video_pic);
            ImageView iv_cloud_video_alarmtype = (ImageView) item_ll_cloud_video.findViewById(R.id.iv_cloud_video_alarmtype);
            TextView tv_cloud_video_createtime = (TextView) item_ll_cloud_video.findViewById(R.id.tv_cloud_video_createtime);

            String pusmgid = (String) iv_cloud_video_pic.getTag();
            PushMsgType pushMsgType = (PushMsgType) iv_cloud_video_alarmtype.getTag();
            String createtime = (String) tv_cloud_video_createtime.getTag();

            String downloadPicturePath = FileUtil.getRecordThumbPath(mContext, pusmgid);
            if (!StringUtil.isEmpty(downloadPicturePath)) {
                ImageLoader.getInstance().displayImage("file://" + downloadPicturePath, iv_cloud_video_pic);
            } else {
                // Resource 0 clears the image when no local thumbnail exists yet.
                iv_cloud_video_pic.setImageResource(0);
            }

            // MOTION gets the move icon; every other alarm type gets the voice icon.
            if (pushMsgType == PushMsgType.MOTION) {
                iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_move);
            } else {
                iv_cloud_video_alarmtype.setImageResource(R.drawable.icon_voice_dana);
            }

            tv_cloud_video_createtime.setText(createtime);
        }

    }

    @Override
    public void pushMsgClick(Object  object) {
        // The object passed in must be a FormatPushMsg, or the cast throws.
        FormatPushMsg formatPushMsg=(FormatPushMsg)object;
        Intent intent = new Intent(VelravikDateCloudVideoActivity.this, VelravikCloudVideoPlayActivity.class);
        intent.putExtra("device", homemateDevice);
        intent.putExtra("pushmsg_key", formatPushMsg);
        startActivity(intent);
    }

    private void registerVelravikLoadImageReceiver() {
        mVelravikLoadImageReceiver = new VelravikLoadImageReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Thumbnail-update broadcasts under this action reach loadImageCallBack through the
        // receiver.
        filter.addAction("com.velravik.video.ACTION_UPDATE_RECORD_THUMB");
        registerReceiver(mVelravikLoadImageReceiver, filter);
    }
    private void unregisterVelravikLoadImageReceiver(){
        // The null check and reset make a second unregister call do nothing.
        if (mVelravikLoadImageReceiver != null) {
            unregisterReceiver(mVelravikLoadImageReceiver);
            mVelravikLoadImageReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterVelravikLoadImageReceiver();
        // Releases the shared thumbnail task manager together with this screen.
        ObtainCloudRecordPictureTaskManager.getInstance().release();
        if(mFormatPushMsgs!=null){
            // Empties the list before dropping the reference.
            mFormatPushMsgs.removeAll(mFormatPushMsgs);
            mFormatPushMsgs=null;
        }
    }

    @Override
    public void loadImageCallBack(String pushMsgId) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Searches the whole loaded list rather than just the page shown, and stops at the first
        // message with the same id.
        if(pushMsgId!=null){
            int size = mFormatPushMsgs.size();
            for(int i=0;i<size;i++){
                if (pushMsgId.equals(mFormatPushMsgs.get(i).getPushMsg().getMsgId())) {
                    imagePositon = i;
                    showMsgImage(pushMsgId,imagePositon,mFirstVisibleItem,mVisibleItemCount);
                    return;
                }
            }
        }
    }
    private void showMsgImage(String pushMsgId,int position,int firstVisibleItem, int visibleItemCount) {
        // 指定位置的child在显示的item范围内（这样才算显示，才需要更新显示图片）
        if (position >= firstVisibleItem && position <= (firstVisibleItem + visibleItemCount)) {
            // The range includes both ends, e.g. first 10 and count 6 allow positions 10 to 16.
            // The child index is position minus first, and a null child is skipped.
            String downloadPicturePath = FileUtil.getRecordThumbPath(mContext, pushMsgId);
            View view = gv_day_cloud_video.getChildAt(position - firstVisibleItem);
            if (view != null) {
                ImageView iv_date_cloud_video_pic = (ImageView) view.findViewById(R.id.iv_cloud_video_pic);
                if (iv_date_cloud_video_pic != null) {
                    ImageLoader.getInstance().displayImage("file://" + downloadPicturePath, iv_date_cloud_video_pic);
                }
            }
        }
    }


}
