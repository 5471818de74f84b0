/*
 * Generic callback that receives one value of type T on each timer tick.
 */
package com.garritia.rml.ui.service.listener;

/**
 * 定时器回调
 */
public interface TimerListener<T> {

    void onTick(T t);
}
