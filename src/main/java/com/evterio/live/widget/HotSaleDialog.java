/*
 * Hosts a hot-goods list in a dialog docked to the bottom-right with no dim or blur behind it.
 * newInstance stores the company and room ids as arguments, and onCreateView passes them to a
 * child HotGoodsFragment inside R.id.container. The child's close callback dismisses this dialog.
 * onStart sizes the window from the values given to setLand, so setLand has to be called before
 * the dialog starts. A listener given to setOnDismissListener is told after the dialog closes.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.fragments.HotGoodsFragment;

public class HotSaleDialog extends DialogFragment {
    /**
     * Chooses between the two sizing branches in onStart; it is false unless setLand changes it.
     */
    private boolean isLand = false;
    /**
     * Pixel height used only in portrait; if setLand is never called it stays 0.
     */
    private int dialogHeight = 0;
    private Context context;
    private DialogInterface.OnDismissListener onDismissListener;
    private HotGoodsFragment hotGoodsFragment;
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private LinearLayout dialogSale;
    public HotSaleDialog() { }

    /**
     * Ids go into the argument Bundle rather than fields so the fragment framework keeps them if
     * it recreates the dialog. onCreateView reads them back and falls back to "" when there are no
     * arguments.
     */
    public static HotSaleDialog newInstance(String companyId, String roomId) {
        Bundle args = new Bundle();
        args.putCharSequence(COMPANY_ID, companyId);
        args.putCharSequence(ROOM_ID, roomId);
        HotSaleDialog fragment = new HotSaleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The height is ignored in landscape, where onStart works the height out from the display.
     */
    public void setLand(boolean isLand, int dialogHeight) {
        this.isLand = isLand;
        this.dialogHeight = dialogHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.live_dialog_hotsale_layout, container, false);
        dialogSale=view.findViewById(R.id.dialog_hotsale);
        // Looks up an existing child first, so a child the fragment manager restored is reused and
        // a second one is not added on top of it.
        hotGoodsFragment = (HotGoodsFragment) getChildFragmentManager().findFragmentById(R.id.container);
        if (hotGoodsFragment == null) {
            hotGoodsFragment = HotGoodsFragment.newInstance(getArguments() != null ? getArguments().getString(COMPANY_ID): "", getArguments() != null ? getArguments().getString(ROOM_ID): "");
            // The child fragment is reused if restored, otherwise created and added to
            // R.id.container; commitAllowingStateLoss lets the add go through even after state has
            // been saved.
            getChildFragmentManager().beginTransaction().add(R.id.container, hotGoodsFragment).commitAllowingStateLoss();
        }
        // Set on every onCreateView, whether the child is new or restored, so a restored child
        // also closes this dialog.
        hotGoodsFragment.setCloseListener(new HotGoodsFragment.CloseListener() {
            @Override
            public void onClose() {
                HotSaleDialog.this.dismiss();
            }
        });

        // Passes two backgrounds to SkinUtils, which picks one of them for the current skin.
        SkinUtils.setViewBackgroud(dialogSale,R.drawable.live_top_round_view_bg,R.drawable.live_top_round_view_white_bg);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed here rather than in onCreateView because the dialog's
        // window is set up by the time onStart runs.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Setting dimAmount to 0 and clearing both flags leaves the content behind fully visible.
        params.dimAmount = 0f;
        getDialog().getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        if (!isLand) {
            params.width = display.getWidth();
            params.height = dialogHeight;
        } else {
            // Landscape uses a fixed 357dp-wide side panel. Its height is 98% of the display: a
            // display 1080px high gives 1080 * 49 / 50 = 1058px, because integer division
            // truncates.
            params.width = DPUtils.dp2px(getActivity(), 357);
            params.height = display.getHeight() * 49 / 50;
        }
        getDialog().getWindow().setAttributes(params);
        // A transparent background stops the window frame from showing around the skinned rounded
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Relies on hotGoodsFragment, which is first set in onCreateView, so call it only after the
     * view has been created.
     */
    public void refreshList(){
        hotGoodsFragment.refreshForData();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The super call comes first so the dialog finishes closing before the caller's listener
        // runs.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
