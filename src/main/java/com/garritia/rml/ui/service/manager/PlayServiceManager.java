/*
 * Lazily created singleton, built through a holder class, that keeps a reference to the play
 * service. getPlayService returns null until setPlayService has been called.
 */
package com.garritia.rml.ui.service.manager;

import com.garritia.rml.ui.service.PlayService;

/**
 * 持有已绑定的播放服务
 */
public class PlayServiceManager {

    private PlayService playService;

    public static PlayServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    private PlayServiceManager() { }

    private static class InstanceHolder {
        private static final PlayServiceManager INSTANCE = new PlayServiceManager();
    }
}
