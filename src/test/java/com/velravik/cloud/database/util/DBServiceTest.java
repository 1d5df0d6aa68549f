/*
 * Drives DBService with listings of FileObject entries for folder "0" and reads the stored files
 * back per user name. Each call of insertFileList is a full listing for that user, so a second
 * call stands for a later listing from the platform. The file helper builds entries with the same
 * folder, type and suffix, varying only id, name and creation time.
 */
package com.velravik.cloud.database.util;

import static org.junit.Assert.assertEquals;

import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The file list shows the local copy of each folder: every listing from the platform is synced
 * into it, so a file gone from the listing is dropped and a changed one takes its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

	@Test
	public void listingSyncDropsRemovedFilesAndUpdatesChangedOnes() {
		DBService.init(RuntimeEnvironment.getApplication());
		DBService.insertFileList(Arrays.asList(file("f1", "a.jpg", 1000L), file("f2", "b.jpg", 1000L)), "user");
		assertEquals(2, DBService.getFileList("0", "user").size());

		// The second listing holds only f1, with a new name and a later creation time, so f2 must
		// go and f1 must change.
		DBService.insertFileList(Collections.singletonList(file("f1", "renamed.jpg", 2000L)), "user");

		List<DBCloudFileEntity> files = DBService.getFileList("0", "user");
		assertEquals(1, files.size());
		assertEquals("f1", files.get(0).getReal_id());
		assertEquals("renamed.jpg", files.get(0).getFile_name());
		// Rows are kept per user: the same folder read for another user name is empty.
		assertEquals(0, DBService.getFileList("0", "someone else").size());
	}

	@Test
	public void syncOfOneUserKeepsAnotherUsersFilesInTheSameFolder() {
		DBService.init(RuntimeEnvironment.getApplication());
		DBService.insertFileList(Collections.singletonList(file("f1", "a.jpg", 1000L)), "user");
		// A listing for "other" covers the same folder but must not remove the file of "user".
		DBService.insertFileList(Collections.singletonList(file("f2", "b.jpg", 1000L)), "other");

		assertEquals(1, DBService.getFileList("0", "user").size());
	}

	private static FileObject file(String id, String name, long createTime) {
		FileObject f = new FileObject();
		f.setId(id);
		f.setDirId("0");
		f.setFileName(name);
		f.setFileType(FileObjectType.USER_UPLOAD_FILE);
		f.setSuffix("jpg");
		f.setCreateTime(createTime);
		// The cloud object name is derived from the id, e.g. obj-f1 for f1.
		f.setCloudObjectName("obj-" + id);
		return f;
	}
}
