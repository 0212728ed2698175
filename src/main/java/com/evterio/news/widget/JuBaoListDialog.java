/*
 * Builds the list of report reasons on every call and shows their getValue texts as a plain item
 * dialog. On a tap it passes the matching item's getId to the listener.
 */
package com.evterio.news.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evterio.news.model.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的举报：列出举报理由，选中一个后把它的类型（如 low、ad）交给 listener 提交。
 */
public class JuBaoListDialog {

    /**
     * Only the static method is used; the private constructor blocks instances.
     */
    private JuBaoListDialog() {

    }

    public static void showJuBaoDialog(Context context, final JuBaoSuccessListener listener) {
        final List<Report> reports = new ArrayList<>();
        reports.add(new Report("低俗色情", "low"));
        reports.add(new Report("广告", "ad"));
        reports.add(new Report("与事实不符", "notReally"));
        reports.add(new Report("标题党", "titleParty"));
        reports.add(new Report("涉嫌侵权", "destoryRight"));
        reports.add(new Report("内容质量差", "badContent"));
        reports.add(new Report("重复内容", "repeatContent"));
        reports.add(new Report("内容编排有误", "wrongContent"));
        reports.add(new Report("其他问题", "others"));
        // labels is filled in list order, so the index the dialog reports in which points at the
        // same Report.
        String[] labels = new String[reports.size()];
        for (int i = 0; i < reports.size(); i++) {
            labels[i] = reports.get(i).getValue();
        }
        // The cancel button has no listener, so it just closes the dialog and the listener is
        // never called.
        new AlertDialog.Builder(context)
                .setTitle("举报")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs; with a null listener,
                        // a tap only closes it.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.jubaoSuccess(reports.get(which).getId());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface JuBaoSuccessListener {
        /**
         * @param reason 举报类型
         */
        void jubaoSuccess(String reason);
    }
}
