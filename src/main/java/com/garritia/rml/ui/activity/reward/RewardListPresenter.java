/*
 * Builds the request for one page of the current user's reward records and subscribes to it under
 * R.id.get_my_reward_record_list, the id RewardActivity matches on. The author id, page number and
 * pageTime cursor are each converted to strings before being put in the map.
 */
package com.garritia.rml.ui.activity.reward;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class RewardListPresenter extends ListenerPresenter {

    public RewardListPresenter(Object o) {
        super(o);
    }

    public void loadRewards(int pageNum, long pageTime) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("authorId", "" + AppPreferences.getInstance().getUserId());
        paramMap.put("pageNum", "" + pageNum);
        paramMap.put("pageTime", "" + pageTime);
        subscribe2(listener.getMyRewardRecordList(paramMap), R.id.get_my_reward_record_list);
    }
}
