/*
 * Presenter that overrides getBaseUrl to return the API host from ApiUrls, and in its constructor
 * creates an RmlApiService through the inherited createService, keeping it in a protected field
 * for subclasses.
 */
package com.garritia.rml.api;

import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.network.presenter.BasePresenter;

public class ListenerPresenter extends BasePresenter {

    protected RmlApiService listener;

    public ListenerPresenter(Object host) {
        super(host);
        listener = createService(RmlApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        return ApiUrls.getApiHost();
    }
}
