/*
 * Shows a dialog at the bottom of the screen where the user picks one of nine fixed report
 * reasons, may type a complaint, and then submits a report about the UgcData passed to
 * newInstance. onCreateView wires the views, builds the reason list and adapter, and reads the
 * argument. onClick then routes taps from the back, send and submit buttons and from the reason
 * rows. Any tapped row replaces the selection in mSelectedList, which the adapter uses to colour
 * rows. submit() builds a ReportInfo and passes it to the IReport service. The service's callback
 * closes the loading dialog and this fragment, and onDismiss then clears the typed text and the
 * selection.
 */
package com.evterio.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.UgcData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportDialogFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * The rows shown by MyAdapter, in insertion order; it is filled only by setReportList.
     */
    private List<Report> reportList = new ArrayList<>();
    private MyAdapter adapter;
    private View view;
    /**
     * Holds the row the user picked. onClick clears it before each add, and onDismiss clears it
     * again.
     */
    private List<Report> mSelectedList = new ArrayList<>();

    private View inputLayout, mainLayout;
    private Button submit;
    private InputMethodManager imm;

    private CommonLoadingDialog commonLoadingDialog;
    private UgcData ugcData;

    public ReportDialogFragment() {
    }

    /**
     * The fragment must be created here. onCreateView reads the "reportData" argument back, and
     * getArguments() is null for a bare constructor call.
     */
    public static ReportDialogFragment newInstance(UgcData data) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("reportData", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the list and then fills it with the nine reasons. onCreateView calls this for each
     * new view.
     */
    public void setReportList() {
        this.reportList.clear();
        this.reportList.add(new Report("低俗色情", "low"));
        this.reportList.add(new Report("广告", "ad"));
        this.reportList.add(new Report("与事实不符", "notReally"));
        this.reportList.add(new Report("标题党", "titleParty"));
        this.reportList.add(new Report("涉嫌侵权", "destoryRight"));
        this.reportList.add(new Report("内容质量差", "badContent"));
        this.reportList.add(new Report("重复内容", "repeatContent"));
        this.reportList.add(new Report("内容编排有误", "wrongContent"));
        this.reportList.add(new Report("其他问题", "others"));

        // The adapter exists only once onCreateView has run. A call made before the fragment is
        // added skips the notify, so the adapter is never touched while it is null.
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.report_action_sheet_layout, container, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        inputLayout = view.findViewById(R.id.inputLayout);
        submit = view.findViewById(R.id.reportSubmit);
        submit.setOnClickListener(this);
        mEditText = view.findViewById(R.id.reportInputBox);
        mEditText.addTextChangedListener(new MyTextWatcher());
        mBack = view.findViewById(R.id.reportBack);
        mSend = view.findViewById(R.id.reportSend);
        mInputNumb = view.findViewById(R.id.inputNumb);
        mSend.setOnClickListener(this);
        mBack.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.sheetRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // Each new view starts with an empty selection, so no row is highlighted.
        mSelectedList = new ArrayList<>();
        // Stored for hiddenKeyBroad and showKeyBroad, both of which do nothing while it is null.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        setReportList();
        commonLoadingDialog = new CommonLoadingDialog(getContext());
        commonLoadingDialog.setMessage("正在提交举报信息");
        // The argument may be absent from the bundle; submit() checks for null and shows a toast
        // rather than sending.
        ugcData = getArguments().getParcelable("reportData");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style, no title, bottom gravity and full window width make the dialog sit across the
        // bottom of the screen.
        Dialog bottomDialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.report_action_sheet_layout);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return bottomDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so the highlight matches mSelectedList after the fragment returns to
        // the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the text and selection so the next time the dialog opens it starts empty; the
        // edit box must already exist from onCreateView.
        mEditText.setText("");
        mSelectedList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hiddenKeyBroad(false);
    }

    @Override
    public void onClick(View v) {
        // Back hides the input panel and the keyboard at once, then shows the reason list 200 ms
        // later on the main thread.
        if (v == mBack) {
            inputLayout.setVisibility(View.GONE);
            hiddenKeyBroad(true);
            mainLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainLayout.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else if (v == mSend) {
            send();
        } else if(v == submit) {
        	submit();
        } else {
            // Report items carry their Report as the view tag
            Report bean = (Report) v.getTag();
            // Clearing before the add keeps the selection to a single reason; the full refresh
            // recolours both the old row and the new one.
            mSelectedList.clear();
            mSelectedList.add(bean);
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.report_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Report bean = reportList.get(position);
            // The selected row gets a different text colour from the other rows. The colour is set
            // on both branches because holders are recycled.
            if (mSelectedList.contains(bean)) {
                holder.title.setTextColor(0xffea413c);
            } else {
                holder.title.setTextColor(0xff333333);
            }

            // The arrow view is hidden on every row.
            holder.enter.setVisibility(View.GONE);
            holder.title.setText(bean.getValue());

            // The tag and listener send row taps to the fragment's onClick. None of the fixed
            // views match a row, so these taps reach the final branch, which reads the Report from
            // the tag.
            holder.itemView.setTag(bean);
            holder.itemView.setOnClickListener(ReportDialogFragment.this);
        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView enter;
        TextView title;

        MyViewHolder(View itemView) {
            super(itemView);
            enter = (ImageView) itemView.findViewById(R.id.enter);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * These fields are declared here but assigned in onCreateView. Any method that uses them needs
     * a created view.
     */
    private EditText mEditText;
    private TextView mSend, mInputNumb;
    private View mBack;

    /**
     * When useEditText is true the keyboard is hidden using the edit box's window token. Otherwise it uses
     * the activity decor view, because during onDestroyView the edit box may no longer be
     * attached.
     */
    private void hiddenKeyBroad(boolean useEditText) {
        if (imm != null) {
            if (useEditText) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * The 100 ms delay lets the edit box become visible before the keyboard is requested for it.
     */
    private void showKeyBroad() {
        if (imm != null) {
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mEditText, 0);
                }
            }, 100);
        }
    }

    private void submit() {
    	// No request is sent, and no loading dialog is shown, until a reason is selected and
    	// ugcData is present.
    	if(mSelectedList == null || mSelectedList.size() < 1) {
    		ToastUtils.show("请选择举报原因");
    		return;
    	}

    	if(ugcData == null) {
    	    ToastUtils.show("数据异常");
            return;
        }

    	commonLoadingDialog.show();
    	ReportInfo reportInfo = new ReportInfo();
    	// The company id comes from the shared constant, and the content id is the document id of
    	// the reported item.
    	reportInfo.companyId = OnAirConsts.COMPANY_ID;
    	reportInfo.contentId = ugcData.getDocId();
    	reportInfo.contentType = "ugc";
    	// Only the first selected reason is sent, and the selection list never holds more than
    	// one. A complaint typed in the input panel is sent as the description instead of the
    	// reason's name.
    	reportInfo.desc = TextUtils.isEmpty(mEditText.getText().toString()) ? mSelectedList.get(0).getValue() : mEditText.getText().toString();
    	// The type is the Report id, while the fallback description above uses getValue(), the
    	// same text the row displays.
    	reportInfo.type = mSelectedList.get(0).getId();
    	// The callback closes both the loading dialog and the fragment whatever the result, so a
    	// failed report also closes the sheet.
    	IService.getService(IReport.class).startReport(reportInfo, new IReport.CallBack() {
			@Override
			public void reportCallBack(boolean success) {
				commonLoadingDialog.dismiss();
				dismiss();
				if(success) {
				    ToastUtils.show("举报成功");
				} else {
				    ToastUtils.show("举报失败");
				}
			}
		});

    }
    
    /**
     * Sending needs typed text and then follows submit()'s checks, so a reason must still be
     * selected.
     */
    private void send() {

        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            ToastUtils.show("请填写吐槽内容");
            return;
        }

        submit();
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current text length against 100. Typing 12 characters shows "12/100". This
            // watcher only displays the count and does not cut the text.
            mInputNumb.setText(mEditText.length() + "/100");
        }
    }
}
