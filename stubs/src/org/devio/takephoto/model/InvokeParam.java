// Stand-in for TakePhoto 4.x: only what this app calls (a TakePhoto call held while permissions are asked).
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private Object proxy;

    private Method method;

    private Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
