/*
 * Builds org.json request bodies for scene binds, linkage conditions and linkage outputs. Each
 * array builder walks its list in order and passes each element to the matching object builder.
 * The type string selects which fields are written. ADD_LINKAGE leaves out the record id,
 * MODIFY_LINKAGE writes the add fields plus the id, and DELETE_LINKAGE writes only the id. A type
 * matching none of these gives empty objects. JSONException from put is passed on to the caller.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkageTool {

    /**
     * The builders compare with equals against these fields, so callers must pass a string equal
     * to one of them.
     */
    public static String ADD_LINKAGE = "add_linkage";
    public static String MODIFY_LINKAGE = "modify_linkage";
    public static String DELETE_LINKAGE = "delete_linkage";

    /**
     * Each id becomes a one-field object {"sceneBindId": id}, kept in list order. An empty list
     * gives an empty array.
     */
    public static JSONArray getSceneBindJsonArray(
            List<String> sceneBindIds) throws JSONException {
        JSONArray scenePropertyArray = new JSONArray();
        int sceneNoSize = sceneBindIds.size();
        for (int index = 0; index < sceneNoSize; index++) {
            JSONObject object = new JSONObject();
            object.put("sceneBindId", sceneBindIds.get(index));
            scenePropertyArray.put(object);
        }
        return scenePropertyArray;
    }

    /**
     * With hasItemId true, each object carries sceneNo and itemId instead of sceneBindId.
     */
    public static JSONArray getSceneBindJsonArray(List<SceneBind> sceneBinds,
                                                  boolean hasItemId) throws JSONException {
        JSONArray scenePropertyArray = new JSONArray();
        int sceneNoSize = sceneBinds.size();
        for (int index = 0; index < sceneNoSize; index++) {
            SceneBind sceneBind = sceneBinds.get(index);
            JSONObject object = getSceneJsonObject(sceneBind,hasItemId);
            // itemId is added here, not in getSceneJsonObject, so direct callers of that method
            // never get itemId.
            if (hasItemId) {
                object.put("itemId", sceneBind.getItemId());
            }
            scenePropertyArray.put(object);
        }
        return scenePropertyArray;
    }

    /**
     * The bind's command is written under the key "order". Output objects below use the same key.
     */
    public static JSONObject getSceneJsonObject(SceneBind sceneBind, boolean hasItemId)
            throws JSONException {
        JSONObject object = new JSONObject();
        if (!hasItemId) {
            object.put("sceneBindId", sceneBind.getSceneBindId());
        } else {
            object.put("sceneNo", sceneBind.getSceneNo());
        }
        object.put("deviceId", sceneBind.getDeviceId());
        object.put("order", sceneBind.getCommand());
        object.put("value1", sceneBind.getValue1());
        object.put("value2", sceneBind.getValue2());
        object.put("value3", sceneBind.getValue3());
        object.put("value4", sceneBind.getValue4());
        object.put("delayTime", sceneBind.getDelayTime());
        return object;
    }

    /**
     * 生成修改,新增,删除联动条件的请求json
     *
     * @param linkageConditionList
     * @param type                 新增 LinkageTool.ADD_LINKAGE,修改
     *                             LinkageTool.MODIFY_LINKAGE,删除
     *                             LinkageTool.DELETE_LINKAGE
     * @return
     * @throws JSONException
     */
    public static JSONArray getLinkageConditionJsonArray(
            List<LinkageCondition> linkageConditionList, String type) throws JSONException {
        // The same type string is applied to every element. A null type makes type.equals throw
        // NullPointerException.
        JSONArray jsonarry = new JSONArray();
        int sceneNoSize = linkageConditionList.size();
        for (int index = 0; index < sceneNoSize; index++) {
            LinkageCondition linkageCondition = linkageConditionList.get(index);
            JSONObject object = getLinkageConditionJsonObject(linkageCondition, type);
            jsonarry.put(object);
        }
        return jsonarry;
    }

    /**
     * Conditions with linkageType 3 also carry uid, keyNo and keyAction, under both ADD_LINKAGE
     * and MODIFY_LINKAGE.
     */
    public static JSONObject getLinkageConditionJsonObject(
            LinkageCondition linkageCondition, String type) throws JSONException {
        JSONObject object = new JSONObject();
        if (type.equals(ADD_LINKAGE)) {
            int linkageType = linkageCondition.getLinkageType();
            object.put("linkageType", linkageType);
            object.put("condition", linkageCondition.getCondition());
            object.put("deviceId", linkageCondition.getDeviceId());
            object.put("statusType", linkageCondition.getStatusType());
            object.put("value", linkageCondition.getValue());
            object.put("authorizedId", linkageCondition.getAuthorizedId());
            if (linkageType == 3) {
                object.put("uid", linkageCondition.getUid());
                object.put("keyNo", linkageCondition.getKeyNo());
                object.put("keyAction", linkageCondition.getKeyAction());
            }
        } else if (type.equals(MODIFY_LINKAGE)) {
            int linkageType = linkageCondition.getLinkageType();
            object.put("linkageConditionId", linkageCondition
                    .getLinkageConditionId());
            object.put("linkageType", linkageType);
            object.put("condition", linkageCondition.getCondition());
            object.put("deviceId", linkageCondition.getDeviceId());
            object.put("statusType", linkageCondition.getStatusType());
            object.put("value", linkageCondition.getValue());
            object.put("authorizedId", linkageCondition.getAuthorizedId());
            if (linkageType == 3) {
                object.put("uid", linkageCondition.getUid());
                object.put("keyNo", linkageCondition.getKeyNo());
                object.put("keyAction", linkageCondition.getKeyAction());
            }
        } else if (type.equals(DELETE_LINKAGE)) {
            // A delete request identifies the condition by its id alone.
            object.put("linkageConditionId", linkageCondition
                    .getLinkageConditionId());
        }
        return object;
    }

    /**
     * 生成修改,新增,删除联动出口的请求json
     *
     * @param linkageOutputList
     * @param type              新增 LinkageTool.ADD_LINKAGE,修改
     *                          LinkageTool.MODIFY_LINKAGE,删除
     *                          LinkageTool.DELETE_LINKAGE
     * @return
     * @throws JSONException
     */
    public static JSONArray getLinkageOutputJsonArray(
            List<LinkageOutput> linkageOutputList, String type) throws JSONException {
        // Works like the condition array builder, in list order and with one type for every
        // element.
        JSONArray jsonarry = new JSONArray();
        int sceneNoSize = linkageOutputList.size();
        for (int index = 0; index < sceneNoSize; index++) {
            LinkageOutput linkageOutput = linkageOutputList.get(index);
            JSONObject object = getLinkageOutputJsonObject(linkageOutput, type);
            jsonarry.put(object);
        }
        return jsonarry;
    }

    /**
     * Add and modify write the same twelve fields, and modify also writes linkageOutputId.
     * actionName is taken from getName().
     */
    public static JSONObject getLinkageOutputJsonObject(LinkageOutput linkageOutput, String type)
            throws JSONException {
        JSONObject object = new JSONObject();
        if (type.equals(ADD_LINKAGE)) {
            object.put("deviceId", linkageOutput.getDeviceId());
            object.put("order", linkageOutput.getCommand());
            object.put("value1", linkageOutput.getValue1());
            object.put("value2", linkageOutput.getValue2());
            object.put("value3", linkageOutput.getValue3());
            object.put("value4", linkageOutput.getValue4());
            object.put("delayTime", linkageOutput.getDelayTime());
            object.put("outputType", linkageOutput.getOutputType());
            object.put("freq", linkageOutput.getFreq());
            object.put("pluseNum", linkageOutput.getPluseNum());
            object.put("pluseData", linkageOutput.getPluseData());
            object.put("actionName", linkageOutput.getName());//执行动作名称
        } else if (type.equals(MODIFY_LINKAGE)) {
            object.put("linkageOutputId", linkageOutput.getLinkageOutputId());
            object.put("deviceId", linkageOutput.getDeviceId());
            object.put("order", linkageOutput.getCommand());
            object.put("value1", linkageOutput.getValue1());
            object.put("value2", linkageOutput.getValue2());
            object.put("value3", linkageOutput.getValue3());
            object.put("value4", linkageOutput.getValue4());
            object.put("delayTime", linkageOutput.getDelayTime());
            object.put("outputType", linkageOutput.getOutputType());
            object.put("freq", linkageOutput.getFreq());
            object.put("pluseNum", linkageOutput.getPluseNum());
            object.put("pluseData", linkageOutput.getPluseData());
            object.put("actionName", linkageOutput.getName());//执行动作名称
        } else if (type.equals(DELETE_LINKAGE)) {
            object.put("linkageOutputId", linkageOutput.getLinkageOutputId());
        }
        return object;
    }


}
