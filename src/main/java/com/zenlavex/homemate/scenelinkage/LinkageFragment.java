/*
 * Shows the current user's linkages in a drag-sortable list and lets the user reorder, pause or
 * resume, edit and add them. onCreateView builds the DAOs, the views and the ActivateLinkage
 * helper. onResume, onVisible, onRefresh and a successful activation all call refreshScenes, which
 * posts mRefreshRunnable to mHandler, so the database read and the resulting list or empty-state
 * message both run on that handler's looper thread. A drop renumbers memberSortNum, re-sorts
 * dragListData, saves the new sequences and redraws the adapter. A host set through
 * setEnterEditCallBack is told when to show or hide progress and when edit mode changes, and edit
 * mode decides whether dragging, long press and the on/off button work.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mobeta.android.dslv.DragSortListView;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.ActivateLinkage;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加和执行联动Fragment
 */
public class LinkageFragment extends BaseFragment implements DragSortListView.DropListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = LinkageFragment.class.getSimpleName();
    private static final int WHAT_LIST_DATA = 1;
    private static final int WHAT_DATA_EMPTY = 2;
    /**
     * Optional host callback; every use is null-checked, so the fragment also works without one.
     */
    public SceneLinkageOperaListener operaListener;
    private View mRootView;
    private DragSortListView linkageListView;
    private DragListAdapter adapter;
    /**
     * The list the adapter is built with or reset to; it is null after an empty refresh and
     * replaced by each WHAT_LIST_DATA message.
     */
    private List<LinkageItemInfo> dragListData;
    private LinearLayout linkageListLayout;
    private LinearLayout linkageEmptyLayout;
    /**
     * True while in edit mode: dragging is enabled, long press is detached and on/off clicks are
     * ignored.
     */
    private boolean currentEditable = false;
    private ActivateLinkage activateLinkage;
    private LinkageDao linkageDao;
    private UserGatewayBindDao mUserGatewayBindDao;
    private Linkage mLinkage;
    /**
     * Names of the loaded linkages, rebuilt on each refresh and handed to the add screen; it is
     * created as an ArrayList, so the cast in addLinkage holds.
     */
    private List<String> linkageNames = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreateView()");
        mRootView = inflater.inflate(R.layout.linkage_fragment, container, false);
        linkageDao = new LinkageDao();
        mUserGatewayBindDao = new UserGatewayBindDao();
        initView(mRootView);
        initActivateLinkage();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScenes();
    }

    public void setEnterEditCallBack(SceneLinkageOperaListener operalistener) {
        if (operalistener != null) {
            this.operaListener = operalistener;
        }
    }

    // 刷新列表数据
    private void refreshScenes() {
        MyLogger.commLog().d("refreshScenes()");
        if (operaListener != null) {
            //初始化或刷新可能没数据，显示菊花
            if (dragListData == null || dragListData.size() == 0) {
                operaListener.startProgressLoad();
            }
        }
        // The load is posted rather than run here, so it happens on a later turn of mHandler's
        // looper after the caller returns.
        mHandler.post(mRefreshRunnable);
    }

    private void initView(View view) {
        linkageListView = (DragSortListView) view.findViewById(R.id.linkage_ListView);
        linkageListView.setOnItemLongClickListener(this);
        linkageListLayout = (LinearLayout) view.findViewById(R.id.linkage_list_layout);
        linkageListView.setDropListener(this);
        linkageListView.setOnItemClickListener(this);
        linkageEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_linkage_layout);
    }

    /**
     * This is also true after an empty refresh, which sets dragListData to null.
     */
    public boolean currentLinkageListIsEmpty() {
        if (dragListData == null || (dragListData != null && (dragListData.size() == 0))) {
            return true;
        }
        return false;
    }

    public boolean isEditMode() {
        return currentEditable;
    }

    private void initActivateLinkage() {
        activateLinkage = new ActivateLinkage(mAppContext) {
            @Override
            public void onActivateLinkageResult(String uid, int serial, int result) {
                MyLogger.commLog().d("onActivateLinkageResult()-thread:" + Thread.currentThread() + ",result:" + result);
                // 执行结束时取消菊花
                if (operaListener != null)
                    operaListener.canelProgressLoad();
                // A result of 0 reloads the list so the new pause state shows; any other code is
                // passed to ToastUtil.toastError.
                if (result == 0) {
                    refreshScenes();
                } else {
                    ToastUtil.toastError(result);
                }

            }
        };
    }

    @Override
    public void drop(int from, int to) {
        MyLogger.kLog().d(("from:" + from + ",to:" + to));
        // Dropping an item in place changes nothing, so no re-sort or database write happens.
        if (from == to) {
            return;
        }
        // Example with sort numbers 0,1,2,3: dragging item 0 to 2 gives it 2 and lowers items 1
        // and 2 to 0 and 1, so sorting yields 1,2,0,3. Dragging 3 to 1 gives it 1 and raises items
        // 1 and 2 to 2 and 3, which yields 0,3,1,2. This relies on the numbers following list
        // order.
        dragListData.get(from).setMemberSortNum(dragListData.get(to).getMemberSortNum());
        if (from <= to) {// 向前移动
            for (int i = from + 1; i < to + 1; i++) {
                LinkageItemInfo sceneItemInfo = dragListData.get(i);
                sceneItemInfo.setMemberSortNum(sceneItemInfo.getMemberSortNum() - 1);
            }
        } else { // 向后移动
            for (int j = to; j < from; j++) {
                LinkageItemInfo sceneItemInfo = dragListData.get(j);
                sceneItemInfo.setMemberSortNum(sceneItemInfo.getMemberSortNum() + 1);
            }
        }
        sortMembers();
    }

    // 插入排序
    private void sortMembers() {
        // The list needs at least one item, since the first item seeds temp. Each later item goes
        // before the first entry with a larger number, or at the end, so items with equal numbers
        // keep their order.
        List<LinkageItemInfo> temp = new ArrayList<LinkageItemInfo>();
        temp.add(dragListData.get(0));
        int size = dragListData.size();
        for (int i = 1; i < size; i++) {
            LinkageItemInfo sceneItemInfo = dragListData.get(i);
            int currentNum = sceneItemInfo.getMemberSortNum();
            for (int j = 0; j < temp.size(); j++) {
                if (temp.get(j).getMemberSortNum() > currentNum) {
                    temp.add(j, sceneItemInfo);
                    break;
                } else if (j == temp.size() - 1) {
                    temp.add(sceneItemInfo);
                    break;
                }
            }
        }
        // Refills the same list instance the adapter holds instead of replacing it.
        dragListData.clear();
        dragListData.addAll(temp);

        List<Linkage> linkages = new ArrayList<Linkage>();
        // Sequences are rewritten as 0 to size-1 in the new order and saved in one
        // updLinkageSequence call before the adapter refreshes.
        for (int i = 0; i < size; i++) {
            Linkage linkage = temp.get(i).linkage;
            linkage.setSequence(i);// 排序号重置
            linkages.add(linkage);
        }
        linkageDao.updLinkageSequence(linkages);
        listNotifyChanged();
    }

    private void listNotifyChanged() {
        // The adapter is created when data first arrives; after that it is only reset with the new
        // list.
        if (adapter == null) {
            adapter = new DragListAdapter(getActivity(), dragListData, this);
            linkageListView.setAdapter(adapter);
        } else {
            adapter.resetAdapter(dragListData);
        }
    }

    public void updateCurrentEditModel(boolean editable) {
        // Long press is detached in edit mode so it cannot enter edit mode again, and it is
        // reattached when edit mode ends.
        if (editable) {
            linkageListView.setOnItemLongClickListener(null);
        } else {
            linkageListView.setOnItemLongClickListener(this);
        }
        // The flag is stored before the adapter check, so the state holds even when this is called
        // before any data has loaded.
        currentEditable = editable; //初始化时，第一次调用该方法时使用到
        // 设置是否可拖动
        linkageListView.setDragEnabled(editable);
        if (adapter != null) {
            adapter.setCurrentEditState(currentEditable);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (activateLinkage != null) {
            activateLinkage.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshScenes();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshScenes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onOffButton:
                // The on/off button does nothing in edit mode, and without a network it only shows
                // a toast.
                if (!currentEditable) {
                    if (!NetUtil.isNetworkEnable(context)) {
                        ToastUtil.showToast(R.string.net_not_connect);
                        return;
                    }
                    mLinkage = (Linkage) v.getTag(R.id.tag_linkage);
                    MyLogger.commLog().d("onClick()-linkage:" + mLinkage);
                    if (operaListener != null) {
                        operaListener.startProgressLoad();
                    }
                    // The flag is inverted: isPause 0 requests 1 and isPause 1 requests 0. A
                    // linkage with an empty uid is sent under mainUid, which the last refresh
                    // loaded.
                    if (mLinkage.getIsPause() == 0) {
                        activateLinkage.startActivateLinkage((StringUtil.isEmpty(mLinkage.getUid()))?
                                mainUid : mLinkage.getUid(),
                                UserCache.getCurrentUserName(mAppContext),
                                mLinkage.getLinkageId(), 1);
                    } else if (mLinkage.getIsPause() == 1) {
                        activateLinkage.startActivateLinkage((StringUtil.isEmpty(mLinkage.getUid()))?
                                mainUid : mLinkage.getUid(),
                                UserCache.getCurrentUserName(mAppContext),
                                mLinkage.getLinkageId(), 0);
                    }
                }
                break;
            case R.id.item_edit_image_layout:
                // The edit icon opens the editor for the linkage stored in the view tag, then
                // tells the host through editModelCallBack(1).
                Linkage linkage = (Linkage) v.getTag(R.id.tag_linkage);
                this.startEditLinkage(linkage);
                if (operaListener != null) {
                    operaListener.editModelCallBack(1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Linkage linkage = (Linkage) view.getTag(R.id.tag_linkage);
        MyLogger.kLog().d((linkage));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Long press enters edit mode and reports it with editModelCallBack(0); returning false
        // leaves the event unconsumed.
        updateCurrentEditModel(true);
        if (operaListener != null) {
            operaListener.editModelCallBack(0);
        }
        return false;
    }

    /**
     * Reads the current main uid and user name from UserCache, and with no user name the result is
     * empty. Each linkage's stored sequence becomes its sort number, and its name is collected for
     * addLinkage.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mainUid = UserCache.getCurrentMainUid(context);
            String userName = UserCache.getCurrentUserName(context);
            MyLogger.commLog().d("run()-userName:" + userName + ",mainUid:" + mainUid);
            List<LinkageItemInfo> linkageItemInfos = new ArrayList<LinkageItemInfo>();
            // Empties the name list before it is rebuilt, so names from an earlier refresh do not
            // remain.
            linkageNames.removeAll(linkageNames);
            if (!StringUtil.isEmpty(userName)) {
                String currentUserId = UserCache.getCurrentUserId(mAppContext);
                List<Linkage> linkages = linkageDao.selAllLinkagesByUserId(currentUserId, mainUid);
                if (!linkages.isEmpty()) {
                    for (Linkage linkage : linkages) {
                        LinkageItemInfo linkageItemInfo = new LinkageItemInfo();
                        linkageItemInfo.setMemberSortNum(linkage.getSequence());
                        linkageItemInfo.linkage = linkage;
                        linkageItemInfos.add(linkageItemInfo);
                        linkageNames.add(linkage.getLinkageName());
                    }
                }
            }
            // Hands the result to mHandler as a message; an empty result is sent as
            // WHAT_DATA_EMPTY, not as an empty WHAT_LIST_DATA.
            if (linkageItemInfos.size() > 0) {
                Message message = mHandler.obtainMessage(WHAT_LIST_DATA);
                message.obj = linkageItemInfos;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_EMPTY);
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment; the refresh runnable and both result messages run through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_LIST_DATA:
                        // Progress is hidden even if the fragment is gone, but the views and the
                        // list are only touched while it is added.
                        if (operaListener != null) {
                            operaListener.canelProgressLoad();
                        }
                        if (isAdded() && !isDetached()) {
                            linkageListLayout.setVisibility(View.VISIBLE);
                            linkageEmptyLayout.setVisibility(View.GONE);
                            dragListData = (List<LinkageItemInfo>) msg.obj;
                            MyLogger.commLog().d("handleMessage()-dataSourceList:" + dragListData);
                            listNotifyChanged();
                        } else {
                            MyLogger.commLog().w("handleMessage()-Fragment has been removed.");
                        }
                        break;
                    case WHAT_DATA_EMPTY:
                        if (operaListener != null) {
                            operaListener.canelProgressLoad();
                        }
                        // The list is set to null rather than emptied, so
                        // currentLinkageListIsEmpty reports empty and the next refresh shows
                        // progress again; the host also gets editModelCallBack(1).
                        dragListData = null;
                        linkageListLayout.setVisibility(View.GONE);
                        linkageEmptyLayout.setVisibility(View.VISIBLE);
                        if (operaListener != null) {
                            operaListener.editModelCallBack(1);
                        }
                        break;
                }
            }
        }
    };

    public void startEditLinkage(Linkage linkage) {
        // A null linkage and the id "-1" are ignored. When isDeviceShare reports true for userId
        // and the linkage uid, only a toast is shown instead of opening the editor.
        if (linkage == null || "-1".equals(linkage.getLinkageId()))
            return;
        if (mUserGatewayBindDao != null && mUserGatewayBindDao.isDeviceShare(userId, linkage.getUid())) {
            ToastUtil.showToast(R.string.scene_linkage_can_not_edit);
            return;
        } else {
            Intent toEditLinkage = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
            toEditLinkage.putExtra("linkage", linkage);
            startActivity(toEditLinkage);
        }
    }

    /**
     * A logged-in user gets the manager screen in add mode, with scene_type 2 and the existing
     * names; anyone else gets the login dialog.
     */
    public void addLinkage() {
        if (UserManage.getInstance(mAppContext).isLogined()) {
            Intent toAddLinkage = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
            toAddLinkage.putExtra("scene_type", 2);
            toAddLinkage.putStringArrayListExtra("scene_linkage_name", (ArrayList<String>) linkageNames);
            startActivity(toAddLinkage);
        } else {
            showLoginDialog();
        }
    }
}
