/*
 * Builds WebView URLs that carry a signed query. getContractUserInfoUrl cuts the query off the
 * given URL, parses its parameters, fills their blank values from the user's info, and appends the
 * user info plus a tenant block (TenantID, SourceID, SecretKey, Timestamp, OpenID). A SHA1 of the
 * sorted tenant values is added as SourceToken, along with mobile. The whole query is parsed again
 * so an uppercase MD5 mfSign can be made over every sorted key and value plus the SecretKey
 * resource. getContract signs the same way without user info, and both pass the result through
 * rebuildUrl; the methods are static and share no state.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.model.R;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.EncryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 装载webviewurl必须参数类
 */

public class WebUrlContractParam {

    public static String getContractUserInfoUrl(UserInfo userInfo, String url, Context context) {
        String parames = "";
        String tempurl ;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            tempurl = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            tempurl = "";
        } else {
            tempurl = url;
        }
        //获取外部url自带参数
        Map<String, String> outUrlParam = WebViewUtils.getUrlParms(url);
        //用本地数据拼接好的userinfo参数
        Map<String, String> baseUserInfo = getBaoLiaoUserInfoParam(userInfo);
        //遍历当前url携带的参数与默认设置的参数key值对比, 若有相同且url参数值为空, 则用默认值填入
        checkOrginUrlParam(outUrlParam, baseUserInfo);
        // The URL's own parameters come first and the user info follows; an empty map gives an
        // empty string, so the "&" is added either way.
        parames = parames.concat(parseMap2HTTPParam(outUrlParam)).concat("&")
                .concat(parseMap2HTTPParam(baseUserInfo));
        //含"S"的参数进行sha1加密
        String TenantID;
        /**
         * 如果外部url没有设置TenantID, 则用本地的
         */
        if (outUrlParam != null && !outUrlParam.isEmpty() && outUrlParam.containsKey("TenantID")) {
            TenantID = outUrlParam.get("TenantID");
        } else {
            TenantID = context.getResources().getString(R.string.tenantid);
        }
        Map<String, String> sbParam;
        // An empty TenantID falls back to the two-argument overload, which reads the tenant id
        // resource itself.
        if (TextUtils.isEmpty(TenantID)) {
            sbParam = getSBEncryptParam(context, userInfo);
        } else {
            sbParam = getSBEncryptParam(context, userInfo, TenantID);
        }
        // Sorting fixes the order of both the appended tenant parameters and the value string
        // hashed for SourceToken, so the same inputs give the same token.
        sbParam = StringSort.sortMap(sbParam);
        //获取含"S"的Param拼接到url上
        parames = parames + "&" + parseMap2HTTPParam(sbParam);
        //拼接好要sha1加密的string
        String entryptStr = StringSort.getMapSortValue(sbParam);
        //sha1加密string
        entryptStr = EncryptUtils.SHA1(entryptStr);

        //拼接好tempurl最后需要返回的url param
        if (tempurl.contains("?")) {
            tempurl += "&" + parames;
        } else {
            tempurl += "?" + parames;
        }
        // SourceToken and mobile are appended before the reparse below, so the mfSign covers them
        // too.
        tempurl += "&SourceToken=" + entryptStr;
        tempurl += "&mobile=" + userInfo.getMobile();
        //重新解析一遍重组之后的url参数(至此, 已拿到了sign传值的全部key-value)
        HashMap<String, String> params = WebViewUtils.getUrlParms(tempurl);
        //利用http参数加密策略, 生成sign字符串
        if (params.containsKey("mfSign")) {
            params.remove("mfSign");
        }
        // The sorted key=value string of all parameters, then "&" and the SecretKey resource, is
        // MD5-hashed and uppercased.
        String mfSign = StringSort.MD5Convert(StringSort.getMapSortKeyAndValue(params) + "&" +
                context.getResources().getString(R.string.SecretKey)).toUpperCase();
        tempurl += "&mfSign=" + mfSign;
        // The built URL goes through rebuildUrl so the query is normalized into a single '?'-joined
        // form made from the parsed map.
        tempurl = rebuildUrl(tempurl);
        return tempurl;
    }

    /**
     * 重构url, 解析url参数后重新拼接
     *
     * @param url
     * @return
     */
    public static String rebuildUrl(String url) {
        String tempUrl;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            tempUrl = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            tempUrl = "";
        } else {
            tempUrl = url;
        }
        //获取url自带参数
        Map<String, String> outUrlParam = WebViewUtils.getUrlParms(url);
        tempUrl += "?" + parseMap2HTTPParam(outUrlParam);
        return tempUrl;
    }


    /**
     * Signs a URL without user info: TenantID stays if the URL has one, while SourceID, SecretKey
     * and Timestamp (in seconds) are always overwritten before signing.
     */
    public static String getContract(String url, Context context) {
        String tempurl;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            tempurl = url.substring(0, url.indexOf("?"));
        } else if (TextUtils.isEmpty(url)) {
            tempurl = "";
        } else {
            tempurl = url;
        }
        HashMap<String, String> params = WebViewUtils.getUrlParms(url);
        String mfSign;
        /**
         * 宝历mfSign特殊拼接策略
         */
        if (params.containsKey("mfSign")) {
            params.remove("mfSign");
        }
        String TenantID;
        if (params == null || params.isEmpty() || !params.containsKey("TenantID")) {
            TenantID = context.getResources().getString(R.string.tenantid);
        } else {
            TenantID = params.get("TenantID");
        }
        params.put("TenantID", TenantID);
        params.put("SourceID", context.getString(R.string.sourceid));
        params.put("SecretKey", TenantID + context.getString(R.string.sourceid));
        params.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The signature is computed over the parameters after they have been overwritten, with any
        // old mfSign already removed.
        mfSign = StringSort.MD5Convert(StringSort.getMapSortKeyAndValue(params) + "&" +
                context.getResources().getString(R.string.SecretKey)).toUpperCase();
        tempurl += "?" + parseMap2HTTPParam(params);
        if (tempurl.contains("?")) {
            tempurl += "&mfSign=" + mfSign;
        } else {
            tempurl += "?mfSign=" + mfSign;
        }
        tempurl = rebuildUrl(tempurl);
        return tempurl;
    }


    /**
     * Joins entries in the map's iteration order with no encoding, so callers that need a fixed
     * order pass a LinkedHashMap or a sorted map; a null value is written as the text "null".
     */
    public static String parseMap2HTTPParam(Map<String, String> paramMap) {
        String parames = "";
        if (paramMap != null && !paramMap.isEmpty()) {
            //解析map中的key-value值, 拼接成如:cid=123&aid=456形式的参数
            Iterator<Map.Entry<String, String>> paramKeyValue = paramMap.entrySet().iterator();
            while (paramKeyValue.hasNext()) {
                Map.Entry<String, String> entry = paramKeyValue.next();
                parames += entry.getKey() + "=" + entry.getValue();
                if (paramKeyValue.hasNext()) {
                    parames += "&";
                }
            }
        }
        return parames;
    }

    /**
     * 获取通用uid token info
     *
     * @param userInfo
     * @return
     */
    public static Map<String, String> getBaseUserInfoParam(UserInfo userInfo) {
        // Insertion order is kept for joining, and uid and userid both carry the user id.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("uid", userInfo.getUserid());
        map.put("token", userInfo.getToken());
        map.put("userid", userInfo.getUserid());
        map.put("username", userInfo.getNickname());
        map.put("avatar", userInfo.getAvatar());
        return map;
    }

    /**
     * 获取宝历用uid token info
     *
     * @param userInfo
     * @return
     */
    public static Map<String, String> getBaoLiaoUserInfoParam(UserInfo userInfo) {
        // The nickname is sent under two keys, and display values are escaped so a '&' or '#' in
        // them cannot split the query.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("uid", userInfo.getUserid());
        map.put("token", userInfo.getToken());
        map.put("nickname", escapeQueryValue(userInfo.getNickname()));
        map.put("userName", escapeQueryValue(userInfo.getNickname()));
        map.put("avatar", escapeQueryValue(userInfo.getAvatar()));
        return map;
    }

    /**
     * Escapes what would split or cut a query value (%, &, #, +); the rest, Chinese included,
     * stays as written, as the query is signed the way it is written.
     */
    private static String escapeQueryValue(String value) {
        // '%' is replaced first so the "%" in the codes added later is not escaped again; "a&b%"
        // becomes "a%26b%25".
        return value == null ? null : value.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }

    /**
     * 获取宝视生加密设置, map形式
     *
     * @param context
     * @param userInfo
     * @return
     */
    public static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo) {
        return getSBEncryptParam(context, userInfo, context.getString(R.string.tenantid));
    }

    /**
     * SecretKey is the TenantID followed by the source id, and Timestamp is whole seconds; callers
     * sort this map before use.
     */
    public static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo, String TenantID) {
        Map<String, String> map = new LinkedHashMap<>();
        //租户ID
        map.put("TenantID", TenantID);
        //来源ID
        map.put("SourceID", context.getString(R.string.sourceid));
        //密钥
        map.put("SecretKey", TenantID + context.getString(R.string.sourceid));
        //时间戳
        map.put("Timestamp", String.valueOf(System.currentTimeMillis()/1000));
        //用户ID
        map.put("OpenID", userInfo.getUserid());
        return map;
    }

    /**
     * 若当前url携带的参数与默认设置的参数key值对比, 若有相同, 则指定
     *
     * @param source
     * @param des
     */
    static void checkOrginUrlParam(Map<String, String> source, Map<String, String> des) {
        // Mutates source in place; non-blank values are left as they are and keys present only in
        // des are never added.
        if (source != null && des != null && !source.isEmpty() && !des.isEmpty()) {
            Iterator<Map.Entry<String, String>> sourceItertorEntry = source.entrySet().iterator();
            while (sourceItertorEntry.hasNext()) {
                Map.Entry<String, String> sourceItem = sourceItertorEntry.next();
                String sourceItemKey = sourceItem.getKey();
                String sourceItemValue = sourceItem.getValue();
                //sourceItem的value为空时, 设置value值为key相同(忽略大小写)的desItem的value值
                if (TextUtils.isEmpty(sourceItemValue)) {
                    Iterator<Map.Entry<String, String>> desItertorEntry = des.entrySet().iterator();
                    while (desItertorEntry.hasNext()) {
                        Map.Entry<String, String> desItem = desItertorEntry.next();
                        String desItemKey = desItem.getKey();
                        String desItemValue = desItem.getValue();
                        // Keys match ignoring case, so source {UID=""} with des {uid="42"} gives
                        // UID="42"; if several des keys match, the last one in des order wins.
                        if (sourceItemKey.toLowerCase(Locale.getDefault()).equals(desItemKey.toLowerCase(Locale.getDefault()))) {
                            sourceItem.setValue(desItemValue);
                        }
                    }
                }
            }
        }
    }
}
