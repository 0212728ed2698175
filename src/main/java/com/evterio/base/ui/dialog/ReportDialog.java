/*
 * Shows a report dialog that lists four fixed reasons; tapping one sends a report through the
 * IReport service for the content set by setContentInfo. The tap builds a ReportInfo from the
 * stored ids plus the reason's type code. The service callback closes the dialog and shows a toast
 * for success or failure. Cancel closes the dialog without reporting.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.adapter.ReportAdapter;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {

    private Context context;
    private RecyclerView mRecyclerView;
    private TextView tvCancel;
    private ReportAdapter adapter;

    /**
     * These fields are filled by setContentInfo and read only when a reason is tapped, so they
     * must be set before the user picks one; any left unset go into ReportInfo as null.
     */
    private String companyId;
    private String contentId;
    private String contentType;
    private String circleId;

    public ReportDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_report_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.context = context;
        initView();
        // initData needs the adapter that initView creates.
        initData();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        mRecyclerView = findViewById(R.id.report_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter(context);
        mRecyclerView.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initData() {
        // Each bean pairs a shown label with the type code sent as info.type; for example, the
        // second row sends "ad".
        List<ReportBean> list = new ArrayList<>();
        list.add(new ReportBean("低俗色情", "low"));
        list.add(new ReportBean("广告软文", "ad"));
        list.add(new ReportBean("人身攻击", "lifeAttack"));
        list.add(new ReportBean("其他理由", "others"));
        adapter.setDataList(list);
        adapter.setItemClick(new ReportAdapter.ItemClick() {
            @Override
            public void onClickItem(ReportBean bean) {
                ReportInfo info = new ReportInfo();
                info.companyId = companyId;
                info.contentId = contentId;
                info.contentType = contentType;
                // No free-text description is collected, so this is always sent empty.
                info.desc = "";
                info.type = bean.getType();
                info.circleId = circleId;
                IReport service = IService.getService(IReport.class);
                service.startReport(info, new IReport.CallBack() {
                    @Override
                    public void reportCallBack(boolean isSuccess) {
                        // Closes the dialog whatever the outcome, then tells the user the result.
                        dismiss();
                        if (isSuccess) {
                            ToastUtils.show("举报成功");
                        } else {
                            ToastUtils.show("举报失败");
                        }
                    }
                });

            }
        });
    }


    /**
     * Leaves circleId unchanged, so a value from an earlier four-argument call is still sent.
     */
    public void setContentInfo(String companyId, String contentId, String contentType) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public void setContentInfo(String companyId, String contentId, String contentType, String circleId) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.circleId = circleId;
    }
}
