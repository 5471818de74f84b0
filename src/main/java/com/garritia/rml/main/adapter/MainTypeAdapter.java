/*
 * Drives the home feed list, drawing each MainTypeInfo row according to its item type: a banner
 * carousel, four tag shortcuts, a free-live grid, a free-course grid, or one course inside a
 * grouped card. The two grid rows build a nested LiveAdapter or CourseAdapter over the row's own
 * list and lay it out two columns wide. Every click, whether on a shortcut, a "more" area, a
 * nested grid cell or a course card, goes to the single ItemBindListener set through
 * setItemClickListener, with a payload that depends on what was clicked. The view fields are
 * overwritten on each bind and only describe the row bound last.
 */
package com.garritia.rml.main.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.BannerInfo;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.TopSpaceDecoration;
import com.garritia.rml.view.flashview.FlashView;
import com.garritia.rml.view.flashview.OnPageClickListener;
import com.garritia.rml.view.flowlayoutview.AutoFlowLayout;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class MainTypeAdapter extends BaseMultiItemQuickAdapter<MainTypeInfo, BaseViewHolder> {
    private FlashView bannerView;

    /**
     * Used for resource strings and as the context handed to the banner click handler.
     */
    private Activity activity;


    private LinearLayout liveContainer;
    private RecyclerView liveList;
    private TextView liveTitle;
    private LiveAdapter liveAdapter;

    private LinearLayout freeContainer;
    private RecyclerView freeList;
    private TextView freeTitle;
    private CourseAdapter freeCourseAdapter;

    private MainCourseInfo courseInfo;
    private LinearLayout headerContainer;
    private TextView headerTitle;
    private LinearLayout itemBackground;
    private RoundedImageView courseCover;
    private TextView studyCountView;
    private TextView courseTitleView;
    private TextView courseSubtitleView;
    private AutoFlowLayout courseTagLayout;
    private View divider;

    private ItemBindListener itemClickListener;

    public MainTypeAdapter(List<MainTypeInfo> data, Activity activity) {
        super(data);

        this.activity = activity;
        // Each addItemType pairs a number returned by getItemType() with the layout inflated for
        // it, and convert switches on the same numbers, so both places have to change together.
        this.addItemType(1, R.layout.item_main_banner);
        this.addItemType(2, R.layout.item_maintype_tag);
        this.addItemType(3, R.layout.item_maintype_courselist);
        this.addItemType(6, R.layout.item_maintype_livefree);
        this.addItemType(4, R.layout.item_maintype_course);
        this.addItemType(5, R.layout.item_maintype_live);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MainTypeInfo item) {
        int type = item.getItemType();

        switch (type) {
            // banner
            case 1: {
                bannerView = (FlashView) helper.getView(R.id.banner_view);

                // A width of 0 skips the resize and leaves the pager at its layout height.
                // Otherwise the height is the width divided by 3.2 and rounded, so a width of 720
                // gives 225.
                if (ScreenUtils.getScreenWidth() != 0) {
                    bannerView.setViewPagerHeight((int) Math.round(ScreenUtils.getScreenWidth() / 3.2));
                }

                bannerView.setEffect(2);
                bannerView.setImageUris(item.getBannerList());
                bannerView.setOnPageClickListener(new OnPageClickListener() {
                    @Override
                    public void onPageClick(int position, Object componentInfo) {
                        // The page object is cast to BannerInfo, so the banner list must hold
                        // BannerInfo items or the click throws ClassCastException.
                        AppHelper.handleBannerClick((BannerInfo) componentInfo, activity);
                    }
                });
                break;
            }

            // tag entries
            case 2: {
                // The four shortcuts map in a fixed order to entries 0 to 3 of item.getTag(), so
                // that list needs at least four entries. Each entry is fetched when clicked, not
                // when bound.
                helper.getView(R.id.person).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getTag().get(0));
                    }
                });

                helper.getView(R.id.live).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getTag().get(1));
                    }
                });

                helper.getView(R.id.news).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getTag().get(2));
                    }
                });

                helper.getView(R.id.collection).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getTag().get(3));
                    }
                });


                break;
            }

            // live list
            case 6: {
                liveContainer = (LinearLayout) helper.getView(R.id.live_header_layout);
                liveList = (RecyclerView) helper.getView(R.id.live_recycler_view);
                LinearLayout liveMore = (LinearLayout) helper.getView(R.id.live_more_container);
                liveTitle = (TextView) helper.getView(R.id.live_title_view);
                // The live header always shows the fixed home_free_live string, unlike the course
                // grid, which takes its title from the row's tag.
                liveTitle.setText(activity.getResources().getString(R.string.home_free_live));

                // A null or empty list only hides live_header_layout. The RecyclerView is not
                // touched in that branch.
                if (item.getLiveInfos() != null && item.getLiveInfos().size() > 0) {
                    liveContainer.setVisibility(View.VISIBLE);
                    // A new adapter is created on every bind of this row, even when the same row
                    // is bound again.
                    liveAdapter = new LiveAdapter(R.layout.item_main_course_layout, item.getLiveInfos());
                    liveList.setLayoutManager(new GridLayoutManager(mContext, 2));
                    // addItemDecoration stacks decorations, and a recycled RecyclerView keeps the
                    // ones it already has. The count check stops the 20 spacing from being added
                    // again on each rebind.
                    if (liveList.getItemDecorationCount() == 0) {
                        liveList.addItemDecoration(new TopSpaceDecoration(20));
                    }

                    liveList.setFocusableInTouchMode(false);
                    liveList.requestFocus();
                    liveList.setAdapter(liveAdapter);

                } else {
                    liveContainer.setVisibility(View.GONE);
                }

                // liveAdapter is a field that outlives a single bind, so this runs whenever any
                // earlier bind created one, including binds that took the hidden branch above.
                if (liveAdapter != null) {
                    liveAdapter.setItemClickListener(new ItemBindListener() {
                        @Override
                        public void onItemBind(View view, int position, Object component) {
                            // Clicks on nested cells pass the cell's position inside the live grid
                            // and its LiveInfo, not the position of this feed row.
                            itemClickListener.onItemBind(view, position, component);
                        }
                    });
                }

                helper.getView(R.id.live_more_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "more" area sends the row's MainTagInfo as payload, the same payload
                        // type the course "more" area sends.
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getMainTagInfo());
                    }
                });
                break;
            }

            // free course list
            case 3: {
                freeContainer = (LinearLayout) helper.getView(R.id.course_header_layout);
                freeList = (RecyclerView) helper.getView(R.id.free_recycler_view);
                LinearLayout freeMore = (LinearLayout) helper.getView(R.id.free_more_container);
                freeTitle = (TextView) helper.getView(R.id.free_title_view);

                // A null or empty name leaves the title untouched, so it keeps its layout text or
                // the text of the row it showed before. getMainTagInfo() itself must not be null.
                if (!TextUtils.isEmpty(item.getMainTagInfo().getName())) {
                    freeTitle.setText(item.getMainTagInfo().getName());
                }

                if (item.getFreeCourseInfos() != null && item.getFreeCourseInfos().size() > 0) {
                    freeContainer.setVisibility(View.VISIBLE);
                    freeCourseAdapter = new CourseAdapter(R.layout.item_main_course_layout, item.getFreeCourseInfos());
                    freeList.setLayoutManager(new GridLayoutManager(mContext, 2));

                    if (freeList.getItemDecorationCount() == 0) {
                        freeList.addItemDecoration(new TopSpaceDecoration(20));
                    }
                    freeList.setFocusableInTouchMode(false);
                    freeList.requestFocus();
                    freeList.setAdapter(freeCourseAdapter);
                } else {
                    freeContainer.setVisibility(View.GONE);
                }

                helper.getView(R.id.free_more_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getMainTagInfo());
                    }
                });
                break;
            }

            // single course
            case 4: {
                courseInfo = item.getCourseInfo();
                headerContainer = (LinearLayout) helper.getView(R.id.header_layout);
                headerTitle = (TextView) helper.getView(R.id.header_title);
                itemBackground = (LinearLayout) helper.getView(R.id.item_layout);
                courseCover = (RoundedImageView) helper.getView(R.id.course_cover);
                studyCountView = (TextView) helper.getView(R.id.course_count_view);
                courseTitleView = (TextView) helper.getView(R.id.course_title_view);
                courseSubtitleView = (TextView) helper.getView(R.id.price_view);
                courseTagLayout = (AutoFlowLayout) helper.getView(R.id.flow_layout);
                divider = helper.getView(R.id.divider);
                // First is tested before last, so a row that is both gets the top shape and the
                // first-row header rules.
                if (item.isFirst()) {
                    // Only a first row whose isNotRecommend is false shows the header and divider,
                    // with the title taken from the course's own MainTagInfo.
                    if (item.isNotRecommend()) {
                        headerContainer.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);

                    } else {
                        headerContainer.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        headerTitle.setText(courseInfo.getMainTagInfo().getName());
                    }

                    itemBackground.setBackgroundResource(R.drawable.bg_course_list_top_shape);

                } else if (item.isLast()) {
                    itemBackground.setBackgroundResource(R.drawable.bg_course_list_botoom_shape);
                    headerContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);

                } else {
                    // Middle rows keep the divider but never show the header.
                    itemBackground.setBackgroundResource(R.drawable.bg_course_list_middle_shape);
                    headerContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }

                ImageLoader.loadImageWithDefault(courseCover, courseInfo.getCover());
                studyCountView.setText(courseInfo.getTotalStudy() + "人学习");
                // Empty titles and subtitles are cleared explicitly, so a recycled card never
                // shows another course's text.
                if (!TextUtils.isEmpty(courseInfo.getTitle())) {
                    courseTitleView.setText(courseInfo.getTitle());
                } else {
                    courseTitleView.setText("");
                }
                if (!TextUtils.isEmpty(courseInfo.getSubtitle())) {
                    courseSubtitleView.setText(courseInfo.getSubtitle());
                } else {
                    courseSubtitleView.setText("");
                }

                AppHelper.addTagViews(courseTagLayout, courseInfo.getTag(), mLayoutInflater,1);

                helper.getView(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The header click sends the course's MainTagInfo, read again from item at
                        // click time.
                        itemClickListener.onItemBind(view, helper.getPosition(), item.getCourseInfo().getMainTagInfo());
                    }
                });

                helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The card click looks up the row by its current position in getData()
                        // instead of using the captured item, so it reflects whatever data sits at
                        // that position when clicked.
                        itemClickListener.onItemBind(view, helper.getPosition(), getData().get(helper.getPosition()).getCourseInfo());

                    }
                });

                break;
            }
        }
    }

    /**
     * Replaces the one listener behind every click path in this adapter. That includes the nested
     * live grid, whose forwarding listener reads this field at click time.
     */
    public void setItemClickListener(ItemBindListener listener) {
        itemClickListener = listener;
    }
}
