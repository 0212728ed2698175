/*
 * Hosts the object list fragment and returns the chosen object as this activity's result. The
 * helper launches it from the asking fragment if one is attached, so that the result reaches that
 * fragment.
 */
package com.dralania.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralania.fragment.NeedToAskingPoliticsFragment;
import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

/**
 * 问政对象选择：页面中为问政对象列表(PoliticsMediaNumberTypeListFragmentV2)，选中的对象作为结果返回
 * (请求码 REQUEST_CODE，结果在 extra PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE)
 */
public class PoliticsObjectListActivity extends BaseBackActivity4NoDetail {

    /**
     * The same code is checked in NeedToAskingPoliticsFragment.onActivityResult. A different value
     * there would make the result be ignored.
     */
    public static final int REQUEST_CODE = 12306;

    /**
     * 打开问政对象选择，结果回到 activity 中问政页面(NeedToAskingPoliticsFragment)的 onActivityResult，
     * 没有问政页面时回到 activity 的 onActivityResult
     */
    public static void startChoosePoliticsObject(FragmentActivity activity, CatalogItem catalogItem) {
        Intent intent = new Intent(activity, PoliticsObjectListActivity.class);
        intent.putExtra("catalog", catalogItem);
        // Only the activity's top-level fragments are searched. The first asking fragment found
        // launches the activity, so its onActivityResult receives the result.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NeedToAskingPoliticsFragment) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
                return;
            }
        }
        // Without an asking fragment, the result goes to the activity's own onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_politics_object_list;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        // The title is filled with the catalog's politics_identification, or "" when the catalog
        // or the field is missing.
        String identification = catalogItem == null ? null : catalogItem.politics_identification;
        setTitle(getString(R.string.please_choose_politic_object, identification == null ? "" : identification));
        // After recreation the fragment manager restores the existing fragment along with its
        // arguments, so a new one is added only on first creation.
        if (savedInstanceState == null) {
            PoliticsMediaNumberTypeListFragmentV2 fragment = new PoliticsMediaNumberTypeListFragmentV2();
            Bundle args = new Bundle();
            // The fragment reads the catalog from its arguments under the same "catalog" key.
            args.putParcelable("catalog", catalogItem);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.politics_object_container, fragment)
                    .commit();
        }
    }
}
