/*
 * Fragment dialog that hosts an AnnouncementFragment for a company id and room id passed through
 * newInstance arguments. onCreateView inflates the layout and adds the child fragment if the
 * container holds none. onStart styles the window: centered, full display width, transparent
 * background, undimmed, and closed neither by back nor by outside taps, while the close button
 * calls dismiss. Dismissal is then passed on to an optional listener.
 */
package com.evterio.live.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evterio.live.R;
import com.evterio.live.fragments.AnnouncementFragment;

public class AnnouncementDialog extends DialogFragment implements View.OnClickListener{
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private ImageView close;
    private DialogInterface.OnDismissListener onDismissListener;
    public static AnnouncementDialog newInstance(String companyId, String channeId) {
        Bundle bundle = new Bundle();
        // The ids are put as CharSequence, but since they are Strings, getString reads them back.
        bundle.putCharSequence(COMPANY_ID, companyId);
        bundle.putCharSequence(ROOM_ID, channeId);
        AnnouncementDialog dialog = new AnnouncementDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.live_dialog_announcement_layout, container, false);
        close = rootView.findViewById(R.id.close);
        close.setOnClickListener(this);
        // With no arguments both ids fall back to empty strings. A key missing from existing
        // arguments still gives null.
        String companId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        String roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        AnnouncementFragment fragment = AnnouncementFragment.newInstance(companId, roomId, true, null);
        // After recreation the child manager already holds the restored fragment, so this check
        // stops a second copy being added. commitAllowingStateLoss lets the add go ahead even
        // after state is saved.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, and these settings are reapplied on each start.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity  = Gravity.CENTER;
        lp.dimAmount = 0f;
        getDialog().getWindow().setWindowAnimations(R.style.announcement);

        getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // wlp is the same object as lp, so setting its width changes lp too.
        WindowManager.LayoutParams wlp = lp;

        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        wlp.width = width;
        getDialog().getWindow().setAttributes(lp);

        //将背景颜色设为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps no longer close the dialog, so the close button is how the user
        // leaves it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if(v == close) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Super runs first, then the optional listener is told.
        super.onDismiss(dialog);
        if(onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Held only in a field, so it is lost if the system recreates this fragment and must be set
     * again.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
