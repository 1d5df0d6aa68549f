/*
 * Result of a family-users query. It is built from an existing BaseEvent and adds the list of
 * family users, which the setter can swap after construction.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * Family users list report
 */
public class QueryFamilyUsersEvent extends BaseEvent {

    private List<FamilyUsers> familyUsersList;

    public QueryFamilyUsersEvent(BaseEvent baseEvent, List<FamilyUsers> familyUsersList) {
        super(baseEvent);
        this.familyUsersList = familyUsersList;
    }

    public List<FamilyUsers> getFamilyUsersList() {
        return familyUsersList;
    }

    /**
     * Replaces the list reference without copying the list.
     */
    public void setFamilyUsersList(List<FamilyUsers> familyUsersList) {
        this.familyUsersList = familyUsersList;
    }
}
