package com.melrevo.log;

/**
 * 日志实现接口，ZGLog 把每条日志交给它
 */
public interface ILog {
    /**
     * Every level below has a plain form and a form that also takes a Throwable.
     */
    void openDebug();

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void z(String tag, String msg);

    void v(String tag, String msg, Throwable t);

    void d(String tag, String msg, Throwable t);

    void i(String tag, String msg, Throwable t);

    void w(String tag, String msg, Throwable t);

    void e(String tag, String msg, Throwable t);

    void z(String tag, String msg, Throwable t);
}
