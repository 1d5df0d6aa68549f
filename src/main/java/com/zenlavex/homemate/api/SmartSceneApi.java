/*
 * Builds and sends scene, scene-binding and linkage requests as static calls, each on a fresh
 * model object, and hands the reply back to the caller's listener. Each model is made as an
 * anonymous subclass with an empty result callback, so results come only through the
 * EventDataListener set before the request starts. Some methods pass the caller's listener
 * straight in. Others wrap it to cast the event and pull typed data out before forwarding. The
 * three report methods instead register for bind results the server pushes, and each filters to
 * one kind of result.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.model.ActivateLinkage;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.AddScene;
import com.zenlavex.homemate.model.DeleteLinkage;
import com.zenlavex.homemate.model.DeleteScene;
import com.zenlavex.homemate.model.ModifyScene;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.model.bind.scene.AddSceneBind;
import com.zenlavex.homemate.model.bind.scene.DeleteSceneBind;
import com.zenlavex.homemate.model.bind.scene.ModifySceneBind;
import com.zenlavex.homemate.model.bind.scene.SceneBindReport;

import java.util.List;

/**
 * 智能相关的api
 */

public class SmartSceneApi extends ZenlavexApi {


    /**
     * Read once when the class is initialized, so every model built here gets that same captured
     * context.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private so the class is used only through its static methods.
     */
    private SmartSceneApi() {}


    /**
     * 添加场景
     *
     * @param sceneName 场景名称
     * @param sceneIcon 场景图标
     */
    public static void createScene(String uid, String familyId
            , String sceneName, int sceneIcon, final BaseResultListener.DataListener baseResultListener) {
        // The overridden callback is left empty because the result is delivered through the event
        // listener set below, not through this method.
        AddScene addScene = new AddScene(context) {
            @Override
            public void onAddSceneResult(String uid, Scene scene, int result) {

            }
        };
        // The wrapper casts the event to AddSceneEvent, so the model must report that event type;
        // the caller gets the created Scene as the data argument.
        addScene.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // A null listener is allowed: the request is still sent and the result is dropped.
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(event, ((AddSceneEvent) event).getScene());
                }
            }
        });

        /*
         * 添加场景
         * @param familyId 家庭id
         * @param uid umserId PClient关联
         * @param sceneName 场景名称
         * @param sceneIcon 场景图标
         */
        addScene.addScene(familyId, uid, sceneName, sceneIcon);
    }


    /**
     * 修改场景
     *
     * @param sceneId
     * @param sceneName
     * @param sceneIcon
     */
    public static void modifyScene(String uid, String familyId, String sceneId, String sceneName, int sceneIcon, BaseResultListener baseResultListener) {
        ModifyScene modifyScene = new ModifyScene(context) {
            @Override
            public void onModifySceneResult(String uid, int result) {

            }
        };
        // The caller's listener is passed through unchanged, so it gets the raw event with no
        // extracted data; the same holds for the other plain BaseResultListener methods in this
        // class.
        modifyScene.setEventDataListener(baseResultListener);
        /*
         * 修改场景
         * @param familyId 家庭id
         * @param uid umserId PClient关联
         * @param sceneId 智能场景ID
         * @param sceneName 场景名称
         * @param sceneIcon 场景图标
         */
        modifyScene.modifyScene(familyId, uid, sceneId, sceneName, sceneIcon);
    }


    /**
     * 删除场景
     *
     * @param familyId
     * @param sceneId
     */
    public static void deleteScene(String uid, String familyId, String sceneId, BaseResultListener baseResultListener) {
        // The deleted sceneId is reported to the empty callback only, so a caller that needs it
        // must keep its own copy.
        DeleteScene deleteScene = new DeleteScene(context) {
            @Override
            public void onDeleteSceneResult(String uid, String sceneId, int result) {

            }
        };
        deleteScene.setEventDataListener(baseResultListener);
        /**
         * 删除场景
         *
         * @param familyId
         * @param uid umserId PClient关联
         * @param sceneId 智能场景ID
         */
        deleteScene.delete(familyId, uid, sceneId);
    }


    /**
     * 给场景添加行为（绑定）
     *
     * @param familyId
     * @param sceneBinds
     */
    public static void addSceneBind(String uid, String familyId, List<SceneBind> sceneBinds, BaseResultListener baseResultListener) {
        // The whole sceneBinds list goes out in one request; per-item outcomes arrive later
        // through the report listener registered by addSceneBindReport.
        AddSceneBind addSceneBind = new AddSceneBind(context) {
            @Override
            public void onAddSceneResult(String uid, int result) {

            }
        };
        addSceneBind.setEventDataListener(baseResultListener);
        /**
         * 给场景添加行为（绑定）
         * @param familyId
         * @param uid
         * @param sceneBinds
         */
        addSceneBind.addSceneBind(familyId, uid, sceneBinds);
    }


    /**
     * 智能修改
     */
    public static void modifySceneBind(String uid, String familyId, List<SceneBind> sceneBinds, BaseResultListener baseResultListener) {
        // Modified bindings replace existing ones by the data in each SceneBind; results of
        // individual items come back through modifySceneBindReport.
        ModifySceneBind modifySceneBind = new ModifySceneBind(context) {
            @Override
            public void onModifySceneBindResult(String uid, int result) {

            }
        };

        modifySceneBind.setEventDataListener(baseResultListener);

        /**
         * 智能修改
         *
         * @param familyId
         * @param uid
         * @param sceneBinds 修改后行为数据
         */
        modifySceneBind.modify(familyId, uid, sceneBinds);
    }

    /**
     * 删除场景绑定
     *
     * @param familyId
     * @param uid
     * @param sceneBindIds
     */
    public static void deleteSceneBind(String uid, String familyId, List<String> sceneBindIds, BaseResultListener baseResultListener) {
        DeleteSceneBind deleteSceneBind = new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String uid, int result) {

            }

        };
        // The call below takes uid first and familyId second, unlike the other requests in this
        // class, which put familyId first.
        deleteSceneBind.setEventDataListener(baseResultListener);
        /**
         * 删除场景绑定
         */
        deleteSceneBind.delete(uid, familyId, sceneBindIds);
    }

    /**
     * 添加联动任务
     *
     * @param linkageName
     * @param linkageConditions
     * @param linkageOutputs
     */
    public static void addLinkageTask(String uid, String familyId, String linkageName, List<LinkageCondition> linkageConditions,
                                      List<LinkageOutput> linkageOutputs, final BaseResultListener.DataListListener baseResultListener) {

        // The new linkage and its saved conditions and outputs come back in the AddLinkageEvent,
        // not through this empty callback.
        AddLinkage addLinkage = new AddLinkage(context) {
            @Override
            public void onAddLinkageResult(String uid, int result) {

            }
        };

        addLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent eventData) {
                if (baseResultListener != null) {
                    AddLinkageEvent event = (AddLinkageEvent) eventData;
                    // The data array has a fixed layout: index 0 is the Linkage, index 1 the
                    // condition list and index 2 the output list, so callers must read it by these
                    // positions.
                    baseResultListener.onResultReturn(event, new Object[]{event.getLinkage(), event.getLinkageConditions(), event.getLinkageOutputs()});
                }
            }
        });

        /**
         * 添加联动
         * @param familyId                   家庭id
         * @param linkageName                联动名称
         * @param LinkageConditionAddList    联动触发条件
         * @param LinkageOutputAddList       联动执行列表
         */
        addLinkage.addLinkage(familyId, uid, linkageName, linkageConditions, linkageOutputs);
    }


    /**
     * 设置联动任务 设备联动
     */
    public static void setLinkageTask(Linkage linkage, Security security, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                                      List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                                      List<LinkageCondition> linkageConditionDeleteList, List<LinkageOutput> linkageOutputDeleteList,
                                      final AddLinkageListener baseResultListener) {
        // One SetLinkage object serves both the linkage and the security path below, so both
        // requests share the listener set next.
        SetLinkage setLinkage = new SetLinkage(context) {

            @Override
            public void onSetLinkageResult(String uid, int result) {

            }


        };
        // The listener is unpacked into separate arguments: id, name, then the add, modify and
        // delete lists for conditions and outputs, in that order.
        setLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent eventData) {

                if (baseResultListener != null) {
                    SetLinkageEvent event = (SetLinkageEvent) eventData;
                    baseResultListener.onResultReturn(event, event.getLinkageId(), event.getLinkageName(),
                            event.getLinkageConditionAddList(), event.getLinkageOutputAddList(), event.getLinkageConditionModifyList(),
                            event.getLinkageOutputModifyList(), event.getLinkageConditionDeleteList(), event.getLinkageOutputDeleteList());
                }
            }
        });

        // The two branches are independent: with both linkage and security non-null, two requests
        // go out with the same six lists and the listener may fire twice; with both null, nothing
        // is sent and the listener is never called.
        if (linkage != null) {
            setLinkage.setLinkage(linkage, linkageConditionAddList, linkageOutputAddList,
                    linkageConditionModifyList, linkageOutputModifyList,
                    linkageConditionDeleteList, linkageOutputDeleteList);
        }

        if (security != null) {
            setLinkage.setSecurity(security, linkageConditionAddList, linkageOutputAddList,
                    linkageConditionModifyList, linkageOutputModifyList,
                    linkageConditionDeleteList, linkageOutputDeleteList);

        }

    }

    /**
     * 删除联动
     *
     * @param familyId
     * @param linkageId
     */
    public static void deleteLinkageTask(String uid, String familyId, String linkageId, BaseResultListener baseResultListener) {
        // The deleted linkageId reaches only the empty callback; the caller's listener gets the
        // raw event.
        DeleteLinkage deleteLinkage = new DeleteLinkage(context) {

            @Override
            public void onDeleteLinkageResult(String uid, String linkageId, int result) {

            }

        };

        deleteLinkage.setEventDataListener(baseResultListener);

        /**
         * 删除联动
         * @param familyId 家庭id
         * @param linkageId 联动id
         */
        deleteLinkage.deleteLinkage(familyId, uid, linkageId);
    }

    /**
     * 激活联动（启用、禁用）
     *
     * @param linkageId
     * @param activate
     */
    public static void activateLinkageTask(String uid, String familyId, String linkageId, int activate, BaseResultListener baseResultListener) {
        // The activate value is forwarded unchanged to startActivateLinkage, which decides between
        // enabling and disabling.
        ActivateLinkage activateLinkage = new ActivateLinkage(context) {

            @Override
            public void onActivateLinkageResult(String uid, int esn, int result) {

            }

        };

        activateLinkage.setEventDataListener(baseResultListener);


        /**
         * 激活联动
         * @param familyId 家庭id
         * @param linkageId 联动id
         * @param activate 禁用/启用
         */
        activateLinkage.startActivateLinkage(familyId, uid, linkageId, activate);
    }


    /**
     * 给场景添加行为（绑定）----接收服务器返回的数据(添加)
     */
    public static void addSceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        // A new report receiver is made on each call, so calling this twice registers two
        // receivers and the caller can get each pushed result twice.
        SceneBindReport SceneBindReport = new SceneBindReport(context);
        SceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> sceneBinds, List<BindFail> bindFailList) {
                // The report receiver delivers both add and modify results through
                // onSceneBindFinish, so this filter keeps only adds; modifySceneBindReport keeps
                // the opposite case.
                if (isAdd) {
                    // A BaseEvent is built here because the report carries only uid and result;
                    // the middle argument is passed as 0.
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    if (dataListListener != null) {
                        // The data array holds the bound SceneBind list at index 0 and the
                        // BindFail list at index 1.
                        dataListListener.onResultReturn(baseEvent, new Object[]{sceneBinds, bindFailList});
                    }
                }
            }

            // Left empty so delete reports are ignored by this receiver; deleteSceneBindReport
            // handles them.
            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFailList) {

            }

        });

    }

    /**
     * 给场景添加行为（绑定）----接收服务器返回的数据(修改)
     */


    public static void modifySceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        SceneBindReport SceneBindReport = new SceneBindReport(context);
        SceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> sceneBinds, List<BindFail> bindFailList) {
                // Only modify reports pass; with isAdd true the add receiver handles them instead.
                if (!isAdd) {
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    if (dataListListener != null) {
                        dataListListener.onResultReturn(baseEvent, new Object[]{sceneBinds, bindFailList});
                    }
                }
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFailList) {

            }

        });

    }

    /**
     * 删除场景绑定----接收服务器返回的数据
     */
    public static void deleteSceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        // Delete reports come through their own callback, so no isAdd filter is needed here.
        SceneBindReport SceneBindReport = new SceneBindReport(context);
        SceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFailList) {
                BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                if (dataListListener != null) {
                    // For deletes the data array holds the deleted binding ids at index 0 instead
                    // of SceneBind objects, with the BindFail list at index 1.
                    dataListListener.onResultReturn(baseEvent, new Object[]{sceneBindIds, bindFailList});
                }
            }

            // Add and modify reports are ignored by this receiver.
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> sceneBinds, List<BindFail> bindFailList) {

            }

        });

    }


}
