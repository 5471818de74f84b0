/*
 * Plays a list of gifts on a worker thread and reports each step to the handler. Message 2001 is
 * sent first, then message 2002 for each gift with a non-negative id, carrying its sender
 * nickname, picture and name, and finally message 2003. Sleeps between the messages set the
 * pacing. Graffiti gifts are also passed to the ScrawlPlayView, which scales their coordinates and
 * loads their pictures. setGifts must be called before run, and the stored list reference is read
 * as it stands at that time.
 */
package com.garritia.rml.view.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garritia.rml.bean.live.Gift;

import java.util.List;

/**
 * 连续型礼物的图片的轮换线程
 */
public class GiftSequenceRunnable implements Runnable {
    private ScrawlPlayView scrawlView = null;//手绘礼物的视图
    private Handler handler = null;//主线程Handler
    private List<Gift> gifts;//礼物对象集合


    /**
     * 构造方法
     */
    public GiftSequenceRunnable(ScrawlPlayView scrawlView, Handler handler) {
        this.scrawlView = scrawlView;
        this.handler = handler;

    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    @Override
    public void run() {
        // Synchronizing on this makes threads running the same instance take turns, and the sleeps
        // count toward that time, so their message sequences never interleave.
        synchronized (this) {
            try {
                //开始轮换连续礼物
                if (gifts != null && gifts.size() > 0) {
                    handler.sendEmptyMessage(2001);

                    for (int i = 0; i < gifts.size(); i++) {
                        Gift gift = gifts.get(i);
                        // A gift with a negative id sends nothing, but it still counts toward the
                        // last-index check, so a list that ends with one still gets the end
                        // message.
                        if (gift.getId() >= 0) {
                            // The sleep comes before sending, so the first gift's message follows
                            // 2001 by about 100 ms.
                            Thread.sleep(100);
                            Bundle bundle = new Bundle();
                            bundle.putString("giftFromAuthorNickname", gifts.get(i).getGiftFromAuthorNickname());
                            bundle.putString("pic", gifts.get(i).getPic());
                            bundle.putString("giftName", gifts.get(i).getName());
                            Message msg = new Message();
                            msg.what = 2002;
                            msg.setData(bundle);
                            handler.sendMessage(msg);

                            if (gift.isGraffitiGift()) {
                                Log.e("送礼", "1");
                                scrawlView.setGiftBean(gift);
                            }
                        }
                        //最后一个礼物处理完毕后发送结束消息
                        if (i == gifts.size() - 1) {
                            // With three displayed gifts, 2003 arrives about 300 ms plus 1500 ms
                            // after 2001.
                            Thread.sleep(1500);
                            handler.sendEmptyMessage(2003);

                        }
                    }
                }
                // The lock is held for another second after each run, even when the list is null
                // or empty.
                Thread.sleep(1000);
            } catch (Exception e) {
                // An interrupt during any sleep lands here and ends the sequence early, possibly
                // before 2003 is sent.
                e.printStackTrace();
            }
        }
    }
}
