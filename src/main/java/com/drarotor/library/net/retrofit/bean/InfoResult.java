/*
 * Wraps a response as a header plus a typed data payload; the status code and error text are read
 * from the header, and success means the header's code equals the fixed success code.
 */
package com.drarotor.library.net.retrofit.bean;

import java.io.Serializable;

public class InfoResult<T> implements Serializable {

	/**
	 * Value that isSuccess compares against; any other header code, or no header at all, counts as
	 * failure.
	 */
	static final String SUCCESS_CODE = "1000";
    // 头部信息
    private AbsResponseHeader header;
    // 数据
    private T data;

    /**
     * 获取状态码
     * @return 状态码
     */

    public String getCode() {
        // Delegates to the header, so a header must be set before this is called.
        return this.header.getCode();
    }
    public T getData() {
        return data;
    }

    /**
     * 获取错误信息描述
     * @return 错误信息描述
     */

    public String getErrmsg() {
        return this.header.getDescription();
    }

    public AbsResponseHeader getHeader() {
        return this.header;
    }

    /**
     * 是否请求成功
     */
    public boolean isSuccess() {
        if (getHeader() != null) {
            return SUCCESS_CODE.equals(getHeader().getCode());
        }
        return false;
    }

    /**
     * 设置数据
     * @param data 数据
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setHeader(AbsResponseHeader header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "InfoResult{" +
                "header=" + header +
                ", data=" + data +
                '}';
    }


}
