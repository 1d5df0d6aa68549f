package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * Result of setting a linkage, with the linkage and the conditions and outputs the server added,
 * modified and deleted.
 */
public interface AddLinkageListener {
    void onResultReturn(BaseEvent event, String linkageId, String linkageName,
                        List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                        List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                        List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList);
}
