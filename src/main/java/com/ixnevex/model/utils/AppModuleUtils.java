/*
 * Chooses and creates the Fragment for a navigation entry or a catalog by class name, and fills
 * its argument Bundle. getNavigateFragment picks a class from the entry's category and children,
 * loads it reflectively and fills it through setNewsFragmentCatalogArgs. It then sets the index
 * and title-bar flag on BaseNavigateFragment instances. getViewContentFragment does the same for a
 * single CatalogItem. Both consult the shared ModuleReferenceConfig.moduleRefence map from
 * category to class name, and both fall back to the banner news list class.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixnevex.model.R;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;

public class AppModuleUtils {

    /*
    * 兼容登陆界面
    * */
    public static void initLoginClass(Context context) {
        // Only the resource value "1" switches ModuleReferenceConfig.LoginActivity to the
        // alternate login activity; any other value leaves the existing setting untouched.
        String choose_Oldlogin = context.getResources().getString(R.string.choose_oldlogin);
        if("1".equals(choose_Oldlogin))
            ModuleReferenceConfig.LoginActivity = "com.ixnevex.appfactory.activity.sign.LoginActivityCopy20171102";
    }

    /**
     * 获取导航页
     */
    public static Fragment getNavigateFragment(Navigate item, int index, Context context) {
        Fragment fragment = null;
        try {
            String fragmentName;
            // Class choice, in order: an entry with more than one child that is not "mine" or
            // "more" gets the tabbed catalog fragment. Otherwise a category found in moduleRefence
            // gets its mapped class, and anything else gets the banner news list. An entry with
            // exactly one child never gets tabs from this first test.
            if (!"mine".equals(item.getCategory()) && !"more".equals(item.getCategory()) && item.getCategoryChildren() != null && item.getCategoryChildren().size() > 1) {
                fragmentName = "com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment";
            } else if (ModuleReferenceConfig.moduleRefence.containsKey(item.getCategory())) {
                fragmentName = ModuleReferenceConfig.moduleRefence.get(item.getCategory());
            } else
                fragmentName = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
            // The class must have a public no-argument constructor and extend Fragment. A missing
            // class, a failing constructor or a non-Fragment class is caught below and returns
            // null.
            Class<?> clazz = AppModuleUtils.class.getClassLoader().loadClass(fragmentName);
            fragment = (Fragment) clazz.newInstance();
            setNewsFragmentCatalogArgs(item, fragment);
            // The frame value is read after the arguments are set; if this lookup throws, the
            // created fragment is discarded and null is returned.
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
            if (fragment instanceof BaseNavigateFragment) {
                ((BaseNavigateFragment) fragment).navigateIndex = index;
                // The title bar is on by default, except for the user center home fragment or
                // frame "7".
                if (!"com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment".equals(fragmentName) && !"7".equals(frame)) {
                    ((BaseNavigateFragment) fragment).setNeedTitileBar(true);
                }
                // For the tabbed fragment this block overrides the default. With several children,
                // frames "2" and "8" turn the bar off and other frames keep the earlier choice.
                // With one child or none, as when moduleRefence maps the category to the tabbed
                // class, the bar is forced on even under frame "7".
                if ("com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(fragmentName)) {
                    if (item.getCategoryChildren() != null && item.getCategoryChildren().size() > 1) {//多个二级栏目
                        if ("2".equals(frame) || "8".equals(frame)) {//这些风格不显示标题栏
                            ((BaseNavigateFragment) fragment).setNeedTitileBar(false);
                        }
                    } else ((BaseNavigateFragment) fragment).setNeedTitileBar(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    /**
     * 设置导航页或分类列表页的参数
     */
    public static void setNewsFragmentCatalogArgs(Navigate item, Fragment fragment) {
        // A non-null children list, even an empty one, takes the multi-catalog path and stores
        // "title" and "catalogs". A null list stores one "catalog" plus "id" and "title". Either
        // way the Navigate entry itself goes in under "navigate".
        Bundle bundle = new Bundle();
        if (item.getCategoryChildren() != null) {//有categorychildren，就是多栏目的列表页
            ArrayList<CatalogItem> catalogs = new ArrayList<>();
            CatalogItem catalogItem;
            for (Navigate.CategoryChildren children : item.getCategoryChildren()) {
                catalogItem = new CatalogItem();
                catalogItem.setCatalogStyle(children.getStyle());
                catalogItem.setCatid(children.getId());
                catalogItem.setLbsNavigateDataId(children.getLbsNavigateDataId());
                catalogItem.setCatalog_type(children.getCategory());
                catalogItem.setCatname(children.getName());
                catalogItem.setLbs_ide(children.getLbs_ide());
                catalogItem.setLbsItem(children.getLbsItem());
                catalogItem.setSnavigate_type(children.getSnavigate_type());
                catalogItem.setLbsItemList(children.getLbsItemList());
                catalogItem.setAmbushArrayList(children.getAmbushList());
                catalogItem.setStyleOther(children.getStyleOther());
                catalogItem.setAfpAdCatalog(children.getAfpAdCatalog());
                catalogs.add(catalogItem);
            }
            bundle.putString("title", item.getName());
            bundle.putParcelableArrayList("catalogs", catalogs);
        } else {
            CatalogItem catalogItem = new CatalogItem();//没有categorychildren，就是单栏目的列表页
            catalogItem.setCatalogStyle(item.getStyle());
            catalogItem.setCatid(item.getId());
            catalogItem.setLbsNavigateDataId(item.getLbsNavigateDataId());
            catalogItem.setCatalog_type(item.getCategory());
            catalogItem.setCatname(item.getName());
            catalogItem.setLbs_ide(item.getLbs_ide());
            catalogItem.setLbsItem(item.getLbsItem());
            catalogItem.setLbsItemList(item.getLbsItemList());
            catalogItem.setAmbushArrayList(item.getAmbushList());
            catalogItem.setStyleOther(item.getStyleOther());
            catalogItem.setAfpAdCatalog(item.getAfpAdCatalog());
            bundle.putParcelable("catalog", catalogItem);
            bundle.putString("id", catalogItem.getCatid());
            bundle.putString("title", item.getName());
        }
        bundle.putSerializable("navigate", item);
        fragment.setArguments(bundle);
    }

    /**
     * 获取内容列表页
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem) {
        // The Bundle built here only ever holds catalog keys, never "navigate" or "title".
        Fragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            String fragmentName;
            if (ModuleReferenceConfig.moduleRefence.containsKey(catalogItem.getCatalog_type())) {
                fragmentName = ModuleReferenceConfig.moduleRefence.get(catalogItem.getCatalog_type());
                // A catalog type mapped to the tabbed fragment is redirected to the banner news
                // list and continues to the shared creation below, so a single catalog never opens
                // the tabbed container.
                if ("com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(fragmentName)) {
                    fragmentName = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
                } else {
                    Class<?> clazz = AppModuleUtils.class.getClassLoader().loadClass(fragmentName);
                    fragment = (Fragment) clazz.newInstance();
                    // Mapped classes receive the catalog both alone under "catalog" and as a
                    // one-element "catalogs" list, and the method returns early.
                    ArrayList<CatalogItem> catalogs = new ArrayList<>();
                    catalogs.add(catalogItem);
                    bundle.putParcelable("catalog", catalogItem);
                    bundle.putString("id", catalogItem.getCatid());
                    bundle.putParcelableArrayList("catalogs", catalogs);
                    fragment.setArguments(bundle);
                    return fragment;
                }
            } else fragmentName = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
            // The shared path for the banner news list sets only "catalog" and "id".
            Class<?> clazz = AppModuleUtils.class.getClassLoader().loadClass(fragmentName);
            fragment = (Fragment) clazz.newInstance();
            bundle.putParcelable("catalog", catalogItem);
            bundle.putString("id", catalogItem.getCatid());
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
