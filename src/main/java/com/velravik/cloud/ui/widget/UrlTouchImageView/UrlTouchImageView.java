/*
 * Shows one cloud photo in a zoomable image view, reading it from a local copy when one exists and
 * otherwise downloading it, with a progress bar shown until the image arrives. setUrl first looks
 * for the file in the user's download directory and then at the local path of a matching transport
 * record. A local file is decoded with downsampling, and the code falls back to doDownLoad if no
 * file is found or decoding fails. Download callbacks post their decoding and view updates through
 * the module's main-thread handler. setBitmap is where the view ends up in both cases: it shows
 * either the decoded image or a default drawable and hides the progress bar.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UrlTouchImageView extends RelativeLayout {

    protected Context mContext;
    protected TouchImageView mImageView;
    protected ProgressBar mProgressBar;
    private TextView mTextView ;
    /**
     * Taken from the module in init, and used by the download callbacks to run their decoding and
     * view updates through it.
     */
    private Handler mainThreadHandler ;
    /**
     * Handle of the most recent download, replaced on each doDownLoad and also handed to the
     * pager's listener so the caller can reach it.
     */
    private OssHttpClient.Handler taskHandler;

    public UrlTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }
    /**
     * The image view stays GONE until Glide or setBitmap fills it. The progress bar is added after
     * it so it draws on top, and it is determinate with max 100 to match the percentage computed
     * in onProgress.
     */
    protected void init() {
        mainThreadHandler = VelravikCloudModule.getInstance().getMainThreadHandler();
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        mImageView.setVisibility(View.GONE);
        mProgressBar = new ProgressBar(mContext,null,android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(30, 0, 30, 0);
        mProgressBar.setLayoutParams(params1);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        addView(mProgressBar);
    }

    /**
     * The path variable always points into the download directory, and it is also where doDownLoad
     * saves the file. tmpPath is the first readable copy found, or null if there is none.
     */
    public void setUrl(final DBCloudFileEntity fileEntity, UrlPagerAdapter.OnTaskHandlerSelectedListener listener) {

        final SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        final String path = FileUtils.getDownLoadDir(fileEntity.getUser_name()).getAbsolutePath() + File.separator + fileEntity.getFile_name();
        String tmpPath;
        File file = new File(path);
        if(file.exists()){
            tmpPath = path;
        }else{
            DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
            if(dbCloudTransportEntity != null){
                tmpPath = dbCloudTransportEntity.getLocal_path();
                File file1 = new File(tmpPath);
                if(!file1.exists()){
                    tmpPath = null;
                }

            }else{
                tmpPath = null;
            }
        }
        // With no local copy, the photo URL is loaded through Glide right away. This fills the
        // view while the full download runs, and setBitmap later replaces it.
        if(TextUtils.isEmpty(tmpPath)){
            String photoIOUrl = OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true);
            Glide.with(mContext).load(photoIOUrl).centerCrop().into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }

        //先判断本地文件是否存在
        Bitmap bitmap = null;
        if(tmpPath != null){
            // Decoding takes two passes. The first pass only reads the image size into
            // outWidth/outHeight, and the second pass decodes the pixels with the chosen sample
            // size.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                decodeFile(tmpPath, opts);
                LogUtil.d("bitmap", "height = " + opts.outHeight + "; width = " + opts.outWidth);
                // An image over 3000 on either side gets a sample size from FileUtils with a 3000
                // * 3000 = 9,000,000 limit. For example, 4000x2000 qualifies because its width
                // exceeds 3000, while 2500x2500 keeps the default sample size.
                if(opts.outHeight > 3000 || opts.outWidth > 3000){
                    opts.inSampleSize = FileUtils.computeSampleSize(opts, -1, 3000 * 3000);
                }
                opts.inJustDecodeBounds = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bitmap = decodeFile(tmpPath, opts);
            } catch (FileNotFoundException e) {
            }catch (OutOfMemoryError e){

            }
            // A missing file or an OutOfMemoryError in the try leaves bitmap null, so a failed
            // local decode also falls back to downloading into the download directory.
            if(bitmap == null){
                doDownLoad(siteUrlInfo, fileEntity, path, listener);
            }else{
                setBitmap(bitmap);
            }
        }else{
            //从云原始文件下载
            doDownLoad(siteUrlInfo, fileEntity, path, listener);
        }
    }

    /**
     * Builds the object description from the site info and the entity, then starts the OSS
     * download into the user's download directory under the entity's file name.
     */
    private void doDownLoad(SiteUrlInfo info, final DBCloudFileEntity fileEntity, final String path,
                            UrlPagerAdapter.OnTaskHandlerSelectedListener listener){
        LogUtil.e("UrlTouchImage", "start:" + path);
        DownLoadObjectInfo downLoadObjectInfo = new DownLoadObjectInfo();
        downLoadObjectInfo.setBucket(info.cloud_buket);
        downLoadObjectInfo.setCloudObjectName(fileEntity.getCloud_file_name());
        downLoadObjectInfo.setHostName(info.host_name);
        downLoadObjectInfo.setObjectId(fileEntity.getReal_id());
        downLoadObjectInfo.setSitePath(info.site_path);

        String dir = FileUtils.getDownLoadDir(fileEntity.getUser_name()).getAbsolutePath();

        OssHttpClient ossHttpClient = new OssHttpClient();
        taskHandler = ossHttpClient.download(dir, fileEntity.getFile_name(), downLoadObjectInfo, true, new OssHttpClient.RequestCallBack() {
            @Override
            public void onSuccess(final String objectId) {
                LogUtil.e("UrlTouchImage", "onSuccess:" + path);
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only reacts when the finished object matches this view's entity; results
                        // for any other cloud name are ignored.
                        if(fileEntity.getCloud_file_name().equals(objectId)){
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            Bitmap bitmap = null;
                            try {
                                decodeFile(path, opts);
                                // After a download, the limits are tighter than for a local file.
                                // An 800x900 image qualifies because its height exceeds 840, and
                                // it is then sampled against a 403200 limit. RGB_565 also halves
                                // memory per pixel compared with ARGB_8888.
                                if(opts.outHeight > 840 || opts.outWidth > 600){
                                    opts.inSampleSize = FileUtils.computeSampleSize(opts,-1, 403200);
                                }
                                opts.inJustDecodeBounds = false;
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                opts.inPurgeable = true;
                                opts.inInputShareable = true;
                                bitmap = decodeFile(path, opts);
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }catch (OutOfMemoryError e){

                            }
                            // If decoding failed, bitmap is still null, so the default no-photo
                            // image is shown.
                            setBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final String cloudName, long totalSize, long currentSize) {
                LogUtil.e("UrlTouchImage", "byteCount :" + currentSize  + " / totalSize :" + totalSize);
                // The percentage of the bytes received. For example,
                // 512 of 2048 bytes gives 25, which fits the bar's 0..100 range.
                int pro = (int)(currentSize*1.0f/totalSize * 100f) ;
                LogUtil.e("UrlTouchImage", "pro * 100 :" + pro);
                // Progress for other cloud names is ignored, so only the matching download moves
                // this view's bar.
                if(fileEntity != null && fileEntity.getCloud_file_name().equals(cloudName)
                        && mProgressBar != null){
                    mProgressBar.setProgress(pro);
                }
            }

            @Override
            public void onFailure(final String cloudName, Exception e, String message) {
                LogUtil.e("UrlTouchImage", "onFailure");
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure for this entity, setBitmap(null) shows the default picture
                        // and hides the progress bar.
                        if(fileEntity != null && fileEntity.getCloud_file_name().equals(cloudName)){
                            setBitmap(null);
                        }
                    }
                });
                //加载失败显示默认背景

            }

            @Override
            public void onStart(String cloudName) {
            }
        });
        // The listener gets the handle right after the download starts, before any callback has
        // necessarily arrived.
        if(listener != null){
            listener.onTaskHandler(taskHandler);
        }
    }

    public OssHttpClient.Handler getTaskHandler() {
        return taskHandler;
    }

    /**
     * Opens the file, decodes with the given options and closes the stream in every case. When
     * inJustDecodeBounds is set, the decode fills in only the size fields, and a missing file
     * raises FileNotFoundException to the caller.
     */
    private static Bitmap decodeFile(String filePath, BitmapFactory.Options opts) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(filePath);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    /**
     * A null bitmap shows the bundled no-photo drawable centered without scaling. A real bitmap
     * uses MATRIX scale type.
     */
    private void setBitmap(Bitmap bitmap){
        if(mImageView == null){
            return;
        }
        if(bitmap == null) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.velravik_cloud_no_photo);
            mImageView.setImageBitmap(defaultBitmap);
        }else{
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            mImageView.setImageBitmap(bitmap);
        }
        mImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }
}
