package com.drarotor.library.ui.error;

/**
 * errorhandler基类
 *
 */

public abstract class BaseErrorHandler{
}
