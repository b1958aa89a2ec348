/*
 * Shows banners in a ViewPager whose height is set from the screen width, with a row of dot
 * indicators and a page change every five seconds. updateView sizes the pager and builds one
 * ImageView per banner; tapping an image opens that banner's full URL in ArticleActivity. initDot
 * stops any earlier timer, clears pending messages, rebuilds the dots and starts a new timer. The
 * timer thread only posts messages, and the Handler advances currentItem modulo the banner count.
 * The page listener keeps currentItem and the disabled dot in step with manual swipes.
 */
package com.rennotia.healthcenter.modules.center.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.modules.center.adapters.FindBannerAdapter;
import com.rennotia.healthcenter.modules.center.fragments.FindFragmentManger;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerViewHolder extends BaseViewHolder {
    private Activity activity;

    private ViewPager viewPager;
    private FindFragmentManger findFragmentManger;
    private LinearLayout linearLayout;

    private ImageView[] dots;
    /**
     * Page shown and marked after each rebuild; nothing here changes it from 0, so each rebind
     * starts at the first banner.
     */
    private int currentPosition = 0;

    private int screenWidth;
    private int screenHeight;

    private ArrayList<Banners> banners;

    public BannerViewHolder(View rootView, Activity activity, FindFragmentManger findFragmentManger) {
        super(rootView, activity);
        this.activity = activity;
        this.findFragmentManger = findFragmentManger;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        viewPager = (ViewPager) view.findViewById(R.id.find_banner_viewpager);
        linearLayout = (LinearLayout) view.findViewById(R.id.viewpager_dot);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        // banner height is a fixed fraction of the screen width
        screenWidth = findFragmentManger.getScreenWidth();
        // For a 1080-pixel-wide screen this gives (int) (1080 * 0.3225806451612903) = 348 pixels
        // of height.
        screenHeight = (int) (screenWidth * 0.3225806451612903);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);

        // Kept in a field because the Handler reads banners.size(); the model must be an ArrayList
        // of Banners, or the cast throws a ClassCastException.
        banners = (ArrayList<Banners>) getModel();
        viewPager.setLayoutParams(layoutParams);

        initImage(banners);
    }

    private void initImage(final ArrayList<Banners> banners) {
        // An empty list builds no pages, and initDot then returns before starting a timer.
        int length = banners.size();

        ArrayList<ImageView> imageViews = new ArrayList<>();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageController.setImageThumbnail(imageView, banners.get(i).getHeaderPictureURL(), R.drawable.bg_find_banner);

            // The listener captures this index and reads banners.get(finalI) only when clicked, so
            // it opens the URL of the banner on that page.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ArticleActivity.makeIntent(activity, banners.get(finalI).getFullURL(), null, null, null);
                    activity.startActivity(intent);
                }
            });
            imageViews.add(imageView);
        }

        viewPager.setAdapter(new FindBannerAdapter(imageViews));

        initDot(imageViews);
    }

    private void initDot(final ArrayList<ImageView> banners) {
        // Stopping the earlier executor and dropping queued messages first means repeated
        // updateView calls never leave two timers advancing the pager.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        // With no images there are no dots and no timer.
        if (CollectionUtils.isEmpty(banners)) {
            return;
        }
        linearLayout.removeAllViews();
        int length = banners.size();
        dots = new ImageView[length];
        for (int i = 0; i < dots.length; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.dot);
            dots[i] = imageView;
            linearLayout.addView(imageView, i);
        }

        viewPager.setCurrentItem(currentPosition);
        setSelected(currentPosition);
        setViewPagerLisenter();

        autoRun(banners.size());

    }

    private void setViewPagerLisenter() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // After a manual swipe, the next automatic step continues from the page the user
                // chose.
                currentItem = position;
                setSelected(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Disables the dot at position and enables all the others; for example, with 3 dots and
     * position 1, dots 0 and 2 are enabled and dot 1 is disabled.
     */
    public void setSelected(int position) {
        int length = dots.length;
        for (int i = 0; i < length; i++) {
            if (position == i) {
                dots[i].setEnabled(false);
            } else {
                dots[i].setEnabled(true);
            }
        }
    }

    /**
     * Page index the automatic step starts from; both the page listener and the Handler write it.
     */
    int currentItem = 0;

    /**
     * Advances one page every 5 seconds, after an initial 5-second delay. The task runs on the
     * executor's thread, so it only posts to the handler, which updates the index.
     */
    private void autoRun(final int length) {
        if (length == 0) {
            return;
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Only a message is sent from the executor thread; the pager itself is changed in
                // handleMessage.
                handler.obtainMessage().sendToTarget();
            }
        }, 5, 5, TimeUnit.SECONDS);

    }

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created without a Looper argument, so it is tied to the looper of the thread that builds
     * this holder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With 4 banners and currentItem 3 this gives (3 + 1) % 4 = 0, wrapping back to the
            // first page.
            currentItem = (currentItem + 1) % banners.size();
            viewPager.setCurrentItem(currentItem);
        }

    };


}
