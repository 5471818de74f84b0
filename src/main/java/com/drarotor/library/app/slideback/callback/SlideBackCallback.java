package com.drarotor.library.app.slideback.callback;

import com.drarotor.library.utils.slideback.widget.SlideBackLayout;

/**
 * 透明Activity接口
 * 
 */
public interface SlideBackCallback {


	/**
	 * 设置滑动返回布局
	 *
	 */
	void setSlideBackLayout(SlideBackLayout slideBackLayout);

	/**
	 * 滑动到临界位置
	 * 
	 */
	void onSlideStart();

	/**
	 * 滑动进度
	 * 
	 */
	void onSlideProgress(float fromProgress);

	/**
	 * 是否允许滑动
	 * 
	 */
	void onSlideEnabled(Boolean enabled);

}
