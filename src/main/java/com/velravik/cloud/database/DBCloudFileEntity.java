/*
 * Holds one cloud file or folder record: its column name constants, its fields and the int
 * constants used for type, check and transport state. It can be passed through a Parcel, and
 * writeToParcel and the private Parcel constructor must read and write the same fields in the same
 * order. Equality and hashing depend only on cloud_file_name, dir_id, file_name, real_id and
 * user_name. isChildOpen is a public field used by list adapters for the open or closed state of a
 * row; it is not parcelled.
 */
package com.velravik.cloud.database;

import android.os.Parcel;
import android.os.Parcelable;

public class DBCloudFileEntity implements Parcelable{

    /**
     * 表中的每一列名
     */
    public static final String LOCAL_ID = "local_id";
    public static final String REAL_ID = "real_id";
    public static final String USER_NAME = "user_name";
    public static final String DIR_ID = "dir_id";
    public static final String LAST_MODIFY_TIME = "last_modify_time";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_TYPE = "file_type";
    public static final String SUFFIX = "suffix";
    public static final String CHECK_FLAG = "check_flag";
    public static final String IN_TRANSPORT = "in_transport";
    public static final String CLOUD_FILE_NAME = "cloud_file_name";

    /**   生成本地文件时的唯一id */
    private long local_id;
    /** 服务端返回的file_id */
    private String real_id;
    /** 文件所属用户名 */
    private String user_name;
    /** 该文件在云端的父级目录id */
    private String dir_id;
    /** 上次修改时间 */
    private long last_modify_time;
    /** 文件名 */
    private String file_name;
    /** 文件大小（单位：byte） */
    private double file_size;
    /** 文件类型，为0：用户上传文件; 1:普通文件夹; 2:特殊文件夹（如doorBell）
     *  @see #FILE_TYPE_USER_UPLOAD #FILE_TYPE_NORMAL #FILE_TYPE_SPECIAL */
    private int file_type;
    /** 文件后缀 */
    private String suffix;
    /**  文件多选时,判断是否被选中,默认为未选中，@see #CHECK_FLAG_UNCHECKED */
    private int check_flag;
    /**  是否处于上传或下载状，默认是否@see #IN_TRANSPORT_FALSE */
    private int in_transport = IN_TRANSPORT_FALSE;
    /**  是否被选中 */
    private boolean isSelected;
    /**  云端文件名称 */
    private String cloud_file_name;

    /**
     * Values stored in in_transport; new entities start at IN_TRANSPORT_FALSE (0).
     */
    public static final int IN_TRANSPORT_TRUE = 1;
    public static final int IN_TRANSPORT_FALSE = 0;

    /**
     * Values stored in check_flag for multi-select.
     */
    public static final int CHECK_FLAG_CHECKED = 1;
    public static final int CHECK_FLAG_UNCHECKED = 0;

    /**
     * Values stored in file_type: 0 for a user upload, 1 for a normal folder, 2 for a special
     * folder. Adapters use them to pick icons and to decide whether a row can open its actions.
     */
    public static final int FILE_TYPE_USER_UPLOAD = 0x0;
    public static final int FILE_TYPE_SPECIAL = 0x2;
    public static final int FILE_TYPE_NORMAL = 0x1;

    /**  是否展开子菜单，默认收起 */
    public boolean isChildOpen = false;

    /**
     * in_transport is not a parameter, so it keeps its default IN_TRANSPORT_FALSE; isSelected and
     * isChildOpen start as false.
     */
    public DBCloudFileEntity(long local_id, String real_id, String user_name, String dir_id,
                             long last_modify_time, String file_name, double file_size,
                             int file_type, String suffix, int check_flag, String cloud_file_name) {
        super();
        this.local_id = local_id;
        this.real_id = real_id;
        this.user_name = user_name;
        this.dir_id = dir_id;
        this.last_modify_time = last_modify_time;
        this.file_name = file_name;
        this.file_size = file_size;
        this.file_type = file_type;
        this.suffix = suffix;
        this.check_flag = check_flag;
        this.cloud_file_name = cloud_file_name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. isSelected and isChildOpen
     * are not in the parcel, so a copy made here always has both set to false.
     */
    private DBCloudFileEntity(Parcel in) {
        this.local_id = in.readLong();
        this.real_id = in.readString();
        this.user_name = in.readString();
        this.dir_id = in.readString();
        this.last_modify_time = in.readLong();
        this.file_name = in.readString();
        this.file_size = in.readDouble();
        this.file_type = in.readInt();
        this.suffix = in.readString();
        this.check_flag = in.readInt();
        this.in_transport = in.readInt();
        this.cloud_file_name = in.readString();
    }

    public String getCloud_file_name() {
        return cloud_file_name;
    }

    public void setCloud_file_name(String cloud_file_name) {
        this.cloud_file_name = cloud_file_name;
    }

    public int getIn_transport() {
        return in_transport;
    }

    public void setIn_transport(int in_transport) {
        this.in_transport = in_transport;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long localId) {
        this.local_id = localId;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String realId) {
        this.real_id = realId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String userName) {
        this.user_name = userName;
    }

    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dirId) {
        this.dir_id = dirId;
    }

    public long getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(long lastModifyTime) {
        this.last_modify_time = lastModifyTime;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String fileName) {
        this.file_name = fileName;
    }

    public double getFile_size() {
        return file_size;
    }

    public void setFile_size(double fileSize) {
        this.file_size = fileSize;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int fileType) {
        this.file_type = fileType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(int checkFlag) {
        this.check_flag = checkFlag;
    }

    /**
     * Uses the same five fields as equals, so equal entities hash alike. A null field adds 0, so
     * an entity with all five null hashes to 31^5 = 28629151.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cloud_file_name == null) ? 0 : cloud_file_name.hashCode());
        result = prime * result + ((dir_id == null) ? 0 : dir_id.hashCode());
        result = prime * result + ((file_name == null) ? 0 : file_name.hashCode());
        result = prime * result + ((real_id == null) ? 0 : real_id.hashCode());
        result = prime * result + ((user_name == null) ? 0 : user_name.hashCode());
        return result;
    }

    /**
     * The getClass check means an instance of a subclass never equals an instance of this class.
     * Two null fields count as a match. local_id, sizes, times, type and flags are ignored, so two
     * records that differ only in those are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DBCloudFileEntity other = (DBCloudFileEntity) obj;
        if (cloud_file_name == null) {
            if (other.cloud_file_name != null)
                return false;
        } else if (!cloud_file_name.equals(other.cloud_file_name))
            return false;
        if (dir_id == null) {
            if (other.dir_id != null)
                return false;
        } else if (!dir_id.equals(other.dir_id))
            return false;
        if (file_name == null) {
            if (other.file_name != null)
                return false;
        } else if (!file_name.equals(other.file_name))
            return false;
        if (real_id == null) {
            if (other.real_id != null)
                return false;
        } else if (!real_id.equals(other.real_id))
            return false;
        if (user_name == null) {
            if (other.user_name != null)
                return false;
        } else if (!user_name.equals(other.user_name))
            return false;
        return true;
    }

    /**
     * Lists every parcelled field but leaves out isSelected and isChildOpen.
     */
    @Override
    public String toString() {
        return "DBCloudFileEntity [local_id=" + local_id + ", real_id=" + real_id + ", user_name=" + user_name
                + ", dir_id=" + dir_id + ", last_modify_time=" + last_modify_time + ", file_name=" + file_name
                + ", file_size=" + file_size + ", file_type=" + file_type + ", suffix=" + suffix + ", check_flag="
                + check_flag + ", in_transport=" + in_transport + ", cloud_file_name="+ cloud_file_name +"]";
    }
    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }
    /**
     * Write order must match the Parcel constructor exactly. A field added to only one side shifts
     * every read after it.
     */
    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeLong(this.local_id);
        dst.writeString(this.real_id);
        dst.writeString(this.user_name);
        dst.writeString(this.dir_id);
        dst.writeLong(this.last_modify_time);
        dst.writeString(this.file_name);
        dst.writeDouble(this.file_size);
        dst.writeInt(this.file_type);
        dst.writeString(this.suffix);
        dst.writeInt(this.check_flag);
        dst.writeInt(this.in_transport);
        dst.writeString(this.cloud_file_name);
    }

    /**
     * Required by Parcelable. It rebuilds instances through the private Parcel constructor and
     * makes typed arrays for the framework.
     */
    public final static Creator<DBCloudFileEntity> CREATOR = new Creator<DBCloudFileEntity>() {
        @Override
        public DBCloudFileEntity createFromParcel(Parcel in) {
            return new DBCloudFileEntity(in);
        }

        @Override
        public DBCloudFileEntity[] newArray(int size) {
            return new DBCloudFileEntity[size];
        }
    };
}
