/*
 * Navigation variant of the asking-politics fragment: it uses its own layout, applies top padding,
 * and lets the user pick, receive or clear a politics object. The selection lives in two places
 * that are always written together: the name text view for display and platid for the id. Fragment
 * arguments, the chooser's activity result and the close button each set or reset both. A text
 * watcher swaps the close icon depending on whether the name text is empty, and tapping the title
 * row opens the chooser.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.hqy.fbnavsk.navPaddingTopMatch
import com.dralania.activity.PoliticsObjectListActivity
import com.dralania.model.filter.PoliticsAuthorItem
import com.ixnevex.newsmodule.R

class NavNeedToAskingPoliticsFragment : NeedToAskingPoliticsFragment(){

    override fun getLayoutResID(): Int {
        return R.layout.fragment_nav_need_to_asking_polotics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the parent's onViewCreated, so the padding is applied to the view the parent
        // has already set up.
        navPaddingTopMatch()
    }

    override fun initView() {
        super.initView()
        mTvAskingPoliticsObjectName?.setText("")
        val imageClose = findViewById<ImageView>(R.id.image_close)
        imageClose.visibility = View.VISIBLE
        imageClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clears only when either the displayed name or platid holds something; clearing
                // the text also fires the watcher below, which switches the icon to ic_right.
                if (!TextUtils.isEmpty(mTvAskingPoliticsObjectName!!.text) || !TextUtils.isEmpty(platid)) {
                    mTvAskingPoliticsObjectName?.setText("")
                    platid = ""

                }
            }
        })
        mTvAskingPoliticsObjectName?.apply {
            // The placeholder is formatted with the catalog item's politics_identification, which
            // becomes null when catalogItem is null.
            setText(context.resources.getString(R.string.please_choose_politic_object, catalogItem?.politics_identification))
        }
        // Registered after the placeholder text is set, so the icon reflects only later changes to
        // the text.
        mTvAskingPoliticsObjectName?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text, the placeholder included, shows the close icon; empty text
                // shows ic_right.
                if (mTvAskingPoliticsObjectName!!.text.toString().length > 0) {
                    imageClose.setImageResource(R.drawable.close)
                } else {
                    imageClose.setImageResource(R.drawable.ic_right)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<View>(R.id.linear_asking_politics_title).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PoliticsObjectListActivity.startChoosePoliticsObject(activity!!, catalogItem!!)
            }

        })
    }

    override fun initOther() {
        super.initOther()
        // Politics object preselected by the caller
        var item = fragmentArguments.getParcelable<PoliticsAuthorItem>(Intent.ACTION_ATTACH_DATA)
        if (item != null){
            mTvAskingPoliticsObjectName?.setText(item.userName)
            platid = item.authorId
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The chooser's REQUEST_CODE is handled here and never passed to super; any other code, or a
        // result with no data, falls through to the parent's handling.
        if (requestCode == PoliticsObjectListActivity.REQUEST_CODE && data != null){
            // The result is read under the key defined by PoliticsMediaNumberTypeListFragmentV2,
            // not under a key of this fragment.
            var item = data.getParcelableExtra<PoliticsAuthorItem>(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE)
            if (item != null){
                mTvAskingPoliticsObjectName?.setText(item.userName)
                platid = item.authorId
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
