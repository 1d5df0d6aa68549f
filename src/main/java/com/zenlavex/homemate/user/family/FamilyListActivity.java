/*
 * Shows the user's families in a list, lets the user switch the current family and opens the
 * add-family screen. The activity is the view for FamilyManagePresenter: onCreate creates the
 * presenter and asks it to load data, and the presenter reports back through onRefresh,
 * onSelectFamily, setProgressView and onToast.
 */
package com.zenlavex.homemate.user.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.List;

public class FamilyListActivity extends BaseActivity implements FamilyManageContract.IView {

    private ListView familyList;
    private FamilyListAdapter familyAdapter;
    private FamilyManagePresenter mFamilyManagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        // Views are looked up before the presenter loads data, because onRefresh needs familyList
        // to be set.
        findViews();
        mFamilyManagePresenter = new FamilyManagePresenter(this);
        mFamilyManagePresenter.initData();
    }

    private void findViews() {
        familyList = (ListView) findViewById(R.id.familyList);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.familyCheck) {
            // The row's Family comes from the view tag stored under R.id.tag_family.
            Family family = (Family) view.getTag(R.id.tag_family);
            MyLogger.kLog().d("Switch family to " + family);
            mFamilyManagePresenter.swichFamily(family);
        }
    }

    @Override
    public void onNoticeFamilyInvite(int size) {

    }

    @Override
    public void onRefresh(List<Family> familys, Family curFamily) {
        // The adapter is built on the first refresh only; later refreshes reuse it, replacing the
        // list and then the current family.
        if (familyAdapter == null) {
            familyAdapter = new FamilyListAdapter(familys, curFamily, this);
            familyList.setAdapter(familyAdapter);
        } else {
            familyAdapter.refreshFamilys(familys);
            familyAdapter.setCurFamily(curFamily);
        }
    }

    @Override
    public void onSelectFamily(Family family) {
        // A selection that arrives before the first refresh is ignored, because no adapter exists
        // yet.
        if (familyAdapter != null) {
            familyAdapter.setCurFamily(family);
        }
    }

    @Override
    public void setProgressView(boolean show) {
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String string) {
        ToastUtil.showToast(string);
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        startActivity(new Intent(this, FamilyAddActivity.class));
    }

}
