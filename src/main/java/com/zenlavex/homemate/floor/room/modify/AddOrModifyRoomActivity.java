/*
 * Runs the screen that either adds a new room or edits an existing one, picked by an edit type
 * from the launching intent (10 adds, 11 modifies). The user edits the name and picks an image
 * from a built-in gallery, the camera or the system photo picker. Each picker returns through
 * onActivityResult, which stores the image under a file name and shows its thumbnail. Saving
 * either builds a new Room or hands the edited one to the presenter, whose success callbacks set
 * the result and finish. The camera file path and name are kept in the instance state bundle so a
 * recreated activity can still find the photo.
 */
package com.zenlavex.homemate.floor.room.modify;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.floor.gallery.DefaultGalleryActivity;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.floor.widget.dialog.ActionBottomDialog;
import com.zenlavex.homemate.floor.widget.dialog.ActionSheetDialog;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CameraUtil;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;

import java.io.File;

public class AddOrModifyRoomActivity extends BaseActivity implements AddOrModifyRoomContract.IView {

    private EditTextWithCompound room_name_et;
    private ActionSheetDialog mSwitchImageDialog;
    private AddOrModifyRoomContract.IPresenter mPresenter;
    private ImageView room_img_iv;
    /**
     * Holds the name of the room passed in, used to prefill the field and to pick cursor or
     * delete-icon handling; initViews rereads it from the field.
     */
    private String mRoomNameOld;

    private String mFloorId;
    /**
     * 10 means add and 11 means modify. It defaults to 10 when the intent lacks it, but to 0 when
     * a restored bundle lacks it, and save() does nothing for 0.
     */
    private int mEditType;
    /**
     * Used only as the sequence of a newly added room.
     */
    private int mSequence;
    /**
     * Holds the room being edited, read from the intent. Name edits and chosen images are written
     * straight into it, and it is returned on modify success.
     */
    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_modify_room);
        // initData must run first because initViews reads mRoomNameOld, mRoom and mEditType.
        initData();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the intent extras. onRestoreInstanceState runs after onCreate, so
        // restored values replace the intent values only after initViews has already used them.
        outState.putString("it_floor_id", mFloorId);
        outState.putInt("it_edit_type", mEditType);
        // Lets result 101 still find the photo file if the activity is recreated while the camera
        // app is in front.
        outState.putString(saveInstance_CameraUrl, cameraImageUrl);
        outState.putString(saveInstance_CameraFileName, mBitmapFileName);
        MyLogger.kLog().d("mFloorId:" + mFloorId + ",mEditType:" + mEditType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFloorId = savedInstanceState.getString("it_floor_id");
        mEditType = savedInstanceState.getInt("it_edit_type", 0);
        cameraImageUrl = savedInstanceState.getString(saveInstance_CameraUrl);
        mBitmapFileName = savedInstanceState.getString(saveInstance_CameraFileName);
        MyLogger.kLog().d("mFloorId:" + mFloorId + ",mEditType:" + mEditType);
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs so no dialog window outlives the activity.
        if (mSwitchImageDialog != null) {
            mSwitchImageDialog.dismiss();
            mSwitchImageDialog = null;
        }

        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if (actionBottomDialog != null) {
            if (actionBottomDialog.isShowing()) {
                actionBottomDialog.hidePopupWindow();
            }
            actionBottomDialog = null;
        }
        super.onDestroy();
    }


    /**
     * Absolute path of the jpg the camera is told to write to, set in getBitmapUriToSave.
     */
    private String cameraImageUrl;
    /**
     * These key strings are also read as extras from the launching intent in initData.
     */
    private String saveInstance_CameraUrl = "camera_url";
    private String saveInstance_CameraFileName = "camera_file_name";
    //返回图片的名字，不带.jpg
    private String mBitmapFileName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 101 for the camera, 105 for the system photo picker and 102 for the
        // built-in gallery. Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The camera writes to the EXTRA_OUTPUT file, so the stored path is used
                    // instead of the result intent.
                    if (!TextUtils.isEmpty(cameraImageUrl)) {
                        photoAlbumTakingImageSet(mBitmapFileName, cameraImageUrl);
                    } else {
                        MyLogger.kLog().d("onActivityResult:cameraImageUrl is null");
                    }
                    break;
                case 105:
                    if (data != null) {
                        Uri uri = data.getData();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            // The "_data" column holds the picked image's file path. If the column
                            // is missing or the cursor is empty, imagePath stays null and nothing
                            // changes.
                            int dataIndex = cursor.getColumnIndex("_data");
                            String imagePath = cursor.moveToFirst() && dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                            cursor.close();
                            if (!TextUtils.isEmpty(imagePath)) {
                                photoAlbumTakingImageSet(mBitmapFileName, imagePath);
                            }
                        }
                    }
                    break;
                case 102:
                    if (data != null) {
                        // The built-in gallery returns an image name rather than a path. It
                        // replaces mBitmapFileName and is resolved to its thumbnail path.
                        String fileName = data.getStringExtra("it_room_image_path");
                        mBitmapFileName = fileName;
                        if (!TextUtils.isEmpty(mBitmapFileName)) {
                            if (mRoom != null) {
                                mRoom.setImgUrl(mBitmapFileName);
                            }
                            room_img_iv.setImageURI(Uri.parse(RoomImageUtil.getRoomImagePathByName(mBitmapFileName, RoomImageUtil.ImageType.ROOM_THUMB)));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the source file into the room image store under fileName, then shows the
     * thumbnail found by that name.
     */
    private void photoAlbumTakingImageSet(String fileName, String bitmapSavePath) {
        RoomImageUtil.compressSaveCustomBitmap(bitmapSavePath, fileName);
        String thumbSaveImageUrl = RoomImageUtil.getRoomImagePathByName(fileName, RoomImageUtil.ImageType.ROOM_THUMB);
        // mRoom exists only when a room was passed in; for a new room, saveRoomAndAdd reads
        // mBitmapFileName instead.
        if (mRoom != null && !TextUtils.isEmpty(fileName)) {
            mRoom.setImgUrl(fileName);
        }
        MyLogger.kLog().d("AddOrModifyRoomActivity:thumbSaveImageUrl:" + thumbSaveImageUrl);
        if (!TextUtils.isEmpty(thumbSaveImageUrl)) {
            room_img_iv.setImageURI(Uri.parse(thumbSaveImageUrl));
        } else {
            MyLogger.kLog().d("photoAlbumTakingImageSet:thumbSaveImageUrl is null");
        }

    }


    private void initData() {
        // With no type in the intent, the screen opens in add mode.
        mEditType = getIntent().getIntExtra("it_edit_type", 10);
        mRoom = (Room) getIntent().getSerializableExtra("it_room");
        mFloorId = getIntent().getStringExtra("it_floor_id");
        mSequence = getIntent().getIntExtra("it_sequence", 0);
        cameraImageUrl = getIntent().getStringExtra(saveInstance_CameraUrl);
        mBitmapFileName = getIntent().getStringExtra(saveInstance_CameraFileName);
        MyLogger.kLog().d("room:" + mRoom + ",mEditType:" + mEditType + ",mSequence:" + mSequence + ",cameraImageUrl:" + cameraImageUrl);
        mPresenter = new AddOrModifyRoomPresenter(mContext, this);
        // A floor id from the intent wins, and the room's own floor id is used only when the
        // intent has none.
        if (mRoom != null) {
            mRoomNameOld = mRoom.getRoomName();
            if (TextUtils.isEmpty(mFloorId)) {
                mFloorId = mRoom.getFloorId();
            }
        }
        // When the room pictures are not on disk yet, they are built on the thread pool and the
        // image is then refreshed on the UI thread. That post cannot run before onCreate returns,
        // so room_img_iv is already set. The finishing check avoids touching views of a closed
        // screen.
        if (!RoomImageUtil.hasExistRoomPictures()) {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    RoomImageUtil.initBitmaps();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishingOrDestroyed()) {
                                setRoomImg();
                            }
                        }
                    });
                }
            });
        }
    }


    private void initViews() {
        NavigationBar nb = (NavigationBar) findViewById(R.id.nb);
        room_name_et = (EditTextWithCompound) findViewById(R.id.room_name_et);
        // Room names are capped at 32 characters.
        room_name_et.setMaxLength(32);
        room_name_et.setNeedRestrict(false);
        room_name_et.setText(mRoomNameOld);
        room_name_et.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        if (!StringUtil.isEmpty(mRoomNameOld)) {
            // mRoom is non-null here because mRoomNameOld is only ever set from it. Default rooms
            // lose the delete icon, and other rooms get the cursor at the end.
            if (RoomTool.isDefaultRoom(mRoom.getUid(), mRoom.getRoomId())) {
                room_name_et.hideDeleteDrawable();
            } else {//不是默认房间,设置光标到最后
                mRoomNameOld = room_name_et.getText().toString();
                room_name_et.setSelection(mRoomNameOld.length());
            }
        }
        RelativeLayout room_img_rl = (RelativeLayout) findViewById(R.id.room_img_rl);
        room_img_iv = (ImageView) findViewById(R.id.room_img_iv);
        TextView save_tv = (TextView) findViewById(R.id.save_tv);
        // Any other edit type keeps the layout's default title.
        switch (mEditType) {
            case 10:
                nb.setCenterTitleText(getResources().getString(R.string.floor_title_add_room));
                break;
            case 11:
                nb.setCenterTitleText(getResources().getString(R.string.floor_title_modify_room));
                break;
        }
        setRoomImg();
        // In modify mode the name is set again from mRoom, and default rooms cannot be renamed. A
        // failing setSelection, such as one on a null name, is only printed.
        if (mEditType == 11) {
            if (mRoom != null) {
                room_name_et.setText(mRoom.getRoomName());
                try {
                    room_name_et.setSelection(mRoom.getRoomName().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (FloorAndRoomUtil.isDefaultRoom(mRoom)) {
                    room_name_et.setEnabled(false);
                } else {
                    room_name_et.setEnabled(true);
                }
            }

        }

        // Each edit is written into mRoom, so modify sends the current text. Add mode reads the
        // field at save time instead.
        room_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRoom != null) {
                    mRoom.setRoomName(s.toString());
                }
            }
        });
        room_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before the sheet opens so it does not cover the choices.
                InputUtil.closeInput(AddOrModifyRoomActivity.this);
                showImageSwitcherDialog();
            }
        });

        save_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Modify mode shows the room's stored image thumbnail, and every other case shows the system
     * default. It is called from initViews and again after background picture setup.
     */
    private void setRoomImg() {
        RoomImageUtil.ImageType imageType = RoomImageUtil.ImageType.ROOM_THUMB;
        if (mEditType == 11 && mRoom != null) {
            room_img_iv.setImageURI(Uri.parse(RoomImageUtil.getRoomImagePathByName(mRoom.getImgUrl(), imageType)));
        } else {
            room_img_iv.setImageURI(Uri.parse(RoomImageUtil.getSystemDefaultImagePath(imageType)));
        }

    }

    /**
     * These are item ids, not positions; the sheet lists its actions in the order they are added
     * (gallery, camera, album).
     */
    private static final int DIALOG_INDEX_ITEM_CAMERA = 1;
    private static final int DIALOG_INDEX_ITEM_DEFAULT_GALLERY = 0;
    private static final int DIALOG_INDEX_ITEM_PHOTO_ALBUM = 2;

    private ActionBottomDialog actionBottomDialog;

    private void showImageSwitcherDialog() {
        // Keeps repeated taps from stacking a second sheet.
        if (actionBottomDialog != null && actionBottomDialog.isShowing()) {
            MyLogger.hlog().d("ActionBottomDialog is showing,just return");
            return;
        }
        actionBottomDialog = new ActionBottomDialog(this);
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo(DIALOG_INDEX_ITEM_DEFAULT_GALLERY, getString(R.string.floor_upload_image_from_1)));
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo(DIALOG_INDEX_ITEM_CAMERA, getString(R.string.floor_upload_image_from_2)));
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo(DIALOG_INDEX_ITEM_PHOTO_ALBUM, getString(R.string.floor_upload_image_from_3)));
        actionBottomDialog.setOnItemClickListener(new ActionBottomDialog.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionBottomDialog.ItemInfo itemInfo) {
                if (itemInfo != null) {
                    switch (itemInfo.itemId) {
                        case DIALOG_INDEX_ITEM_CAMERA:
                            turnToCamera();
                            break;
                        case DIALOG_INDEX_ITEM_PHOTO_ALBUM:
                            turnToPhotoAlbum();
                            break;
                        case DIALOG_INDEX_ITEM_DEFAULT_GALLERY:
                            turnToDefaultGallery();
                            break;
                    }
                }
            }
        });
        actionBottomDialog.showPopupwindow();
    }


    private void turnToDefaultGallery() {
        Intent intent = new Intent(AddOrModifyRoomActivity.this, DefaultGalleryActivity.class);
        startActivityForResult(intent, 102);
    }

    private void turnToCamera() {
        // Stops with a toast when the camera cannot be used, before any file name is chosen.
        if (!CameraUtil.isCameraCanUse()) {
            ToastUtil.showToast(R.string.request_camera_failed);
            return;
        }
        // The file name is the current time in milliseconds with no extension, and
        // getBitmapUriToSave needs it set first.
        mBitmapFileName = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定存放拍摄照片的位置
        Uri imageUri = getBitmapUriToSave();
        if (imageUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 101);
        } else {
            ToastUtil.showToast(R.string.floor_get_external_storage_fail);
        }
    }

    private Uri getBitmapUriToSave() {
        // The app's external pictures folder is null when external storage is unavailable, which
        // leads to the toast in turnToCamera.
        File root = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root != null) {
            // The path is the folder, a separator, the file name and ".jpg". It is kept in a field
            // so result 101 can compress it.
            cameraImageUrl = root.getAbsolutePath() + File.separator + mBitmapFileName + ".jpg";
            return Uri.fromFile(new File(cameraImageUrl));
        }
        MyLogger.kLog().d("getBitmapUriToSave:root is null");
        return null;
    }


    private void turnToPhotoAlbum() {
        // The name is chosen now and used by result 105 to store the compressed copy.
        mBitmapFileName = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用android的图库
        startActivityForResult(intent, 105);
    }


    private void save() {
        // Any other edit type does nothing.
        switch (mEditType) {
            case 10:
                saveRoomAndAdd();
                break;
            case 11:
                saveRoomAndModify();
                break;
        }
    }

    /**
     * Builds a room of type 14 under the current main uid and user name. Its image name is the
     * last one chosen and is null if none was picked.
     */
    private void saveRoomAndAdd() {
        Room room = new Room();
        room.setRoomName(room_name_et.getText().toString());
        room.setFloorId(mFloorId);
        room.setUid(UserCache.getCurrentMainUid(mContext));
        room.setRoomType(14);
        room.setImgUrl(mBitmapFileName);
        room.setSequence(mSequence);
        room.setUserName(UserCache.getCurrentUserName(mContext));
        mPresenter.addRoom(room);
    }

    private void saveRoomAndModify() {
        // mRoom already carries the edited name and image, so it is sent as is.
        mPresenter.modifyRoom(mRoom);
    }

    @Override
    public void onAddFloorSuccess(Floor floor) {
        // Records the new floor id so a later add uses it, and copies it into the edited room.
        mFloorId = floor.getFloorId();
        if (mRoom != null) {
            mRoom.setFloorId(floor.getFloorId());
        }
    }

    @Override
    public void onAddRoomSuccess() {
        saveRoomImageRelation();
        setResult(RESULT_OK);
        finish();
    }

    private void saveRoomImageRelation() {
    }


    @Override
    public void onModifyRoomSuccess() {
        // Returns the edited room under the same "it_room" key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("it_room", mRoom);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setProgressView(boolean show) {
        if (show) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String text) {
        ToastUtil.showToast(text);
    }

    /**
     * Confirm saves by the current edit type and closes the popup; cancel closes it and leaves the
     * screen without saving.
     */
    private class SavePopup extends ConfirmAndCancelPopup {
        @Override
        public void confirm() {
            save();
            dismiss();
        }

        @Override
        public void cancel() {
            dismiss();
            finish();
        }
    }

}
