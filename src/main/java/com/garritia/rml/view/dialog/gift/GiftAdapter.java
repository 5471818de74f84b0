/*
 * Binds one group's Gift list to grid cells, inflating the cell layout once per recycled view and
 * caching its child views in a ViewHolder stored as the view's tag. Each bind loads the gift
 * picture, highlights and enlarges the cell whose gift is marked selected, and shows the name and
 * coin price. When fixedWidth is false, each cell's container is sized to one fifth of the passed
 * width after 10dp is taken off it.
 */
package com.garritia.rml.view.dialog.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.rml.R;
import com.garritia.rml.bean.live.Gift;
import com.garritia.rml.utils.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private List<Gift> gifts;
	private int itemWidth = 0;
	private Context context;
	private boolean fixedWidth = false;

	public GiftAdapter(Context context, List<Gift> gifts, int itemWidth, boolean fixedWidth)
	{
		this.gifts = gifts;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.fixedWidth = fixedWidth;
		// The width is reduced by 10dp once here, so every cell sizing in getView works from the
		// reduced value; e.g. 1080px at density 3 gives 1080 - 30 = 1050, and each cell is 1050 /
		// 5 = 210px wide.
		this.itemWidth = itemWidth - dpToPx(context, 10);
	}

	/**
	 * 根据手机分辨率从dp转成px
	 */
	public int dpToPx(Context context, int dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 5dp at density 2.75
		// gives 13.75 + 0.5 = 14.25, which becomes 14.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public Gift getItem(int position)
	{
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getCount()
	{
		return gifts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Only a new cell is inflated and wired up; a recycled cell already carries its ViewHolder
		// as its tag, so the lookups and sizing happen once per cell.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_anchor_gift_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_gift_icon);
			holder.priceText = (TextView) convertView.findViewById(R.id.txt_gift_price);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_gift_name);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_gift_container);
			if (!fixedWidth)
			{
				// Width is one fifth of the reduced item width, with height following the content;
				// with fixedWidth true the layout's own width is kept.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.container.setLayoutParams(params);
			}
			// The 5dp padding on every side leaves room around the icon when a selected cell is
			// scaled up.
			int space = dpToPx(context, 5);
			holder.container.setPadding(space, space, space, space);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		try
		{
			Gift gift = getItem(position);
			ImageLoader.loadImageWithDefault(holder.icon, gift.getPic());

			//设置item被选中的颜色
			if (gift.isSelected())
			{
				holder.container.setBackgroundResource(R.drawable.lf_red);
				holder.container.setScaleX(1.1f);
				holder.container.setScaleY(1.1f);
			}
			else
			{
				holder.container.setBackgroundResource(R.drawable.transparent);
				holder.container.setScaleX(1.0f);
				holder.container.setScaleY(1.0f);
			}
			if (!TextUtils.isEmpty(gift.getName()))
			{
				holder.nameText.setText(gift.getName());
			}
			else
			{
				// An empty or null name clears the text so a recycled cell does not keep the
				// previous gift's name.
				holder.nameText.setText("");
			}
			holder.priceText.setText(gift.getGoldCoinNum() + " 金币");
		}
		catch (Exception ex)
		{

		}
		return convertView;
	}

	/**
	 * View holder for gift item.
	 */
	static final class ViewHolder
	{
		private ImageView icon;
		private TextView priceText;
		private TextView nameText;
		private LinearLayout container;

		@Override
		public int hashCode()
		{
			return icon.hashCode() + container.hashCode();
		}
	}

}
