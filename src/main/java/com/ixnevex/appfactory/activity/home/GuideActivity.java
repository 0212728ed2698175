/*
 * First-run guide made of the image URLs from the server config's guide_img list, shown one per
 * page in a ViewPager. The enter button is visible only on the last page, or at once when there is
 * at most one image. Pressing it stores the "guide seen" flag in shared preferences, opens the
 * home activity and closes the guide.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.model.activity.FragmentActivityCustomSystemBar;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页：逐页显示服务端配置的引导图(guide_img)，最后一页的"进入"记下已看过引导页并进入首页
 */
public class GuideActivity extends FragmentActivityCustomSystemBar {

    protected ViewPager guidePager;
    protected View guideEnter;

    /**
     * @return 两份引导图配置(JSON 文字)是否相同
     */
    public static boolean compareGuideImage(String oldGuide, String newGuide) {
        // TextUtils.equals treats two nulls as equal, so a config without guide images matches
        // another without them.
        return TextUtils.equals(oldGuide, newGuide);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guidePager = (ViewPager) mRootView.findViewById(R.id.guide_pager);
        guideEnter = mRootView.findViewById(R.id.guide_enter);
        // Final so the adapter and listeners below can use it; the list is read once and not
        // reloaded while the pager is shown.
        final List<String> images = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        guidePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so plain identity links a page
                // object to its view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                NetImageView imageView = new NetImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Also set for after loading, so a loaded image keeps the same cropped fill.
                imageView.loadCompleteScaleType = ImageView.ScaleType.CENTER_CROP;
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.load(images.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page the pager gives back; the pager builds it again through
                // instantiateItem when needed.
                container.removeView((View) object);
            }
        });
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images the button shows only at position 2 and hides again when
                // swiping back.
                guideEnter.setVisibility(position == images.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the first page, so the start state is set here; with
        // zero or one image the button shows at once.
        guideEnter.setVisibility(images.size() <= 1 ? View.VISIBLE : View.GONE);
        guideEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHome();
            }
        });
    }

    protected void enterHome() {
        Map<String, Object> looked = new HashMap<>();
        looked.put(NativeDataSaveKey.GuideImageLooked, true);
        // The flag is saved as a one-entry map under the same key it is stored under.
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, looked, this);
        Intent intent = HomePageEntrance.getHomeActivity(this);
        startActivity(intent);
        // Finished so Back from the home screen does not return to the guide.
        finish();
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }
}
