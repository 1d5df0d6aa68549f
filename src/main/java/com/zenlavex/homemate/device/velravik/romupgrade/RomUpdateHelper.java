/*
 * Creates and opens the SQLite database behind RomUpdateDao at schema version 1. On first open,
 * onCreate builds the RomUpdateInfo table from the column names that RomUpdateInfo defines, with
 * id_ as an autoincrement key.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RomUpdateHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "romupdate_info";
    private static final int DB_VERSION = 1;

	public RomUpdateHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createRomUpdateInfoTable(db);
	}

	private void createRomUpdateInfoTable(SQLiteDatabase db) {
		// Column names come from RomUpdateInfo constants, which RomUpdateDao also queries by.
		// SQLite does not enforce the varchar lengths. onCreate runs only for a new database file,
		// so edits here do not reach an existing database at this version.
		String ROMUPDATEINFO_TABLE_SQL = "create table " + RomUpdateInfo.TABLE_NAME + "(" + RomUpdateInfo.ID_
				+ " integer primary key autoincrement," + RomUpdateInfo.OWNERID + " varchar(" + 100 + ")," + RomUpdateInfo.DEVICEID + " varchar(" + 100 + ")," + RomUpdateInfo.HASUPDATE + " tinyint(1),"
				+ RomUpdateInfo.NEWESTROMVERSION + " varchar(" + 80 + ")," + RomUpdateInfo.CURRENTROMVERSION + " varchar(" + 80 + ")," + RomUpdateInfo.CREATETIME + " bigint,"
				+ RomUpdateInfo.CHANGELOG + " text," + RomUpdateInfo.DOWNURL + " varchar(" + 150 + ")," + RomUpdateInfo.ROMUPDATESTATE + " integer," + RomUpdateInfo.FILEMD5 + " varchar(" + 100
				+ ")" + ")";
		db.execSQL(ROMUPDATEINFO_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
