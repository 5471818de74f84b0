/*
 * Paints another view's current content onto its own canvas, redrawing whenever a new view is set
 * and dropping the reference once detached from the window.
 */
package com.drarotor.library.utils.slideback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 绘制View
 * 
 */
public class CacheDrawView extends View {

	private View cachedView;

	public CacheDrawView(Context context) {
		super(context);
	}

	public void setCachedView(View view) {
		cachedView = view;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cachedView = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (cachedView != null) {
			cachedView.draw(canvas);
		}

	}

}
