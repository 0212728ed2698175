/*
 * Shared helpers for list view holders. serializeCommentNum turns a comment count into a short
 * label, abbreviating large counts. getNewsTypeLabelColor picks a type label background from the
 * article type and the server config.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.text.DecimalFormat;

public class ViewHolderBase {


    /**
     * The unit T comes from R.integer.tenthousands_commentnum. Counts at or above T print in units
     * of T with the tenthousands_en suffix, counts at or above T/10 print in units of T/10 with
     * thousands_en, and smaller counts print as the plain number, each followed by the commentstr
     * word. With T set to 10000, 12345 gives "1.2" plus the ten-thousands suffix and 1500 gives
     * "1.5" plus the thousands suffix. Every branch returns an empty string when
     * isAllowShowComment is false.
     */
    public String serializeCommentNum(int count, Context context) {
        String result = "";
        int tenthousands = context.getResources().getInteger(R.integer.tenthousands_commentnum);
        String comment = context.getResources().getString(R.string.commentstr);
        String tenthousands_en = context.getResources().getString(R.string.tenthousands_en);
        String thousands_en = context.getResources().getString(R.string.thousands_en);
        // "#.#" keeps at most one decimal and drops a trailing zero, so a count of exactly 2T
        // prints as "2".
        DecimalFormat myformat = new DecimalFormat("#.#");

        if (count >= tenthousands) {
            result = myformat.format((double) count / (double) tenthousands) + tenthousands_en + comment;
            if (AppFactoryGlobalConfig
                    .getAppServerConfigInfo(context).isAllowShowComment()) {
                return result;
            } else {
                return "";
            }
        } else if (count >= tenthousands / 10) {
            result = myformat.format((double) count / (tenthousands / 10.0)) + thousands_en + comment;
            if (AppFactoryGlobalConfig
                    .getAppServerConfigInfo(context).isAllowShowComment()) {
                return result;
            } else {
                return "";
            }
        } else if (count <= 0) {
            count = 0;
        }

        result = count + comment;
        if (AppFactoryGlobalConfig
                .getAppServerConfigInfo(context).isAllowShowComment()) {
            return result;
        } else {
            return "";
        }
    }


    /**
     * Returns the label background colour. By default this is the server config colour, while
     * PHOTOS, LIVE and VIDEO get the photo colour and TOPIC gets the topic colour. Color.parseColor
     * throws if the configured string is not a valid colour.
     */
    protected int getNewsTypeLabelColor(ArticleItem articleItem,
                                        Context context) {
        // The config colour is parsed before the switch, so a malformed value throws even for
        // types that would override it.
        int bgColor = Color.parseColor(AppFactoryGlobalConfig
                .getAppServerConfigInfo(context).getColor());

        switch (articleItem.getType()) {
            case NewsType.PHOTOS:
                bgColor = context.getResources().getColor(
                        R.color.news_type_photos_color);
                break;

            case NewsType.LIVE:
                bgColor = context.getResources().getColor(
                        R.color.news_type_photos_color);
                break;

            case NewsType.VIDEO:
                bgColor = context.getResources().getColor(
                        R.color.news_type_photos_color);
                break;

            case NewsType.TOPIC:
                bgColor = context.getResources().getColor(
                        R.color.news_type_topic_color);
                break;
            default:
                break;
        }

        return bgColor;

    }


}
