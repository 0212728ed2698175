/*
 * A layout holding an image carousel and a line indicator, both taken from an inflated layout. The
 * constructor builds one shared LayoutParams: the screen width less dp2px(16 + 16), with a 16:9
 * height. setBannerData keeps only the items that have an image URL, creates the adapter on the
 * first call and refreshes the banner on later calls, then sets the indicator count. Each bound
 * page applies the shared LayoutParams, loads its image, shows a title according to isShowTitle
 * and reports clicks through BannerListener. The first bound page also positions the indicator.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.baseview.RoundAngleImageView;
import com.evterio.news.model.ModuleContentListData;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    public Banner mViewPager;

    private BannerListener listener;

    private MyViewPagerIndicator myViewPagerIndicator;

    private MyPagerAdapter myPagerAdapter;

    protected int size;

    private View v_line_bg ;

    /**
     * "no" hides the titles, "up" shows tv_info with its line background, and any other value
     * shows tv_info_2.
     */
    private String isShowTitle = "no";

    private int mLineNum = 0 ;

    /**
     * The indicator's top offset in px. 0 means it has not been computed yet, so the work is done
     * on the first bind only.
     */
    private int mTvHeight = 0 ;
    /**
     * Holds only the items that have a non-empty image URL; the adapter holds this same list
     * object.
     */
    private  List<ModuleContentListData> mImgList = new ArrayList<>();

    /**
     * One instance is applied to every page's image view, so all pages share its size and margins.
     */
    private RelativeLayout.LayoutParams layoutParams = null;

    private Context context;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater
                .from(getContext())
        .inflate(R.layout.fehome_kit_banner_view, this);

        mViewPager = findViewById(R.id.viewpager);
        myViewPagerIndicator = findViewById(R.id.indicator_line);

        // This builds layoutParams before any page can be bound.
        addPageMargin();
    }




    protected void addPageMargin(){

        addPageMargin(16f,9f);


    }

    /**
     *
     * @param aspectRatioWidth 横向比例
     * @param aspectRatioHeight 纵向比例
     */
    protected void addPageMargin(float aspectRatioWidth , float aspectRatioHeight){

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

      //计算加载图片的宽高

        int width =  DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(16 + 16);
        int height = (int) (width / (aspectRatioWidth/ aspectRatioHeight));

        layoutParams.width = width ;
        layoutParams.height = height ;

        layoutParams.leftMargin = DensityUtil.dp2px(16);
        layoutParams.rightMargin = DensityUtil.dp2px(16);
    }



    public void setBannerData(List<ModuleContentListData> list){

        // The list is cleared and refilled in place, so the adapter, which holds the same list,
        // sees the new items.
        mImgList.clear();



        for (ModuleContentListData moduleContentListData: list){
            if(moduleContentListData != null && !TextUtils.isEmpty(moduleContentListData.getImageUrl())){
                mImgList.add(moduleContentListData);
            }
        }


        if(myPagerAdapter == null) {
            Log.d("qqqqqqqq332211","1111111111" );
            myPagerAdapter = new MyPagerAdapter(mImgList);
            mViewPager.setAdapter(myPagerAdapter);
            myViewPagerIndicator.setViewPager(mViewPager.getViewPager2(), size, true);
        }else{
            Log.d("qqqqqqqq332211","222222222" );
            // The adapter keeps a reference to mImgList itself, which was refilled in place, so
            // the banner is refreshed with it here.
            if (myPagerAdapter.getDataList() != null) {
                mViewPager.setDatas(mImgList);
            }
        }

        size = list.size();
        myViewPagerIndicator.setNum(size);
    }



    class MyPagerAdapter extends BannerAdapter<ModuleContentListData, MyPagerAdapter.BannerViewHolder> {
        private List<ModuleContentListData>  imgUrls;

        public MyPagerAdapter(List<ModuleContentListData> imgUrls) {
            super(imgUrls);
            this.imgUrls = imgUrls;
        }

        public List<ModuleContentListData> getDataList(){
            if(imgUrls != null)
                return imgUrls;

            return null;
        }


        @Override
        public MyPagerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.banner_home_img, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(BannerViewHolder holder, ModuleContentListData data, int position, int size) {

            // This wraps the adapter position into the list range. The click reports this index
            // into the filtered list, not into the list passed to setBannerData.
            int posi = position % imgUrls.size();
            holder.imageView.setLayoutParams(layoutParams);

            if(data != null && data.getImageUrl() != null){

                if(UrlUtils.isGif(data.getImageUrl())){

                    ImageBinder.bindGifFromNet(holder.imageView,ImageSizeUtils.loadedImageSize(data.getImageUrl(),1.0),R.drawable.default_img) ;

                }else {

                    ImageBinder.bind(holder.imageView, ImageSizeUtils.loadedImageSize(data.getImageUrl(), 1.0), R.drawable.default_img);
                }
            }


            // The title is hidden for "no", for a null setting and for an item without a source
            // title. Otherwise both text views get the text, and visibility alone decides which
            // one shows.
            if(isShowTitle == null || isShowTitle.equals("no") || data == null || TextUtils.isEmpty(data.getSourceTitle())){
                holder.tv_info.setVisibility(View.GONE);
                holder.tv_info_2.setVisibility(View.GONE);
                holder.v_line_bg.setVisibility(GONE);
            }else{

                if(isShowTitle.equals("up")) {
                    holder.tv_info.setVisibility(View.VISIBLE);
                    holder.v_line_bg.setVisibility(VISIBLE);
                    holder.tv_info_2.setVisibility(View.GONE);
                }else{
                    holder.tv_info_2.setVisibility(View.VISIBLE);
                    holder.tv_info.setVisibility(View.GONE);
                    holder.v_line_bg.setVisibility(GONE);
                }
                holder.tv_info.setText(data.getSourceTitle());
                holder.tv_info_2.setText(data.getSourceTitle());
            }


            holder.tv_info.setMaxLines(mLineNum);
            holder.tv_info_2.setMaxLines(mLineNum);

            TypeConsts.setTextSizeSystem(holder.tv_info);
            TypeConsts.setTextSizeSystem(holder.tv_info_2);


            // This runs on the first bind only. By then the image view already has the shared
            // layoutParams, whose height getTextViewHeightBy reads.
            if(mTvHeight == 0){

                getTextViewHeightBy(holder.imageView);
            }



            // posi is captured on each bind, so a reused holder reports its latest position.
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (listener != null)
                        listener.itemOnClick(posi);
                }
            });
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
             RoundAngleImageView imageView;
            TextView tv_info ;
            TextView tv_info_2 ;
            View v_line_bg ;

            public BannerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_banner);
                tv_info = itemView.findViewById(R.id.tv_info);
                tv_info_2 = itemView.findViewById(R.id.tv_info_2);
                v_line_bg = itemView.findViewById(R.id.v_line_bg);

                // The rounded corners come from RoundAngleImageView, with a radius of dp2px(6).
                imageView.setRadius(DensityUtil.dp2px(6)) ;
            }
        }
    }


    private void getTextViewHeightBy(ImageView imageView) {
        // The image height less dp2px(26) becomes the indicator's top margin, which places it near
        // the image's bottom edge; with dp2px(26) of 78, 553 gives 475. The cast requires the
        // indicator's parent in the inflated layout to be a FrameLayout.
        mTvHeight = imageView.getLayoutParams().height ;
        FrameLayout.LayoutParams boxLayoutParam = (FrameLayout.LayoutParams) myViewPagerIndicator.getLayoutParams();
        mTvHeight = mTvHeight - DPUtils.dp2px(26) ;
        boxLayoutParam.setMargins(0, mTvHeight, 0, 0);

        // The indicator is right-aligned by default and left-aligned only when titles are shown
        // "up".
        boxLayoutParam.gravity = Gravity.RIGHT ;
        //判断是否是居左展示
        if(isShowTitle != null && !isShowTitle.equals("no") && isShowTitle.equals("up")){
            boxLayoutParam.gravity = Gravity.LEFT ;
        }

    }


    public interface BannerListener {

        void itemOnClick(int index);

    }


    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * This value is read during binding, so it must be set before setBannerData to apply to the
     * first pages.
     */
    public void setIsShowTitle(String showTitle){
        this.isShowTitle = showTitle ;
    }

    public void setLineNum(int num){
        mLineNum = num ;
    }

}
