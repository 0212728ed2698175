/*
 * Opens the letter-type activity for the fragment's catalog item, or an empty CatalogItem when
 * none is set, with a callback holding this listener.
 */
package com.dralania.fragment

import android.view.View

import com.dralania.activity.AppfacLetterTypeActivity
import com.ixnevex.model.news.CatalogItem

internal class AskingPoliticsOnClickListener(val fragment: NeedToAskingPoliticsFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        AppfacLetterTypeActivity.startActivity(
            fragment.requireActivity(),
            fragment.catalogItem ?: CatalogItem(),
            AskingPoliticsChooserCallback(this)
        )
    }
}
