/*
 * Retrofit endpoint that POSTs a caller-built request body to bug/createBugRecord and emits the
 * parsed InfoResult through an RxJava Observable.
 */
package com.drarotor.library.net.bug;

import com.drarotor.library.net.retrofit.bean.InfoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

//异常上报
public interface BugRecordApi {

    @POST("bug/createBugRecord")
    Observable<InfoResult<Object>> reportBug(@Body RequestBody body);

}
