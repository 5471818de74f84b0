/*
 * Stores each search history as one comma-joined string, kept under the same key in a private
 * SharedPreferences file named by that key. addHistory moves a repeated entry to the front and
 * rewrites the string, loadHistory splits it back into a list, and clearHistory writes an empty
 * string. A value containing a comma comes back as separate entries.
 */
package com.garritia.rml.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryStore {
    /**
     * 清除搜索历史
     * @param mContext
     * @param key
     */
    public static void clearHistory(Context mContext, String key){
        SharedPreferences sp = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        sp.edit().putString(key, "").commit();
    }

    /**
     * The lsh argument is replaced rather than filled, so callers must use the returned list. An
     * empty store returns a list with one empty string, and a trailing comma adds no extra entry.
     */
    public static List<String> loadHistory(Context mContext, String key, List<String>  lsh){
        SharedPreferences sp = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);

        String his = sp.getString(key, "");
        String[] hiss = his.split(",");

        lsh = new ArrayList<String>();
        for (int i = 0; i < hiss.length; i++){
            lsh.add(hiss[i]);
        }
        return lsh;
    }

    public static void addHistory(Context mContext, String key, String value){
        value = value.trim();
        if (value.length() < 1) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Stored "b,a," splits to [b, a], and adding "a" writes "a,b,". A fresh store splits to
        // [""], so the first add writes "v,,", which later splits back to [v].
        String[] oldHiss = sp.getString(key, "").split(",");
        ArrayList<String> oldHisss = new ArrayList<String>(Arrays.asList(oldHiss));

        if (oldHisss.size() > 0) {
            for (int i = 0; i < oldHisss.size(); i++) {
                if (value.equals(oldHisss.get(i))) {
                    // 重复则删除以前的
                    oldHisss.remove(i);
                    break;
                }
            }
            //添加到最前面
            oldHisss.add(0, value);
        }
        if (oldHisss.size() > 0) {
            StringBuilder newStr = new StringBuilder();
            for (int i = 0; i < oldHisss.size(); i++) {
                newStr.append(oldHisss.get(i) + ",");
            }
            sp.edit().putString(key, newStr.toString()).commit();
        } else {
            //新的字符串
            sp.edit().putString(key, value + ",").commit();
        }
    }

}
