/*
 * Shows a full-screen popup where the user picks a gift from paged grids and draws it on a
 * ScrawlView. Each change to the drawing is summed in scrawlListener, passed through valueHandler
 * into totalValue, and shown in hintText. The constructor marks the starting gift selected, gives
 * it to the ScrawlView, then setupViews builds one grid page and one GiftAdapter per group, in
 * group order, before the popup is shown. Grid clicks may switch the gift only while nothing is
 * drawn. Confirm checks the user's coin balance against totalValue, hands a copy of the drawn
 * gifts to the listener, clears the selection and dismisses.
 */
package com.garritia.rml.view.dialog.gift;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.garritia.rml.view.gift.ScrawlView;
import com.sina.weibo.sdk.utils.ResourceManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GiftSelectPopup extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private LinkedList<View> pageViews = new LinkedList<View>();
	private LinkedList<GiftAdapter> adapters = new LinkedList<GiftAdapter>();
	GiftPagerAdapter pagerAdapter;
	List<List<Gift>> giftGroups;
	private int screenWidth;
	public int selectedPage = 0;
	public int groupIndex = 0;
	public int itemIndex = 0;
	private int totalValue = 0;
	Context context;
	private boolean drawOnLeft;

	private Handler valueHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Only message 0 is used: arg1 carries the drawn total in coins, stored in totalValue
			// for the balance check in onClick.
			switch (msg.what)
			{
				case 0:
					totalValue = msg.arg1;
					if (totalValue > 0)
					{
						// A positive total is shown as a value; at zero the hint tells the user
						// where to draw, which depends on whether the canvas is left of the grid
						// or above it.
						hintText.setText("价值" + totalValue + "钱币");
					}
					else if (drawOnLeft)
					{
						hintText.setText("可在左侧画出图案");
					}
					else
					{
						hintText.setText("可在上方画出图案");
					}
					break;
				default:
					break;
			}
		}
	};

	//提供给绘制部分调用的监听器
	private ScrawlView.OnScrawlChangedListener scrawlListener = new ScrawlView.OnScrawlChangedListener()
	{
		@Override
		public void onScrawlChanged(List<Gift> path)
		{
			// The total is rebuilt from scratch on every change; e.g. three drawn gifts worth 10
			// coins each give 30, and a null or empty path gives 0, which lets grid clicks switch
			// gifts again.
			totalPrice = 0;
			if (null != path && path.size() > 0)
			{
				for (Gift giftBean : path)
				{
					totalPrice += giftBean.getGoldCoinNum();
				}
			}
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = totalPrice;
			// dispatchMessage runs handleMessage directly on the calling thread instead of queuing
			// the message, so totalValue and the hint are updated before this callback returns.
			valueHandler.dispatchMessage(msg);
		}
	};
	private ImageView cancelButton;
	private RoundTextView confirmButton;
	TextView hintText;
	LinearLayout indicatorLayout;
	private TextView valueText;
	private int totalPrice;
	ScrawlView scrawlView;
	ViewPager viewPager;
	private GiftSelectListener listener;
	private ImageView clearButton;
	
	public GiftSelectPopup(Context context, View parentView,
	                       List<List<Gift>> gifts, int groupIndex, int itemIndex, boolean drawOnLeft,
	                       GiftSelectListener listener)
	{
		this.giftGroups = gifts;
		this.context = context;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
		this.drawOnLeft = drawOnLeft;
		this.listener = listener;

		final View contentView;

		// drawOnLeft picks the landscape layout and also decides the hint text, the grid column
		// count and the cell sizing.
		if (!drawOnLeft)
		{
			contentView = View.inflate(context, R.layout.gift_select_layout, null);
		}
		else
		{
			contentView = View.inflate(context, R.layout.gift_select_layout_land, null);
		}
		
		contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
		//设置传递选中图像的背景图
		giftGroups.get(groupIndex).get(itemIndex).setSelected(true);
		// The ScrawlView draws with the same gift whose selected flag was just set, so the grid
		// highlight and the drawing start in agreement.
		scrawlView = (ScrawlView) contentView.findViewById(R.id.scrawl_gift_scrawl);
		scrawlView.setGiftBean(giftGroups.get(groupIndex).get(itemIndex));
		//设置当数目改变的时候来通知父类
		scrawlView.setOnScrawlChangedListener(scrawlListener);
		valueText = (TextView) contentView.findViewById(R.id.txt_gift_left_coins);
		confirmButton = (RoundTextView) contentView.findViewById(R.id.btn_gift_send_confirm);
		clearButton = (ImageView) contentView.findViewById(R.id.btn_gift_send_clear);
		cancelButton = (ImageView) contentView.findViewById(R.id.btn_gift_send_cancel);
		hintText = (TextView) contentView.findViewById(R.id.txt_gift_scrawl_hint);
		viewPager = (ViewPager) contentView.findViewById(R.id.pager_gift_view);
		indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_gift_indicator_container);
		// The drawn total starts at zero, so grid clicks can change the gift until the first
		// stroke.
		totalPrice = 0;
		setupViews();
		
		// The content view is attached only after setupViews has wired every child, and only then
		// shown at the bottom of the parent.
		setContentView(contentView);
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		update();
	}

	//动态地添加页数
	private void addGroupPage(final int group)
	{
		// Builds one page for the group at this index and appends its adapter and view, so
		// adapters.get(i) and pageViews.get(i) line up with giftGroups.get(i) only while pages are
		// added in group order.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_anchor_gift_page, null);
		GridView grid = (GridView) view.findViewById(R.id.grid_gift_anchor_gifts);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Switching gifts is refused while anything is drawn, since the drawn total
				// depends on the gift used; the user must clear first.
				if (totalPrice == 0)
				{
					ImageView image = (ImageView) view.findViewById(R.id.img_gift_icon);
					// The click is acted on only when the cell's icon currently holds a
					// BitmapDrawable.
					if (image != null && image.getDrawable() instanceof BitmapDrawable)
					{
						Gift gift = giftGroups.get(group).get(position);
						//去除原来item的选中背景色
						giftGroups.get(groupIndex).get(itemIndex).setSelected(false);
						// The old cell is cleared and its group's adapter refreshed before the
						// indices move; when both cells are in one group, the same adapter is
						// refreshed twice.
						adapters.get(GiftSelectPopup.this.groupIndex).notifyDataSetChanged();
						//设置新位置的图片背景色
						giftGroups.get(group).get(position).setSelected(true);
						//更新当前被选中的group以及item
						GiftSelectPopup.this.groupIndex = group;
						GiftSelectPopup.this.itemIndex = position;
						//更新界面
						adapters.get(GiftSelectPopup.this.groupIndex).notifyDataSetChanged();
						// From here on the ScrawlView draws with the newly chosen gift.
						scrawlView.setGiftBean(gift);
					}
				}
				else
				{
					ToastUtils.showShort("请先清除礼物 再从新进行绘制");
				}
			}
		});
		//适配器只需要实现自己group中的数据即可
		GiftAdapter adapter = new GiftAdapter(context, giftGroups.get(group), screenWidth, drawOnLeft);
		// With drawOnLeft the adapter keeps the layout's cell width and the grid uses two columns;
		// otherwise cells take one fifth of the reduced screen width.
		if (drawOnLeft)
		{
			grid.setNumColumns(2);
		}
		grid.setAdapter(adapter);
		adapters.add(adapter);
		pageViews.add(view);
	}

	private void setupViews()
	{
		//设置账户中的钱币数
		valueText.setText(AppPreferences.getInstance().getCurrentUser().getGoldCoinNum() + "");
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		valueText.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		
		// The screen width must be read before the pages are built, because addGroupPage passes
		// screenWidth to each GiftAdapter.
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
		// The pager opens on the page of the group that holds the starting gift.
		viewPager.setCurrentItem(groupIndex);
		
		android.view.ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// The pager height is fixed at 113dp whatever the layout says.
		params.height = ResourceManager.dp2px(context, 113);
		
		viewPager.setLayoutParams(params);
		updateIndicator(pageViews.size());
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable, together with focusable and outside-touchable, lets touches
		// outside the popup and the back key close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * The Gift objects belong to the caller's lists, so the selected flag is cleared before
	 * closing or it would stay set on that gift.
	 */
	private void deselectAndDismiss()
	{
		Gift gift = giftGroups.get(groupIndex).get(itemIndex);
		gift.setSelected(false);
		dismiss();
	}
	
	/**
	 * All dots are rebuilt on every call: each is a 5dp square in a wrapper with 5dp margins left
	 * and right, and only the one at selectedPage gets the selected image; e.g. 3 pages with page
	 * 1 showing give unselected, selected, unselected.
	 */
	private void updateIndicator(int size)
	{
		indicatorLayout.removeAllViews();
		for (int i = 0; i < size; i++)
		{
			ImageView imageView = new ImageView(context);
			
			imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(context, 5), dpToPx(context, 5)));
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(context, 5), 0, dpToPx(context, 5), 0);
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
		// Records the visible page so updateIndicator can highlight the matching dot.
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
            case R.id.btn_gift_send_cancel:
                deselectAndDismiss();
                break;
            // Tapping the coin balance asks the listener to open recharging.
            case R.id.txt_gift_left_coins:
                listener.onRechargeClick();
                break;
            case R.id.btn_gift_send_clear:
                scrawlView.clear();
                break;
            case R.id.btn_gift_send_confirm:
            {
            	// Requires at least the drawn total in coins.
            	if (AppPreferences.getInstance().getCurrentUser().getGoldCoinNum() >= totalValue)
				{
					// The drawn gifts are copied into a new ArrayList before scrawlView.clear()
					// runs, so the list handed to the listener is a separate list from the one the
					// view returns.
					List<Gift> submitList = new ArrayList<>();
					for (Gift bean : scrawlView.getListBitmap())
					{
						submitList.add(bean);
					}
					scrawlView.clear();
					listener.onSendGifts(submitList);
					// The selected flag is cleared and the popup closed only after the listener
					// has received the gifts.
					deselectAndDismiss();
				}
				else
				{
					ToastUtils.showShort("金币不足，请充值");
				}
			}
			break;
            default:
                break;
        }
	}

	//发送礼物与充值的回调
	public interface GiftSelectListener
	{
		/**
		 * Receives every gift placed in the drawing, in the order getListBitmap returned them.
		 */
		void onSendGifts(List<Gift> submitList);

		void onRechargeClick();
	}

}
