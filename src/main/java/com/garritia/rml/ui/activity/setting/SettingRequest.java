/*
 * Builds a parameter map for each server call and passes the call from the inherited listener to
 * subscribe2 together with an R.id request code. The activity that owns this presenter matches
 * that code in onRequestSuccess or onRequestError. Each call takes authorId from AppPreferences,
 * except getUserInfo, which takes it as an argument.
 */
package com.garritia.rml.ui.activity.setting;

import java.util.HashMap;
import java.util.Map;

import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.ListenerPresenter;

public class SettingRequest extends ListenerPresenter {

    public SettingRequest(Object listener) {
        super(listener);
    }

    /**
     * Sends pageNum, pageTime and recordTypes as strings but moneyType as a number, and always
     * sets status to "1".
     */
    public void getMoneyRecords(int moneyType,String recordTypes,int pageNum,long pageTime){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("recordTypes",""+recordTypes);
        params.put("moneyType",moneyType);
        params.put("status","1");
        params.put("authorId", AppPreferences.getInstance().getUserId());
        params.put("pageNum", ""+pageNum);
        params.put("pageTime", ""+pageTime);
        subscribe2(listener.getAccountTransactionRecordList(params), R.id.post_transaction_record_list);
    }

    public void getUserInfo(int id){
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is sent as a string, for example 42 becomes "42".
        params.put("authorId",""+id);
        subscribe2(listener.getAuthorAccount(params), R.id.get_author_account);
    }

    public void logout(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("authorId",AppPreferences.getInstance().getUserId());
        subscribe2(listener.logOut(params), R.id.login_out);
    }

    /**
     * Both values are sent exactly as typed; LoginPaswordActivity checks that they match before
     * calling this.
     */
    public void changePassword(String passWord,String passWordAgain){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passWord",passWord);
        params.put("passWordAgain",passWordAgain);
        params.put("authorId",AppPreferences.getInstance().getUserId());
        subscribe2(listener.setPassword(params), R.id.post_set_pass_word);
    }
}
