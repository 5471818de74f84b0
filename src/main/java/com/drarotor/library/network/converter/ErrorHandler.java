/*
 * Maps a failure to a substitute result; BasePresenter treats null as meaning no substitute.
 */
package com.drarotor.library.network.converter;

public interface ErrorHandler<T> {
    T onError(Throwable exception);
}
