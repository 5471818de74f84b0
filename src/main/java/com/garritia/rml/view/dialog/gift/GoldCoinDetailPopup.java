/*
 * Shows one coin package's name and price in a full-screen popup anchored to the bottom, with a
 * buy button that passes the package to a listener and cancel or background taps that close it.
 * The constructor picks one of two layouts from the isGoldCoin flag, starts a fade and a slide-in
 * animation, looks up the views, and then shows the popup itself. Because showAtLocation is
 * overridden to run initViews again, the labels and window settings are applied twice during
 * construction and again on every later show. So a coin given to setCoin appears only after the
 * next showAtLocation call.
 */
package com.garritia.rml.view.dialog.gift;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.GoldCoinInfo;

public class GoldCoinDetailPopup extends PopupWindow implements View.OnClickListener{
	private Activity activity;
	private GoldCoinInfo coin;

	private TextView nameText, priceText;
	private RoundTextView confirmButton;
	private TextView cancelButton;
	private View dismissArea;

	private OnCoinBuyListener listener;

	public interface OnCoinBuyListener{
		public void onCoinBuy(GoldCoinInfo coin);
	}

	public GoldCoinDetailPopup(Activity activity, View view, GoldCoinInfo coin, boolean isGoldCoin, OnCoinBuyListener listener) {
		this.coin = coin;
		this.activity = activity;
		this.listener = listener;
		View contentView;
		if (!isGoldCoin) {
			contentView = View.inflate(activity, R.layout.layout_goldcoin_detail, null);
		} else {
			contentView = View.inflate(activity, R.layout.layout_needjoin_goldcoin_detail, null);
		}
		contentView.startAnimation(AnimationUtils.loadAnimation(GoldCoinDetailPopup.this.activity, R.anim.alpha_start));

		LinearLayout ll_pop = (LinearLayout) contentView.findViewById(R.id.ll_detail_popup);
		ll_pop.startAnimation(AnimationUtils.loadAnimation(GoldCoinDetailPopup.this.activity, R.anim.push_bottom_in_2));
		cancelButton = (TextView)contentView.findViewById(R.id.tv_cancel);
		nameText = (TextView)contentView.findViewById(R.id.label_goldname);
		TextView coinNumText = (TextView)contentView.findViewById(R.id.label_goldcoin_num);
		priceText = (TextView)contentView.findViewById(R.id.label_goldcoin_price);
		confirmButton = (RoundTextView)contentView.findViewById(R.id.btn_buygold);
		dismissArea = contentView.findViewById(R.id.ll_detail_alert);

		initViews();

		setContentView(contentView);
		// The popup shows itself as soon as it is built, so callers need not call a show method;
		// the override below then re-runs initViews.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		update();
	}

	private void initViews() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dismissArea.setOnClickListener(this);
		nameText.setText("名称: 金币" + coin.getCoinNum());
		priceText.setText("价格: " + coin.getAccuratePrice());

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it, so an empty one is set.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * Only stores the coin; the labels and the buy callback use it after the next showAtLocation
	 * re-runs initViews.
	 */
	public void setCoin(GoldCoinInfo coin) {
		this.coin = coin;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_cancel:
			case R.id.ll_detail_alert:
				// The cancel text and the background area share this branch, so either tap closes
				// the popup.
				dismiss();
				break;
			case R.id.btn_buygold:
				// Buying does not dismiss the popup; the listener decides what happens next.
				listener.onCoinBuy(coin);
				break;
			default:
				break;
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		initViews();
	}
}
