// Stand-in for YCThreadPool ThreadCallback written for this app: task state callbacks.
package cn.ycbjie.ycthreadpoollib.callback;

public interface ThreadCallback {

    void onError(String threadName, Throwable t);

    void onCompleted(String threadName);

    void onStart(String threadName);
}
