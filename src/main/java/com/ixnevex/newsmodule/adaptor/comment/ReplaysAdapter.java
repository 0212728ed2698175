/*
 * Shows a list of replies held in a JSONArray, one inflated row per element, each row bound by the
 * inner ViewHolder. The screen loads data either with setData, which replaces the array, or with
 * setDataAll, which appends a page through joinJSONArray and refreshes the list. getView reuses
 * rows, shows or hides the avatar and like views according to isDetails, and passes the row's JSON
 * object to ViewHolder.setData. The holder wires a tap pop-up menu for reply, copy and share, and
 * a like button that sends a support request and edits the row's JSON before refreshing. All rows
 * share the adapter's array, the share fields, the reply listener and the area level codes read
 * once in the constructor.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Intro 回复列表的适配器
 */
public class ReplaysAdapter extends BaseAdapter {
    Context mContext;
    /**
     * When true, rows show the avatar, like count and like button, and get a grey background; when
     * false, those three views are hidden.
     */
    boolean isDetails = false;
    private JSONArray mArray;
    /**
     * Written into every bound item under the key "cmid", so reply and share callbacks receive it
     * with the row's JSON.
     */
    public String commentid="";
    /**
     * The share URL and newsTitle are read only when a row's share action runs, so they must be
     * set before the user opens a row's menu.
     */
    public String mShareUrl = null;
    public String newsTitle;
    public     ShareViewHolder mShareViewHolder;
    /**
     * Receives onComment with the row's JSON when Reply is chosen in a row's pop-up menu.
     */
    CommentItemHolder.OnReplyListener mOnReplyListener;
    /**
     * Area level codes such as "1" or "2", taken from the server config; null when area display is
     * off or the config string is empty.
     */
    protected String[] areaTypes;

    public ReplaysAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        // Reads the config through mContext, so the context passed in here is needed at
        // construction time.
        areaTypes = initArea();
    }

    /**
     * Unlike setDataAll, this does not call notifyDataSetChanged, so the new array appears only
     * after a refresh happens.
     */
    public void setData(JSONArray mData, boolean isOk) {
        mArray=null;
        this.mArray = mData;
        isDetails = isOk;
    }

    /**
     * 所有评论
     * 
     * @param mData
     * @param isOk
     *            ，是否添加操作
     */
    public void setDataAll(JSONArray mData, boolean isOk) {
        // Appends the new page to the rows already shown. If mArray is still null, joinJSONArray
        // treats it as empty, so the list shows mData.
        this.mArray = joinJSONArray(mArray, mData);
        isDetails = isOk;
        notifyDataSetChanged();
    }

    /**
     * Builds a new array holding every element of jaArray_All followed by every element of
     * jaArray_B, by writing each element's JSON text into one bracketed string and parsing it
     * again. If that fails, for example on a null argument or an element that is not a JSONObject,
     * the elements are copied one by one instead, a null array counting as empty.
     */
    public static JSONArray joinJSONArray(JSONArray jaArray_All, JSONArray jaArray_B) {
        StringBuffer sb = new StringBuffer();
        JSONArray jaArray_All_ = null;
        try {
            JSONObject objStr = null;
            int jaArray_All_size = jaArray_All.length();
            for (int i = 0; i < jaArray_All_size; i++) {
                objStr = (JSONObject) jaArray_All.get(i);
                // The last element gets no trailing comma, so the joined text stays a valid JSON
                // array body.
                if (i == jaArray_All_size - 1) {
                    sb.append(objStr.toString());
                } else {
                    sb.append(objStr.toString()).append(",");
                }
            }
            int jaArray_B_size = jaArray_B.length();
            // Example: the first array holds {a1},{a2} and the second holds {b1}; the text becomes
            // {a1},{a2} then a comma then {b1}, and finally [{a1},{a2},{b1}].
            if (jaArray_B_size > 0) {
                sb.append(",");
            }
            for (int j = 0; j < jaArray_B_size; j++) {
                objStr = (JSONObject) jaArray_B.get(j);
                if (j == jaArray_B_size - 1) {
                    sb.append(objStr.toString());
                } else {
                    sb.append(objStr.toString()).append(",");
                }
            }
            // Brackets are added only after both loops, so the whole text is parsed once.
            sb.insert(0, "[");
            sb.append("]");
            jaArray_All_ = new JSONArray(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            jaArray_All_ = new JSONArray();
            // The fallback keeps order: every element of the first array, then every element of
            // the second; opt returns each element as stored, whatever its type.
            for (JSONArray ja : new JSONArray[]{jaArray_All, jaArray_B}) {
                for (int k = 0; ja != null && k < ja.length(); k++) {
                    jaArray_All_.put(ja.opt(k));
                }
            }
        }
        return jaArray_All_;

    }

    @Override
    public int getCount() {
        // A null array, as before any data is set, gives an empty list instead of an error.
        return mArray == null ? 0 : mArray.length();
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener l) {
        mOnReplyListener = l;
    }

    @Override
    public Object getItem(int position) {
        // Rows never go through getItem; each row's JSON is read straight from mArray in getView
        // and kept in the holder's mItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Falls back to the parent's context so inflation and the holder's callbacks have one to
        // use.
        if (mContext == null && parent != null) {
            mContext = parent.getContext();
        }
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_itemcontent, null);
            holder.commentContent = (TextViewX) convertView.findViewById(R.id.commentContent);
            holder.likeNum = (TextViewX) convertView.findViewById(R.id.likeNum);
            holder.mAuthorLogo = (ImageView) Utility.findViewById(convertView, R.id.authorLogo);
            holder.commentArea = (TextViewX) convertView.findViewById(R.id.commentArea);
            holder.commentTime = (TextViewX) convertView.findViewById(R.id.commentTime);
            holder.commentUser = (TextViewX) convertView.findViewById(R.id.commentUser);
            holder.isUser = (TextViewX) convertView.findViewById(R.id.isUser);
            holder.targetUser = (TextViewX) convertView.findViewById(R.id.targetUser);
            holder.header_icon = (RoundImageView) convertView.findViewById(R.id.header_icon);
            holder.likeAction = (ImageView) convertView.findViewById(R.id.likeAction);
            holder.commentMainInfo = Utility.findViewById(convertView, R.id.commentMainInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, because a recycled row may have been shown with a
        // different isDetails value.
        holder.header_icon.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeNum.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeAction.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        // The position stored here is read back by the pop-up click listener, which passes it to
        // the pop-up factory.
        holder.commentContent.setTag(position);
        holder.commentMainInfo.setTag(position);
        try {
            // If the position is out of range or the element is not a JSONObject, the exception is
            // printed and the row keeps whatever it showed before.
            holder.setData(mArray.getJSONObject(position));
            if (isDetails) {
                convertView.setBackgroundColor(0xfff7f7f7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    protected String[] initArea() {
        String[] areaTypes = null;
        // Example: with area display on and the config string "1,2", the result is {"1","2"},
        // meaning province-level and city-level parts are shown.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
            String area_type = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getArea_type();
            if (!TextUtils.isEmpty(area_type)) {
                areaTypes = area_type.split(",");
            }
        }
        return areaTypes;
    }

    /**
     * Holds one row's views and its bound JSON object mItem; the menu, like and image callbacks
     * all read mItem, so they always act on the row's current data.
     */
    class ViewHolder {
        TextViewX commentContent;
        TextViewX likeNum;
        /**
         * The like state copied from the item at bind time; it is also stored as the like button's
         * tag.
         */
        int isSupports;
        UpvoteCommentDataInvoker commentDataInvoker;
        TextViewX commentArea;
        TextViewX commentTime;
        TextViewX commentUser;
        ImageView mAuthorLogo;
        RoundImageView header_icon;
        TextViewX isUser;
        TextViewX targetUser;
        ImageView likeAction;
        JSONObject mItem;
        View commentMainInfo;
        CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
            @Override
            public void onReply() {
                // Hands the bound JSON, which includes the "cmid" set in setData, to the reply
                // listener.
                mOnReplyListener.onComment(mItem);
            }

            @Override
            public void onPraise() {
            }

            @Override
            public void onCopy() {
                try {
                    // Copies the text the row currently shows, not a fresh value from mItem.
                    ClipData mClipData = ClipData.newPlainText("text", commentContent.getText()
                            .toString());
                    ClipboardManager mClipboardManager = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    mClipboardManager.setPrimaryClip(mClipData);
                    ToastUtil.show(mContext, R.string.copycommenttips);
                } catch (Exception e) {
                }
            }

            @Override
            public void onShare() {

                Log.w("zxd", "" + mItem);
                // Packs the row's JSON with the adapter's title and share URL, then hands the
                // result to a share task built with the shared share view holder.
                ShareCommentItem commentItem = ShareCommentItem.create(mItem, newsTitle, mShareUrl);
                new CommentShareTask(mContext, mShareViewHolder, commentItem);
            }
        };

        /**
         * Removes this user's like on the reply: a logged-in user's request carries the reply id,
         * type "4" and the user id, and anyone else is sent to login.
         */
        private void getDelete() {
            UserInfo userInfo0 = UserInfo.getUserInfo(mContext);

            if(userInfo0.isLogin()) {
                final String interfaces = "/api/comment/support?";

                final RequestParams params = new RequestParamsX();
                params.put("id", mItem.optString("reply_id"));
                params.put("type", "4");
                params.put("uid", userInfo0.getUserid());

                // The callbacks do nothing, so the local change below runs without waiting for the
                // server's reply.
                new HTTPClient().deleteData(DataInvokeUtil.ServerURL + interfaces, params, new LoadNetworkBack<ReplyListHelper>() {

                    @Override
                    public void Failure(Object errorNo) {
                    }


                    @Override
                    public void otherData(String bResultString) {

                    }

                    @Override
                    public void Suceess(ReplyListHelper mAppFactoryHelper) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
            }


            UserInfo.getUserInfo(mContext);
            // This local update runs whether or not the user is logged in. Example: supports 5
            // with issupport 1 becomes supports 4 with issupport 0, and the plain grey icon is
            // shown.
            likeNum.setTextColor(0xff999999);
            Drawable mDrawable;
            mDrawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
            likeAction.setImageDrawable(mDrawable);
            int supports = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports",supports-1);
                mItem.put("issupport", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rebinding the rows makes setData redraw the count and reset the like button's tag
            // from the edited JSON, so the next tap sends a like again.
            notifyDataSetChanged();
        }


        /**
         * Adds a like to the reply: the same request parameters as getDelete, sent with postData
         * instead of deleteData.
         */
        private void getPost() {
            UserInfo userInfo0 = UserInfo.getUserInfo(mContext);

            if(userInfo0.isLogin()) {
                final String interfaces = "/api/comment/support?";
                final RequestParams params = new RequestParamsX();
                params.put("id", mItem.optString("reply_id"));
                params.put("type", "4");
                params.put("uid", userInfo0.getUserid());
                new HTTPClient().postData(DataInvokeUtil.ServerURL + interfaces, params, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Failure(Object errorNo) {
                    }

                    @Override
                    public void otherData(String bResultString) {

                    }

                    @Override
                    public void Suceess(ReplyListHelper mAppFactoryHelper) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
            }

            // When logged out, the method returns before any local change. So, unlike getDelete,
            // the count is only raised for a logged-in user.
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            if(!userInfo.isLogin()) {
                return;
            }

            // Example: supports 5 with issupport 0 becomes supports 6 with issupport 1, and the
            // icon is tinted with the app's main color.
            likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor ());
            Drawable mDrawable;
            mDrawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
            mDrawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext ()).getMainColor(), mDrawable);
            likeAction.setImageDrawable(mDrawable);
            int supports = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports",supports+1);
                mItem.put("issupport", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        /**
         * Does nothing for a null item, so the row keeps its previous contents.
         */
        void setData(final JSONObject item) {
            if (item != null) {
                mItem = item;
                try {
                    // Changes the shared array element itself, so the key stays on the item after
                    // the row is recycled.
                    mItem.put("cmid", commentid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commentContent.setText(item.optString("content"));
                View.OnClickListener openPopListener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The factory is given the current like state before the menu is shown,
                        // and the position from the tapped view's tag.
                        CommentPopFactroy.getInstance().pKey = item.optInt("issupport");
                        CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), commentMainInfo, ((Integer) v.getTag()).intValue(), mOnSelectListener, true);
                    }
                };
                commentContent.setOnClickListener(openPopListener);
                commentMainInfo.setOnClickListener(openPopListener);
                // The raw create value is handed to DateParse with the pattern yyyy-MM-dd HH:mm;
                // how it is shown is decided there.
                commentTime.setText(DateParse.newsdays2(item.optString("create"), "yyyy-MM-dd HH:mm", mContext));

                if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
                    String strArea = item.optString("area_grade");
                    if (strArea != null && !TextUtils.isEmpty(strArea)) {
                        String[] areas = strArea.split(",");
                        String area = "";
                        if (areaTypes != null && areas != null) {

                            // Example: areaTypes {"1","2"} and area_grade "X,Y" give "XY", with no
                            // separator; "X,X" gives only "X", because the second level is skipped
                            // when it equals the first.
                            for (int i = 0; i < areaTypes.length; i++) {
                                if (areaTypes[i].equals("1") && areas.length > 0) {
                                    area += areas[0];
                                } else if (areaTypes[i].equals("2") && areas.length > 1) {
                                    // skip the second level when it repeats the first one
                                    if (areas[0].equals(areas[1]) && areaTypes[0].equals("1")
                                            && areaTypes[1].equals("2")) {

                                    } else {
                                        area += areas[1];
                                    }
                                } else if (areaTypes[i].equals("3") && areas.length > 2) {
                                    area += areas[2];
                                } else if (areaTypes[i].equals("4") && areas.length > 3) {
                                    area += areas[3];
                                }

                            }
                        }
                        // If areaTypes is null, the label is shown with empty text whenever the
                        // item has an area_grade.
                        commentArea.setText(area);
                        commentArea.setVisibility(View.VISIBLE);
                    } else {
                        commentArea.setVisibility(View.GONE);
                    }
                } else {
                    commentArea.setVisibility(View.GONE);
                }

                commentUser.setText(item.optString("nickName"));

                // Only the string "1" shows the author badge; a missing flag hides it.
                if ("1".equals(item.optString("addUserLeaveFlag"))) {
                    mAuthorLogo.setVisibility(View.VISIBLE);
                } else {
                    mAuthorLogo.setVisibility(View.GONE);
                }
                isSupports = item.optInt("issupport");
                Drawable mDrawable = null;
                // Zero or a missing value shows the plain icon; any other value shows the tinted
                // liked icon.
                if (item.optInt("issupport") == 0) {
                    mDrawable = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
                    likeAction.setImageDrawable(mDrawable);
                } else {
                    mDrawable = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
                    mDrawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext ()).getMainColor(), mDrawable);
                    likeAction.setImageDrawable(mDrawable);
                }
                // The tag is read at click time, so the click acts on the state from the last
                // bind; after a like or unlike, notifyDataSetChanged rebinds the row and updates
                // it.
                likeAction.setTag(isSupports);
                likeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int key = (Integer) view.getTag();
                        if (key == 0) {
                            getPost();
                        } else {
                            getDelete();
                        }

                    }
                });

                // optString gives an empty string for a missing key, so a reply without a target
                // hides both the target label and its prefix.
                String targetStr = item.optString("reply_nickname");
                if(!targetStr.equals("")){
                    isUser.setVisibility(View.VISIBLE);
                    targetUser.setVisibility(View.VISIBLE);
                    targetUser.setText(targetStr);
                }else{
                    isUser.setVisibility(View.GONE);
                    targetUser.setVisibility(View.GONE);
                }
                if (isDetails) {
                    // The like count is shown only in details mode, matching the visibility set in
                    // getView.
                    likeNum.setText(item.optString("supports"));
                    // The default avatar is set first, so a recycled row never shows the previous
                    // user's picture while the new one loads.
                    header_icon.setImageResource(R.drawable.new_user_logo_login);
                    ImageLoader.getInstance().displayImage(item.optString("avatar"), header_icon,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason arg2) {
                                    // The cast holds because this listener is only attached to
                                    // header_icon, a RoundImageView.
                                    RoundImageView img = (RoundImageView) view;
                                    img.setImageResource(R.drawable.new_user_logo_login);

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) {
                                    // A load that completes without a bitmap is handled like a
                                    // failure and shows the default avatar.
                                    if (loadedImage == null) {
                                        onLoadingFailed(imageUri, arg1, null);
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View arg1) {
                                    // A cancelled load is started again for the same avatar URL
                                    // with this same listener, unless the view has been rebound
                                    // to another row's data.
                                    if (mItem == item) {
                                        ImageLoader.getInstance().displayImage(item.optString("avatar"), header_icon, this);
                                    }
                                }
                            });
                }
            }
        }
        /**
         * Shows a login prompt, then starts the login screen by the class name from the module
         * config, using the given context.
         */
        protected void intoLogin(final Context context) {
            ToastUtil.show(context, R.string.please_login);
            Intent mIntent = new Intent();
            mIntent.setClassName(context, ModuleReferenceConfig.LoginActivity);
            context.startActivity(mIntent);
        }

    }

}
