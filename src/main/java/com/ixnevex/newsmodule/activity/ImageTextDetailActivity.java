/*
 * Shows one image-and-text news article: the activity gets the article and its catalog from a
 * deep-link URI or from parcelable extras, hosts an ImageTextDetailFragment in
 * detailContentContainer, and builds the title bar and bottom bars around it. Which bars and
 * comment controls appear depends on server config values read through AppFactoryGlobalConfig
 * (content_show, is_member, isAllowShowComment) and on the article's isComment flag. EventBus
 * delivers touches, full-screen toggles and the loaded article to the subscriber methods, which
 * switch bar visibility and rerun decideTitileBarStyle with the fetched data. A popup share grid
 * backed by ShareGridDataUtil offers the collect, like, comment and share actions. Collection
 * state is stored per user id through CollectionUtils.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.LikeDiss;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.InterfaceCommentSet;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.imagetext.ImageTextDetailFragment;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentDialogFram;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the share popup grid and as the InterfaceCommentSet callback
 * that updates the comment count badge.
 */
public class ImageTextDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, InterfaceCommentSet {

    /**
     * Reused by getNewsData and finish for the fragment transactions, and cleared to null in
     * finish.
     */
    FragmentManager manager;
    FragmentTransaction transaction;

    CatalogItem catalogItem;
    /**
     * Shared by reference with commentInputView, likeDissBtn and the comment dialog. success()
     * replaces it with the article delivered over EventBus.
     */
    protected ArticleItem articleItem;

    protected View mBottom_back;
    protected View mBottom_commentBtn;
    protected ImageButtonX mBottom_collectionBtn;
    protected View mBottom_shareBtn;
    protected TextView letmeSay;
    protected TextView letmeSayStyle3;
    protected CommentInputView commentInputView;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    public LikeDiss likeDissBtn;
    protected View letmeSaybtn;
    protected View bottomBarLayout;
    protected View bottomCommentLayout;
    ImageTextDetailFragment imageTextDetailFragment;

    public ImageTextDetailActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so events from the fragment are not missed. The matching
        // unregister is in finish() and onDestroy().
        EventBus.getDefault().register(this);
        // A non-null URI means the screen was opened from a link carrying the article fields as
        // query parameters. Otherwise the caller passed parcelables under "catalog" and "data".
        Uri uriData = getIntent().getData();

        if (uriData != null) {
            String articleid = uriData.getQueryParameter("articleid");
            String title = uriData.getQueryParameter("title");
            String cname = uriData.getQueryParameter("cname");
            uriData.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(cname);
            articleItem = new ArticleItem();
            // Integer.valueOf throws NumberFormatException when articleid is missing or not
            // numeric. The catch swallows it, so the item keeps its title but keeps the default
            // id.
            try {
                articleItem.setTitle(title);
                articleItem.setId(Integer.valueOf(articleid));
            } catch (Exception e) {

            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            articleItem = getIntent().getParcelableExtra("data");
        }
        // Both objects are dereferenced all over the class, so an empty item stands in for any
        // missing extra or parcelable.
        if (catalogItem == null) {
            catalogItem = new CatalogItem();
        }
        if (articleItem == null) {
            articleItem = new ArticleItem();
        }
        // Must exist before decideTitileBarStyle runs, because the "let me say" click listeners
        // set up there call it.
        commentDialogFram = new CommentDialogFram(this);
        // initViewChildren must come before getNewsData and decideTitileBarStyle. Both use
        // commentInputView, likeDissBtn, shareGridDataUtil and the bar layouts that are looked up
        // here.
        initViewChildren();
        getNewsData();

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();

            }

            @Override
            public void failed() {

            }
        };
        // First layout pass, using the article's like and support state as 0 and count 0.
        // success() or fault() runs it again once the article data arrives.
        decideTitileBarStyle(true, 0, 0);
        setNewsTitle();
    }

    /**
     * Picks the title in priority order: the server-configured title, then the catalog name when
     * isNavigateTitle() holds, then the article title when isNewsTitle() holds, then a default
     * string. Nothing is set when the second background skin is in use.
     */
    protected void setNewsTitle() {
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle())) {
                setTitle(getServerConfigTitle());
            } else if (isNavigateTitle() && catalogItem != null) {
                setTitle(catalogItem.getCatname());
            } else if (isNewsTitle() && articleItem != null) {
                setTitle(articleItem.getTitle());
            } else {
                setTitle(R.string.newstype_label_normal);
            }
        }

    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
    }

    @Override
    public int getStatusBarColor() {
        // Returning 0 while the fragment reports full screen gives the status bar no color.
        if (imageTextDetailFragment != null && imageTextDetailFragment.isFullScreen()) return 0;
        else
            return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_normalnews_content;
    }

    /**
     * Binds the current article to the comment input and the like widget, then puts the fragment
     * into the container. The fragment receives the same article and catalog under the "data" and
     * "catalog" keys the activity reads from its own intent.
     */
    protected void getNewsData() {
        commentInputView.articleItem = articleItem;
        likeDissBtn.articleItem = articleItem;
        likeDissBtn.setLikeNum(articleItem);
        imageTextDetailFragment = new ImageTextDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);
        imageTextDetailFragment.setArguments(bundle);
        try {
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.detailContentContainer, imageTextDetailFragment);
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
            // Any exception from the transaction is swallowed, which leaves the container empty.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Set only by ontoggleFullScreen. onTouch and hideInputComment read it to avoid showing the
     * comment bar while full screen.
     */
    boolean isFullScreen = false;

    /**
     * Receives MotionEvent posts on the main thread. EventBus discards the boolean result, so the
     * return value has no effect when this is called as a subscriber.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public boolean onTouch(MotionEvent event) {
        if (!isFullScreen) {
            // With content_show "1" and a member config, a touch closes the comment input. It also
            // hides the comment bar when the article has isComment "0".
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                hideInputComment();
                if ("0".equals(articleItem.getIsComment())) {
                    bottomCommentLayout.setVisibility(View.GONE);
                }

            } else if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                hideInputComment();

            }
        }
        return false;
    }


    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void ontoggleFullScreen(Boolean isFullScreen) {
        this.isFullScreen = isFullScreen;

        if (isFullScreen) {

            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                mTitileBar.setVisibility(View.GONE);
                hideInputComment();
            }
            bottomBarLayout.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);

        } else {
            // Leaving full screen restores the layout that decideTitileBarStyle would give: with
            // content_show "1" the title bar returns and the comment bar shows only for
            // commentable articles under a member config. Otherwise the plain bottom bar returns.
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                mTitileBar.setVisibility(View.VISIBLE);
                if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                    bottomCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomCommentLayout.setVisibility(View.GONE);
                }
            } else {
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void success(ArticleItemReciver data) {
        if (data.state && data.articleItem != null) {
            articleItem = data.articleItem;
            commentInputView.articleItem = articleItem;
            // likeDissBtn keeps pointing at the item set in getNewsData. Only the comment input is
            // rebound here.
            decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
            pushBehavior();
        } else {
            fault(null);
        }
    }

    public void fault(Object data) {
        Log.d(TAG, "fault" + data);
        // Rebuilds the bars from the article already held, which is the placeholder from onCreate
        // when loading failed, then shows an error toast.
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
        ToastUtil.show(this, R.string.noraml_newserror);
    }

    CommentDialogFram commentDialogFram;

    /**
     * Looks up the bottom-bar views and wires their listeners. It also prepares the share grid,
     * dropping its Comment item when is_member is 0, comments are not allowed, or content_show is
     * "2".
     */
    protected void initViewChildren() {
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() == 0 || !AppFactoryGlobalConfig.getAppServerConfigInfo(this).isAllowShowComment() || "2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }
        mBottom_back = findViewById(R.id.mBottom_back);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = findViewById(R.id.letmeSaybtn);
        letmeSayStyle3 = (TextView) Utility.findViewById(mRootView, R.id.letmeSayStyle3);
        // The badge is attached to letmeSaybtn and shows the comment count taken from the article
        // at this point. decideTitileBarStyle may later replace the badgeView field with a badge
        // on mBottom_commentBtn.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        badgeView.setBadgeCount(-7);
        badgeView.setText("" + articleItem.getCommentCount());

        mBottom_commentBtn = findViewById(R.id.mBottom_commentBtn);
        mBottom_shareBtn = findViewById(R.id.mBottom_shareBtn);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        View.OnClickListener finishListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        mBottom_back.setOnClickListener(finishListner);
        // The bottom back button and the title-bar back button both close the activity through the
        // same listener.
        mTop_back.setOnClickListener(finishListner);

        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);
        mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);

        mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });

        mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionAction();

            }
        });

        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        likeDissBtn = (LikeDiss) Utility.findViewById(mRootView, R.id.likeDissBtn);

        // The like/dislike widget is shown only when JiNanTenant.isJiNanQunCheng returns true for
        // this context.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            likeDissBtn.setVisibility(View.VISIBLE);
        } else {
            likeDissBtn.setVisibility(View.GONE);
        }
    }

    BadgeView badgeView;

    /**
     * Configures the title bar and bottom bars for the current article, then rebinds the more and
     * share buttons. With content_show "1" the title bar and comment bar are used. With any other
     * value the title bar is hidden and the bottom action bar is shown. The isInit argument is not
     * read in this method.
     */
    protected void decideTitileBarStyle(boolean isInit, int isSupport, int supportCount) {
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // Example: content_show "1", is_member 2 and isComment "1" show the comment bar, and
        // tapping letmeSay opens the comment dialog. With isComment "0" the bar stays hidden.
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            mTitileBar.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                bottomCommentLayout.setVisibility(View.VISIBLE);
                commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInputComment();
                    }
                });
                letmeSay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "let me say");
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
            } else {
                bottomCommentLayout.setVisibility(View.GONE);
            }
        } else {
            // In this mode the Collection item is taken out of the popup grid, and the bottom
            // bar's own collection button handles collecting.
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
            mTitileBar.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                // The letmeSayStyle3 entry is visible only for content_show "3". Its click
                // listener and badge setup below still run for the other values in this branch.
                if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {

                    letmeSayStyle3.setVisibility(View.VISIBLE);
                } else {
                    letmeSayStyle3.setVisibility(View.GONE);
                }
                letmeSayStyle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
                // One-shot listener: it removes itself on the first pre-draw, when the view has
                // been measured, so repeated calls to this method do not build up listeners.
                // Returning true lets that frame draw.
                letmeSayStyle3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        letmeSayStyle3.getViewTreeObserver().removeOnPreDrawListener(this);
                        boolean isGetWidth = letmeSayStyle3.getMeasuredWidth() > 0 ? true : false;
                        if (isGetWidth && letmeSayStyle3.getVisibility() != View.GONE) {
                            BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);
                            // Scales the bitmap to the view's measured width while keeping its
                            // original height, then tints the result with the server main color.
                            Drawable newDrawable = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSayStyle3.getMeasuredWidth(), bottomDrawable.getBitmap().getHeight()));
                            Utility.tintDrawable(mainColor, newDrawable);
                        }
                        return true;
                    }
                });
                mBottom_commentBtn.setVisibility(View.VISIBLE);
                // Replaces the badgeView field, so setCommmentNum now updates the badge on
                // mBottom_commentBtn instead of the one made in initViewChildren.
                badgeView = new BadgeView(this);
                badgeView.setTargetView(mBottom_commentBtn);
                badgeView.setBadgeCount(-7);
                badgeView.setText("" + articleItem.getCommentCount());
            } else {
                mBottom_commentBtn.setVisibility(View.GONE);
                letmeSayStyle3.setVisibility(View.GONE);
            }

        }
        // Seeds the Likes grid item with the support values passed in. These are 0 and 0 on the
        // first call from onCreate.
        shareGridDataUtil.initLike(shareGridDataUtil.Likes, isSupport, supportCount);
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests have no login, so the user id is overwritten with the fixed key
                // "UserInfo". Guest collections are then stored and looked up under that one id.
                UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity.this);
                if (!(userInfo.isLogin())) {
                    userInfo.setUserid("UserInfo");
                }
                if (articleItem != null) {
                    // The Collection item's label is recomputed on each open, so it reads as
                    // cancel when the article is already stored for this user id.
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(ImageTextDetailActivity.this, userInfo.getUserid(), articleItem);
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                    }
                }
                // Unlike the bottom share button, the title-bar more button also colors the Likes
                // badge with the main color before showing the grid.
                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(shareGridDataUtil.Likes, mainColor);
                // Reads support values from articleItem at click time, so the grid shows the
                // fetched article's state rather than the values passed to this method.
                shareGridDataUtil.initLike(shareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserInfo.getUserInfo(ImageTextDetailActivity.this);
                if (!(userInfo.isLogin())) {
                    userInfo.setUserid("UserInfo");
                }
                if (articleItem != null) {
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(ImageTextDetailActivity.this, userInfo.getUserid(), articleItem);
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                    }
                }
                shareGridDataUtil.initLike(shareGridDataUtil.Likes, articleItem.getIsSupport(), articleItem.getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
        mBottom_shareBtn.setOnClickListener(shareClickListener);

    }

    /**
     * Toggles the collection: if the article is stored for this user id it is deleted, otherwise
     * it is added, and the button icon follows.
     */
    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!(userInfo.isLogin())) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem)) {
            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            showCollectionBtnStatus(false);
        } else {
            // A clone is stored so that setting extendField to the catalog id does not change the
            // article shown on screen.
            ArticleItem collectionItem = (ArticleItem) articleItem.clone();
            collectionItem.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * Normal and pressed images get the same drawable, so the button shows no separate pressed
     * look, only the collected or uncollected icon.
     */
    protected void showCollectionBtnStatus(boolean collected) {
        Drawable drawable = null;
        if (collected) {
            drawable = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn_choosed);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.appfactory_bottom_collection_btn);
        }
        mBottom_collectionBtn.normalImg = drawable;
        mBottom_collectionBtn.pressImg = drawable;
        mBottom_collectionBtn.updateEffDrawable();
    }

    /**
     * Closes the comment input. The comment bar comes back only when the screen is not full
     * screen, content_show is "1", the article has isComment "1", and is_member is positive.
     * Otherwise the bar is hidden as well.
     */
    protected void hideInputComment() {
        if (!isFullScreen && "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show()) && "1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();

    }

    /**
     * Opens the comment list for the article passed under "data".
     */
    protected void intoComment() {
        Intent intent = new Intent();
        // This clears the content on the activity's own articleItem, not on a copy, so later uses
        // such as a collection clone carry null content.
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to SocialShareControl so the share library can finish callbacks
        // for share flows started from the grid.
        SocialShareControl.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    /**
     * The fragment gets the first chance to consume Back, and an open share popup is dismissed
     * next. The activity closes only when neither of them consumed the event.
     */
    @Override
    public void onBackPressed() {
        boolean value = false;
        if (imageTextDetailFragment != null)
            value = imageTextDetailFragment.onBackPressed();
        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            value = true;
        }
        if (!value)
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!(userInfo.isLogin())) {
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        showCollectionBtnStatus(hadCollection);
    }

    /**
     * Unregisters from EventBus as soon as the activity finishes, so no more events reach a
     * closing screen. The isRegistered check lets onDestroy repeat this without error.
     */
    @Override
    public void finish() {
        super.finish();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (commentInputView != null) {
            commentInputView.destory();
        }
        // Dismisses and releases the comment dialog, then removes the fragment with a
        // state-loss-tolerant commit whose exceptions are swallowed.
        if (articleItem != null && commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
        }
        if (imageTextDetailFragment != null) {
            try {
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(imageTextDetailFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        manager = null;
        transaction = null;
    }

    @Override
    protected void onDestroy() {
        // Second guarded unregister for teardown paths that reach onDestroy without going through
        // finish().
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Grid taps are handled by ShareGridClickUtil using the position in shareGridDataUtil's
     * current data. The fragment's like presenter is passed along, or null when no fragment
     * exists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, imageTextDetailFragment != null ? imageTextDetailFragment.newsLikePresenter : null);
    }

    /**
     * Starts the login screen by class name from ModuleReferenceConfig, after showing a prompt
     * toast, using the given context.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        context.startActivity(intent);
    }

    /**
     * Reports a read of the current article id through BehaviorInvoker. It is called once the
     * article has loaded successfully.
     */
    protected void pushBehavior() {
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(this, articleItem.getId());

    }

    /**
     * Callback from InterfaceCommentSet. It writes the count into whichever badge badgeView
     * currently holds.
     */
    @Override
    public void setCommmentNum(int commmentNum) {
        badgeView.setText("" + commmentNum);
    }
}
