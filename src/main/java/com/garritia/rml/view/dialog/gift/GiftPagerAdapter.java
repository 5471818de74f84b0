/*
 * Feeds a ViewPager from a fixed list of views built ahead of time. instantiateItem adds the view
 * at the requested index to the pager and returns that same view as the page key, so
 * isViewFromObject only has to check identity, and destroyItem removes the view again. Nothing is
 * saved or restored for the pages.
 */
package com.garritia.rml.view.dialog.gift;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter
{
	private List<View> views;
	
	public GiftPagerAdapter(List<View> views)
	{
		this.views = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container)
	{
		
	}

	@Override
    public int getCount()
    {
	    return views.size();
    }

	@Override
    public Object instantiateItem(View container, int position)
    {
		// If the container, the list or the view at this index is null, nothing is added and null
		// is returned as the page key.
		if (container != null && views != null && views.get(position) != null)
		{
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
        return null;
	}
	
	@Override
    public boolean isViewFromObject(View view, Object object)
    {
	    return view == object;
    }

	@Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
	
    }
	
	@Override
    public Parcelable saveState()
    {
	    return null;
    }

	@Override
    public void startUpdate(View container)
    {
	
    }

}
