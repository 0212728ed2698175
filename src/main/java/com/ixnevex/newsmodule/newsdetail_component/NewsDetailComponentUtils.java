/*
 * Turns a list of detail-page component descriptors into views. For each non-null item, the widget
 * code picks a related-news, video-grid, horizontal-video, comment, live-lookback or
 * video-introduction view, fills it with the article id or article and the item, and appends it to
 * container in list order. Code 1006 instead hides container and swaps a live-list fragment into
 * the liveListContent view through the fragment manager. Any exception ends the whole pass and is
 * only logged, so components after the failing one are not added.
 */
package com.ixnevex.newsmodule.newsdetail_component;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.ixnevex.newsmodule.fragment.recommend.ComponentLiveLookBackView;
import com.ixnevex.newsmodule.fragment.recommend.ComponentRelatedNewsView;
import com.ixnevex.newsmodule.newsdetail_component.comment.CommentComponent;
import com.ixnevex.newsmodule.view.PartVideoIntroduction;
import com.ixnevex.newsmodule.view.RelatedVideoGrid;
import com.ixnevex.newsmodule.view.RelatedVideoH;

import java.util.ArrayList;

public class NewsDetailComponentUtils {

    /**
     * Log tag for the warning written when building fails.
     */
    final static String TAG = NewsDetailComponentUtils.class.getSimpleName();

    /**
     * listener is read only for code 1006, whose first element must be a
     * ComponentLiveListFragment.GetProgramData.
     */
    public static void addComponentList(ViewGroup container, ArrayList<ComponentItem> componentList, ArticleItem articleItem, Context mContext, FragmentManager fragmentManager, Object... listener) {
        try {
            // A null list or a null context adds nothing; the context check sits in the loop
            // condition.
            for (int index = 0; componentList != null && index < componentList.size() && null != mContext; index++) {
                if (componentList.get(index) != null) {
                    switch (componentList.get(index).getWidget()) {
                        case 1001:
                            ComponentRelatedNewsView componentRelatedNewsView = new ComponentRelatedNewsView(mContext);
                            // The article id is passed as a string by concatenating it with an
                            // empty string.
                            componentRelatedNewsView.setData(articleItem.getId() + "", componentList.get(index));
                            container.addView(componentRelatedNewsView);
                            break;
                        case 1002:
                            RelatedVideoGrid relatedGrid = new RelatedVideoGrid(mContext);
                            relatedGrid.setData(articleItem.getId() + "", componentList.get(index));
                            container.addView(relatedGrid);
                            break;
                        case 1003:
                            RelatedVideoH relatedVideo = new RelatedVideoH(mContext);
                            relatedVideo.setData(articleItem.getId() + "", componentList.get(index));
                            container.addView(relatedVideo);
                            break;
                        // Codes 1004 and 1005 build the same CommentComponent, and what it shows
                        // depends only on the component item. Each one starts hidden and removes
                        // itself if its load yields no comments.
                        case 1004:
                            CommentComponent hotComment = new CommentComponent(mContext, fragmentManager);
                            hotComment.setDetailComponent(articleItem, componentList.get(index));
                            container.addView(hotComment);
                            break;
                        case 1005:
                            CommentComponent lastedComment = new CommentComponent(mContext, fragmentManager);
                            lastedComment.setDetailComponent(articleItem, componentList.get(index));
                            container.addView(lastedComment);
                            break;
                        case 1006:
                            // Container is hidden at this point, so views already added to it
                            // disappear too. If listener is empty, listener[0] throws and the
                            // outer catch stops the loop.
                            container.setVisibility(View.GONE);
                            ComponentLiveListFragment fragment = new ComponentLiveListFragment();
                            fragment.programGetHandle = (ComponentLiveListFragment.GetProgramData) listener[0];
                            Bundle args = new Bundle();
                            args.putString("componentId", componentList.get(index).getId() + "");
                            args.putString("article_id", articleItem.getId() + "");
                            args.putString("vid", articleItem.getVid());
                            fragment.setArguments(args);
                            FragmentTransaction tansation = fragmentManager.beginTransaction();
                            // The host layout must contain R.id.liveListContent for replace to
                            // find its container.
                            tansation.replace(R.id.liveListContent, fragment);
                            tansation.show(fragment);
                            tansation.commit();
                            break;
                        case 1007:
                            ComponentLiveLookBackView mLookBack = new ComponentLiveLookBackView(mContext);
                            mLookBack.setData(articleItem.getId() + "", componentList.get(index), articleItem.getVid());
                            container.addView(mLookBack);
                            break;
                        case 1008:
                            PartVideoIntroduction partVideoIntroduction = new PartVideoIntroduction(mContext);
                            partVideoIntroduction.setData(articleItem, componentList.get(index));
                            container.addView(partVideoIntroduction);
                            break;
                        // Unknown widget codes are skipped silently.
                        default:
                            break;
                    }
                }
            }

            // The check compares string resource values, so it follows the build's tenant
            // configuration. If container has no children, getChildAt(0) returns null and the
            // resulting exception is caught below.
            if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_qingdao_lanjing))) {
                //删除底部第一个相关新闻前的分割线
                container.getChildAt(0).findViewById(R.id.qingdao_separate).setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Reached by any failure inside the loop or the separator step. It is printed and
            // logged at warn level, and views already added stay in place.
            ex.printStackTrace();
            Log.w(TAG, ex.toString());
        }

    }

}
