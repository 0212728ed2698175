package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.WebViewUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewLinkCMSNewsHandle {

	public final static String ARG1 = "tag=1";
	public final static String ARG2 = "isNative=true";

	/**
	 * Opens a CMS article natively when the URL carries tag=1 or isNative=true, and returns true
	 * only in that case.
	 */
	public static boolean handleCMSNews(String url, Context context,
			ArticleItem pagedNewsItem, CatalogItem mCatalogItem) {
		boolean isLink = false;
		if (url.contains(ARG1) || url.contains(ARG2)) {
			// Each split takes the text after the first occurrence of a key, up to the next "&"; a
			// link missing the type=, title= or articleid= key is not handled.
			if (!url.contains("type=") || !url.contains("title=") || !url.contains("articleid=")) {
				return false;
			}
			String type = url.split("type=", -1)[1];
			if (type.contains("&")) {
				type = type.split("&")[0];
			}
			int parseArg = WebViewUtils.getNeedTokenTag(url);
			String title = url.split("title=", -1)[1];
			// The title is decoded only when another parameter follows it; the last parameter
			// stays encoded.
			if (title.contains("&")) {
				title = title.split("&")[0];
				try {
					title = URLDecoder.decode(title, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// On a decode failure every "%" is escaped to "%25" and decoding is
						// retried, so bad sequences come out as literal text; if that also fails,
						// the link is not handled.
						title = title.replaceAll("%", "%25");
						title = URLDecoder.decode(title, "utf-8");
					} catch (Exception e2) {
						e2.printStackTrace();
						return false;
					}
				}
			}

			String articleid = url.split("articleid=", -1)[1];
			if (articleid.contains("&")) {
				articleid = articleid.split("&")[0];
			}

			ArticleItem itemData = new ArticleItem();

			itemData.setTitle(title);
			Pattern numberPattern = Pattern.compile("[0-9]*");
			Matcher matcher = numberPattern.matcher(type);
			// The pattern also matches an empty string, hence the emptiness check; a link with an
			// empty or non-numeric type is not handled.
			if (!TextUtils.isEmpty(type) && matcher.matches()){
			    itemData.setType(Integer.parseInt(type));
			} else {
				return false;
			}

			itemData.setUrl(url);
			itemData.setLinkNews(pagedNewsItem != null ? pagedNewsItem
					.isLinkNews() : false);
			// articleid must be numeric or parseInt throws NumberFormatException.
			itemData.setId(Integer.parseInt(articleid));
			NewsItemClickUtils.OpenItemNewsHandle(context,
					Integer.parseInt(type), itemData, mCatalogItem, parseArg);
			isLink = true;
		}

		return isLink;
	}
}
