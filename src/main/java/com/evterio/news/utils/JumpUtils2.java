/*
 * Routes a list item or a column document to its detail screen. jumpDetailPage branches on the
 * item's source type and, for documents and articles, on the article type in its doc property.
 * jumpNewsDetails tries the article type for news, picture sets and video first, then the doc
 * type, then the article type again using the source doc property. jumpSecondPage serves the
 * second-view branch and other callers that need a topic-style screen. Router calls that take a
 * finish flag are given false, so the calling screen stays open.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evterio.base.TypeConsts;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.DocPropertyInfo;
import com.evterio.base.model.SourceDocPropertyInfo;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.netcourse.NetCourseActivity;
import com.evterio.news.page.secondview.SecondViewActivity;

public class JumpUtils2 {

    /**
     * A null item or an unrecognised source type does nothing.
     */
    public static void jumpDetailPage(Context context, ModuleContentListData item) {
        if (item != null) {

            String sourceType = item.getSourceType();
            // Both doc and article source types share this path.
            if ("doc".equals(sourceType) || "article".equals(sourceType)) {
                DocPropertyInfo docProperty = item.getDocProperty();
                // Without a doc property the item is treated as plain news and opens by its source
                // id; with one, an article type matching none of the branches below opens nothing,
                // though the bundle is built.
                if (docProperty != null) {
                    int type = docProperty.getArticleType();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", item.getSourceId());
                        if (TypeConsts.SRC_OUT_ARTICLE == type) {
                            // SRC_OUT_ARTICLE is an external link, opened with the doc's own title rather
                            // than the item's source title.
                            WebViewActivity.launch(context, item.getDocProperty().getSrclink(), item.getDocProperty().getTitle(), item.getImageUrl());
                        } else if (TypeConsts.SRC_ARTICLE == type) {
                            Router.launchMediaNumNewsActivity(context, bundle, false);
                        } else if (TypeConsts.SRC_PIC_COLLECTION == type) {
                            Router.launchPicsCollectionActivity(context, bundle, false);
                        } else if (TypeConsts.SRC_VIDEO == type) {
                            Router.launchVideodetailActivity(context, bundle, false);
                        } else if (TypeConsts.SRC_ACTIVITY == type) {
                            // Activity articles open the activity link from the doc property,
                            // titled with the item's source title rather than the doc title.
                            WebViewActivity.launch(context, docProperty.getActivityLink(), item.getSourceTitle(), item.getImageUrl());
                        }  else if (TypeConsts.SRC_LIVE == type) {
                            // H5 rooms open their H5 link in the web view; any other room type,
                            // including null, opens the native live screen with that type.
                            String roomType = docProperty.getLiveRoomType();
                            if ("H5".equals(roomType)) {
                                bundle.putString("WEB_URL", docProperty.getLiveRoomH5Link());
                                bundle.putString("WEB_TITLE", item.getSourceTitle());
                                Router.launchWebViewActivity(context, bundle, false);
                            } else {
                                bundle.putString("roomId", item.getSourceId());
                                bundle.putString("roomName", item.getSourceTitle());
                                bundle.putString("type", roomType);
                                // docId falls back to the source id when the item has none; the
                                // live source type below passes it through even when null.
                                if (item.getDocId() != null) {
                                    bundle.putString("docId", item.getDocId());
                                } else {
                                    bundle.putString("docId", item.getSourceId());
                                }
                                Router.launchLiveDetalActivity(context, bundle, false);
                            }
                        } else if (TypeConsts.SRC_TOPIC == type) {
                            // Topic articles open the topic screen as a special source, with no
                            // IS_TOPIC flag.
                            bundle.putString("TOPIC_ID", item.getSourceId());
                            bundle.putString("SOURCE_TYPE", "special");
                            bundle.putString("SOURCE_TITLE", item.getSourceTitle());
                            Router.launchTopicDetailsActivity(context, bundle, false);
                        }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", item.getSourceId());
                    Router.launchMediaNumNewsActivity(context, bundle, false);
                }
            }
            else if ("live".equals(sourceType)) {
                // A live item without a room property opens nothing.
                if (item.getLiveRoomProperty() != null) {
                    Bundle bundle = new Bundle();
                    String roomType = item.getLiveRoomProperty().getLiveRoomType();
                    if ("H5".equals(roomType)) {
                        bundle.putString("WEB_TITLE", item.getSourceTitle());
                        bundle.putString("WEB_URL", item.getLiveRoomProperty().getLiveRoomH5Link());
                        Router.launchWebViewActivity(context, bundle, false);
                    } else {
                        bundle.putString("roomId", item.getSourceId());
                        bundle.putString("roomName", item.getSourceTitle());
                        bundle.putString("type", roomType);
                        bundle.putString("docId", item.getDocId());
                        Router.launchLiveDetalActivity(context, bundle, false);
                    }
                }
            } else if ("special".equals(sourceType)) {
                // special and column both use the topic screen; IS_TOPIC true versus false and the
                // title source (source title here, show name for column) tell them apart.
                Bundle bundle = new Bundle();
                bundle.putString("TOPIC_ID", item.getSourceId());
                bundle.putString("SOURCE_TYPE", sourceType);
                bundle.putBoolean("IS_TOPIC", true);
                bundle.putString("SOURCE_TITLE", item.getSourceTitle());
                Router.launchTopicDetailsActivity(context, bundle, false);
            } else if ("outLink".equals(sourceType)) {
                // Out links open the item's outer URL directly.
                WebViewActivity.launch(context, item.getOuterUrl(), item.getSourceTitle(), item.getImageUrl());
            } else if ("secondView".equals(sourceType)) {
                // Prefers the show name, falling back to the source title only when it is null,
                // not when empty; since sourceType is always secondView here, jumpSecondPage opens
                // SecondViewActivity and the title goes unused.
                String sourceTitle = item.getShowName();
                if (sourceTitle == null) {
                    sourceTitle = item.getSourceTitle();
                }
                jumpSecondPage(context, item.getSourceId(), sourceType, sourceTitle);
            } else if("activity".equals(sourceType)) {
                // Without an activity property the user gets a toast and a debug log instead of a
                // page.
                if (item.getActivityProperty() != null) {
                    WebViewActivity.launch(context, item.getActivityProperty().getActivityLink(), item.getSourceTitle(), item.getImageUrl());
                } else {
                    ToastUtils.show("活动数据异常");
                    Log.d("qqqq", "活动数据为NULL");
                }
            } else if ("column".equals(sourceType)) {
                Bundle bundle = new Bundle();
                bundle.putString("TOPIC_ID", item.getSourceId());
                bundle.putString("SOURCE_TYPE", sourceType);
                bundle.putBoolean("IS_TOPIC", false);
                bundle.putString("SOURCE_TITLE", item.getShowName());
                Router.launchTopicDetailsActivity(context, bundle, false);
            } else if ("mediaNumber".equals(sourceType)) {
                Bundle bundle = new Bundle();
                bundle.putString("FANS_ID", item.getSourceId());
                Router.launchUserMediaNumDetailActivity(context, bundle);
            } else if ("smallVideo".equals(sourceType)) {
                // No screen is opened for small videos; only a toast is shown.
                ToastUtils.show("跳转到小视频");
            } else if ("menu".equals(sourceType)) {
                NetCourseActivity.Launch(context, sourceType, item.getMenuProperty());
            } else if ("ugc".equals(sourceType)) {
                UgcTypeInfo ugcType =  new UgcTypeInfo();
                ugcType.setSourceId(item.getSourceId());
                ugcType.setName(item.getSourceTitle());
                // The thumbnail is copied only when present and non-empty, so an empty string
                // leaves the UgcTypeInfo default.
                if (item.getUgcProperty() != null
                        && item.getUgcProperty().getThumbnail() != null
                        && item.getUgcProperty().getThumbnail().length() > 0) {
                    ugcType.setThumbnail(item.getUgcProperty().getThumbnail());
                }
                Router.launchUgcDetailActivity(context, ugcType);
            } else if ("myWatchList".equals(sourceType)) {
                // Both list screens take an empty bundle; nothing from the item is passed.
                Bundle bundle = new Bundle();
                Router.launchMyMediaNumActivity(context, bundle);
            } else if ("mediaNumberList".equals(sourceType)) {
                Bundle bundle = new Bundle();
                Router.launchMoreMediaNumActivity(context, bundle);
            }

        }
    }

    /**
     * Only secondView goes to SecondViewActivity, keyed by source id alone; every other source
     * type opens the topic screen with the given type and title and no IS_TOPIC flag.
     */
    public static void jumpSecondPage(Context context, String sourceId, String sourceType, String sourceTitle) {
        if ("secondView".equals(sourceType)) {
            SecondViewActivity.launch(context, sourceId);
        } else {
            Bundle bundle = new Bundle();
            String TOPIC_ID = "TOPIC_ID";
            bundle.putString(TOPIC_ID, sourceId);
            bundle.putString("SOURCE_TYPE", sourceType);
            bundle.putString("SOURCE_TITLE", sourceTitle);
            Router.launchTopicDetailsActivity(context, bundle, false);
        }
    }

    /**
     * data must be non-null; the article type string is converted once and tested against
     * TypeConsts in two places.
     */
    public static void jumpNewsDetails(Context context, ColumnDocData data) {

        int type = Utility.strToInt(data.getArticleType());

        Bundle bundle = new Bundle();
        // DOC_ID prefers the source doc property's id: with source id a1 and doc id b2 the bundle
        // gets a1, and b2 only when the property or its id is null.
        if(data.getSourceDocProperty() != null && data.getSourceDocProperty().getSourceId() != null){
            bundle.putString("DOC_ID", data.getSourceDocProperty().getSourceId());
        }else{
            bundle.putString("DOC_ID", data.getDocId());
        }

        bundle.putString("DOC_TYPE", data.getArticleType());
        // These three article types are checked before the doc type, so a ugc, radio or tv
        // document whose article type matches one of them opens here instead.
        if (TypeConsts.SRC_ARTICLE == type) {
            Router.launchMediaNumNewsActivity(context, bundle, false);
        } else if (TypeConsts.SRC_PIC_COLLECTION == type) {
            Router.launchPicsCollectionActivity(context, bundle, false);
        } else if (TypeConsts.SRC_VIDEO == type) {
            Router.launchVideodetailActivity(context, bundle, false);
        } else if ("ugc".equals(data.getDocType())) {
            // The ugc screen is launched directly with the document id, bypassing the bundle built
            // above.
            BaoLiaoDetailActivity.launch(context, data.getDocId(), "5");
        } else if("liveRoom".equals(data.getDocType())){
            // Live room documents always open as a stream room, using the document id both as room
            // id and as docId.
            bundle.putString("roomId", data.getDocId());
            bundle.putString("roomName", data.getTitle());
            bundle.putString("type", "stream");
            bundle.putString("docId", data.getDocId());
            Router.launchLiveDetalActivity(context, bundle, false);
        } else if ("radio".equals(data.getDocType())) {
            if (data.getSourceRadioProperty() == null) {
                ToastUtils.show("数据异常");
                return;
            }

            String url = data.getSourceRadioProperty().getChannelBackgroundUrl();
            // The channel background is preferred; a null or empty one falls back to the thumbnail
            // URL.
            if (url == null || url.length() < 1) {
                url = data.getSourceRadioProperty().getThumbUrl();
            }
            bundle.putString("MUSIC_ID", data.getSourceRadioProperty().getId());
            bundle.putString("MUSIC_THUMB", url);
            bundle.putString("MUSIC_TITLE", data.getSourceRadioProperty().getName());
            bundle.putString("MUSIC_PATH", data.getSourceRadioProperty().getRadioUrl());
            Router.launchWatchTvActivity(context, bundle);
        } else if ("tv".equals(data.getDocType())) {
            TvItemModel model = new TvItemModel();
            // Like radio, a missing tv property aborts with a toast.
            if (data.getSourceTvProperty() == null) {
                ToastUtils.show("数据异常");
                return;
            }
            model.set_id(data.getSourceTvProperty().getId());
            model.setName(data.getSourceTvProperty().getName());
            model.setThumbUrl(data.getSourceTvProperty().getThumbUrl());
            model.setVideoUrl(data.getSourceTvProperty().getVideoUrl());
            // Unlike radio, which sends MUSIC_ keys, tv sends a Parcelable model plus type tv to
            // the same watch screen.
            bundle.putParcelable("itemModel", model);
            bundle.putString("type", "tv");
            Router.launchWatchTvActivity(context, bundle);
        } else {
            SourceDocPropertyInfo docInfo = data.getSourceDocProperty();
            // Remaining types need the source doc property; without it the method returns
            // silently, and an article type matching none of the branches below also opens
            // nothing.
            if (docInfo == null) {
                return;
            }

            if (TypeConsts.SRC_OUT_ARTICLE == type) {
                WebViewActivity.launch(context, docInfo.getSrclink(), data.getTitle(), data.getThumbnail());
            } else if (TypeConsts.SRC_ACTIVITY == type) {
                WebViewActivity.launch(context, docInfo.getActivityLink(), data.getTitle(), data.getThumbnail());
            }
            else if (TypeConsts.SRC_LIVE == type) {
                String roomType = docInfo.getLiveRoomType();
                if ("H5".equals(roomType)) {
                    bundle.putString("WEB_URL", docInfo.getLiveRoomH5Link());
                    bundle.putString("WEB_TITLE", data.getTitle());
                    Router.launchWebViewActivity(context, bundle, false);
                } else {
                    // Here the room id comes from the source doc property while docId stays the
                    // document's own id.
                    bundle.putString("roomId", docInfo.getSourceId());
                    bundle.putString("roomName", data.getTitle());
                    bundle.putString("type", roomType);
                    bundle.putString("docId", data.getDocId());
                    Router.launchLiveDetalActivity(context, bundle, false);
                }
            } else if (TypeConsts.SRC_TOPIC == type) {
                // Topics open as special sources keyed by the source doc property's id.
                bundle.putString("TOPIC_ID", docInfo.getSourceId());
                bundle.putString("SOURCE_TYPE", "special");
                bundle.putString("SOURCE_TITLE", data.getTitle());
                Router.launchTopicDetailsActivity(context, bundle, false);
            }
        }
    }
}
