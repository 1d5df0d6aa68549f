/*
 * Pairs the family-management presenter with its view: the presenter loads data and takes user
 * actions, and it answers through onRefresh with the family list and the current family, through
 * onNoticeFamilyInvite with a count, and through onSelectFamily.
 */
package com.zenlavex.homemate.user.family;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Family;

import java.util.List;

public interface FamilyManageContract {

    public interface IPresenter extends BasePresenter {
        void initData();

        void goToProcessFamilyInvite();

        void swichFamily(Family family);
    }

    public interface IView extends IBaseActivityView {
        void onRefresh(List<Family> families,Family currentFamily);

        void onNoticeFamilyInvite(int count);

        void onSelectFamily(Family family);
    }
}
