/*
 * Maps lock record codes and lock user ids to Android string and drawable resources for display.
 * Every string lookup goes through one Context captured when the class is initialized.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.product.ProductManage;

public class LockUtil {

    /**
     * Set once when the class loads. If getContext() returns null at that moment, every getString
     * call in this class throws NullPointerException.
     */
    private static Context context = ViHomeProApp.getContext();

    /**
     * 根据获取锁的类型
     * 
     * @param lockType
     * @return
     */
    public static String getLockType(int lockType) {
        // Any code outside 1 to 18, including 0 and negatives, gives lock_type_close. Example: 3
        // gives lock_type_card.
        String lockTypeDis = context.getString(R.string.lock_type_close);
        switch (lockType) {
            case 1:
                lockTypeDis = context.getString(R.string.lock_type_finger);
                break;
            case 2:
                lockTypeDis = context.getString(R.string.lock_type_pass);
                break;
            case 3:
                lockTypeDis = context.getString(R.string.lock_type_card);
                break;
            case 4:
                lockTypeDis = context.getString(R.string.lock_type_tmp_pass);
                break;
            case 5:
                lockTypeDis = context.getString(R.string.lock_type_machine);
                break;
            case 6:
                // Codes 6 to 18 map in order to lock_type_alarm_tip1 through tip13, so code n
                // gives tip n-5.
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip1);
                break;
            case 7:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip2);
                break;
            case 8:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip3);
                break;
            case 9:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip4);
                break;
            case 10:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip5);
                break;
            case 11:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip6);
                break;
            case 12:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip7);
                break;
            case 13:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip8);
                break;
            case 14:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip9);
                break;
            case 15:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip10);
                break;
            case 16:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip11);
                break;
            case 17:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip12);
                break;
            case 18:
                lockTypeDis = context.getString(R.string.lock_type_alarm_tip13);
                break;
            default:
                break;
        }
        return lockTypeDis;
    }

    /**
     * The default is lock_type_custom. The device is checked with isHTLLock first, then isBLLock.
     * For other devices the default is returned.
     */
    public static String getLockUserType(Device device, int userType, int lockId) {
        String userTip = context.getString(R.string.lock_type_custom);
        // For HTL locks, lockId 0 gives admin even when userType is 4. For any other lockId,
        // userType 4 gives the temporary label.
        if (ProductManage.isHTLLock(device)) {
            if (lockId == 0) {
                userTip = context.getString(R.string.lock_type_admin);
            } else if (userType == 4) {
                userTip = context.getString(R.string.lock_type_tmp);
            }
        } else if (ProductManage.isBLLock(device)) {
            if (lockId == 0) {
                userTip = context.getString(R.string.lock_type_super_admin);
            } else if (lockId == 1000 || lockId == 131) {
                userTip = context.getString(R.string.lock_type_tmp_phone);
            } else if (lockId >= 1 && lockId <= 10) {
                userTip = context.getString(R.string.lock_type_admin);
            } else if (lockId >= 111 && lockId <= 130) {
                userTip = context.getString(R.string.lock_type_tmp);
            }
        }
        return userTip;
    }


    public static int getLockRecordImage(int lockType) {
        // Codes 2 and 4 share the password image, and 5 through 18 share the gate lock image. Any
        // other code, including 0, keeps record_pic_date.
        int imageId=R.drawable.record_pic_date;
        switch (lockType){
            //密码或者临时密码
            case 4:
            case 2:
                imageId=R.drawable.record_pic_password;
                break;
            //指纹
            case 1:
                imageId=R.drawable.record_pic_fingerprint;
                break;
            case 3:
                //卡片
                imageId=R.drawable.record_pic_card;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                imageId=R.drawable.record_pic_gate_lock;
                break;
        }
        return imageId;
    }

}
