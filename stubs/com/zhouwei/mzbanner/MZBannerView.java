// Stand-in for the MZBannerView banner library (com.zhouwei.mzbanner, not served): a small banner
// over a ViewPager. Pages come from the holder creator, dots show the current page, start() turns
// the pages every few seconds on the main looper until pause(), and a tap on a page is reported to
// the page click listener while the view is enabled.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends FrameLayout {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final long PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerPageClickListener mPageClickListener;
    private boolean mPlaying;

    private final Runnable mPlayNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            mHandler.postDelayed(this, PLAY_DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public <T> void setPages(final List<T> datas, final MZHolderCreator<? extends MZViewHolder<T>> creator) {
        final List<T> pages = new ArrayList<>(datas);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnabled() && mPageClickListener != null) {
                            mPageClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        showDot(mViewPager.getCurrentItem());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mPageClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Starts turning the pages. */
    public void start() {
        mHandler.removeCallbacks(mPlayNext);
        mPlaying = true;
        mHandler.postDelayed(mPlayNext, PLAY_DELAY);
    }

    /** Stops turning the pages. */
    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mPlayNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPlayNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            start();
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
