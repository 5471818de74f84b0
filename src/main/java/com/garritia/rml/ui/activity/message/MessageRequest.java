/*
 * Requests one page of the app message list for the stored user. The user id, page number and
 * pageTime are all sent as text. The request is tagged get_app_message_list, the id
 * MessageActivity checks for.
 */
package com.garritia.rml.ui.activity.message;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends ListenerPresenter {

    public MessageRequest(Object view) {
        super(view);
    }

    public void requestPage(int pageNum, long pageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("authorId", "" + AppPreferences.getInstance().getUserId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        this.subscribe2(listener.getAppMessageList(params), R.id.get_app_message_list);
    }
}
