package com.drarotor.library.app.slideback.callback;

/**
 * 是否关闭回调
 * 
 */

public interface SlideCloseListener {

	// 临界位置
	void onSlideStart();

	// 滑动进度
	void onSlideProgress(float fromProgress);

	// 关闭透明页
	void onClose();

}
