/*
 * Shows a full-screen, swipeable guide of four images and then hands off to login. init builds one
 * ImageView per entry in guideImageIds and prepares a fade-and-slide animation for the start
 * button. It then binds an adapter over those views to GuideView's pager. A page listener swaps
 * the skip button for the start button on the last page and plays the animation. Both buttons open
 * LoginActivity and finish this screen.
 */
package com.jalnero.fasttopost.ui.start;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnero.fasttopost.R;
import com.jalnero.fasttopost.ui.login.LoginActivity;
import com.jalnero.library_base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends
    BaseActivity<GuideView> implements View.OnClickListener {

    /**
     * Each page is the prebuilt ImageView itself, so isViewFromObject compares identity.
     * destroyItem only detaches the view, and instantiateItem can add the same view again later.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // imageViews is null until init runs, and the pager then reports zero pages.
            return imageViews == null ? 0:imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView, pageLayoutParams);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private ViewGroup.LayoutParams pageLayoutParams;
    private List<ImageView> imageViews;
    /**
     * Filled once by an instance initializer block. Its size fixes the last page index, which is 3
     * for these four images.
     */
    private static List<Integer> guideImageIds = new ArrayList<Integer>(){
        {
            add(R.mipmap.offer_ic_guide_01);
            add(R.mipmap.offer_ic_guide_02);
            add(R.mipmap.offer_ic_guide_03);
            add(R.mipmap.offer_ic_guide_04);
        }
    };

    /**
     * Alpha and translation animators that play together on the start button.
     */
    private Animator[] animators;
    private AnimatorSet animatorSet;

    @Override
    protected Class<GuideView> getViewClass() {
        return GuideView.class;
    }

    public static void start(Context context) {
        final Intent newIntent = new Intent(context, GuideActivity.class);
        context.startActivity(newIntent);
    }

    @Override
    protected void init() {
        setFullScreen();

        // Order matters here: the list and layout params must exist before buildImageViews, and
        // the views and animatorSet must exist before the adapter and page listener use them.
        imageViews = new ArrayList<ImageView>();
        pageLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT);

        buildImageViews();
        setupAnimations();

        viewDelegate.bindPagerAdapter(new GuidePagerAdapter());
        viewDelegate.setOnClickListeners(this
                ,R.id.guide_skip
                ,R.id.guide_start);

        viewDelegate.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
               //滑到最后一页时显示开始按钮
               if(i == guideImageIds.size() - 1){
                   // onPageScrolled fires many times per swipe. The visibility check makes the
                   // button swap and the animation run once per arrival at the last page.
                   if(!viewDelegate.isVisible(R.id.guide_start)){
                       viewDelegate.setVisibility(R.id.guide_skip,View.GONE);
                       viewDelegate.setVisibility(R.id.guide_start,View.VISIBLE);
                       animatorSet.start();
                   }
               }else{
                   // On any earlier page the start button is hidden and a running fade-in is
                   // stopped. The skip button is restored by onPageSelected, not here.
                   viewDelegate.setVisibility(R.id.guide_start,View.GONE);
                   if(animatorSet.isRunning()){
                       animatorSet.cancel();
                   }
               }
            }

            @Override
            public void onPageSelected(int i) {
                // Undoes the skip-button hide from onPageScrolled once a page other than the last
                // is selected.
                if(i != guideImageIds.size() - 1){
                    viewDelegate.setVisibility(R.id.guide_skip,View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void buildImageViews(){
        // With no image ids no views are built, and the pager stays empty.
        if(guideImageIds==null || guideImageIds.isEmpty()){
            return;
        }
        ImageView imageView;
        for(Integer id:guideImageIds){
            // Each image fills its page and is cropped to keep its aspect ratio.
            imageView = new ImageView(getBaseContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(id);
            imageViews.add(imageView);
        }
    }

    private void setupAnimations(){
        // Captures the button's resting Y offset so the slide ends where the layout placed it. For
        // example, a resting 0 means the button rises from 80 px below to 0 while alpha goes from
        // 0 to 1 over 600 ms.
        final float orignYTranslation = viewDelegate.getView(R.id.guide_start).getTranslationY();

        animators = new Animator[]{
                ObjectAnimator.ofFloat(
                        viewDelegate.getView(R.id.guide_start),"Alpha",new float[]{0.f,1.f}
                ),
                ObjectAnimator.ofFloat(
                        viewDelegate.getView(R.id.guide_start),"TranslationY",new float[]{80.f,orignYTranslation}
                )
        };

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.playTogether(animators[0],animators[1]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide_skip:
            // Skip and start end the guide the same way. Finishing after opening login keeps back
            // from returning here.
            case R.id.guide_start:
                LoginActivity.start(GuideActivity.this);
                GuideActivity.this.finish();
                break;
        }
    }
}
