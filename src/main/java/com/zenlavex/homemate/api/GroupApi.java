package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.model.AddGroup;
import com.zenlavex.homemate.model.DeleteGroup;
import com.zenlavex.homemate.model.ModifyGroup;
import com.zenlavex.homemate.model.SetDeviceParam;
import com.zenlavex.homemate.model.group.SetGroupMember;

import java.util.List;

/**
 * Group and device-parameter requests go through shared static request objects. The sel queries
 * read local storage through a new DAO per call and send nothing.
 */
public class GroupApi extends ZenlavexApi {

    /**
     * One SetDeviceParam serves all seven device-setting methods below. Each sets its listener on
     * it right before sending, and its own result callback is empty.
     */
    private static SetDeviceParam setDeviceParam = new SetDeviceParam(context) {
        @Override
        public void onSetDeviceParamResult(String uid, DeviceSetting deviceSetting, int result) {

        }
    };

    /**
     * Shared by all addGroup calls. The override is empty, so results reach callers only via the
     * listener.
     */
    private static AddGroup addGroup = new AddGroup(context) {
        @Override
        public void onAddGroupResult(String uid, Group group, int result) {

        }
    };

    /**
     * The callback's groupId is an int, while deleteGroup takes a String groupId.
     */
    private static DeleteGroup deleteGroup = new DeleteGroup(context) {
        @Override
        public void onDeleteGroupResult(String uid, String groupId, int result) {

        }
    };

    private static ModifyGroup modifyGroup = new ModifyGroup(context) {
        @Override
        public void onModifyGroupResult(String uid, int result) {

        }
    };

    private static SetGroupMember setGroupMember = new SetGroupMember(context) {
        @Override
        public void onSetGroupMemberResult(String uid, int result) {

        }

    };

    /**
     * 添加组
     *
     * @param uid           用户id
     * @param familyId      familyId
     * @param groupName     组名
     * @param groupType     groupType
     * @param eventListener 监听回调
     */
    public static void addGroup(String uid, String familyId, String groupName, int groupType, BaseResultListener eventListener) {
        addGroup.setEventDataListener(eventListener);
        addGroup.addGroup(uid, familyId, groupName, groupType);
    }

    /**
     * 删除组
     *
     * @param uid           用户id
     * @param familyId      familyId
     * @param groupId       组id
     * @param eventListener BaseResultListener
     */
    public static void deleteGroup(String uid, String familyId, String groupId, BaseResultListener eventListener) {
        deleteGroup.setEventDataListener(eventListener);
        deleteGroup.deleteGroup(uid, familyId, groupId);
    }

    /**
     * 修改组
     *
     * @param uid           用户id
     * @param familyId      familyId
     * @param groupId       组id
     * @param groupName     组名
     * @param groupType     groupType
     * @param eventListener BaseResultListener
     */
    public static void modifyGroup(String uid, String familyId, String groupId, String groupName, int groupType, BaseResultListener eventListener) {
        modifyGroup.setEventDataListener(eventListener);
        modifyGroup.modifyGroup(uid, familyId, groupId, groupName, groupType);
    }

    /**
     * 设置组成员
     *
     * @param uid               用户id
     * @param familyId          familyId
     * @param groupId           组id
     * @param groupMemberList   groupMemberList
     * @param delGroupMemberIds delGroupMemberIds
     * @param eventListener     BaseResultListener
     */
    public static void setGroupMember(String uid, String familyId, String groupId, List<GroupMember> groupMemberList, List<GroupMember> delGroupMemberIds, BaseResultListener eventListener) {
        setGroupMember.setEventDataListener(eventListener);
        // Members to set and members to remove go together in one request, both as GroupMember
        // lists.
        setGroupMember.setGroupMember(uid, familyId, groupId, groupMemberList, delGroupMemberIds);
    }

    /**
     * 查询某一个对象
     *
     * @param familyId familyId
     * @param groupId  组id
     */
    public static Group selGroupByGroupId(String familyId, int groupId) {
        // groupId is an int here but a String in the other group methods.
        return new GroupDao().selGroupByGroupId(familyId, groupId);
    }

    /**
     * 查询所有组
     *
     * @param familyId familyId
     */
    public static List<Group> selAllGroups(String familyId) {
        return new GroupDao().selAllGroups(familyId);
    }

    /**
     * 查询所有组名称
     *
     * @param familyId familyId
     */
    public static List<String> selAllGroupNames(String familyId) {
        return new GroupDao().selAllGroupNames(familyId);
    }

    /**
     * 查询该组下所有设备
     *
     * @param familyId familyId
     * @param groupId  组id
     */
    public static List<GroupMember> selGroupMembersByGroupId(String familyId, String groupId) {
        return new GroupMemberDao().selGroupMembersByGroupId(familyId, groupId);
    }

    /**
     * 查询组成员
     *
     * @param memberId memberId
     * @param groupId  组id
     */
    public static GroupMember selGroupMember(String memberId, String groupId) {
        // Looked up by member id and group id only, with no familyId.
        return new GroupMemberDao().selGroupMember(memberId, groupId);
    }

    /**
     * 根据组成员id查所属组
     *
     * @param groupMemberId groupMemberId
     * @return 组id
     */
    public static String selGroupIdByGroupMemberId(String groupMemberId) {
        return new GroupMemberDao().selGroupIdByGroupMemberId(groupMemberId);
    }

    /**
     * 设置自动开灯
     *
     * @param uid           用户Id
     * @param familyId      familyId
     * @param deviceId      设备Id
     * @param isOpen        是否开启自动开灯
     * @param eventListener 设置结果监听
     */
    public static void setDeviceAutoOnOff(String uid, String familyId, String deviceId, boolean isOpen, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        // The flag is sent as text: true becomes "true" and false becomes "false".
        setDeviceParam.setDeviceAutoOnOff(uid, familyId, deviceId, String.valueOf(isOpen));
    }

    /**
     * 设置自动调亮度
     *
     * @param uid           用户Id
     * @param familyId      familyId
     * @param deviceId      设备Id
     * @param isOpen        是否调亮度
     * @param eventListener 设置结果监听
     */
    public static void setDeviceAutoBrightness(String uid, String familyId, String deviceId, boolean isOpen, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        setDeviceParam.setDeviceAutoBrightness(uid, familyId, deviceId, String.valueOf(isOpen));
    }

    /**
     * 设置亮度阈值
     *
     * @param uid             用户Id
     * @param familyId        familyId
     * @param deviceId        设备Id
     * @param brightnessValue 亮度阈值
     * @param eventListener   设置结果监听
     */
    public static void setDeviceBrightnessThreshold(String uid, String familyId, String deviceId, String brightnessValue, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        // brightnessValue goes as given; nothing here checks its format.
        setDeviceParam.setDeviceBrightnessThreshold(uid, familyId, deviceId, brightnessValue);
    }

    /**
     * 设现自动开关持续时间(1-30分钟)
     *
     * @param uid            用户Id
     * @param familyId       familyId
     * @param deviceId       设备Id
     * @param keepOnDuration 自动开灯持续时间
     * @param eventListener  设置结果监听
     */
    public static void setDeviceKeepOnTime(String uid, String familyId, String deviceId, String keepOnDuration, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        // The documented 1-30 minute range is not checked here; keepOnDuration is passed through
        // as text.
        setDeviceParam.setDeviceKeepOnTime(uid, familyId, deviceId, keepOnDuration);
    }

    /**
     * 设置组最大亮度(1-100)
     *
     * @param uid             用户Id
     * @param familyId        familyId
     * @param deviceId        设备Id
     * @param brightnessValue 最大亮度
     * @param eventListener   设置结果监听
     */
    public static void setDeviceMaxBrightness(String uid, String familyId, String deviceId, String brightnessValue, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        // The documented 1-100 range is not checked here either.
        setDeviceParam.setDeviceMaxBrightness(uid, familyId, deviceId, brightnessValue);
    }

    /**
     * 绑定组
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param deviceId      deviceId
     * @param groupId       groupId
     * @param eventListener BaseResultListener
     */
    public static void setDeviceBindGroupNo(String uid, String familyId, String deviceId, String groupId, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        setDeviceParam.setDeviceBindGroupNo(uid, familyId, deviceId, groupId);
    }


    /**
     * 取消绑定组
     *
     * @param uid           uid
     * @param familyId      familyId
     * @param deviceId      deviceId
     * @param groupId       groupId
     * @param eventListener BaseResultListener
     */
    public static void setDeviceUnBindGroupNo(String uid, String familyId, String deviceId, String groupId, BaseResultListener eventListener) {
        setDeviceParam.setEventDataListener(eventListener);
        // Unbinding goes through the same shared SetDeviceParam as binding, with the same
        // arguments.
        setDeviceParam.setDeviceUnBindGroupNo(uid, familyId, deviceId, groupId);
    }
}
