package com.garritia.rml.ui.activity.report;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends ListenerPresenter {
    public ReportRequest(Object view) {
        super(view);
    }

    /**
     * Sends one report. videoId becomes id, classify the reason number and content the text as
     * given, with the stored user id as authorId and type fixed at "1". The result comes back
     * under request type R.id.patch_add_report, which ReportActivity matches.
     */
    public void g(int videoId,int classify,String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", videoId+"");
        map.put("authorId", AppPreferences.getInstance().getUserId()+"");
        map.put("type", "1");
        map.put("classify", classify+"");
        map.put("content",content);
        subscribe2(listener.addReport(map), R.id.patch_add_report);
    }
}
