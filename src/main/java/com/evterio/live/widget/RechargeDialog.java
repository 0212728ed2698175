/*
 * Shows a recharge dialog anchored to the bottom-right, with no dim, listing charge options in a
 * three-column grid. The constructor inflates the layout, configures the window, fills the grid
 * with six ChargeInfo items and spaces the cells with an item decoration. show() then sets the
 * window width from isLand, so setLand must be called before show.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.RechargeAdpater;
import com.evterio.live.model.ChargeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends Dialog {
    private RecyclerView mChargeMoney;
    private RechargeAdpater mAdapter;
    private List<ChargeInfo> chargeInfos;
    private Context context;
    /**
     * Read only in show(), which picks the window width from it.
     */
    private boolean isLand = false;

    public void setLand(boolean land) {
        isLand = land;
    }

    public RechargeDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // Must run before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_recharge_dialog, null, false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        params.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);

        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(view);
        mChargeMoney = findViewById(R.id.mChargeMoney);
        // The column count of 3 must match the modulo 3 in the item decoration below, which works
        // out each cell's column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mChargeMoney.setLayoutManager(layoutManager);
        chargeInfos = new ArrayList<>();
        // Six default items fill two rows of three.
        chargeInfos.add(new ChargeInfo());
        chargeInfos.add(new ChargeInfo());
        chargeInfos.add(new ChargeInfo());
        chargeInfos.add(new ChargeInfo());
        chargeInfos.add(new ChargeInfo());
        chargeInfos.add(new ChargeInfo());
        mAdapter = new RechargeAdpater(R.layout.live_recharge_item, chargeInfos);
        mChargeMoney.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mChargeMoney.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The column comes from the adapter position modulo 3. Column 0 gets 12dp on the
                // left, column 1 gets 10dp on the left, and column 2 gets 10dp on the left and
                // 12dp on the right. Every cell gets 10dp below it. For example, position 4 gives
                // 4 % 3 = 1, the middle column, with a 10dp left gap.
                int position = parent.getLayoutManager().getPosition(view);
                position = position % 3;
                if (position == 0) {
                    outRect.left = DPUtils.dp2px(view.getContext(), 12);
                } else if (position == 1) {
                    outRect.left = DPUtils.dp2px(view.getContext(), 10);
                } else {
                    outRect.left = DPUtils.dp2px(view.getContext(), 10);
                    outRect.right = DPUtils.dp2px(view.getContext(), 12);
                }
                outRect.bottom = DPUtils.dp2px(view.getContext(), 10);
            }
        });
    }

    @Override
    public void show() {
        // The width is changed after super.show() and pushed back with setAttributes. Portrait
        // uses the full display width and landscape a fixed 357dp.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        if (!isLand) {
            params.width = display.getWidth();
        } else {
            params.width = DPUtils.dp2px(context, 357);
        }


        getWindow().setAttributes(params);
    }
}
