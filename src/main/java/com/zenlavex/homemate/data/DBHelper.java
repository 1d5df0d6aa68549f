/*
 * Creates and migrates the app's local SQLite database "vicenter.db" at schema version 26, and
 * offers one shared helper plus static helpers for closing handles and running transactions. On a
 * fresh install onCreate runs one CREATE TABLE statement per table and then installs triggers that
 * cascade deletes between tables. On an older file onUpgrade runs every "oldVersion <= n" block at
 * or above the stored version, in source order, so a file several versions behind gets each later
 * step. Each table statement comes from a private builder that refills one shared StringBuffer
 * through setEmpty, addHead and addEnd or addEndWithCreateTime. getReadDb and getWriteDb retry
 * opening up to three times and return null if all attempts fail.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

/**
 * Process-wide singleton over SQLiteOpenHelper. The constructor is private, so instances come only
 * from getInstance, and every caller shares the same open/upgrade state and the same cached
 * SQLiteDatabase.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * 锁
     */
    public static final String LOCK = "lock";
    /**
     * The context handed to the first getInstance call; contexts passed on later calls are ignored
     * because the instance already exists. onUpgrade passes it to UpdateTimeCache.
     */
    private Context mContext;
    /**
     * Volatile, so a helper published inside the synchronized init is seen fully built by threads
     * that read it in getInstance without taking the lock.
     */
    private static volatile DBHelper sHelper;
    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 26;
    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "vicenter.db";
    /**
     * 日志TAG
     */
    private static String TAG = "DBHelder";

    /**
     * 获得数据库对象
     *
     * @return
     */
    public static DBHelper getInstance(Context context) {
        // Unlocked fast path: once the helper exists, callers never synchronize. Only a caller
        // that sees null goes into the locked init.
        if (sHelper == null) {
            // Two threads can both see null here; init re-checks under the class lock so only one
            // of them constructs the helper.
            init(context);
        }
        // The returned helper does not open the database yet; the file is opened, and created or
        // upgraded, only on the first getReadableDatabase or getWritableDatabase call.
        return sHelper;
    }

    /**
     * 初始化数据库对象
     *
     * @param context
     */
    private static synchronized void init(Context context) {
        // Second null check under the lock. A thread that lost the race finds the helper already
        // set and skips the constructor.
        if (sHelper == null) {
            // Assigned only after the constructor finishes; together with the volatile field,
            // other threads never get a half-built helper.
            sHelper = new DBHelper(context);
        }
    }

    private DBHelper(Context context) {
        // A null cursor factory means default cursors. The version passed here is what
        // SQLiteOpenHelper compares with the version stored in the file to choose onCreate (no
        // schema yet) or onUpgrade (stored version lower) on first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept only so onUpgrade can hand a context to UpdateTimeCache; SQLiteOpenHelper stores
        // its own copy for opening the file.
        mContext = context;
    }

    /**
     * Runs once, on an empty file, inside the transaction SQLiteOpenHelper opens; if any statement
     * throws, nothing is committed and the version stays 0, so the next open tries again. A new
     * install goes straight to version 26 and never runs onUpgrade, so each builder must already
     * hold every column that later upgrade steps add by ALTER. A table or column added only here
     * reaches new installs; existing files get it only through a step in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One buffer serves every builder. It can be reused because each builder first clears it
        // with setEmpty and returns a String copy, which execSQL has consumed before the next
        // builder clears the buffer again.
        StringBuffer sql = new StringBuffer();
        // No table declares foreign keys, so the creation order of the tables below does not
        // matter to SQLite; links between tables come only from the triggers created at the end.
        db.execSQL(accountSQL(sql));
        db.execSQL(authoritySQL(sql));
        db.execSQL(deviceStatusSQL(sql));
        db.execSQL(peopleLocationSQL(sql));
        db.execSQL(deviceJoinInSQL(sql));
        db.execSQL(deviceSQL(sql));
        db.execSQL(floorSQL(sql));
        db.execSQL(roomSQL(sql));
        db.execSQL(sceneSQL(sql));
        db.execSQL(sceneBindSQL(sql));
        db.execSQL(remoteBindSQL(sql));
        db.execSQL(standardIrDeviceSQL(sql));
        db.execSQL(standardIrSQL(sql));
        db.execSQL(deviceIrSQL(sql));
        db.execSQL(timingSQL(sql));
        db.execSQL(cameraInfoSQL(sql));
        db.execSQL(alarmMessageSQL(sql));
        db.execSQL(gatewaySQL(sql));
        db.execSQL(gatewayServerSQL(sql));
        // bind is created here and by no step in onUpgrade, so it exists only in files first
        // created at a version that ran this line.
        db.execSQL(bindSQL(sql));
        db.execSQL(user(sql));
        db.execSQL(userGatewayBind(sql));
        db.execSQL(message(sql));
        db.execSQL(messageCommon(sql));
        db.execSQL(messagePush(sql));
        db.execSQL(linkageSQL(sql));
        db.execSQL(linkageConditionSQL(sql));
        db.execSQL(linkageOutputSQL(sql));
        db.execSQL(clotheShorseStatus(sql));
        db.execSQL(clotheShorseCountdown(sql));
        db.execSQL(authorizedUnlockSQL(sql));
        db.execSQL(doorUserSQL(sql));
        db.execSQL(doorLockRecordSQL(sql));
        db.execSQL(frequentlyModeSQL(sql));
        db.execSQL(countdownSQL(sql));
        db.execSQL(greetingsSQL(sql));
        // dStatus, mStatus and rStatus are per-device sensor value tables; rStatus is the only one
        // whose id column is a PRIMARY KEY.
        db.execSQL(dStatusSQL(sql));
        db.execSQL(mStatusSQL(sql));
        db.execSQL(rStatusSQL(sql));
        db.execSQL(securitySQL(sql));
        db.execSQL(kkIrSQL(sql));
        db.execSQL(kkDeviceSQL(sql));
        db.execSQL(thirdAccountSQL(sql));
        db.execSQL(statusRecordSQL(sql));
        db.execSQL(deviceSettingSQL(sql));
        db.execSQL(securityWarningSQL(sql));
        db.execSQL(warningMemberSQL(sql));
        db.execSQL(secLeftCallCountSQL(sql));
        db.execSQL(energyUploadSQL(sql));
        db.execSQL(energyUploadDaySQL(sql));
        db.execSQL(energyUploadWeekSQL(sql));
        db.execSQL(energyUploadMonthSQL(sql));
        db.execSQL(timingGroupSQL(sql));
        db.execSQL(channelCollectionSQL(sql));
        db.execSQL(sensorDataDaySQL(sql));
        db.execSQL(sensorDataMonthSQL(sql));
        db.execSQL(sensorDataWeekSQL(sql));
        db.execSQL(sensorEventSQL(sql));
        db.execSQL(sensorDataLastSQL(sql));
        db.execSQL(messageLastSQL(sql));
        db.execSQL(messageSecuritySQL(sql));
        db.execSQL(roomCommonSceneSQL(sql));
        // groupSQL, groupMemberSQL, templateDateSQL, familySQL, familyUsersSQL and familyInviteSQL
        // are called here and nowhere in onUpgrade.
        db.execSQL(groupSQL(sql));
        db.execSQL(groupMemberSQL(sql));
        db.execSQL(sensorAverageData(sql));
        db.execSQL(deviceBrandSQL(sql));
        db.execSQL(templateDateSQL(sql));
        db.execSQL(familySQL(sql));
        db.execSQL(familyUsersSQL(sql));
        db.execSQL(familyInviteSQL(sql));
        // Runs after every table exists, because CREATE TRIGGER needs the table it is attached to;
        // creating a trigger on device before deviceSQL ran would throw and roll back the whole
        // onCreate.
        createTrigger(db);
    }

    /**
     * 更新数据库
     *
     * @param db         数据库对象
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are independent ifs, not else-ifs, so every block whose bound is at least
        // oldVersion runs, in order. Example: oldVersion 20 runs the <=20, <=21, <=22, <=23, <=24
        // and <=25 blocks, six in all. There are no blocks with bounds 7, 9, 12, 13 or 15, so
        // oldVersion 7 starts at the <=8 block. newVersion is never read: every path ends at the
        // version-26 schema. The whole method runs in SQLiteOpenHelper's transaction, so one
        // throwing statement undoes every step and leaves the stored version unchanged.
        if (oldVersion <= 1) {
            // These ALTERs are not guarded by checkColumnExist, so they need the column to be
            // absent; SQLite rejects adding a column that already exists, and that failure aborts
            // the whole upgrade.
            db.execSQL("ALTER TABLE gatewayServer ADD column model text");
            db.execSQL("ALTER TABLE gatewayServer ADD column userName text");
            db.execSQL("ALTER TABLE gatewayServer ADD column createTime text");
            db.execSQL("ALTER TABLE gatewayServer ADD column uploadUser text");
            db.execSQL("ALTER TABLE gatewayServer ADD column activatedState integer");
            db.execSQL("ALTER TABLE gateway ADD column uploadUser text");
            db.execSQL("ALTER TABLE gateway ADD column activatedState integer");
            db.execSQL("ALTER TABLE gateway ADD column createTime text");
            // user and userGatewayBind are new at this step; messagePush is created with its full
            // version-26 column list, which is why later steps check for its columns before adding
            // them.
            StringBuffer sql = new StringBuffer();
            db.execSQL(user(sql));
            db.execSQL(userGatewayBind(sql));
            db.execSQL(messagePush(sql));
            // Drops the old delete_old_device trigger and creates delete_gateway,
            // delete_old_ir_repeater and delete_account_v8.
            updateTrigger(db);
        }
        // Runs for oldVersion 1 and 2; a file at 1 therefore gets the gatewayServer columns above
        // and then this familyId column in the same upgrade.
        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE account ADD column familyId text");
        }
        if (oldVersion <= 3) {
            // The check is needed because a file at oldVersion 1 already got startTime from
            // messagePush created a few lines earlier. Trace: oldVersion 1 creates messagePush
            // with startTime, this check finds it and skips the ALTER; a file at 2 or 3 whose
            // older messagePush lacks the column gets it added.
            if (!checkColumnExist(db, "messagePush", "startTime")) {
                db.execSQL("ALTER TABLE messagePush ADD column startTime text");
            }
            if (!checkColumnExist(db, "messagePush", "endTime")) {
                db.execSQL("ALTER TABLE messagePush ADD column endTime text");
            }
            if (!checkColumnExist(db, "messagePush", "week")) {
                db.execSQL("ALTER TABLE messagePush ADD column week integer");
            }
            // linkage is rebuilt instead of altered, so every stored linkage row is lost. SQLite
            // also removes any trigger attached to a dropped table, which lets
            // deleteLinkageTrigger below run its plain CREATE TRIGGER without an "already exists"
            // error.
            db.execSQL("DROP TABLE linkage");
            StringBuffer sql = new StringBuffer();
            // linkageSQL uses IF NOT EXISTS, but linkage was just dropped, so this creates the new
            // layout; linkageCondition and linkageOutput are created only if missing and keep any
            // existing rows.
            db.execSQL(linkageSQL(sql));
            db.execSQL(linkageConditionSQL(sql));
            db.execSQL(linkageOutputSQL(sql));
            deleteLinkageTrigger(db);
            // Drops and recreates delete_gateway and delete_scene_bind, so their bodies match the
            // current definitions.
            updateVer4Trigger(db);
            // Creates delete_device on device with no drop first; the later updateVer13Trigger and
            // updateVer19Trigger drop it before creating it again.
            deleteDeviceLinkageTrigger(db);
            // delete_infoPush is removed here and again in the <=4 block; IF EXISTS makes the
            // second drop a no-op when oldVersion is 3 or lower.
            db.execSQL("DROP TRIGGER IF EXISTS delete_infoPush");
        }
        if (oldVersion <= 4) {
            db.execSQL("DROP TRIGGER IF EXISTS delete_infoPush");
        }
        if (oldVersion <= 5) {
            // Version 5 files get the two version columns already present in gatewaySQL for new
            // installs.
            db.execSQL("ALTER TABLE gateway ADD column coordinatorVersion text");
            db.execSQL("ALTER TABLE gateway ADD column systemVersion text");
        }
        if (oldVersion <= 6) {
            StringBuffer sql = new StringBuffer();
            // These builders issue a plain "create table" with no IF NOT EXISTS, so they need the
            // tables to be absent; if either already exists the statement throws and the whole
            // upgrade rolls back.
            db.execSQL(clotheShorseStatus(sql));
            db.execSQL(clotheShorseCountdown(sql));
        }
        if (oldVersion <= 8) {
            // Unguarded ALTER; roomSQL already declares roomType for new installs.
            db.execSQL("ALTER TABLE room ADD column roomType integer");
            StringBuffer sql = new StringBuffer();
            // frequentlyMode and countdown use addHead and so IF NOT EXISTS; authorizedUnlock is a
            // plain create and needs the table to be absent.
            db.execSQL(frequentlyModeSQL(sql));
            db.execSQL(countdownSQL(sql));
            db.execSQL(authorizedUnlockSQL(sql));
        }
        if (oldVersion <= 10) {
            // Runs before the ALTERs so delete_gateway is rebuilt first; the drop inside it means
            // the create does not clash with the delete_gateway that earlier steps left.
            updateVer10Trigger(db);
            // SQLite only allows adding a NOT NULL column when it carries a non-null default;
            // existing device rows get 0 in both new columns.
            db.execSQL("ALTER TABLE device ADD column commonFlag integer NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE device ADD column saveReminderFlag integer NOT NULL DEFAULT 0");
            // A file that went through the <=1 step already has authorizedId from messagePush's
            // full definition, so the check keeps this from adding a duplicate column.
            if (!checkColumnExist(db, "messagePush", "authorizedId")) {
                db.execSQL("ALTER TABLE messagePush ADD column authorizedId integer");
            }
            StringBuffer sql = new StringBuffer();
            // All three builders issue a plain "create table", so doorUser, doorLockRecord and
            // greetings need to be absent when this block runs.
            db.execSQL(doorUserSQL(sql));
            db.execSQL(doorLockRecordSQL(sql));
            db.execSQL(greetingsSQL(sql));
        }
        if (oldVersion <= 11) {
            db.execSQL("ALTER TABLE account ADD column idc ");
            db.execSQL("ALTER TABLE account ADD column country text");
            db.execSQL("ALTER TABLE account ADD column state text");
            db.execSQL("ALTER TABLE account ADD column city text");
            // authorizedUnlock created in the <=8 block of this same upgrade already contains
            // isSmsResend, so the check skips the ALTER in that case and runs it only for tables
            // made before that column existed.
            if (!checkColumnExist(db, "authorizedUnlock", "isSmsResend")) {
                db.execSQL("ALTER TABLE authorizedUnlock ADD column isSmsResend integer NOT NULL DEFAULT 0");
            }
            StringBuffer sql = new StringBuffer();
            // message is a plain create; dStatus, mStatus, rStatus and security go through addHead
            // and are skipped if they already exist.
            db.execSQL(message(sql));
            db.execSQL(dStatusSQL(sql));
            db.execSQL(mStatusSQL(sql));
            db.execSQL(rStatusSQL(sql));
            db.execSQL(securitySQL(sql));
            // linkageOutput rebuilt by the <=3 block already has outputType, so this ALTER runs
            // only when the table came from an older definition.
            if (!checkColumnExist(db, "linkageOutput", "outputType")) {
                db.execSQL("ALTER TABLE linkageOutput ADD column outputType integer NOT NULL DEFAULT 0");
            }
            //清空之前的时间
            UpdateTimeCache.setAllUpdateTimeToMinTime(mContext);
        }

        // Creates keyNo, keyAction and authorizedId only where missing; linkageCondition recreated
        // in the <=3 block already declares all three.
        if (oldVersion <= 14) {
            if (!checkColumnExist(db, "linkageCondition", "keyNo")) {
                db.execSQL("ALTER TABLE linkageCondition ADD column keyNo integer");
            }
            if (!checkColumnExist(db, "linkageCondition", "keyAction")) {
                db.execSQL("ALTER TABLE linkageCondition ADD column keyAction integer");
            }
            if (!checkColumnExist(db, "linkageCondition", "authorizedId")) {
                db.execSQL("ALTER TABLE linkageCondition ADD column authorizedId integer");
            }
            StringBuffer sql = new StringBuffer();
            // thirdAccount, kkIr and kkDevice all use IF NOT EXISTS, so re-running this block
            // against existing tables adds nothing.
            db.execSQL(thirdAccountSQL(sql));
            db.execSQL(kkIrSQL(sql));
            db.execSQL(kkDeviceSQL(sql));
            updateVer12Trigger(db);
            // delete_device may already exist from the <=3 block, so updateVer13Trigger drops it
            // before creating it again; a bare create would fail with "already exists".
            updateVer13Trigger(db);
            // Rebuilds delete_device_message the same way: drop if present, then create.
            updateVer14Trigger(db);
            //清空之前的时间
            UpdateTimeCache.setAllUpdateTimeToMinTime(mContext);

        }

        // Only drops delete_old_device_without_coco; nothing in this class creates that trigger.
        if (oldVersion <= 16) {
            updateVer15Trigger(db);
            //清空之前的时间
            UpdateTimeCache.setAllUpdateTimeToMinTime(mContext);

            // Each timing and countdown column is added only if missing, so the block works
            // whether those tables came from the current builders (which already declare freq,
            // pluseNum and pluseData) or from older definitions.
            if (!checkColumnExist(db, "timing", "freq")) {
                db.execSQL("ALTER TABLE timing ADD column freq integer");
            }
            if (!checkColumnExist(db, "timing", "pluseNum")) {
                db.execSQL("ALTER TABLE timing ADD column pluseNum integer");
            }
            if (!checkColumnExist(db, "timing", "pluseData")) {
                db.execSQL("ALTER TABLE timing ADD column pluseData text");
            }
            if (!checkColumnExist(db, "countdown", "name")) {
                db.execSQL("ALTER TABLE countdown ADD column name text");
            }
            if (!checkColumnExist(db, "countdown", "freq")) {
                db.execSQL("ALTER TABLE countdown ADD column freq integer");
            }
            if (!checkColumnExist(db, "countdown", "pluseNum")) {
                db.execSQL("ALTER TABLE countdown ADD column pluseNum integer");
            }
            if (!checkColumnExist(db, "countdown", "pluseData")) {
                db.execSQL("ALTER TABLE countdown ADD column pluseData text");
            }
        }

        // All five tables come from addHead builders and so use IF NOT EXISTS, so tables that
        // already exist keep their rows.
        if (oldVersion <= 17) {
            StringBuffer sql2 = new StringBuffer();
            db.execSQL(deviceSettingSQL(sql2));
            db.execSQL(statusRecordSQL(sql2));
            db.execSQL(securityWarningSQL(sql2));
            db.execSQL(warningMemberSQL(sql2));
            db.execSQL(secLeftCallCountSQL(sql2));
            // When several of the <=11, <=14, <=16 and <=17 blocks run, this call repeats; for
            // oldVersion 10 it is made four times before the <=18 block calls resetUpdateTimes.
            UpdateTimeCache.setAllUpdateTimeToMinTime(mContext);
        }

        // New energy, timing-group and channel tables, then columns for existing tables, each
        // ALTER guarded so a freshly created table is not altered twice.
        if (oldVersion <= 18) {
            StringBuffer sql2 = new StringBuffer();
            db.execSQL(energyUploadSQL(sql2));
            db.execSQL(energyUploadDaySQL(sql2));
            db.execSQL(energyUploadWeekSQL(sql2));
            db.execSQL(energyUploadMonthSQL(sql2));
            db.execSQL(timingGroupSQL(sql2));
            // timing columns added for files whose timing table predates them; timingSQL already
            // declares all six.
            if (!checkColumnExist(db, "timing", "timingGroupId")) {
                db.execSQL("ALTER TABLE timing ADD column timingGroupId text");
            }
            if (!checkColumnExist(db, "timing", "showIndex")) {
                db.execSQL("ALTER TABLE timing ADD column showIndex integer");
            }
            if (!checkColumnExist(db, "timing", "timingType")) {
                db.execSQL("ALTER TABLE timing ADD column timingType integer");
            }
            if (!checkColumnExist(db, "timing", "resourceId")) {
                db.execSQL("ALTER TABLE timing ADD column resourceId text");
            }
            if (!checkColumnExist(db, "timing", "typeId")) {
                db.execSQL("ALTER TABLE timing ADD column typeId integer");
            }
            if (!checkColumnExist(db, "timing", "isHD")) {
                db.execSQL("ALTER TABLE timing ADD column isHD integer");
            }
            // channelCollection is created before the createTime check below. Trace: a new table
            // from channelCollectionSQL already has createTime through addEndWithCreateTime, so
            // the check returns true and the ALTER is skipped.
            db.execSQL(channelCollectionSQL(sql2));
            if (!checkColumnExist(db, "device", "createTime")) {
                db.execSQL("ALTER TABLE device ADD column createTime text");
            }
            if (!checkColumnExist(db, "linkageOutput", "freq")) {
                db.execSQL("ALTER TABLE linkageOutput ADD column freq text");
            }
            if (!checkColumnExist(db, "linkageOutput", "pluseNum")) {
                db.execSQL("ALTER TABLE linkageOutput ADD column pluseNum text");
            }
            if (!checkColumnExist(db, "linkageOutput", "pluseData")) {
                db.execSQL("ALTER TABLE linkageOutput ADD column pluseData text");
            }
            if (!checkColumnExist(db, "linkageOutput", "actionName")) {
                db.execSQL("ALTER TABLE linkageOutput ADD column actionName text");
            }
            // security created by the <=11 block already has isOccurred, so this ALTER runs only
            // for a table made from an older definition.
            if (!checkColumnExist(db, "security", "isOccurred")) {
                db.execSQL("ALTER TABLE security ADD column isOccurred integer");
            }
            if (!checkColumnExist(db, "channelCollection", "createTime")) {
                db.execSQL("ALTER TABLE channelCollection ADD column createTime long");
            }
            // Drops delete_device, which earlier blocks may have created, and creates it again
            // from deleteDeviceLinkageTrigger.
            updateVer19Trigger(db);
            UpdateTimeCache.resetUpdateTimes(mContext);
        }

        // The energy tables created in the <=18 block already declare deviceId, so for oldVersion
        // 18 or lower all four checks find it; only tables made at version 19 without the column
        // get the ALTER.
        if (oldVersion <= 19) {
            if (!checkColumnExist(db, "energyUpload", "deviceId")) {
                db.execSQL("ALTER TABLE energyUpload ADD column deviceId text");
            }
            if (!checkColumnExist(db, "energyUploadDay", "deviceId")) {
                db.execSQL("ALTER TABLE energyUploadDay ADD column deviceId text");
            }
            if (!checkColumnExist(db, "energyUploadWeek", "deviceId")) {
                db.execSQL("ALTER TABLE energyUploadWeek ADD column deviceId text");
            }
            if (!checkColumnExist(db, "energyUploadMonth", "deviceId")) {
                db.execSQL("ALTER TABLE energyUploadMonth ADD column deviceId text");
            }
        }

        // Plain create: messageLast needs to be absent when this runs.
        if (oldVersion <= 20) {
            StringBuffer sql2 = new StringBuffer();
            db.execSQL(messageLastSQL(sql2));

        }
        // Ordering columns added only where missing. Rows that existed before the linkage ALTER
        // hold NULL in linkageSequence, since this ALTER gives no default, while tables built by
        // linkageSQL default it to -1.
        if (oldVersion <= 21) {
            if (!checkColumnExist(db, "room", "imgUrl")) {
                db.execSQL("ALTER TABLE room ADD column imgUrl text");
            }
            if (!checkColumnExist(db, "room", "sequence")) {
                db.execSQL("ALTER TABLE room ADD column sequence integer");
            }
            if (!checkColumnExist(db, "floor", "sequence")) {
                db.execSQL("ALTER TABLE floor ADD column sequence integer");
            }
            if (!checkColumnExist(db, "linkage", "linkageSequence")) {
                db.execSQL("ALTER TABLE linkage ADD column linkageSequence integer");
            }
            if (!checkColumnExist(db, "scene", "sceneSequence")) {
                db.execSQL("ALTER TABLE scene ADD column sceneSequence integer");
            }
            if (!checkColumnExist(db, "device", "sequence")) {
                db.execSQL("ALTER TABLE device ADD column sequence integer");
            }
            StringBuffer sql2 = new StringBuffer();
            // messageSecurity is a plain create; the other builders use IF NOT EXISTS and leave
            // existing tables as they are.
            db.execSQL(roomCommonSceneSQL(sql2));
            db.execSQL(messageSecuritySQL(sql2));
            db.execSQL(sensorDataDaySQL(sql2));
            db.execSQL(sensorDataMonthSQL(sql2));
            db.execSQL(sensorDataWeekSQL(sql2));
            db.execSQL(sensorEventSQL(sql2));
            db.execSQL(sensorDataLastSQL(sql2));
        }

        if (oldVersion <= 22) {
            StringBuffer sql2 = new StringBuffer();
            // SQLite's ALTER TABLE cannot add a PRIMARY KEY, so rStatus is dropped and rebuilt
            // with rStatusId as its key; all rStatus rows are discarded.
            db.execSQL("DROP TABLE rStatus");
            db.execSQL(rStatusSQL(sql2));
            // sensorAverageData is a plain create and needs to be absent.
            db.execSQL(sensorAverageData(sql2));
        }

        if (oldVersion <= 23) {
            // messageSecurity made by the <=21 block already has params, so the ALTER runs only
            // for a table created from an older definition.
            if (!checkColumnExist(db, "messageSecurity", "params")) {
                db.execSQL("ALTER TABLE messageSecurity ADD column params text");
            }
            StringBuffer sql2 = new StringBuffer();
            // Plain create for messageCommon; the trigger step after it only drops
            // delete_device_message_common.
            db.execSQL(messageCommon(sql2));
            updateVer23Trigger(db);
        }

        if (oldVersion <= 24) {
            // Same drop as updateVer15Trigger; for files at 16 or lower it runs twice, and IF
            // EXISTS makes the second drop a no-op.
            db.execSQL("DROP TRIGGER IF EXISTS delete_old_device_without_coco");
            StringBuffer sql2 = new StringBuffer();
            // Plain create: deviceBrand needs to be absent.
            db.execSQL(deviceBrandSQL(sql2));
        }
        if (oldVersion <= 25) {
            // Makes sure upgraded files at version 26 have no delete_device_message_common
            // trigger, matching new installs where createTrigger also drops it.
            db.execSQL("DROP TRIGGER IF EXISTS delete_device_message_common");
        }

    }

    /**
     * 添加account家庭帐户表
     *
     * @param sql
     * @return
     */
    private String accountSQL(StringBuffer sql) {
        // Clears the shared buffer first; skipping this would prepend the previous builder's
        // statement and execSQL would fail on the combined text.
        setEmpty(sql);
        // addHead writes "create table IF NOT EXISTS account (uid text,userName text," and returns
        // the buffer so the columns chain on. Each fragment ends with a comma because addEnd
        // appends the next column directly and writes the closing ");" itself.
        addHead(sql, "account").
                append("userId text,").
                append("password text,").
                append("familyId text ,").
                append("phone text,").
                append("email text,").
                append("userType integer, ").
                append("registerType integer ,").
                append("idc integer,").
                append("country text,").
                append("state text,").
                append("city text,");
        // Appends "delFlag integer, updateTime long);", so account ends up with uid, userName, the
        // eleven columns above, delFlag and updateTime.
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加authority家庭成员权限表
     *
     * @param sql
     * @return
     */
    private String authoritySQL(StringBuffer sql) {
        // Builds the authority table; its userId column is matched by delete_account_v8 when an
        // account row is deleted.
        setEmpty(sql);
        addHead(sql, "authority").
                append("authorityId text,").
                append("userId text,").
                append("authorityLever integer,").
                append("authorityType integer,").
                append("roomNo text,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加deviceStatus设备状态表
     *
     * @param sql
     * @return
     */
    private String deviceStatusSQL(StringBuffer sql) {
        setEmpty(sql);
        // The update_status trigger deletes any row with the same uid and statusId before each
        // insert into this table, so inserting acts as a replace keyed on that pair.
        addHead(sql, "deviceStatus").
                append("statusId text,").
                append("deviceId text,").
                append("value1 integer, ").
                append("value2 integer ,").
                append("value3 integer, ").
                append("value4 integer, ").
                append("online integer,").
                append("alarmType integer,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加peopleLocation人体定位表
     *
     * @param sql
     * @return
     */
    private String peopleLocationSQL(StringBuffer sql) {
        setEmpty(sql);
        // Closes the statement itself instead of calling addEnd, so this table has updateTime but
        // no delFlag column.
        addHead(sql, "peopleLocation").
                append("locationId text,").
                append("roomId text,").
                append("peopleNum integer, ").
                append("status integer ,").
                append("updateTime long ").
                append(");");
        return sql.toString();
    }

    /**
     * 添加deviceJoinIn设备接入表
     *
     * @param sql
     * @return
     */
    private String deviceJoinInSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard shape: addHead columns, six device join fields, then delFlag and updateTime
        // from addEnd.
        addHead(sql, "deviceJoinIn").
                append("joinInId text,").
                append("extAddr text,").
                append("capabilities integer,").
                append("activeType integer, ").
                append("endpointNum integer ,").
                append("actualNum integer, ");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加device设备表
     *
     * @param sql
     * @return
     */
    private String deviceSQL(StringBuffer sql) {
        setEmpty(sql);
        // extAddr, endpoint, deviceId and deviceType are read by the BEFORE INSERT triggers on
        // device, and roomId is cleared by reset_roomId when a room is deleted.
        addHead(sql, "device").
                append("deviceId text,").
                append("extAddr text,").
                append("endpoint integer, ").
                append("profileID integer ,").
                append("deviceName text,").
                append("appDeviceId integer ,").
                append("deviceType integer ,").
                append("zoneId integer ,").
                append("roomId text ,").
                append("irDeviceId text ,").
                append("company text,").
                append("model text,").
                append("commonFlag integer,").
                append("sequence integer,").
                append("saveReminderFlag integer,");
        // Adds createTime between delFlag and updateTime, which is why the <=18 upgrade step only
        // adds createTime to device when it is missing.
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加floor楼层表
     *
     * @param sql
     * @return
     */
    private String floorSQL(StringBuffer sql) {
        setEmpty(sql);
        // Worked result: "create table IF NOT EXISTS floor (uid text,userName text,floorId text
        // ,sequence integer ,floorName text ,delFlag integer, updateTime long);". Deleting a floor
        // row fires delete_room, which removes rooms with the same floorId and uid.
        addHead(sql, "floor").
                append("floorId text ,").
                append("sequence integer ,").
                append("floorName text ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加room房间表
     *
     * @param sql
     * @return
     */
    private String roomSQL(StringBuffer sql) {
        setEmpty(sql);
        // roomId is what reset_roomId matches when it blanks device.roomId before a room is
        // deleted.
        addHead(sql, "room").
                append("roomId text ,").
                append("roomName text ,").
                append("floorId text ,").
                append("imgUrl text ,").
                append("sequence integer ,").
                append("roomType integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加scene场景表
     *
     * @param sql
     * @return
     */
    private String sceneSQL(StringBuffer sql) {
        setEmpty(sql);
        // sceneNo and sceneId are the two keys delete_scene_bind uses to clean sceneBind and
        // remoteBind rows when a scene is deleted.
        addHead(sql, "scene").
                append("sceneNo text ,").
                append("sceneName text ,").
                append("roomId text ,").
                append("onOffFlag integer ,").
                append("pic integer ,").
                append("sceneId integer ,").
                append("sceneSequence integer ,").
                append("groupId integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加sceneBind场景绑定表
     *
     * @param sql
     * @return
     */
    private String sceneBindSQL(StringBuffer sql) {
        setEmpty(sql);
        // Rows here are removed by delete_scene_bind through sceneNo alone, without a uid match.
        addHead(sql, "sceneBind").
                append("sceneBindId text ,").
                append("sceneNo text ,").
                append("deviceId text ,").
                append("command text ,").
                append("value1 integer, ").
                append("value2 integer ,").
                append("value3 integer, ").
                append("value4 integer, ").
                append("delayTime integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加remoteBind遥控绑定表
     *
     * @param sql
     * @return
     */
    private String remoteBindSQL(StringBuffer sql) {
        setEmpty(sql);
        // delete_scene_bind removes rows here whose command is 'scene control' and whose value1
        // equals the deleted scene's sceneId.
        addHead(sql, "remoteBind").
                append("remoteBindId text ,").
                append("deviceId text ,").
                append("keyNo integer ,").
                append("deviceIdType integer ,").
                append("keyAction integer ,").
                append("bindedDeviceId text ,").
                append("command text ,").
                append("value1 integer, ").
                append("value2 integer ,").
                append("value3 integer, ").
                append("value4 integer, ");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加standardIrDevice标准红外设备表
     *
     * @param sql
     * @return
     */
    private String standardIrDeviceSQL(StringBuffer sql) {
        setEmpty(sql);
        addHead(sql, "standardIrDevice").
                append("irDeviceId text,").
                append("company text,").
                append("model text,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加standardIr标准红外代码表
     *
     * @param sql
     * @return
     */
    private String standardIrSQL(StringBuffer sql) {
        setEmpty(sql);
        // The ir column has blob type, so IR code bytes are stored raw rather than as text.
        addHead(sql, "standardIr").
                append("standardIrId text,").
                append("irDeviceId text ,").
                append("command text,").
                append("ir blob,");// 二进制数据
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加deviceIr设备红外代码表
     *
     * @param sql
     * @return
     */
    private String deviceIrSQL(StringBuffer sql) {
        setEmpty(sql);
        // Rows are removed by delete_deviceIr when the device with the same deviceId and uid is
        // deleted.
        addHead(sql, "deviceIr").
                append("deviceIrId text,").
                append("deviceId text,").
                append("command text, ").
                append("keyName text ,").
                append("deviceAddress text, ").
                append("length integer ,").
                append("ir blob,");// 二进制数据
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加timing定时表
     *
     * @param sql
     * @return
     */
    private String timingSQL(StringBuffer sql) {
        setEmpty(sql);
        // Already contains the columns that the <=16 and <=18 upgrade steps add, so a new install
        // matches an upgraded file.
        addHead(sql, "timing").
                append("timingId text,").
                append("timingGroupId text,").
                append("showIndex integer,").
                append("name text,").
                append("deviceId text,").
                append("command text,").
                append("value1 integer, ").
                append("value2 integer, ").
                append("value3 integer, ").
                append("value4 integer, ").
                append("hour integer ,").
                append("minute integer ,").
                append("second integer ,").
                append("week integer ,").
                append("isPause integer ,").
                append("freq integer ,").
                append("pluseNum integer ,").
                append("pluseData text ,").
                append("timingType integer,").
                append("resourceId text ,").
                append("typeId integer ,").
                append("isHD integer ,");

        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加cameraInfo摄像头信息表
     *
     * @param sql
     * @return
     */
    private String cameraInfoSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape with camera connection fields.
        addHead(sql, "cameraInfo").
                append("cameraInfoId text,").
                append("deviceId text,").
                append("url text, ").
                append("port integer,").
                append("type integer,").
                append("cameraUid text, ").
                append("user text, ").
                append("password text, ");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加alarmMessage报警信息表
     *
     * @param sql
     * @return
     */
    private String alarmMessageSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape; rows are removed by delete_gateway when their uid's
        // gateway row is deleted.
        addHead(sql, "alarmMessage").
                append("messageId text,").
                append("deviceId text,").
                append("type integer, ").
                append("time integer, ").
                append("message text,").
                append("readType integer, ").
                append("disarmFlag integer, ");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加gateway网关信息表
     *
     * @param sql
     * @return
     */
    private String gatewaySQL(StringBuffer sql) {
        setEmpty(sql);
        // Already includes coordinatorVersion, systemVersion, uploadUser, activatedState and
        // createTime, which older files get from the <=1 and <=5 upgrade steps. Deleting a gateway
        // row fires delete_gateway and removes that uid's rows from 22 tables.
        addHead(sql, "gateway").
                append("gatewayId text,").
                append("versionID integer,").
                append("hardwareVersion text,").
                append("softwareVersion text,").
                append("coordinatorVersion text,").
                append("systemVersion text,").
                append("staticServerPort integer, ").
                append("staticServerIP text ,").
                append("domainServerPort integer, ").
                append("domainName text ,").
                append("localStaticIP text ,").
                append("localGateway text ,").
                append("localNetMask text ,").
                append("dhcpMode integer, ").
                append("model text ,").
                append("homeName text ,").
                append("password text ,").
                append("timeZone text ,").
                append("createTime long ,").
                append("uploadUser text ,").
                append("activatedState integer ,").
                append("dst integer, ").
                append("channel integer, ").
                append("panID integer, ").
                append("externalPanID long, ").
                append("securityKey text ,").
                append("masterSlaveFlag integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加gatewayServer服务器端网关信息表
     *
     * @param sql
     * @return
     */
    private String gatewayServerSQL(StringBuffer sql) {
        // Hand-built with plain "create table", no IF NOT EXISTS and no delFlag or updateTime; the
        // statement throws if gatewayServer already exists.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("gatewayServer");
        sql.append(" (").append("uid text,");
        sql.append("userId text ,");
        sql.append("userName text ,");
        sql.append("model text ,");
        sql.append("isOnline text ,");
        sql.append("isLocal text ,");
        sql.append("localIP text ,");
        sql.append("versionID integer ,");
        sql.append("createTime text ,");
        sql.append("uploadUser text ,");
        sql.append("activatedState integer ,");
        sql.append("localPort integer);");
        return sql.toString();
    }

    /**
     * 添加user数据返回的用户表
     *
     * @param sql
     * @return
     */
    private String user(StringBuffer sql) {
        // Hand-built plain "create table" with no uid column; it throws if user already exists,
        // which the <=1 upgrade step relies on not happening.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("user");
        sql.append(" (").append("userId text,");
        sql.append("userName text ,");
        sql.append("md5Password text ,");
        sql.append("mainUid text ,");
        sql.append("currentUid integer ,");
        sql.append("currentUserName integer ,");
        sql.append("lastLoginSuccessUid integer ,");
        sql.append("lastLoginSuccessUserName integer);");
        return sql.toString();
    }

    /**
     * 添加bind绑定表
     *
     * @param sql
     * @return
     */
    private String bindSQL(StringBuffer sql) {
        // Closes the statement itself, so this table has a deleteFlag column instead of the
        // delFlag and updateTime that addEnd would add.
        setEmpty(sql);
        addHead(sql, "bind").
                append("sceneBindId integer ,").
                append("sceneNo text ,").
                append("deviceId integer ,").
                append("command text ,").
                append("value1 integer, ").
                append("value2 integer ,").
                append("value3 integer, ").
                append("value4 integer, ").
                append("delayTime integer ,").
                append("deleteFlag integer); ");
        return sql.toString();
    }

    /**
     * 添加userGatewayBind数据返回的用户和网关绑定信息表
     *
     * @param sql
     * @return
     */
    private String userGatewayBind(StringBuffer sql) {
        setEmpty(sql);
        // delete_gateway removes rows here by uid, and delete_account_v8 removes rows by userId
        // where userType is 2.
        addHead(sql, "userGatewayBind").
                append("bindId text ,").
                append("userId text ,").
                append("userType integer ,").
                append("familyId text ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 添加message推送表信息
     *
     * @param sql
     * @return
     */
    private String message(StringBuffer sql) {
        // Plain "create table" header with no userName column, closed by addEndWithCreateTime;
        // delete_device_message removes rows here by deviceId when a device is deleted.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("message");
        sql.append(" (").append("messageId text,");
        sql.append("userId text ,");
        sql.append("deviceId text ,");
        sql.append("text text ,");
        sql.append("readType integer ,");
        sql.append("time integer ,");
        sql.append("deviceType integer,");
        sql.append("value1 integer ,");
        sql.append("value2 integer ,");
        sql.append("value3 integer ,");
        sql.append("value4 integer ,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加messageCommon通用推送表信息
     *
     * @param sql
     * @return
     */
    private String messageCommon(StringBuffer sql) {
        // Hand-built like message plus params, sequence and isPush; created by the <=23 upgrade
        // step.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("messageCommon");
        sql.append(" (").append("messageCommonId text,");
        sql.append("userId text ,");
        sql.append("deviceId text ,");
        sql.append("text text ,");
        sql.append("params text ,");
        sql.append("readType integer ,");
        sql.append("time integer ,");
        sql.append("deviceType integer,");
        sql.append("value1 integer ,");
        sql.append("value2 integer ,");
        sql.append("value3 integer ,");
        sql.append("value4 integer ,");
        sql.append("sequence integer ,");
        sql.append("isPush integer ,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加messagePush推送设置表
     *
     * @param sql
     * @return
     */
    private String messagePush(StringBuffer sql) {
        // Self-closed with its own createTime, updateTime and delFlag; later upgrade steps check
        // for startTime, endTime, week and authorizedId before adding them, since this definition
        // already has them.
        setEmpty(sql);
        addHead(sql, "messagePush").
                append("pushId text ,").
                append("userId text ,").
                append("type integer ,").
                append("taskId text ,").
                append("authorizedId integer ,").
                append("isPush integer ,").
                append("startTime text ,").
                append("endTime text ,").
                append("week integer ,").
                append("createTime long ,").
                append("updateTime long ,").
                append("delFlag integer); ");
        return sql.toString();
    }

    /**
     * 衣架当前状态
     *
     * @param sql
     * @return
     */
    private String clotheShorseStatus(StringBuffer sql) {
        // Each state column is paired with a matching text timestamp column; the table has no
        // delFlag or updateTime.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("clotheShorseStatus");
        sql.append(" (").append("uid text,");
        sql.append("deviceId text,");
        sql.append("motorState text,");//衣架电机状态
        sql.append("motorStateTime text,");
        sql.append("motorPosition integer,");//衣架电机位置
        sql.append("motorPositionTime text,");
        sql.append("lightingState text,");//照明状态
        sql.append("lightingStateTime text,");
        sql.append("sterilizingState text,");//杀菌状态
        sql.append("sterilizingStateTime text,");
        sql.append("heatDryingState text,");//加热烘干状态
        sql.append("heatDryingStateTime text,");
        sql.append("windDryingState text,");//送风烘干状态
        sql.append("windDryingStateTime text,");
        sql.append("mainSwitchState text,");//总开关状态
        sql.append("mainSwitchStateTime text,");
        sql.append("exceptionInfo text,");//异常状态
        sql.append("exceptionInfoTime text,");
        sql.append("online integer);");//在线状态

        return sql.toString();
    }

    /**
     * 衣架当前倒计时
     *
     * @param sql
     * @return
     */
    private String clotheShorseCountdown(StringBuffer sql) {
        // Plain create with four integer countdown columns and no delFlag or updateTime.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("clotheShorseCountdown");
        sql.append(" (").append("uid text,");
        sql.append("deviceId text,");
        sql.append("lightingTime integer,");//照明倒计时
        sql.append("sterilizingTime integer,");//杀菌倒计时
        sql.append("heatDryingTime integer,");//加热烘干倒计时
        sql.append("windDryingTime integer);");//送风烘干倒计时
        return sql.toString();
    }

    /**
     * 临时开关(临时短信开门表)
     *
     * @param sql
     * @return
     */
    private String authorizedUnlockSQL(StringBuffer sql) {
        // Hand-built header with uid but no userName; isSmsResend is already here, so the <=11
        // upgrade step checks for it before adding it.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("authorizedUnlock");
        sql.append(" (").append("authorizedUnlockId text,");
        sql.append("deviceId text,");
        sql.append("authorizedId integer,");
        sql.append("phone text,");
        sql.append("time integer,");//开门时间
        sql.append("number integer,");//开门指令的随机参数
        sql.append("startTime integer,");//授权开门起始时间
        sql.append("unlockNum integer,");//授权开门次数
        sql.append("isSmsResend integer,");//是否通知重发短信验证码
        sql.append("authorizeStatus integer ,");//被授权人是否授权
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 门锁用户管理表
     *
     * @param sql
     * @return
     */
    private String doorUserSQL(StringBuffer sql) {
        // Plain create closed by addEndWithCreateTime; created by the <=10 upgrade step.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("doorUser");
        sql.append(" (").append("doorUserId text,");
        sql.append("deviceId text,");
        sql.append("authorizedId integer,");
        sql.append("type integer,");
        sql.append("name text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 门锁开门记录
     *
     * @param sql
     * @return
     */
    private String doorLockRecordSQL(StringBuffer sql) {
        // Same shape as doorUser, with a time column in place of name.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("doorLockRecord");
        sql.append(" (").append("doorLockRecordId text,");
        sql.append("deviceId text,");
        sql.append("authorizedId integer,");
        sql.append("type integer,");
        sql.append("time integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 联动表
     *
     * @param sql
     * @return
     */
    private String linkageSQL(StringBuffer sql) {
        // linkageSequence defaults to -1 only in tables built here; linkageId is the key
        // delete_linkage uses to remove condition and output rows.
        setEmpty(sql);
        addHead(sql, "linkage").
                append("linkageId text ,").
                append("linkageName text ,").
                append("isPause integer ,").
                append("createTime long ,").
                append("updateTime long ,").
                append("linkageSequence integer DEFAULT -1 ,").
                append("delFlag integer); ");
        return sql.toString();
    }

    /**
     * 联动条件表
     *
     * @param sql
     * @return
     */
    private String linkageConditionSQL(StringBuffer sql) {
        setEmpty(sql);
        // Rows are removed by delete_linkage after their parent linkage row is deleted, and by
        // delete_gateway by uid.
        addHead(sql, "linkageCondition").
                append("linkageConditionId text ,").
                append("linkageId text ,").
                append("linkageType integer ,").
                append("keyNo integer ,").
                append("keyAction integer ,").
                append("bindedDeviceId text ,").
                append("condition integer ,").
                append("deviceId text ,").
                append("authorizedId text ,").
                append("statusType integer ,").
                append("value integer ,").
                append("createTime long ,").
                append("updateTime long ,").
                append("delFlag integer); ");
        return sql.toString();
    }

    /**
     * 添加联动输出表
     *
     * @param sql
     * @return
     */
    private String linkageOutputSQL(StringBuffer sql) {
        setEmpty(sql);
        // Rows are removed by delete_linkage through linkageId and by delete_device through
        // deviceId after a device row is deleted.
        addHead(sql, "linkageOutput").
                append("linkageOutputId text ,").
                append("linkageId text ,").
                append("outputType integer ,").
                append("deviceId text ,").
                append("command text ,").
                append("value1 integer ,").
                append("value2 integer ,").
                append("value3 integer ,").
                append("value4 integer ,").
                append("delayTime integer ,").
                append("createTime long ,").
                append("updateTime long ,").
                append("freq integer ,").
                append("pluseNum integer ,").
                append("pluseData text ,").
                append("actionName text ,").
                append("delFlag integer); ");
        return sql.toString();
    }


    /**
     * 近期模式表
     *
     * @param sql
     * @return
     */
    private String frequentlyModeSQL(StringBuffer sql) {
        setEmpty(sql);
        // Self-closed with its own createTime, updateTime and delFlag.
        addHead(sql, "frequentlyMode").
                append("frequentlyModeId text ,").
                append("modeId integer ,").
                append("name text ,").
                append("deviceId text ,").
                append("command text ,").
                append("value1 integer ,").
                append("value2 integer ,").
                append("value3 integer ,").
                append("value4 integer ,").
                append("createTime long ,").
                append("updateTime long ,").
                append("delFlag integer); ");
        return sql.toString();
    }

    /**
     * 倒计时表
     *
     * @param sql
     * @return
     */
    private String countdownSQL(StringBuffer sql) {
        setEmpty(sql);
        // Already declares name, freq, pluseNum and pluseData, which the <=16 upgrade step adds
        // only when missing.
        addHead(sql, "countdown").
                append("countdownId text,").
                append("deviceId text,").
                append("name text,").
                append("command text,").
                append("value1 integer, ").
                append("value2 integer, ").
                append("value3 integer, ").
                append("value4 integer, ").
                append("time integer ,").
                append("startTime integer ,").
                append("isPause integer ,").
                append("freq integer ,").
                append("pluseNum integer ,").
                append("pluseData text ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 问候语表
     *
     * @param sql
     * @return
     */
    private String greetingsSQL(StringBuffer sql) {
        // Plain create with no uid or userName, so rows here are not tied to any gateway.
        setEmpty(sql);
        sql.append("create table ");
        sql.append("greetings");
        sql.append(" (").append("week integer,");
        sql.append("startTime text,");
        sql.append("endTime text,");
        sql.append("greetingText text,");
        sql.append("greetingVersion integer);");
        return sql.toString();
    }

    /**
     * 安防状态表
     *
     * @param sql
     * @return
     */

    private String securitySQL(StringBuffer sql) {
        // isOccurred is already declared, which the <=18 upgrade step checks for before adding it.
        setEmpty(sql);
        addHead(sql, "security").
                append("securityId text,").
                append("name text,").
                append("isArm integer,").
                append("type integer, ").
                append("secType integer, ").
                append("isOccurred integer, ");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器实时报警时产生的数据表
     *
     * @param sql
     * @return
     */
    private String rStatusSQL(StringBuffer sql) {
        setEmpty(sql);
        // rStatusId is a PRIMARY KEY, so inserting a second row with the same id fails on the
        // constraint unless the insert uses a conflict resolution.
        addHead(sql, "rStatus").
                append("rStatusId text PRIMARY KEY,").
                append("deviceId text,").
                append("value1 integer,").
                append("value2 integer,").
                append("value3 integer,").
                append("value4 integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加传感器某天的数据获取
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String dStatusSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead shape with a text DATE column and createTime from addEndWithCreateTime.
        addHead(sql, "dStatus").
                append("dStatusId text,").
                append("deviceId text,").
                append("value1 integer,").
                append("value2 integer,").
                append("value3 integer,").
                append("value4 integer,").
                append("DATE text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器某月的数据获取，天为单位
     *
     * @param sql
     * @return
     */
    private String mStatusSQL(StringBuffer sql) {
        setEmpty(sql);
        // Same shape as dStatus, with a text month column in place of DATE.
        addHead(sql, "mStatus").
                append("mStatusId text,").
                append("deviceId text,").
                append("value1 integer,").
                append("value2 integer,").
                append("value3 integer,").
                append("value4 integer,").
                append("month text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加kk设备表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String kkDeviceSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard shape; created by the <=14 upgrade step.
        addHead(sql, "kkDevice").
                append("kkDeviceId text,").
                append("rid integer,").
                append("freq integer,").
                append("deviceId text,").
                append("type integer,").
                append("exts text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加设备设置表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String deviceSettingSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard shape; created by the <=17 upgrade step.
        addHead(sql, "deviceSetting").
                append("deviceId text,").
                append("paramId text,").
                append("paramType integer,").
                append("paramValue text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加状态记录表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String statusRecordSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard shape; created by the <=17 upgrade step.
        addHead(sql, "statusRecord").
                append("deviceId text,").
                append("userId text,").
                append("messageId text,").
                append("sequence integer,").
                append("text text,").
                append("readType integer,").
                append("time integer,").
                append("value1 integer,").
                append("value2 integer,").
                append("value3 integer,").
                append("value4 integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }


    /**
     * 添加kkIr红外转发器表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String kkIrSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard shape with IR key fields; created by the <=14 upgrade step.
        addHead(sql, "kkIr").
                append("kkIrId text, ").
                append("rid integer,").
                append("fid integer,").
                append("freq integer,").
                append("deviceId text,").
                append("fKey text,").
                append("fName text,").
                append("bindDeviceId text,").
                append("scode text,").
                append("dcode text,").
                append("keyType integer,").
                append("format integer,").
                append("pluse text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加第三方绑定表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String thirdAccountSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape with no createTime column.
        addHead(sql, "thirdAccount").
                append("thirdAccountId text,").
                append("userId text,").
                append("thirdId text ,").
                append("thirdUserName text,").
                append("token text,").
                append("file text,").
                append("userType integer, ").
                append("registerType integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 安防报警/求助表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String securityWarningSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape; secWarningId is the column warningMember rows also carry.
        addHead(sql, "securityWarning").
                append("secWarningId text,").
                append("userId text,").
                append("securityId text,").
                append("warningType integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 安防报警成员表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String warningMemberSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape keyed by warningMemberId and carrying secWarningId.
        addHead(sql, "warningMember").
                append("warningMemberId text,").
                append("secWarningId text,").
                append("memberSortNum integer ,").
                append("memberName text ,").
                append("memberPhone text,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 安防剩余呼叫次数表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String secLeftCallCountSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape with one integer count per row.
        addHead(sql, "secLeftCallCount").
                append("secLeftCallCountId text,").
                append("userId text,").
                append("leftCount integer ,");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 监控设备信息表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String channelCollectionSQL(StringBuffer sql) {
        setEmpty(sql);
        // createTime comes from addEndWithCreateTime, so a table made here passes the <=18 step's
        // createTime check without an ALTER.
        addHead(sql, "channelCollection").
                append("channelCollectionId text,").
                append("deviceId text,").
                append("channelId integer ,").
                append("isHd integer,").
                append("countryId text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 各设备用水用电记录表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String energyUploadSQL(StringBuffer sql) {
        setEmpty(sql);
        // deviceId is declared here, which is why the <=19 step finds it in tables created by the
        // <=18 step.
        addHead(sql, "energyUpload").
                append("deviceId text,").
                append("energyUploadId text,").
                append("energy text,").
                append("stamp integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 各设备用水用电记录日统计表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String energyUploadDaySQL(StringBuffer sql) {
        setEmpty(sql);
        // delete_gateway removes rows here by uid; energyUpload itself is not in that trigger's
        // list.
        addHead(sql, "energyUploadDay").
                append("deviceId text,").
                append("energyUploadDayId text,").
                append("energy text,").
                append("workingTime integer,").
                append("day text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 各设备用水用电记录周统计表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String energyUploadWeekSQL(StringBuffer sql) {
        setEmpty(sql);
        // Same shape as energyUploadDay with a week column.
        addHead(sql, "energyUploadWeek").
                append("deviceId text,").
                append("energyUploadWeekId text,").
                append("energy text,").
                append("workingTime integer,").
                append("week text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 各设备用水用电记录月统计表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String energyUploadMonthSQL(StringBuffer sql) {
        setEmpty(sql);
        // Same shape as energyUploadDay with a month column.
        addHead(sql, "energyUploadMonth").
                append("deviceId text,").
                append("energyUploadMonthId text,").
                append("energy text,").
                append("workingTime integer,").
                append("month text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 定时组合表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String timingGroupSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead/addEnd shape; rows are removed by delete_gateway by uid.
        addHead(sql, "timingGroup").
                append("timingGroupId text,").
                append("name text,").
                append("deviceId text,").
                append("isPause integer, ");
        addEnd(sql);
        return sql.toString();
    }

    /**
     * 安防设备告警/求助短信信息表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String messageSecuritySQL(StringBuffer sql) {
        setEmpty(sql);
        // params is already declared here, so the <=23 upgrade step's check finds it in tables
        // created by the <=21 step.
        sql.append("create table ");
        sql.append("messageSecurity");
        sql.append(" (").append("messageSecurityId text,");
        sql.append("userId text ,");
        sql.append("deviceId text ,");
        sql.append("params text ,");
        sql.append("text text ,");
        sql.append("readType integer ,");
        sql.append("time integer ,");
        sql.append("deviceType integer,");
        sql.append("value1 integer ,");
        sql.append("value2 integer ,");
        sql.append("value3 integer ,");
        sql.append("value4 integer ,");
        sql.append("sequence integer ,");
        sql.append("isPush integer ,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器数据表(天)
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String sensorDataDaySQL(StringBuffer sql) {
        setEmpty(sql);
        // Writes its own IF NOT EXISTS header instead of addHead, so the table has userId, uid and
        // deviceId but no userName column.
        sql.append("create table IF NOT EXISTS ");
        sql.append("sensorDataDay");
        sql.append(" (").append("userId text,").
        append("uid text,").
        append("deviceId text,");
        sql.append("sensorDataDayId text,");
        sql.append("avgCO text,");
        sql.append("avgHCHO text,");
        sql.append("avgHumidity text,");
        sql.append("avgTemp text,");
        sql.append("minCO text,");
        sql.append("maxCO text,");
        sql.append("minHCHO text,");
        sql.append("maxHCHO text,");
        sql.append("minHumidity text,");
        sql.append("maxHumidity text,");
        sql.append("minTemp text,");
        sql.append("maxTemp text,");
        sql.append("day text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器数据表(周)
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String sensorDataWeekSQL(StringBuffer sql) {
        setEmpty(sql);
        // Same hand-built IF NOT EXISTS header as sensorDataDay, with a week column.
        sql.append("create table IF NOT EXISTS ");
        sql.append("sensorDataWeek");
        sql.append(" (").append("userId text,").
                append("uid text,").
                append("deviceId text,");
        sql.append("sensorDataWeekId text,");
        sql.append("avgCO text,");
        sql.append("avgHCHO text,");
        sql.append("avgHumidity text,");
        sql.append("avgTemp text,");
        sql.append("minCO text,");
        sql.append("maxCO text,");
        sql.append("minHCHO text,");
        sql.append("maxHCHO text,");
        sql.append("minHumidity text,");
        sql.append("maxHumidity text,");
        sql.append("minTemp text,");
        sql.append("maxTemp text,");
        sql.append("week text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器数据表(月)
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String sensorDataMonthSQL(StringBuffer sql) {
        setEmpty(sql);
        // Same hand-built IF NOT EXISTS header as sensorDataDay, with a month column.
        sql.append("create table IF NOT EXISTS ");
        sql.append("sensorDataMonth");
        sql.append(" (").append("userId text,").
                append("uid text,").
                append("deviceId text,");
        sql.append("sensorDataMonthId text,");
        sql.append("avgCO text,");
        sql.append("avgHCHO text,");
        sql.append("avgHumidity text,");
        sql.append("avgTemp text,");
        sql.append("minCO text,");
        sql.append("maxCO text,");
        sql.append("minHCHO text,");
        sql.append("maxHCHO text,");
        sql.append("minHumidity text,");
        sql.append("maxHumidity text,");
        sql.append("minTemp text,");
        sql.append("maxTemp text,");
        sql.append("month text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 待机环境传感器
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String sensorDataLastSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead shape with one row of latest readings and createTime from
        // addEndWithCreateTime.
        addHead(sql, "sensorDataLast").
                append("sensorDataLastId text,").
                append("deviceId text,").
                append("timestamp integer, ").
                append("batteryValue intege, ").
                append("coConcentration integer, ").
                append("hchoConcentration integer, ").
                append("temperature integer, ").
                append("humidity integer, ").
                append("alarmStatus integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器属性
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String sensorEventSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead shape with text status fields.
        addHead(sql, "sensorEvent").
                append("sensorEventId text,").
                append("deviceId text,").
                append("powerStatus text, ").
                append("deviceStatus text, ").
                append("muteStatus text, ").
                append("voiceStatus text, ").
                append("brightness text, ").
                append("alarmLevel text, ");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 最新消息表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String messageLastSQL(StringBuffer sql) {
        setEmpty(sql);
        // Hand-built plain create with the same columns as message; created by the <=20 upgrade
        // step.
        sql.append("create table ");
        sql.append("messageLast");
        sql.append(" (").append("messageLastId text,");
        sql.append("userId text ,");
        sql.append("deviceId text ,");
        sql.append("text text ,");
        sql.append("readType integer ,");
        sql.append("time integer ,");
        sql.append("deviceType integer,");
        sql.append("value1 integer ,");
        sql.append("value2 integer ,");
        sql.append("value3 integer ,");
        sql.append("value4 integer ,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 设备品牌表
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String deviceBrandSQL(StringBuffer sql) {
        setEmpty(sql);
        // Plain create with no uid or userName; created by the <=24 upgrade step.
        sql.append("create table ");
        sql.append("deviceBrand");
        sql.append(" (").append("brandId text ,");
        sql.append("brandType integer ,");
        sql.append("deviceType integer ,");
        sql.append("brandName text ,");
        sql.append("language text ,");
        sql.append("sequence integer ,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }


    /**
     * 添加家庭表
     *
     * @param sql
     * @return
     */
    private String familySQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead shape with createTime.
        addHead(sql, "family").
                append("pic text,").
                append("familyId text,").
                append("familyName text,").
                append("creator text,").
                append("deviceId text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加家庭成员表
     *
     * @param sql
     * @return
     */
    private String familyUsersSQL(StringBuffer sql) {
        setEmpty(sql);
        // The table this creates is named familyMember.
        addHead(sql, "familyMember").
                append("familyId text,").
                append("userId text,").
                append("familyUserId text,").
                append("userType integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 添加家庭邀请表
     *
     * @param sql
     * @return
     */
    private String familyInviteSQL(StringBuffer sql) {
        setEmpty(sql);
        // Standard addHead shape with createTime.
        addHead(sql, "familyInvite").
                append("familyInviteId text,").
                append("familyId text,").
                append("sendUserId text,").
                append("receiveUserId text,").
                append("status integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 通用场景表（保存常用场景数据）
     *
     * @param sql 存储的数据
     * @return 建表语句
     */
    private String roomCommonSceneSQL(StringBuffer sql) {
        setEmpty(sql);
        // The table name is all lowercase; SQLite matches table names without regard to case, so
        // queries may refer to it as roomCommonScene.
        addHead(sql, "roomcommonscene").
                append("roomId text,").
                append("sceneNo text,").
                append("sequence integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 群组
     *
     * @param sql
     * @return
     */
    private String groupSQL(StringBuffer sql) {
        setEmpty(sql);
        // The table is named groupTable; GROUP is an SQL keyword and would not parse as a bare
        // table name.
        addHead(sql, "groupTable").
                append("groupId text,").
                append("groupName text,").
                append("roomId text,").
                append("groupNo integer,").
                append("pic integer,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 群组成员
     *
     * @param sql
     * @return
     */
    private String groupMemberSQL(StringBuffer sql) {
        setEmpty(sql);
        // Rows are removed by delete_group_member when the device with the same deviceId and uid
        // is deleted.
        addHead(sql, "groupMember").
                append("groupMemberId text,").
                append("deviceId text,").
                append("groupId text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 传感器固定时间数据
     * @param sql
     * @return
     */
    private String sensorAverageData(StringBuffer sql) {
        setEmpty(sql);
        // Plain create with no uid-first header; created by the <=22 upgrade step.
        sql.append("create table ");
        sql.append("sensorAverageData");
        sql.append(" (").append("deviceId text ,");
        sql.append("userId text ,");
        sql.append("uid text ,");
        sql.append("dataType text ,");
        sql.append("time text ,");
        sql.append("average text ,");
        sql.append("max text ,");
        sql.append("min text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }

    /**
     * 模板格式化数据表
     * @param sql
     * @return
     */
    private String templateDateSQL(StringBuffer sql) {
        setEmpty(sql);
        // The table this creates is named templateData.
        addHead(sql, "templateData").
                append("templateDateId text,").
                append("modelId text,").
                append("saveType text ,").
                append("tmpId text,").
                append("data text,");
        addEndWithCreateTime(sql);
        return sql.toString();
    }


    /**
     * 初始化StringBuffer
     *
     * @param sql
     */
    private void setEmpty(StringBuffer sql) {
        // setLength(0) clears the content but keeps the allocated capacity, so later builders
        // reuse the same storage.
        sql.setLength(0);
    }

    /**
     * 加入数据库表头部信息
     *
     * @param sql
     * @param tableName 表名
     * @return
     */
    private StringBuffer addHead(StringBuffer sql, String tableName) {
        // IF NOT EXISTS makes every addHead-based builder a no-op on an existing table, which lets
        // upgrade steps call them without first checking.
        sql.append("create table IF NOT EXISTS ");
        // 表名
        sql.append(tableName);
        // Every addHead table starts with uid and userName; uid is the column delete_gateway and
        // most other triggers match on.
        sql.append(" (").append("uid text,").
                // 用户名
                        append("userName text,");
        return sql;
    }

    /**
     * 加入数据库表结尾信息
     *
     * @param sql
     * @return
     */
    private StringBuffer addEnd(StringBuffer sql) {
        // The only place addHead statements get their closing ");"; a builder that calls addHead
        // but neither end helper yields an unterminated statement unless it closes it itself.
        sql.append("delFlag integer, ").
                append("updateTime long);");
        return sql;
    }

    /**
     * Same as addEnd but with a createTime column between delFlag and updateTime.
     */
    private StringBuffer addEndWithCreateTime(StringBuffer sql) {
        sql.append("delFlag integer,").
                append("createTime long, ").
                append("updateTime long);");
        return sql;
    }

    /**
     * 获取可读数据库对象
     *
     * @return
     */
    public SQLiteDatabase getReadDb() {
        // At most three attempts; after each failure the thread sleeps 200 ms, so it blocks up to
        // about 600 ms plus the open attempts before returning null. The first open can run
        // onCreate or onUpgrade, and a failing migration is rolled back, so each retry runs it
        // again. Callers must handle a null result.
        SQLiteDatabase sqLiteDatabase = null;
        int count = 0;
        while (sqLiteDatabase == null && count < 3) {
            try {
                sqLiteDatabase = getReadableDatabase();
            } catch (Exception e) {
                try {
                    // An interrupt during the sleep is caught and ignored; the loop still counts
                    // the attempt and carries on.
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                count++;
            }
        }

        return sqLiteDatabase;
    }

    /**
     * 获得可写对象
     *
     * @return
     */
    public SQLiteDatabase getWriteDb() {
        // Same three-attempt, 200 ms retry as getReadDb, but it also prints each failure's stack
        // trace and returns null once all three fail.
        SQLiteDatabase sqLiteDatabase = null;
        int count = 0;
        while (sqLiteDatabase == null && count < 3) {
            try {
                sqLiteDatabase = getWritableDatabase();
            } catch (Exception e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                e.printStackTrace();
                count++;
            }
        }
        return sqLiteDatabase;
    }

    /**
     * 关闭数据库
     *
     * @param database
     * @param cursor
     */
    public static void close(SQLiteDatabase database, Cursor cursor) {
        // The database is closed first inside its own try, so the cursor is still closed even if
        // that close throws; errors are printed, not rethrown.
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeCursor(cursor);
    }

    /**
     * 关闭游标对象
     *
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        // A null cursor is ignored, and an exception from close is printed instead of reaching the
        // caller.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束事务
     *
     * @param database
     */
    public static void endTransaction(SQLiteDatabase database) {
        // Passes false, so setTransactionSuccessful is never called and endTransaction rolls back
        // everything done since the matching beginTransaction.
        endTransaction(database, false);
    }


    /**
     * 结束事务
     *
     * @param database
     * @param isSuccessful 是否成功
     */
    public static void endTransaction(SQLiteDatabase database, boolean isSuccessful) {
        // Commit path: marks the transaction successful, then ends it. A null database only logs a
        // warning, so callers get no exception either way.
        if (database != null) {
            try {
                if (isSuccessful) {
                    database.setTransactionSuccessful();
                }
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyLogger.commLog().w("endTransaction()-db is null.");
        }
    }

    /**
     * 开始事务
     *
     * @param database
     */
    public static void beginTransaction(SQLiteDatabase database) {
        // Each call here needs exactly one matching endTransaction on the same thread; a null
        // database only logs a warning and starts nothing.
        if (database != null) {
            try {
                database.beginTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyLogger.commLog().w("beginTransaction()-db is null.");
        }
    }

    /**
     * 创建一些触发器
     *
     * @param db
     */
    private void createTrigger(SQLiteDatabase db) {
        //删除场景.删除对应的场景绑定数据
        deleteSceneTrigger(db);
        //删除楼层.删除连带相关的房间
        db.execSQL("CREATE TRIGGER delete_room " +
                "BEFORE DELETE ON floor FOR EACH ROW BEGIN delete from room " +
                "where floorId = old.floorId and uid = old.uid; END;");
        //重置设备房间号,删除房间
        db.execSQL("CREATE TRIGGER reset_roomId " +
                "BEFORE DELETE ON room FOR EACH ROW BEGIN update device set roomId = '' " +
                "where roomId = old.roomId and uid = old.uid; END;");
        //删除设备.连带删除相关的设备红外代码
        db.execSQL("CREATE TRIGGER delete_deviceIr " +
                "BEFORE DELETE ON device FOR EACH ROW BEGIN delete from deviceIr " +
                "where deviceId = old.deviceId and uid = old.uid; END;");
        //添加设备.删除老的窗帘设备数据
        db.execSQL("CREATE TRIGGER delete_old_curtain_device " +
                "BEFORE INSERT ON device FOR EACH ROW BEGIN delete from device where uid = new.uid and extAddr = new.extAddr and deviceId != new.deviceId and (new.deviceType = 8 or new.deviceType = 3 or new.deviceType = 37 or new.deviceType = 42); END;");
        //添加设备状态.删除相同的设备状态数据
        db.execSQL("CREATE TRIGGER update_status " +
                "BEFORE INSERT ON deviceStatus FOR EACH ROW BEGIN delete from deviceStatus where uid = new.uid and statusId = new.statusId; END;");
        //删除设备.连带删除相关群组的成员
        db.execSQL("CREATE TRIGGER delete_group_member " +
                "BEFORE DELETE ON device FOR EACH ROW BEGIN delete from groupMember where deviceId = old.deviceId and uid = old.uid; END;");
        //删除网关.连带相关的所有表数据
        deleteGatewayTrigger(db);
        //删除老版本的中继设备,即extAddr+endpoint相同 deviceId不同的红外转发器设备(不包含普通红外设备)
        deleteOldIrRepeater(db);
        // Removes userGatewayBind rows with userType 2 and authority rows for the deleted
        // account's userId.
        deleteAccountTrigger(db);
        deleteLinkageTrigger(db);
        // device now has BEFORE DELETE triggers (delete_deviceIr, delete_group_member,
        // delete_device_message), an AFTER DELETE trigger (delete_device) and BEFORE INSERT
        // triggers (delete_old_curtain_device, delete_old_ir_repeater); SQLite fires each of them
        // for every affected row.
        deleteDeviceLinkageTrigger(db);
        deleteDeviceMessageTrigger(db);
        // Nothing above creates delete_device_message_common, so this drop finds no trigger; a new
        // file ends in the same state as an upgraded one after the <=23 and <=25 steps.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device_message_common");
    }

    /**
     * 删除场景.删除对应的场景绑定数据
     *
     * @param db
     */
    private void deleteSceneTrigger(SQLiteDatabase db) {
        // Cleans sceneBind by sceneNo and remoteBind by the scene's sceneId plus the literal
        // command 'scene control'; neither delete checks uid. The create has no IF NOT EXISTS, so
        // callers drop delete_scene_bind first when it may already exist.
        db.execSQL("CREATE TRIGGER delete_scene_bind BEFORE DELETE ON scene FOR EACH ROW" +
                " BEGIN" +
                " delete from sceneBind where sceneNo = old.sceneNo;" +
                " delete from remoteBind where value1 = old.sceneId and command = 'scene control';" +
                " END;");
    }

    /**
     * 删除网关.连带相关的所有表数据
     *
     * @param db
     */
    private void deleteGatewayTrigger(SQLiteDatabase db) {
        // Deletes the same uid's rows from 22 tables. Deletes inside a trigger fire that table's
        // own triggers, so removing device, floor, scene and linkage rows here also runs their
        // cleanup triggers. The create has no IF NOT EXISTS, so updateVer4/10/12Trigger drop
        // delete_gateway before calling this.
        db.execSQL("CREATE TRIGGER delete_gateway BEFORE DELETE ON gateway FOR EACH ROW " +
                "BEGIN delete from userGatewayBind where uid = old.uid; " +
                "delete from device where uid = old.uid; " +
                "delete from deviceStatus where uid = old.uid; " +
                "delete from deviceIr where uid = old.uid; " +
                "delete from deviceJoinIn where uid = old.uid; " +
                "delete from timing where uid = old.uid; " +
                "delete from countdown where uid = old.uid; " +
                "delete from floor where uid = old.uid; " +
                "delete from room where uid = old.uid; " +
                "delete from cameraInfo where uid = old.uid; " +
                "delete from remoteBind where uid = old.uid; " +
                "delete from scene where uid = old.uid; " +
                "delete from sceneBind where uid = old.uid; " +
                "delete from linkage where uid = old.uid; " +
                "delete from alarmMessage where uid = old.uid; " +
                "delete from linkageCondition where uid = old.uid; " +
                "delete from linkageOutput where uid = old.uid; " +
                "delete from security where uid = old.uid; " +
                "delete from timingGroup where uid = old.uid; " +
                "delete from energyUploadDay where uid = old.uid; " +
                "delete from energyUploadWeek where uid = old.uid; " +
                "delete from energyUploadMonth where uid = old.uid; " +
                "END;");
    }

    /**
     * 删除设备时,删除相应的推送消息
     *
     * @param db
     */
    private void deleteDeviceMessageTrigger(SQLiteDatabase db) {
        // Matches on deviceId only, so message rows with that deviceId are removed even when their
        // uid differs.
        db.execSQL("CREATE TRIGGER delete_device_message BEFORE DELETE ON device FOR EACH ROW " +
                "BEGIN delete from message where deviceId = old.deviceId; " +
                "END;");
    }

    /**
     * 不再创建 delete_device_message_common 触发器
     *
     * @param db
     */
    private void deleteDeviceMessageCommonTrigger(SQLiteDatabase db) {
    }

    /**
     * 删除设备.连带相关的数据表
     *
     * @param db
     */
    private void deleteDeviceTrigger(SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER delete_device BEFORE DELETE ON gateway FOR EACH ROW " +
                "BEGIN delete from userGatewayBind where uid = old.uid; " +
                "delete from device where uid = old.uid; " +
                "delete from deviceStatus where uid = old.uid; " +
                "delete from deviceIr where uid = old.uid; " +
                "delete from deviceJoinIn where uid = old.uid; " +
                "delete from timing where uid = old.uid; " +
                "delete from countdown where uid = old.uid; " +
                "delete from floor where uid = old.uid; " +
                "delete from room where uid = old.uid; " +
                "delete from cameraInfo where uid = old.uid; " +
                "delete from remoteBind where uid = old.uid; " +
                "delete from scene where uid = old.uid; " +
                "delete from sceneBind where uid = old.uid; " +
                "delete from linkage where uid = old.uid; " +
                "delete from alarmMessage where uid = old.uid; " +
                "delete from linkageCondition where uid = old.uid; " +
                "delete from linkageOutput where uid = old.uid; " +
                "END;");
    }

    /**
     * Creates delete_account_v8 with no IF NOT EXISTS; it is called only from onCreate and the <=1
     * upgrade step.
     */
    private void deleteAccountTrigger(SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER delete_account_v8 " +
                "BEFORE DELETE ON account FOR EACH ROW BEGIN " +
                "delete from userGatewayBind where userId = old.userId and userType = 2; " +
                "delete from authority where userId = old.userId; " +
                "END;");
    }

    /**
     * 删除老版本的中继设备,即extAddr+endpoint相同 deviceId不同的红外转发器设备(不包含普通红外设备)
     *
     * @param db
     */
    private void deleteOldIrRepeater(SQLiteDatabase db) {
        // Fires only when the new row's deviceType is 11. It removes existing rows with the same
        // uid, extAddr and endpoint but another deviceId, except rows of deviceType 6, 5, 32 or
        // 33. Example: inserting (uid U, extAddr E, endpoint 1, deviceId D2, type 11) deletes (U,
        // E, 1, D1, type 11) but keeps (U, E, 1, D3, type 5).
        db.execSQL("CREATE TRIGGER delete_old_ir_repeater BEFORE INSERT ON device FOR EACH ROW " +
                "BEGIN delete from device where uid = new.uid and extAddr = new.extAddr and endpoint = new.endpoint and deviceId != new.deviceId " +
                " and deviceType != 6 and deviceType != 5 and deviceType != 32 and deviceType != 33 " +
                "and new.deviceType = 11; END;");
    }

    /**
     * 删除联动表触发器
     *
     * @param db
     */
    private void deleteLinkageTrigger(SQLiteDatabase db) {
        // AFTER DELETE, so it runs once the linkage row is gone and removes its condition and
        // output rows by linkageId.
        db.execSQL("CREATE TRIGGER delete_linkage AFTER DELETE ON linkage FOR EACH ROW " +
                "BEGIN delete from linkageCondition where linkageId = old.linkageId; " +
                "delete from linkageOutput where linkageId = old.linkageId; " +
                "END;");
    }

    /**
     * 删除设备时删除相关的联动项
     *
     * @param db
     */
    private void deleteDeviceLinkageTrigger(SQLiteDatabase db) {
        // The trigger is named delete_device and created with no IF NOT EXISTS; updateVer13Trigger
        // and updateVer19Trigger drop that name before calling this so the create does not fail.
        db.execSQL("CREATE TRIGGER delete_device AFTER DELETE ON device FOR EACH ROW " +
                "BEGIN delete from linkageOutput where deviceId = old.deviceId; " +
                "END;");
    }

    /**
     * 重建 delete_gateway和delete_scene_bind触发器
     *
     * @param db
     */
    private void updateVer4Trigger(SQLiteDatabase db) {
        // Drop first: deleteGatewayTrigger uses a bare CREATE TRIGGER, which would fail if
        // delete_gateway already exists.
        db.execSQL("DROP TRIGGER IF EXISTS delete_gateway");
        deleteGatewayTrigger(db);

        // Same drop-then-create pattern for delete_scene_bind.
        db.execSQL("DROP TRIGGER IF EXISTS delete_scene_bind");
        deleteSceneTrigger(db);
    }

    /**
     * 重建 delete_gateway
     *
     * @param db
     */
    private void updateVer10Trigger(SQLiteDatabase db) {
        // Drop-then-create for delete_gateway; the same two lines as updateVer12Trigger.
        db.execSQL("DROP TRIGGER IF EXISTS delete_gateway");
        deleteGatewayTrigger(db);
    }

    /**
     * 重建 delete_gateway
     *
     * @param db
     */
    private void updateVer12Trigger(SQLiteDatabase db) {
        // Drop-then-create for delete_gateway; in an upgrade from 10 or lower it runs after
        // updateVer10Trigger and rebuilds the same trigger again.
        db.execSQL("DROP TRIGGER IF EXISTS delete_gateway");
        deleteGatewayTrigger(db);
    }

    /**
     * 重建 delete_device
     *
     * @param db
     */
    private void updateVer13Trigger(SQLiteDatabase db) {
        // Drop is needed because the <=3 upgrade step may already have created delete_device.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device");
        deleteDeviceLinkageTrigger(db);
    }

    /**
     * 重建 delete_device_message
     *
     * @param db
     */
    private void updateVer14Trigger(SQLiteDatabase db) {
        // Drop-then-create for delete_device_message.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device_message");
        deleteDeviceMessageTrigger(db);
    }

    /**
     * 删除 delete_device_message_common
     *
     * @param db
     */
    private void updateVer23Trigger(SQLiteDatabase db) {
        // Drop only; the method it calls next creates nothing.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device_message_common");
        deleteDeviceMessageCommonTrigger(db);
    }

    /**
     * 删除 delete_old_device_without_coco 触发器
     *
     * @param db
     */
    private void updateVer15Trigger(SQLiteDatabase db) {
        // Only drops the trigger; nothing in this class creates it again.
        db.execSQL("DROP TRIGGER IF EXISTS delete_old_device_without_coco");
    }

    /**
     * 重建 delete_device
     *
     * @param db
     */
    private void updateVer19Trigger(SQLiteDatabase db) {
        // Drop-then-create for delete_device; runs in the <=18 step even when the <=14 step
        // already rebuilt it in the same upgrade.
        db.execSQL("DROP TRIGGER IF EXISTS delete_device");
        deleteDeviceLinkageTrigger(db);
    }

    /**
     * 删除 delete_old_device,创建网关、红外转发器和账户触发器
     *
     * @param db
     */
    private void updateTrigger(SQLiteDatabase db) {
        // Only delete_old_device is dropped; the three creates that follow have no IF NOT EXISTS
        // and rely on those triggers being absent at the <=1 step.
        db.execSQL("DROP TRIGGER IF EXISTS delete_old_device");
        deleteGatewayTrigger(db);
        deleteOldIrRepeater(db);
        deleteAccountTrigger(db);
    }

    /**
     * 检查表字段是否存在
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        // Stays false unless the cursor reports the column, so any failure counts as "column
        // missing" and the caller goes on to its ALTER.
        boolean result = false;
        Cursor cursor = null;
        try {
            //check in the real database
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            // getColumnIndex returns -1 for a name the result set does not have.
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            // A missing table makes rawQuery throw; that is logged and false is returned, so the
            // caller's ALTER then fails on the same missing table.
            Log.e(TAG, "checkColumnExists1..." + e.getMessage());
        } finally {
            // Closed in finally so the cursor is released whether the query succeeded, threw, or
            // found no column.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }
}
