/*
 * Shows a popup where the user picks one gift from paged grids and sends it, either with a count
 * or as a single gift. The fixed mode uses its own layout and gets the count from an InputDialog
 * opened by tapping countText; the other mode reads the EditText when confirm is pressed. Grid
 * clicks set selectedGift, which starts null, so a gift must be clicked before confirm can send.
 * Confirm needs a non-zero count and a selected gift; the single-send button skips the count.
 */
package com.garritia.rml.view.dialog.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.live.Gift;

import java.util.LinkedList;
import java.util.List;

public class GiftSendPopup extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private LinkedList<View> pageViews = new LinkedList<View>();
	private LinkedList<GiftAdapter> adapters = new LinkedList<GiftAdapter>();
	GiftPagerAdapter pagerAdapter;
	List<List<Gift>> giftGroups;
	private int screenWidth;
	public int selectedPage = 0;
	public int groupIndex = 0;
	public int itemIndex = 0;
	private Activity activity;
	private InputDialog inputDialog;
	boolean fixedCount;
	private int count;
	private View dialogContent;
	Gift selectedGift;

	private ImageView closeButton;
	private TextView singleSendButton;
	private RoundTextView sendButton;
	private EditText countInput;
	private TextView countText;
	private LinearLayout cancelLayout;
	private TextView coinsText;
	ViewPager viewPager;
	LinearLayout indicatorLayout;
	private GiftSendListener listener;
	
	public GiftSendPopup(Activity activity, View parentView,
	                     List<List<Gift>> gifts, int height, boolean fixed, View dialogContent,
	                     GiftSendListener listener)
	{
		this.giftGroups = gifts;
		this.activity = activity;
		this.fixedCount = fixed;
		this.dialogContent = dialogContent;
		this.listener = listener;

		final View contentView;

		if (!fixed)
		{
			contentView = View.inflate(activity, R.layout.gift_send_layout, null);
		}
		else
		{
			contentView = View.inflate(activity, R.layout.gift_send_layout_fixed, null);
		}
		
		contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));

		//弹出区域也有动画
		LinearLayout background = (LinearLayout) contentView.findViewById(R.id.gift_send_layout);
		// The inner panel runs its own slide-in animation on top of the one on the whole content
		// view.
		background.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom_long));

		coinsText = (TextView) contentView.findViewById(R.id.txt_gift_left_coins);
		cancelLayout = (LinearLayout) contentView.findViewById(R.id.ll_gift_send_cancel);
		// Only one of countInput and countText is looked up per mode and the other stays null;
		// onClick reads countInput only when fixedCount is false, and countText is only used in
		// fixed mode.
		if (!fixed)
		{
			countInput = (EditText) contentView.findViewById(R.id.edit_gift_count);
		}
		else
		{
			countText = (TextView) contentView.findViewById(R.id.txt_gift_fixed_count);
			countText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					showCountDialog();
				}
			});
		}
		sendButton = (RoundTextView) contentView.findViewById(R.id.btn_gift_send_confirm);
		closeButton = (ImageView) contentView.findViewById(R.id.btn_gift_send_clear);
		singleSendButton = (TextView) contentView.findViewById(R.id.btn_gift_send_immediate);
		viewPager = (ViewPager) contentView.findViewById(R.id.pager_gift_view);
		indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_gift_indicator_container);

		// A count of zero means no count has been entered, and confirm refuses it.
		count = 0;
		setupViews(height);
		
		setContentView(contentView);
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		update();
	}

	//动态地添加页数
	private void addGroupPage(final int group)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.layout_anchor_gift_page, null);
		GridView grid = (GridView) view.findViewById(R.id.grid_gift_anchor_gifts);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ImageView image = (ImageView) view.findViewById(R.id.img_gift_icon);
				if (image != null && image.getDrawable() instanceof BitmapDrawable)
				{
					// groupIndex and itemIndex start at 0, so the first click clears the selected
					// flag on the first gift of the first group before marking the new one.
					selectedGift = giftGroups.get(group).get(position);
					//去除原来item的选中背景色
					giftGroups.get(groupIndex).get(itemIndex).setSelected(false);
					// The old group's adapter is refreshed before the indices move and the new
					// group's after; within one group the same adapter is refreshed twice.
					adapters.get(GiftSendPopup.this.groupIndex).notifyDataSetChanged();
					//设置新位置的图片背景色
					giftGroups.get(group).get(position).setSelected(true);
					//更新当前被选中的group以及item
					GiftSendPopup.this.groupIndex = group;
					GiftSendPopup.this.itemIndex = position;
					//更新界面
					adapters.get(GiftSendPopup.this.groupIndex).notifyDataSetChanged();
				}
			}
		});
		//适配器只需要实现自己group中的数据即可
		GiftAdapter adapter = new GiftAdapter(activity, giftGroups.get(group), screenWidth, fixedCount);
		// fixedCount is passed as fixedWidth, so in fixed mode cells keep the layout's width and
		// otherwise each takes one fifth of the reduced screen width.
		grid.setAdapter(adapter);
		adapters.add(adapter);
		pageViews.add(view);
	}

	private void setupViews(int height)
	{
		//设置账户中的钱币数
		coinsText.setText(AppPreferences.getInstance().getCurrentUser().getGoldCoinNum() + "");
		cancelLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		singleSendButton.setOnClickListener(this);

		WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		viewPager.setOnPageChangeListener(this);
		
		for (int i = 0; i < giftGroups.size(); i++)
		{
			addGroupPage(i);
		}
		pagerAdapter = new GiftPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		// The caller's height is applied to the pager only in the non-fixed layout; the fixed
		// layout keeps its own pager height.
		if (!fixedCount)
		{
			android.view.ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = height;
			viewPager.setLayoutParams(params);
		}

		updateIndicator(pageViews.size());
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private void dismissPopup()
	{
		dismiss();
	}
	
	private void updateIndicator(int size)
	{
		// All dots are rebuilt each time, with the dot at selectedPage shown as selected; e.g. 4
		// pages with page 2 showing give one selected dot third from the left.
		indicatorLayout.removeAllViews();
		for (int i = 0; i < size; i++)
		{
			ImageView imageView = new ImageView(activity);
			
			imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(activity, 5), dpToPx(activity, 5)));
			LinearLayout layout = new LinearLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(activity, 5), 0, dpToPx(activity, 5), 0);
			layout.setLayoutParams(params);
			layout.addView(imageView);
			
			if (selectedPage == i)
			{
				imageView.setImageResource(R.mipmap.live_ic_dot_selected);
			}
			else
			{
				imageView.setImageResource(R.mipmap.live_ic_dot_unselected);
			}

			indicatorLayout.addView(layout);
		}
	}

	private void showCountDialog()
	{
		// Any dialog still showing is closed first, so only one count dialog is on screen at a
		// time.
		if (null != inputDialog && inputDialog.isShowing())
		{
			inputDialog.dismiss();
		}

		inputDialog = new InputDialog(activity, R.style.Dialog_Fullscreen, dialogContent);

		Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes();
		// The dialog window is stretched to the full display size.
		p.width = d.getWidth();
		p.height = d.getHeight();
		inputDialog.getWindow().setAttributes(p);

		inputDialog.setCancelable(true);
		inputDialog.show();

		inputDialog.setCallback(new InputDialog.OnTextSubmitListener()
		{
			@Override
			public void onTextSubmit(String content)
			{
				// The submitted text becomes the count that confirm uses in fixed mode, and it is
				// also shown as the label.
				count = Integer.parseInt(content);
				countText.setText(content);
			}
		});
	}

	@Override
    public void onPageScrollStateChanged(int state)
    {

	}

	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

	}

	@Override
    public void onPageSelected(int page)
    {
		selectedPage = page;
		updateIndicator(pageViews.size());
	}
	
	/**
	 * 根据手机分辨率从dp转成px
	 */
	public int dpToPx(Context context, int dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
    public void onClick(View v)
    {
	    switch (v.getId())
        {
			// Cancel only notifies the listener; this popup stays open.
			case R.id.ll_gift_send_cancel:
			{
				listener.onCancel();
			}
			break;
			// This button closes the popup without sending.
			case R.id.btn_gift_send_clear:
			{
                dismissPopup();
			}
			break;
			case R.id.btn_gift_send_confirm:
			{
				// In the non-fixed layout the count is read when confirm is pressed; e.g. "12"
				// gives 12, while empty or non-numeric text gives 0 and the count prompt.
				if (!fixedCount)
				{
					try
					{
						count = Integer.parseInt(countInput.getText().toString());
					}
					catch (NumberFormatException e)
					{
						//输入为空或非数字时按未输入处理
						count = 0;
					}
				}

				// The count is checked before the gift, so with no count the count prompt shows
				// even if no gift is chosen.
				if (0 == count)
				{
					ToastUtils.showShort("请输入礼物数量");
				}
				else
				{
					if (null != selectedGift)
					{
						listener.onSendGift(selectedGift, count);
						dismissPopup();
					}
					else
					{
						ToastUtils.showShort("请选择礼物");
					}
				}
			}
			break;
			case R.id.btn_gift_send_immediate:
			{
				// Single send needs no count and closes the popup even when no gift has been
				// chosen.
				if (null != selectedGift)
				{
					listener.onGiveGift(selectedGift);
				}
				dismissPopup();
			}
			break;
            default:
                break;
        }
	}

	public interface GiftSendListener
	{
		/**
		 * Called from confirm with the chosen gift and a non-zero count.
		 */
		void onSendGift(Gift gift, int count);

		void onGiveGift(Gift selectedGift);

		void onCancel();
	}
}
