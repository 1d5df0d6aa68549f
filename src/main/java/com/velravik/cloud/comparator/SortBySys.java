package com.velravik.cloud.comparator;

import com.velravik.cloud.database.DBCloudFileEntity;

import java.util.Comparator;

/**
 * System order of a folder listing: special (system) folders first, then normal folders, then
 * files; inside each group the newest first.
 */
public class SortBySys implements Comparator<DBCloudFileEntity> {

	@Override
	public int compare(DBCloudFileEntity lhs, DBCloudFileEntity rhs) {
		int rank = rank(lhs.getFile_type()) - rank(rhs.getFile_type());
		if (rank != 0) {
			return rank;
		}
		long l = lhs.getLast_modify_time();
		long r = rhs.getLast_modify_time();
		return l == r ? 0 : (l > r ? -1 : 1);
	}

	private static int rank(int fileType) {
		if (fileType == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
			return 0;
		} else if (fileType == DBCloudFileEntity.FILE_TYPE_NORMAL) {
			return 1;
		}
		return 2;
	}
}
