/*
 * Lists coin packages in a three-column grid inside a full-screen bottom popup, above the current
 * user's coin balance, and reports the package behind a tapped item to the listener. As in the
 * detail popup, the constructor picks a layout from the isGoldCoin flag, animates the content in,
 * looks up the views and shows the popup itself. The overridden showAtLocation runs initViews
 * after each show, which rebuilds the adapter from the coins field and rereads the balance. So a
 * list passed to setCoins takes effect only on the next show.
 */
package com.garritia.rml.view.dialog.gift;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.adapter.live.GoldCoinAdapter;
import com.garritia.rml.bean.live.GoldCoinInfo;

import java.util.List;

public class GoldCoinListPopup extends PopupWindow {

	private TextView coinNumText;
	private View backgroundView;
	private Activity activity;
	private RecyclerView recyclerView;
	private List<GoldCoinInfo> coins;

	private GoldCoinAdapter adapter;

	public OnCoinSelectedListener listener;

	public interface OnCoinSelectedListener{
		public void onCoinSelected(GoldCoinInfo coin);
	}

	public GoldCoinListPopup(Activity activity, View view, List<GoldCoinInfo> coins, boolean isGoldCoin, OnCoinSelectedListener listener) {
		this.coins = coins;
		this.activity = activity;
		this.listener = listener;
		View contentView;
		if (!isGoldCoin) {
			contentView = View.inflate(activity, R.layout.layout_goldcoin_list, null);
		} else {
			contentView = View.inflate(activity, R.layout.layout_needjoin_goldcoin_list, null);
		}

		contentView.startAnimation(AnimationUtils.loadAnimation(GoldCoinListPopup.this.activity, R.anim.alpha_start));
		LinearLayout ll_pop = (LinearLayout) contentView.findViewById(R.id.ll_popup);
		ll_pop.startAnimation(AnimationUtils.loadAnimation(GoldCoinListPopup.this.activity, R.anim.push_bottom_in_2));
		recyclerView = (RecyclerView)contentView.findViewById(R.id.recyclerview_goldcoin);
		coinNumText = (TextView)contentView.findViewById(R.id.label_goldnum);
		backgroundView = contentView.findViewById(R.id.ll_alert);

		initViews();

		setContentView(contentView);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		update();
	}

	private void initViews() {
		// The balance is read from the stored current user each time initViews runs; the
		// empty-string concatenation turns the number into text.
		coinNumText.setText("" + AppPreferences.getInstance().getCurrentUser().getGoldCoinNum());
		// A new adapter is created on every run and replaces the old one; the click handler below
		// reads from whichever adapter the field holds at that moment.
		adapter = new GoldCoinAdapter(R.layout.layout_gold_item, coins);
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes the adapter's data list, so a tap on the third item
				// (position 2) passes the third coin to the listener.
				listener.onCoinSelected((GoldCoinInfo) GoldCoinListPopup.this.adapter.getData().get(position));
			}
		});
		backgroundView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GoldCoinListPopup.this.dismiss();
			}
		});
		// Both dimensions are MATCH_PARENT, so the popup covers the whole screen and its
		// background area can catch dismiss taps.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setCoins(List<GoldCoinInfo> coins) {
		this.coins = coins;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		initViews();
	}
}
