/*
 * Shows a vertical RecyclerView of course rows through NetCourserRecyclerAdapter, filled with ten
 * generated strings when the view is created. An item decoration spaces every row after the first
 * 5 dp from the row above.
 */
package com.evterio.news.page.netcourse;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

public class NetCoursePageFragment extends Fragment {
    /**
     * Puts the given string into the fragment's arguments under the key "text".
     */
    public static NetCoursePageFragment newInstance(String string) {
        NetCoursePageFragment fragment = new NetCoursePageFragment();
        Bundle args = new Bundle();
        args.putString("text", string);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netcourse_pager_fragment_layout, null);
        RecyclerView rvCourseContent = view.findViewById(R.id.rv_netcourse_frag);
        rvCourseContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        NetCourserRecyclerAdapter adapter = new NetCourserRecyclerAdapter(getActivity());


        // With no item animator, data changes redraw rows without animation. The view cache keeps
        // two off-screen rows, and the list does not take focus.
        rvCourseContent.setItemAnimator(null);
        rvCourseContent.addItemDecoration(getItemDecoration());
        rvCourseContent.requestLayout();
        rvCourseContent.setItemViewCacheSize(2);
        rvCourseContent.setFocusable(false);
        rvCourseContent.setAdapter(adapter);
        List<String> mList = new ArrayList<>();
        // Builds ten rows, "新数据：0" through "新数据：9", which are then handed to the adapter.
        for (int i = 0; i < 10; i++) {
            mList.add("新数据：" + i);
        }
        adapter.setModels(mList);
        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Adds a 5 dp top offset to every row except adapter position 0, so the first row sits flush
     * at the top. A view whose adapter position is unavailable gets -1 and also receives the
     * offset.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) return;
                outRect.top = DPUtils.dp2px(5);
            }
        };
    }
}
