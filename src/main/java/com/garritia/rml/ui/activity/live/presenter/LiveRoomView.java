/*
 * Callbacks LiveRoomPresenter's message handler makes as gift messages arrive.
 */
package com.garritia.rml.ui.activity.live.presenter;

public interface LiveRoomView {
    void onGiftQueueEmpty();

    void showGiftMessage(String giftFromAuthorNickname, String pic, String giftName, int giftCount);

    void onGiftRoundFinished();
}
