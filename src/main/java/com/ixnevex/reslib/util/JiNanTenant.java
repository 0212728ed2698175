/*
 * Compares the build's tenantid string resource with fixed tenant ids, either against the single
 * group tenant or against all three Jinan tenants.
 */
package com.ixnevex.reslib.util;

import android.content.Context;

import com.ixnevex.model.R;

/**
 * 济南的租户：济南群城(区县台的合集)与济南的其他租户，这些租户有各自的页面和推送处理
 */
public class JiNanTenant {

    /**
     * 济南群城的租户号
     */
    public static final String JiNanQunCheng = "jinan_quncheng";
    /**
     * 济南的全部租户号
     */
    public static final String[] JiNanAll = {JiNanQunCheng, "jinan", "jinan_tv"};

    public static boolean isJiNanQunCheng(Context context) {
        // Exact, case-sensitive match against one id.
        return JiNanQunCheng.equals(context.getResources().getString(R.string.tenantid));
    }

    public static boolean isJiNanAll(Context context) {
        String tenantid = context.getResources().getString(R.string.tenantid);
        // A linear scan over the three ids: any exact match returns true, and no match returns
        // false.
        for (String id : JiNanAll) {
            if (id.equals(tenantid)) {
                return true;
            }
        }
        return false;
    }
}
