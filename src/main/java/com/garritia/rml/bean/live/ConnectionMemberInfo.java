/*
 * Serializable holder for one connection member's avatar URL, nickname and integer id, plus a
 * selection flag that starts false and changes only through setSelect.
 */
package com.garritia.rml.bean.live;

import java.io.Serializable;

public class ConnectionMemberInfo implements Serializable {
    private String headimgurl;
    private String nickname;
    private int uId;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Declared below its accessors; field initialisers run at construction wherever they sit, so
     * isSelect reads false until setSelect is called.
     */
    private boolean isSelect = false;
    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getuId() {
        return uId;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
