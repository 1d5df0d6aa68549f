/*
 * Holds the names of the account and device commands as string constants. The constant names line
 * up with the methods of AccountService and DeviceInfoService, and both heartTick overloads share
 * HeartTick.
 */
package cn.alrevan.smarthomelib.app.type;

/**
 * App账号和设备命令的名称（命令JSON的"Cmd"字段，服务器在应答中原样带回）。
 */
public class AppCommandType {
    /**
     * The values are wire text, so their spelling and case must stay exactly as they are.
     */
    public static final String APPCOMMAND_TYPE_GETSERVERTIME = "GetServerTime";
    public static final String APPCOMMAND_TYPE_HEARTTICK = "HeartTick";
    public static final String APPCOMMAND_TYPE_VERIFYUSER = "VerifyUser";
    public static final String APPCOMMAND_TYPE_VERIFYEXTERNALUSER = "VerifyExternalUser";
    public static final String APPCOMMAND_TYPE_REGISTER = "Register";
    public static final String APPCOMMAND_TYPE_VERIFYCODE = "VerifyCode";
    public static final String APPCOMMAND_TYPE_CHANGEPASSWORD = "ChangePassword";
    public static final String APPCOMMAND_TYPE_RESETPASSWORD = "ResetPassword";
    public static final String APPCOMMAND_TYPE_SHAREDEVICENOTICE = "ShareDeviceNotice";
    public static final String APPCOMMAND_TYPE_SHAREDEVICEUSERS = "ShareDeviceUsers";
    public static final String APPCOMMAND_TYPE_CANCELSHARE = "CancelShare";
    public static final String APPCOMMAND_TYPE_ACCEPTSHARE = "AcceptShare";
    /**
     * The value ends in the singular "ParentId", while the DeviceInfoService method is
     * getDevicesByParentIds.
     */
    public static final String APPCOMMAND_TYPE_GETDEVICESBYPARENTID = "GetDevicesByParentId";
    public static final String APPCOMMAND_TYPE_DELETEDEVICE = "DeleteDevice";
    public static final String APPCOMMAND_TYPE_INITSTATE = "InitState";
    public static final String APPCOMMAND_TYPE_GETDEVICES = "GetDevices";
    public static final String APPCOMMAND_TYPE_ADDDEVICE = "AddDevice";
    public static final String APPCOMMAND_TYPE_SHAREDEVICE = "ShareDevice";
}
