/*
 * A drop-down tag picker that inflates a header layout holding a mask, a panel with a three-column
 * tag grid, a close button and a bottom area, all hidden until show is called. showPanel makes
 * them visible and, once layout has given the panel a height, slides the panel down from above;
 * hidePanel hides them again. Choosing a tag marks it in the adapter, reports it to the
 * OnDetermineClickListener and closes the panel. Tapping the mask or the close button only closes
 * it, and setList replaces the tags shown.
 */
package com.garritia.rml.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainTagInfo;
import com.garritia.rml.main.adapter.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout implements View.OnClickListener {

    private LinearLayout bottomLayout;
    private View maskView;
    private LinearLayout panelView;
    private ImageView closeButton;
    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TagAdapter adapter;
    private OnDetermineClickListener onDetermineClickListener;
    private List<MainTagInfo> tags;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void setListener() {
        closeButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        // Consumes every touch on the panel so it does not fall through to views behind it.
        panelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterView.this.adapter.selectTag(position);
                // A listener must be set before any tag is clicked; the reported item is taken
                // from the adapter's own data at the clicked position.
                onDetermineClickListener.onDetermine((MainTagInfo) adapter.getData().get(position), position);
                hidePanel();
            }
        });
    }

    private void initAdapter() {
        adapter = new TagAdapter(R.layout.item_filter_text, null);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookups below search this view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_main_filter, this);
        closeButton = (ImageView) headerView.findViewById(R.id.iv_header_filter);
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.bottom_filter_layout);
        maskView = headerView.findViewById(R.id.mask_main_view);
        panelView = (LinearLayout) headerView.findViewById(R.id.filterPanelView);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.rcl_header_filter);
        // Uses the context field, so init must store it before calling initViews.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
        bottomLayout.setVisibility(GONE);
        maskView.setVisibility(View.GONE);
        panelView.setVisibility(GONE);
        tags = new ArrayList<>();
    }

    /**
     * Height of the panel from the last showPanel layout pass; it stays 0 until the panel has been
     * shown once, and hidePanel then animates over zero distance.
     */
    private int panelHeight;

    private void showPanel() {

        maskView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        panelView.setVisibility(View.VISIBLE);
        //获取布局信息，确定位置
        ViewTreeObserver observer = panelView.getViewTreeObserver();
        // Views just made VISIBLE have no size until the next layout pass, so the height is read
        // in a one-shot global layout callback that removes itself first.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panelView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = panelView.getHeight();
                // Places the panel its own height above its resting spot and moves it back to 0 in
                // 200 ms; a 400 px panel starts at -400.
                ObjectAnimator.ofFloat(panelView, "translationY", -panelHeight, 0).setDuration(200).start();
            }
        });
    }

    public void hidePanel() {
        panelView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(panelView, "translationY", 0, -panelHeight).setDuration(200).start();
    }

    public void init(Context context) {
        this.context = context;
        // Order matters: setListener uses the adapter and the views that initViews creates.
        initViews();
        setListener();
    }


    public void show() {
        showPanel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask_main_view:
                hidePanel();
                break;
            case R.id.iv_header_filter:
                hidePanel();
                break;
        }
    }

    public void setList(final List<MainTagInfo> list) {
        // list must not be null, since addAll throws on null; tags keeps a copy, and the adapter's
        // data is cleared and refilled from it.
        tags.clear();
        tags.addAll(list);
        adapter.getData().clear();
        adapter.addData(tags);
    }

    public void setOnDetermineClickListener(OnDetermineClickListener listener) {
        this.onDetermineClickListener = listener;
    }

    public interface OnDetermineClickListener {
        void onDetermine(MainTagInfo whichOption, int index);
    }
}
