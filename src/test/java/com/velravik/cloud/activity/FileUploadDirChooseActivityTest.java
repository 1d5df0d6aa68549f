/*
 * Seeds the local file database with a small folder tree and opens FileUploadDirChooseActivity in
 * its modify-dir mode, as a move of one folder. It then checks which folder names the list shows
 * before and after a folder is opened. Names are read straight from the adapter's
 * DBCloudFileEntity rows.
 */
package com.velravik.cloud.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velravik.cloud.CloudStandIn;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder picker of a move: the folders already known from the file list are offered at once
 * when a folder is opened, without the system folders and the folders being moved.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadDirChooseActivityTest {

	private CloudStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = new CloudStandIn().start();
		// The database must be initialised before the test calls insertFile().
		DBService.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void openingAFolderOffersNeitherTheMovedFolderNorASystemFolder() throws Exception {
		// The logged-in user's name tags the rows and also goes into the intent, so the picker
		// reads those same rows.
		String user = VelravikCloud.getVelravikCloud().getUserName();
		// The tree: Trips sits under "0", and Rome, Paris and Camera sit under Trips, with Camera
		// as a SPECIAL_DIR.
		DBService.insertFile(folder("trips", "0", "Trips", FileObjectType.NORMAL_DIR), user);
		DBService.insertFile(folder("rome", "trips", "Rome", FileObjectType.NORMAL_DIR), user);
		DBService.insertFile(folder("paris", "trips", "Paris", FileObjectType.NORMAL_DIR), user);
		DBService.insertFile(folder("camera", "trips", "Camera", FileObjectType.SPECIAL_DIR), user);
		// Rome is moved out of Trips, as the file list's move sends it
		Intent move = new Intent(RuntimeEnvironment.getApplication(), FileUploadDirChooseActivity.class);
		move.putExtra(FileUploadDirChooseActivity.INTENT_KEY, FileUploadDirChooseActivity.INTENT_VALUE_MODIFY_DIR);
		// The ids of the folders being moved, as a JSON array.
		move.putExtra("json", "[\"rome\"]");
		move.putExtra("user_name", user);
		move.putExtra("real_id", "trips");
		FileUploadDirChooseActivity picker = Robolectric.buildActivity(FileUploadDirChooseActivity.class, move).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.velravik_cloud_choosedir_listview);
		// Only Trips sits under "0", so the top level lists it alone.
		assertEquals("[Trips]", names(list.getAdapter()).toString());

		// opened before the platform answers for Trips
		list.performItemClick(null, 0, 0);

		// Of Trips' three children, Rome is left out because it is being moved and Camera because
		// it is a system folder, which leaves Paris.
		assertEquals("[Paris]", names(list.getAdapter()).toString());
	}

	private static FileObject folder(String id, String dirId, String name, FileObjectType type) {
		FileObject f = new FileObject();
		f.setId(id);
		f.setDirId(dirId);
		f.setFileName(name);
		f.setFileType(type);
		f.setSuffix("");
		f.setCreateTime(1000L);
		f.setCloudObjectName("");
		return f;
	}

	/**
	 * Each item is cast to DBCloudFileEntity, so an adapter holding any other type fails with a
	 * ClassCastException.
	 */
	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((DBCloudFileEntity) adapter.getItem(i)).getFile_name());
		}
		return names;
	}
}
