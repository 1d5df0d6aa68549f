/*
 * Collects a feedback text, an optional contact and at most one picture, then hands them to
 * another app through a share chooser. Picking a picture starts ACTION_GET_CONTENT.
 * onActivityResult copies the picture into the cache with copyToCache and records it in two
 * parallel lists: the cache path for the preview and the original Uri for sending.
 * refreshUploadImages redraws the thumbnail and the add button from those lists, and
 * deleteUploadImage undoes an entry. submit builds an ACTION_SEND intent from the fields and the
 * first Uri, then closes the screen.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.FullScreenImagePopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈（非中文环境）：描述、联系方式和一张图片，由用户选的应用（如邮件）发出。
 */
public class UserFeedBackActivity extends BaseActivity {

    /**
     * Request code that ties onActivityResult back to the picker started from addImageButton.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * At most this many pictures go with one feedback.
     */
    private static final int MAX_UPLOAD_IMAGES = 1;

    private EditText contentEditText;
    private EditText contactEditText;
    private ImageView uploadImageView;
    private View addImageButton;
    /**
     * Cache-file paths of the chosen pictures, kept index for index with uploadImageUris; every
     * add and remove touches both lists at the same position.
     */
    private final List<String> uploadImagePaths = new ArrayList<String>();
    /**
     * The pictures as chosen, sent with the feedback (a file of the app's own cache can't be
     * handed to another app).
     */
    private final List<Uri> uploadImageUris = new ArrayList<Uri>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.feedback_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        contentEditText = (EditText) findViewById(R.id.contentEditText);
        contactEditText = (EditText) findViewById(R.id.contactEditText);
        uploadImageView = (ImageView) findViewById(R.id.uploadImageView);
        uploadImageView.setOnClickListener(this);
        addImageButton = findViewById(R.id.addImageButton);
        addImageButton.setOnClickListener(this);
        findViewById(R.id.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addImageButton:
                // ACTION_GET_CONTENT lets any app that serves images answer; its result comes back
                // to onActivityResult under REQUEST_PICK_IMAGE.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            case R.id.uploadImageView:
                // With no picture the thumbnail is hidden anyway, but this check keeps get(0) from
                // throwing.
                if (!uploadImagePaths.isEmpty()) {
                    new FullScreenImagePopup().show(this, uploadImagePaths.get(0));
                }
                break;
            case R.id.submitButton:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves both lists unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            // A failed copy returns null, so nothing is recorded; with MAX_UPLOAD_IMAGES at 1, a
            // second picture is also not recorded here.
            if (path != null && uploadImagePaths.size() < MAX_UPLOAD_IMAGES) {
                uploadImagePaths.add(path);
                uploadImageUris.add(data.getData());
                refreshUploadImages();
            }
        }
    }

    /**
     * Removes the picture at index, as the full-screen preview asks.
     */
    public void deleteUploadImage(int index) {
        if (index >= 0 && index < uploadImagePaths.size()) {
            // The cache copy is deleted together with the entry; the picture behind the original
            // Uri is left alone.
            new File(uploadImagePaths.remove(index)).delete();
            uploadImageUris.remove(index);
            refreshUploadImages();
        }
    }

    /**
     * Shows the first picture if there is one. With MAX_UPLOAD_IMAGES at 1, the add button hides
     * as soon as one picture is held and comes back when it is deleted.
     */
    private void refreshUploadImages() {
        if (uploadImagePaths.isEmpty()) {
            uploadImageView.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
        } else {
            uploadImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + uploadImagePaths.get(0), uploadImageView);
            addImageButton.setVisibility(uploadImagePaths.size() < MAX_UPLOAD_IMAGES ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the chosen picture into the app's cache, so that it has a file path to show and send.
     */
    private String copyToCache(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The millisecond timestamp gives each copy its own name, feedback_<millis>.jpg; the
            // .jpg suffix is used whatever the source format is.
            File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
            in = getContentResolver().openInputStream(uri);
            // openInputStream can give null. This return comes before the FileOutputStream is
            // opened, so no file is written to the cache.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies 8 KB at a time until read returns no more bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLogger.kLog().e(e);
            return null;
        } finally {
            // Both streams are closed here on every path; a failure while closing is only logged
            // and does not change the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            }
        }
    }

    private void submit() {
        // Trimmed, so feedback made only of spaces is refused.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.feedback_content_empty);
            return;
        }
        String contact = contactEditText.getText().toString().trim();
        StringBuilder text = new StringBuilder(content);
        if (!TextUtils.isEmpty(contact)) {
            // The contact follows after a blank line: content "App crashes" with contact "my
            // phone" gives "App crashes\n\nmy phone".
            text.append("\n\n").append(contact);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        // The MIME type follows whether a picture is attached, which decides which apps the
        // chooser offers.
        send.setType(uploadImagePaths.isEmpty() ? "text/plain" : "image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback_title));
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!uploadImagePaths.isEmpty()) {
            send.putExtra(Intent.EXTRA_STREAM, uploadImageUris.get(0));
            // Lets the receiving app read the attached Uri.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(Intent.createChooser(send, getString(R.string.feedback_submit)));
        // The screen closes as soon as the chooser starts, whether or not the user goes on to
        // send.
        finish();
    }
}
