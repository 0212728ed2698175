/*
 * Shows the installed version and a button that starts downloading a new APK from the URL given in
 * the arguments. A tap checks the network: on a 4G connection a non-cancelable dialog asks for
 * confirmation first, and otherwise downloadApk runs at once. downloadApk needs a non-empty URL
 * and storage permission before it calls AppUpdateVersion.downFile and switches the button to a
 * downloading state. The dialog field links show4GDialog and downloadApk, so a confirmed download
 * also closes the prompt.
 */
package com.evterio.usercenter.version;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evterio.base.utils.AppUpdateVersion;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;

public class VersionUpdateFragment extends Fragment {

    private TextView tvVersionName;
    private TextView tvUpdate;
    private AppUpdateVersion mAppUpdateVersion;
    private String downUrl;

    /**
     * Set only by show4GDialog; it stays null when a download starts without the 4G prompt.
     */
    private AlertDialog dialog;

    /**
     * Use this factory rather than the constructor, because initView reads downUrl from the
     * arguments set here, and without them getArguments() returns null.
     */
    public static VersionUpdateFragment newInstance(String downUrl) {
        VersionUpdateFragment versionUpdateFragment = new VersionUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("downUrl",downUrl);
        versionUpdateFragment.setArguments(bundle);
        return versionUpdateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_update, null);

        initView(view);

        return view;
    }

    private void initView(View view) {
        tvVersionName = (TextView) view.findViewById(R.id.tv_version_name);
        tvUpdate = (TextView) view.findViewById(R.id.tv_version_update);

        tvVersionName.setText("V" + ApplicationUtils.getVersionName(getActivity()));

        downUrl = getArguments().getString("downUrl");

        // Created here, before any tap can reach downloadApk, because initView runs from
        // onCreateView.
        mAppUpdateVersion = new AppUpdateVersion(getActivity());

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.is4G(getActivity())) {
                    show4GDialog();
                } else {
                    downloadApk();
                }
            }
        });
    }

    private void show4GDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back press or an outside touch cannot dismiss it, so the user must pick a button; the
        // negative button has a null listener and only closes the dialog.
        builder.setCancelable(false);
        builder.setMessage("当前处于移动网络，是否继续下载");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk();
            }
        });
        builder.setNegativeButton("取消", null);
        dialog = builder.show();
        // The buttons exist only after show() has built the dialog, so they are fetched after
        // builder.show().
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancleButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        okButton.setTextColor(getActivity().getResources().getColor(R.color.color_1A1A1A));
        cancleButton.setTextColor(getActivity().getResources().getColor(R.color.color_1A1A1A));
    }

    private void downloadApk() {
        // A null or empty URL ignores the tap silently, with no message and no change to the
        // button.
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        if (mAppUpdateVersion.checkStoragePermission(getActivity())) {
            mAppUpdateVersion.downFile(downUrl);
            tvUpdate.setBackgroundResource(R.drawable.iv_update_download_unselect);
            tvUpdate.setText("下载中");
            // dialog still refers to the last 4G prompt, if any, and dismissing an already closed
            // dialog does nothing.
            if (null != dialog) {
                dialog.dismiss();
            }
        } else {
            // Without permission nothing is downloaded and the button keeps its original look, so
            // the user can tap again.
            ToastUtils.show("请同意读取权限");
        }
    }
}
