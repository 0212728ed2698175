// Stand-in for the private "fbnavsk" Kotlin helper (com.hqy.fbnavsk): on no registry. The one
// extension the app calls: pad the fragment's view at the top by the status-bar height, so its top
// bar sits below the status bar.
package com.hqy.fbnavsk

import androidx.fragment.app.Fragment

fun Fragment.navPaddingTopMatch() {
    val root = view ?: return
    val resourceId = root.resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (resourceId > 0) root.resources.getDimensionPixelSize(resourceId) else 0
    root.setPadding(root.paddingLeft, statusBarHeight, root.paddingRight, root.paddingBottom)
}
