package com.garritia.rml.callback;

/**
 * Every override has an empty body, so each call through this interface is ignored and its tag and
 * arguments are never read. The varargs array is still allocated at every call site.
 */
public class EmptyPlayerLogger implements com.shuyu.gsyvideoplayer.f.g {
    @Override
    public void a(String tag, Object... msg) {

    }

    @Override
    public void b(String tag, Object... msg) {

    }

    @Override
    public void c(String tag, Object... msg) {

    }

    @Override
    public void d(String tag, Object... msg) {

    }

    @Override
    public void e(String tag, Object... msg) {

    }

    @Override
    public void f(String tag, Object... msg) {

    }

    @Override
    public void g(String tag, Object... msg) {

    }

    @Override
    public void h(String tag, Object... msg) {

    }

    @Override
    public void i(String tag, Object... msg) {

    }

    @Override
    public void j(String tag, Object... msg) {

    }

    @Override
    public void k(String tag, Object... msg) {

    }

    @Override
    public void l(String tag, Object... msg) {

    }

    @Override
    public void m(String tag, Object... msg) {

    }

    @Override
    public void n(String tag, Object... msg) {

    }

    @Override
    public void o(String tag, Object... msg) {

    }

    @Override
    public void p(String tag, Object... msg) {

    }

    @Override
    public void q(String tag, Object... msg) {

    }

    @Override
    public void r(String tag, Object... msg) {

    }

    @Override
    public void s(String tag, Object... msg) {

    }

    @Override
    public void t(String tag, Object... msg) {

    }

    @Override
    public void u(String tag, Object... msg) {

    }

    @Override
    public void v(String tag, Object... msg) {

    }
}
