/*
 * Builds a CloudFileAdapter over one photo and one folder, with site info pointing at a loopback
 * address. It gets a row for the photo, then reuses that same row view for the folder. The Glide
 * Request that the first getView stores as the icon's tag is kept and checked afterwards. The
 * module's site info is swapped in for the test and put back in tearDown.
 */
package com.velravik.cloud.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.velravik.cloud.R;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.domain.SiteUrlInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A row of the cloud file list that is reused while its photo thumbnail still loads drops that
 * load, so the thumbnail can't later cover the icon of the row's new file.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileAdapterTest {

	/**
	 * Holds the site info the module had before the test; tearDown restores it so later tests see
	 * it unchanged.
	 */
	private SiteUrlInfo before;

	@After
	public void tearDown() {
		VelravikCloudModule.getInstance().setSiteUrlInfo(before);
	}

	@Test
	public void rowReusedForAFolderDropsThePhotoStillLoading() {
		VelravikCloudModule.init(RuntimeEnvironment.getApplication());
		before = VelravikCloudModule.getInstance().getSiteUrlInfo();
		SiteUrlInfo site = new SiteUrlInfo();
		site.cloud_buket = "bucket";
		site.host_name = site.photo_url = "http://127.0.0.1:9";
		site.site_path = "/user/";
		site.access_id = site.access_key = site.token = "key";
		// expireTime is in seconds: the current time in seconds plus 3600, an hour ahead.
		site.expireTime = System.currentTimeMillis() / 1000 + 3600;
		VelravikCloudModule.getInstance().setSiteUrlInfo(site);
		CloudFileAdapter adapter = new CloudFileAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new DBCloudFileEntity(1, "1", "u", "0", 0, "beach.jpg", 10, DBCloudFileEntity.FILE_TYPE_USER_UPLOAD, "jpg", 0, "beach"),
				new DBCloudFileEntity(2, "2", "u", "0", 0, "Holiday", 0, DBCloudFileEntity.FILE_TYPE_NORMAL, "", 0, "")), null);

		View row = adapter.getView(0, null, null);
		ImageView icon = (ImageView) row.findViewById(R.id.velravik_cloud_search_result_item_img);
		// The icon's tag holds the request that loads the photo; it is taken before reuse because
		// the reused row's tag may change.
		Request photo = (Request) icon.getTag();
		adapter.getView(1, row, null);

		assertTrue(photo.isCancelled());
	}
}
