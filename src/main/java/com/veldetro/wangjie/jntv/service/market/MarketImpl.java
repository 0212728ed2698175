/*
 * Opens a product link from MarketInfo.url in a matching shopping app when that app is installed,
 * and otherwise hands the raw URL to whatever handles a generic VIEW intent. getPackage maps host
 * substrings of the URL to a package name, checkPackage confirms that package is installed, and
 * skipActionMarket dispatches to a per-app opener. Each opener pulls the item id out of the URL's
 * query or path and rebuilds it as that app's own URI scheme.
 */
package com.veldetro.wangjie.jntv.service.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;

public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo marketInfo) {
        // Yields an empty string when the URL is empty or matches no known host; checkPackage
        // rejects it, which sends control to the generic fallback below.
        String packageName=getPackage(context,marketInfo);
        if(checkPackage(context,packageName)) {
            if("com.tmall.wireless".equals(packageName)){//天猫
                openTMall(context,marketInfo.url);
            }else if("com.taobao.taobao".equals(packageName)){//淘宝
                openTaoBao(context,marketInfo.url);
            }else if("com.jingdong.app.mall".equals(packageName)){//京东
                openJD(context,marketInfo.url);
            }else if("com.xunmeng.pinduoduo".equals(packageName)){//拼多多
                openPDD(context,marketInfo.url);
            }
        }else{
            try {
                // The generic fallback trims the URL, and any failure, such as no activity able to
                // handle it, is printed and swallowed.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketInfo.url.trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private String getPackage(Context context, MarketInfo marketInfo){
        String result="";
        if(TextUtils.isEmpty(marketInfo.url))
            return result;
        if(marketInfo.url.contains("taobao.com"))
            return "com.taobao.taobao";
        if(marketInfo.url.contains("tb.com"))
            return "com.taobao.taobao";
        if(marketInfo.url.contains("tmall.com")){
            // A tmall.com link is redirected to the other app's package when its own app is
            // missing; skipActionMarket then checks that this package is installed.
            if(checkPackage(context,"com.tmall.wireless")){
                return "com.tmall.wireless";
            }else {
                return "com.taobao.taobao";
            }
        }
        if(marketInfo.url.contains("item.jd.com"))
            return "com.jingdong.app.mall";
        if(marketInfo.url.contains("yangkeduo.com"))
            return "com.xunmeng.pinduoduo";
        if(marketInfo.url.contains("pinduoduo.com"))
            return "com.xunmeng.pinduoduo";
        return result;
    }
    private void openTMall(Context context,String url){
        Uri uri = Uri.parse(url);
        // For example "...item.htm?id=123" gives id "123", which is inlined into the app-scheme
        // URI.
        String id=uri.getQueryParameter("id");
        String tmallUrl="tmall://tmallclient/?{action:item:id="+id+"}";
        Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(tmallUrl));
        context.startActivity(intent);
    }
    private void openTaoBao(Context context,String url){
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Naming the exact activity opens the item page directly, with the original web URL passed
        // as the data.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        context.startActivity(intent);
    }
    private void openJD(Context context,String url){
        int start=url.indexOf("com/");
        // Without "com/" followed later by a dot, no id can be cut out, so the URL is opened as a
        // plain VIEW intent instead.
        if(start<0||url.indexOf(".",start+4)<0){
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url.trim())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String subStr=url.substring(start+4);
        String productId=subStr.substring(0,subStr.indexOf("."));
        // The extracted id is spliced into a fixed deep-link template.
        String jdurl="openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22"+productId+"%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
        Intent intent = new  Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(jdurl);
        intent.setData(content_url);
        context.startActivity(intent);
    }
    private void openPDD(Context context,String url){
        Uri uri = Uri.parse(url);
        String goodsId=uri.getQueryParameter("goodsId");
        // The goodsId parameter is preferred, and goods_id is read only when it is absent or
        // empty.
        if(TextUtils.isEmpty(goodsId)){
           goodsId=uri.getQueryParameter("goods_id");
        }
        String pddUrl="pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id="+goodsId;
        Intent intent =new Intent("android.intent.action.VIEW",Uri.parse(pddUrl));
        context.startActivity(intent);
    }


    /**
     * Checks whether the app with the given package name is installed.
     */
    private boolean checkPackage(Context context, String pkgName){
        if (pkgName == null || "".equals(pkgName)){
            return false;
        }
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded, and a
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
