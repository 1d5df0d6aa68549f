/*
 * Shows a scene list and a linkage list as two child fragments in one container, switching between
 * them by hiding one and showing the other. It also drives a title bar shared by both lists, with
 * an edit mode, an add button and a delayed loading spinner. onCreateView inflates the layout
 * once, and initView wires the listeners, reuses children restored under the tags "scene" and
 * "linkage", and opens the scene tab. loadFragment records currentFragmentType, which later
 * decides which child receives edit-mode changes, add actions and popup choices. Each child
 * reports entering or leaving edit mode, and loading start and stop, through a
 * SceneLinkageOperaListener attached when the child is created or restored.
 */
package com.zenlavex.homemate.scenelinkage;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * 场景与联动入口页面。包含场景Fragment和联动Fragment，两个Fragment切换显示
 */
public class SceneLinkageFragment extends BaseFragment {
    /**
     * The root view is cached, so the layout is inflated and initView runs only once per fragment
     * instance, even if onCreateView is called again.
     */
    private View mRootView;
    private Button btn_linkage;
    private Button btn_smartScene;
    //标识当前子Fragment。场景与联动
    public static final int SCENE_FRAGMENT_TYPE = 1;
    public static final int LINKAGE_FRAGMENT_TYPE = 2;
    private RelativeLayout titleBarDefaultLayout;
    private NavigationBar titleBarEditLayout;
    private ImageView addSceneIv;

    //默认子Fragment类型和子菜单可见性
    public int currentFragmentType = -1;
    public boolean currentTabEditable = false;
    /**
     * Set in initView to the id of the child container; loadFragment adds both children to this
     * container.
     */
    private int flContentId = 0;

    private LinkageFragment linkageFragment;
    private SmartSceneFragment smartSceneFragment;

    /**
     * 菊花进度条
     */
    private ProgressBar progressBar;
    /**
     * Shared between showProgressBar's delayed task and cancelProgressBar: a cancel that sets it
     * to true before the delay ends stops the spinner from appearing.
     */
    boolean loadOver = false;


    private UserGatewayBindDao mUserGatewayBindDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view after it is detached from
        // its old parent.
        if (mRootView == null) {
            //  fragment 所在的 View
            mRootView = inflater.inflate(R.layout.fragment_scene_linkage_fragment, container, false);
            //调用初始化方法
            initView(mRootView, savedInstanceState);
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        removeRootView(mRootView);

        return mRootView;
    }

    /**
     * 初始化View
     */
    public void initView(View mRootView, Bundle savedInstanceState) {
        //布局控件初始化
        titleBarDefaultLayout = (RelativeLayout) mRootView.findViewById(R.id.default_model);
        titleBarEditLayout = (NavigationBar) mRootView.findViewById(R.id.edit_model);
        btn_smartScene = (Button) mRootView.findViewById(R.id.btn_scene);
        btn_linkage = (Button) mRootView.findViewById(R.id.btn_linkage);
        addSceneIv = (ImageView) mRootView.findViewById(R.id.add_iv);

        //添加控件点击事件
        btn_smartScene.setOnClickListener(myClickListen);
        btn_linkage.setOnClickListener(myClickListen);
        addSceneIv.setOnClickListener(myClickListen);
        // The navigation bar's right control is routed to the same listener, where right_tv and
        // right_iv leave edit mode.
        titleBarEditLayout.setBarRightListener(myClickListen);

        //初始化进度条控件
        progressBar = (ProgressBar) mRootView.findViewById(R.id.load_progress_bar);

        // Must be set before loadFragment below, which adds the children into this container.
        flContentId = R.id.fl_content;

        // A child tagged "scene" may already be in the fragment manager when it restores
        // fragments. In that case the restored children are reused and the scene tab is shown.
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction();
        Fragment sceneFragment = fragmentManager.findFragmentByTag("scene");
        MyLogger.kLog().d("fragmentManager:" + fragmentManager + ",sceneFragment:" + sceneFragment);
        if (sceneFragment != null) {
            MyLogger.kLog().w("Found SceneFragment by tab" + sceneFragment);
            // A restored child has no callback yet, so the edit listener is attached again here;
            // otherwise its edit and progress events would reach nothing.
            smartSceneFragment = (SmartSceneFragment) sceneFragment;
            setSceneEditModel(smartSceneFragment);
            Fragment restoredLinkage = fragmentManager.findFragmentByTag("linkage");
            if (restoredLinkage != null) {
                linkageFragment = (LinkageFragment) restoredLinkage;
                setLinkageEditModel(linkageFragment);
            }
            // Both branches open the scene tab; in the restored case loadFragment shows the
            // existing child instead of adding a new one, because smartSceneFragment is already
            // set.
            loadFragment(SCENE_FRAGMENT_TYPE);
        } else {
            //默认加载场景Fragment
            loadFragment(SCENE_FRAGMENT_TYPE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the title bar and tells the current child to leave edit mode, so a rebuilt view
        // does not start in edit mode.
        titleBarSwitchDefaultModel();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Only the visible child is refreshed, and the scene child is checked first.
        if (smartSceneFragment != null && smartSceneFragment.isVisible()) {
            smartSceneFragment.onRefresh();
        } else if (linkageFragment != null && linkageFragment.isVisible()) {
            linkageFragment.onRefresh();
        } else {
            MyLogger.kLog().e("Could not show SceneLinkageFragment");
        }
    }

    @Override
    public boolean isFragmentVisible() {
        // Counts as visible if the base check passes or if either child is visible.
        if (super.isFragmentVisible()) {
            return true;
        }
        if (smartSceneFragment != null && smartSceneFragment.isVisible()) {
            return true;
        } else if (linkageFragment != null && linkageFragment.isVisible()) {
            return true;
        }
        return false;
    }

    public View.OnClickListener myClickListen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_scene:
                    // Each tab button swaps the pressed and normal backgrounds and text colors of
                    // both buttons before switching, so the highlight follows the chosen tab.
                    btn_smartScene.setBackgroundResource(R.drawable.scene_btn_save_pre_left);
                    btn_smartScene.setTextColor(getResources().getColor(R.color.white));
                    btn_linkage.setBackgroundResource(R.drawable.scene_btn_save_right);
                    btn_linkage.setTextColor(getResources().getColor(R.color.scene_link_tab_color_nor));
                    switchFragment(SCENE_FRAGMENT_TYPE);
                    break;
                case R.id.btn_linkage:
                    btn_smartScene.setBackgroundResource(R.drawable.scene_btn_save_lift);
                    btn_smartScene.setTextColor(getResources().getColor(R.color.scene_link_tab_color_nor));
                    btn_linkage.setBackgroundResource(R.drawable.scene_btn_save_pre_right);
                    btn_linkage.setTextColor(getResources().getColor(R.color.white));
                    switchFragment(LINKAGE_FRAGMENT_TYPE);
                    break;
                case R.id.right_tv:
                case R.id.right_iv:
                    titleBarSwitchDefaultModel();
                    break;
                case R.id.add_iv:
                    // The DAO is created lazily on the first add click and kept for later clicks.
                    if (mUserGatewayBindDao == null) {
                        mUserGatewayBindDao = new UserGatewayBindDao();
                    }
                    String uid = UserCache.getCurrentMainUid(mAppContext);
                    //只要账号不为空，就判断是否为设备共享账号，如果是，代表不能操作
                    if (!TextUtils.isEmpty(uid) && mUserGatewayBindDao.isDeviceShare(userId, uid)) {
                        //设备共享，提示不能编辑
                        ToastUtil.showToast(R.string.scene_linkage_can_not_edit);
                        return;
                    }
                    //默认菜单下添加事件，根据添加时显示添加已存在的Fragment区分操作
                    if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
                        //当前场景列表是空，直接添加新的场景
                        if (smartSceneFragment != null && smartSceneFragment.currentSceneListIsEmpty()) {
                            currentSceneMenuAdd(0);
                        } else {
                            showSelectPopupMenu();
                        }
                    } else if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
                        //当前联动列表是空，直接添加新的联动
                        if (linkageFragment != null && linkageFragment.currentLinkageListIsEmpty()) {
                            currentLinkageMenuAdd(0);
                        } else {
                            showSelectPopupMenu();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 切换场景和联动显示
     *
     * @param FragmentType
     */
    private void switchFragment(int FragmentType) {
        switch (FragmentType) {
            case SCENE_FRAGMENT_TYPE:
                loadFragment(SCENE_FRAGMENT_TYPE);
                break;
            case LINKAGE_FRAGMENT_TYPE:
                loadFragment(LINKAGE_FRAGMENT_TYPE);
                break;
        }
    }

    /**
     * 加载显示Fragment
     *
     * @param fragmentType
     */
    private void loadFragment(int fragmentType) {
        // Each call builds one transaction that shows or adds the target child and hides the other
        // one, so at most one child is visible after the commit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragmentType == LINKAGE_FRAGMENT_TYPE) {
            if (linkageFragment == null) {
                linkageFragment = new LinkageFragment();
                // The tag must match the "linkage" lookup in initView, so this child can be found
                // again after a restore.
                transaction.add(flContentId, linkageFragment, "linkage"); //add方法加入事物管理器 flContentId为布局中fragment容器控件的id
                //添加联动监听器
                setLinkageEditModel(linkageFragment);
            } else {
                transaction.show(linkageFragment);
            }
            if (smartSceneFragment != null) {
                transaction.hide(smartSceneFragment);
            }
            // The field changes right away, even though the commit below is applied later.
            currentFragmentType = LINKAGE_FRAGMENT_TYPE;//当前显示的为联动页面
        } else {
            if (smartSceneFragment == null) {
                smartSceneFragment = new SmartSceneFragment();
                // The tag must match the "scene" lookup in initView, which decides whether
                // restored children are reused.
                transaction.add(flContentId, smartSceneFragment, "scene"); //add方法加入事物管理器 flContentId为布局中fragment容器控件的id
                //添加场景监听器
                setSceneEditModel(smartSceneFragment);
            } else {
                transaction.show(smartSceneFragment);
            }
            if (linkageFragment != null) {
                transaction.hide(linkageFragment);
            }
            currentFragmentType = SCENE_FRAGMENT_TYPE;//当前显示的为场景页面
        }
        // commitAllowingStateLoss lets the switch go through even after the host has saved its
        // state, at the risk that the change is lost if the state is restored.
        transaction.commitAllowingStateLoss(); //保存提交数据
    }

    /**
     * 为SmartSceneFragment设置编辑监听器
     *
     * @param smartSceneFragment
     */
    public void setSceneEditModel(SmartSceneFragment smartSceneFragment) {
        // Edit-mode events are ignored unless the scene tab is current, so a hidden child cannot
        // change the shared title bar; progress events pass through whatever the tab.
        smartSceneFragment.setEnterEditCallBack(new SceneLinkageOperaListener() {
            @Override
            public void editModelCallBack(int editType) {
                //只有当前页显示场景Fragment才进行该操作
                if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
                    // editType 0 enters edit mode and 1 leaves it; any other value does nothing.
                    if (editType == 0) {
                        //进入编辑模式
                        titleBarSwitchEditModel();
                    } else if (editType == 1) {
                        //退出编辑模式
                        titleBarSwitchDefaultModel();
                    }
                }
            }

            @Override
            public void startProgressLoad() {
                showProgressBar();
            }

            @Override
            public void canelProgressLoad() {
                cancelProgressBar();
            }
        });
    }

    /**
     * 为LinkageFragment设置编辑监听器
     *
     * @param linkageFragment
     */
    public void setLinkageEditModel(LinkageFragment linkageFragment) {
        linkageFragment.setEnterEditCallBack(new SceneLinkageOperaListener() {
            @Override
            public void editModelCallBack(int editType) {
                //只有当前页显示联动Fragment才进行该操作
                if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
                    if (editType == 0) {
                        //进入编辑模式
                        titleBarSwitchEditModel();
                    } else if (editType == 1) {
                        //退出编辑模式
                        titleBarSwitchDefaultModel();
                    }
                }
            }

            @Override
            public void startProgressLoad() {
                showProgressBar();
            }

            @Override
            public void canelProgressLoad() {
                cancelProgressBar();

            }
        });
    }

    /**
     * Shows the spinner only if loading is still running after 1000 ms. For example, a load
     * cancelled after 400 ms sets loadOver to true, so the delayed task does nothing and the
     * spinner never appears.
     */
    public void showProgressBar() {
        loadOver = false;

        if (progressBar != null) {
            // A delayed task is scheduled only when the bar is GONE; if it is VISIBLE or
            // INVISIBLE, nothing is posted.
            if (progressBar.getVisibility() == View.GONE) {
                // A Handler created without arguments runs its tasks on the Looper of the thread
                // that creates it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadOver) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
            }
        }
    }

    public void cancelProgressBar() {
        // Setting loadOver also cancels, in effect, any delayed show task still waiting, because
        // that task checks the flag before showing the bar.
        loadOver = true;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 弹出选中添加Fragment对话框
     */
    public void showSelectPopupMenu() {
        // The popup items are added in a fixed order (add first, edit second) that must match
        // position 0 and 1 in currentSceneMenuAdd and currentLinkageMenuAdd.
        SelectMenuPopup selectAddFragmentPopup = new SelectMenuPopup(getActivity(), -2, -2);
        if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
            selectAddFragmentPopup.addAction(new SelectMenu(getString(R.string.scene_add)));
            selectAddFragmentPopup.addAction(new SelectMenu(getString(R.string.edit_scene)));
        } else if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
            selectAddFragmentPopup.addAction(new SelectMenu(getString(R.string.linkage_add)));
            selectAddFragmentPopup.addAction(new SelectMenu(getString(R.string.edit_linkage)));
        }
        // The click handler reads currentFragmentType when an item is clicked, not when the popup
        // is built.
        selectAddFragmentPopup.setItemOnClickListener(new SelectMenuPopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(SelectMenu action, int position) {
                //当前显示场景页，弹出菜单中选中不同项添加不同记录
                if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
                    currentSceneMenuAdd(position);
                } else if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
                    //当前显示联动页，弹出菜单中选中不同项添加不同记录
                    currentLinkageMenuAdd(position);
                }

            }
        });
        // The popup is anchored to the add icon that opened it.
        selectAddFragmentPopup.show(addSceneIv);
    }

    /**
     * 当前场景页面，选中弹出菜单项对应操作
     *
     * @param position
     */
    public void currentSceneMenuAdd(int position) {
        // Position 0 asks the scene child to add a scene and 1 enters edit mode; other positions
        // are ignored. The scene child must already exist.
        switch (position) {
            case 0:
                smartSceneFragment.addScene();
                break;
            case 1:
                titleBarSwitchEditModel();
                break;
        }
    }

    /**
     * 当前联动页面，选中弹出菜单项对应操作
     *
     * @param position
     */
    public void currentLinkageMenuAdd(int position) {
        // Position 0 asks the linkage child to add a linkage and 1 enters edit mode; other
        // positions are ignored. The linkage child must already exist.
        switch (position) {
            case 0:
                linkageFragment.addLinkage();
                break;
            case 1:
                titleBarSwitchEditModel();
                break;
        }
    }

    /**
     * 顶部标题栏切换进入编辑模式
     */
    public void titleBarSwitchEditModel() {
        // Besides the flag, this swaps the default bar for the edit bar and switches only the
        // current child into edit mode; the hidden child is left as it is.
        currentTabEditable = true;
        titleBarDefaultLayout.setVisibility(View.GONE);
        titleBarEditLayout.setVisibility(View.VISIBLE);
        //当前为场景页，更新所选中项模式
        if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
            smartSceneFragment.updateCurrentEditModel(true);
        } else if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
            //当前为联动页，更新所选中项模式
            linkageFragment.updateCurrentEditModel(true);
        }
    }

    /**
     * Returns false until the scene child has been created.
     */
    public boolean isSceneEditModel() {
        if (smartSceneFragment != null) {
            return smartSceneFragment.isEditMode();
        }
        return false;
    }

    /**
     * Returns false until the linkage child has been created.
     */
    public boolean isLinkageEditModel() {
        if (linkageFragment != null) {
            return linkageFragment.isEditMode();
        }
        return false;
    }

    /**
     * 顶部标题栏切换退出编辑模式
     */
    public void titleBarSwitchDefaultModel() {
        // Mirrors titleBarSwitchEditModel: clears the flag, restores the default bar and takes
        // only the current child out of edit mode.
        currentTabEditable = false;
        titleBarDefaultLayout.setVisibility(View.VISIBLE);
        titleBarEditLayout.setVisibility(View.GONE);

        //当前为场景页，更新所选中项模式
        if (currentFragmentType == SCENE_FRAGMENT_TYPE) {
            smartSceneFragment.updateCurrentEditModel(false);
        } else if (currentFragmentType == LINKAGE_FRAGMENT_TYPE) {
            //当前为联动页，更新所选中项模式
            linkageFragment.updateCurrentEditModel(false);
        }
    }

}
