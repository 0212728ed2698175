/*
 * Collects a new product from the user and submits it: a title, a link, a price pair from a
 * dialog, one cover image from a gallery picker, and a platform tab. Pressing create checks the
 * fields in order and uploads the cover file. Only when the upload reply's status is true is the
 * product sent as JSON through the presenter. createCommoditySuccess then returns RESULT_OK with
 * an add flag to the activity that started this screen. mPhotoList and mTempList are shared
 * between the click handler and onActivityResult, so a cancelled picker restores the earlier
 * cover.
 */
package com.evterio.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.upload.UploadUtils;
import com.evterio.live.mvp.CreateGoodConst;
import com.evterio.live.mvp.CreateGoodPresenter;
import com.evterio.live.widget.PriceInputDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CreateGoodActivity extends BaseActivity<CreateGoodPresenter> implements
        View.OnClickListener, CreateGoodConst.CreateGoodView {

    /**
     * Only compared in onRequestPermissionsResult; it has the same value as picker request code 1,
     * but the two arrive through different callbacks.
     */
    protected static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    private ImageView back, addPic, coverImage;
    private EditText inputTitle;
    private EditText goodLink, taoCommond;
    private TextView changeCover, createGood, typeJD, typeTB, typePDD;
    private TextView currentPriceTV,originalPriceTV,priceDesc,originalPriceDesc;
    private LinearLayout priceLayout;

    /**
     * Current cover selection; only its first item is shown and uploaded.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Selection saved before the picker opens. It is put back into mPhotoList if the picker
     * returns without RESULT_OK, and dropped once a new image is accepted.
     */
    private List<LocalMedia> mTempList;
    /**
     * Both prices are set only from the price dialog and stay null until it is confirmed.
     */
    private String currentPrice;
    private String originalPrice;

    /**
     * The caller's requestCode comes back with the RESULT_OK and add=1 extra set in
     * createCommoditySuccess.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreateGoodActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only works before the window's content is set, so it must stay
        // ahead of any setContentView that uses this id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.live_activity_creategood_activity;
    }

    @Override
    protected void initView() {
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        back = (ImageView) findViewById(R.id.back);
        addPic = (ImageView) findViewById(R.id.addPic);
        coverImage = findViewById(R.id.coverImage);
        inputTitle = findViewById(R.id.inputTitle);
        goodLink = findViewById(R.id.goodLink);
        taoCommond = findViewById(R.id.taoCommond);
        changeCover = findViewById(R.id.changeCover);
        createGood = findViewById(R.id.createGood);
        typeJD = findViewById(R.id.typeJD);
        typeTB = findViewById(R.id.typeTB);
        typePDD = findViewById(R.id.typePDD);
        priceLayout = findViewById(R.id.priceLayout);
        currentPriceTV = findViewById(R.id.currentPrice);
        originalPriceTV= findViewById(R.id.originalPrice);
        priceDesc = findViewById(R.id.priceDesc);
        originalPriceDesc = findViewById(R.id.originalPriceDesc);

        back.setOnClickListener(this);
        addPic.setOnClickListener(this);
        changeCover.setOnClickListener(this);
        createGood.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        typeJD.setOnClickListener(this);
        typeTB.setOnClickListener(this);
        typePDD.setOnClickListener(this);

        // Marks both price labels selected while the title has any text; isEmpty does not trim, so
        // a title of only spaces still marks them.
        inputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())){
                    priceDesc.setSelected(true);
                    originalPriceDesc.setSelected(true);
                }else{
                    priceDesc.setSelected(false);
                    originalPriceDesc.setSelected(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected CreateGoodPresenter createPresenter() {
        return new CreateGoodPresenter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is checked; an empty result array counts as denied.
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getApplicationContext(), "No CAMERA or AudioRecord permission",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled picker, puts the saved selection back, so the
        // previous cover stays in effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches forResult(1) in onClick.
                case 1:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    // A null or empty pick leaves the preview views as they were.
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        addPic.setVisibility(View.GONE);
                        coverImage.setVisibility(View.VISIBLE);
                        // Decodes the full-size file into the preview, using only the first picked
                        // image.
                        coverImage.setImageBitmap(BitmapFactory.decodeFile(mPhotoList.get(0).getPath()));
                        changeCover.setVisibility(View.VISIBLE);
                        // The new pick is accepted, so the backup is no longer needed.
                        mTempList = null;
                    }
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        } else {
            mPhotoList = mTempList;
        }
    }

    @Override
    public void onClick(View view) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        if (view == back) {
            finish();
        } else if (view == addPic || view == changeCover) {
            // Backs up the current selection and clears it, so the picker opens with nothing
            // preselected and a cancel can restore the backup in onActivityResult.
            mTempList = mPhotoList;
            mPhotoList = null;
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .selectionMedia(mPhotoList)
                    .forResult(1);
        } else if (view == priceLayout) {
            // Hides the keyboard from whichever of the two text fields holds focus before the
            // dialog opens; taoCommond is not checked.
            if (inputTitle.isFocused()){
                hideSoftKeyboard(inputTitle);
            }else if(goodLink.isFocused()){
                hideSoftKeyboard(goodLink);
            }
            PriceInputDialog dialog = new PriceInputDialog(this);
            // The listener copies the confirmed prices into the fields and shows them.
            dialog.setListener(makeSureOnclickListener);
            dialog.show();
        } else if (view == createGood) {
            // Checks run in this order and stop at the first failure: title and link after
            // trimming, at least one of the two prices, then a cover; the upload starts only once
            // all pass.
            if (TextUtils.isEmpty(inputTitle.getText().toString().trim())){
                showToast("未输入商品名称");
                return;
            }
            if (TextUtils.isEmpty(goodLink.getText().toString().trim())){
                showToast("未输入商品链接");
                return;
            }
            // Passes when either price is set, e.g. currentPrice "9.9" with originalPrice null
            // goes on to the upload.
            if (TextUtils.isEmpty(currentPrice) && TextUtils.isEmpty(originalPrice)){
                showToast("未输入商品价格");
                return;
            }
            if (mPhotoList == null || mPhotoList.size() == 0){
                showToast("未选择封面");
                return;
            }

            // The product is created only after the cover upload returns its URL.
            uploadThumb();
        } else if (view == typeJD) {
            // The three platform tabs act as one choice: exactly one is selected, and the
            // taoCommond field is shown only for typeTB.
            typeJD.setSelected(true);
            typeTB.setSelected(false);
            typePDD.setSelected(false);
            taoCommond.setVisibility(View.GONE);
        } else if (view == typeTB) {
            typeJD.setSelected(false);
            typeTB.setSelected(true);
            typePDD.setSelected(false);
            taoCommond.setVisibility(View.VISIBLE);
        }else if (view == typePDD) {
            typeJD.setSelected(false);
            typeTB.setSelected(false);
            typePDD.setSelected(true);
            taoCommond.setVisibility(View.GONE);
        }
    }

    private void uploadThumb(){
        // Uploads the first selected image under the "good_thumb" name; progress callbacks are
        // ignored.
        UploadUtils.uploadFile("good_thumb", mPhotoList.get(0).getPath(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Expects a JSON reply with a boolean status and, on success, a url that is passed
                // straight to createGood.
                JSONObject result = JSON.parseObject(response);
                boolean status = result.getBoolean("status");
                if (status) {
                    String thumnail = result.getString("url");
                    createGood(thumnail);
                    return;
                }
                showToast("上传缩略图失败");
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Transport errors only show a toast and print the trace; the form stays open for
                // another try.
                showToast("上传缩略图异常");
                throwable.printStackTrace();
            }
        }, new ProgressCallback() {
            @Override
            public void transferred(long l, long l1) {

            }
        });
    }

    /**
     * Created with the activity, so every dialog opened from priceLayout reports into the same two
     * fields.
     */
    private PriceInputDialog.MakeSureOnclickListener makeSureOnclickListener = new PriceInputDialog.MakeSureOnclickListener() {
        @Override
        public void onClick(String currentprice, String originalPrice) {
            currentPrice = currentprice;
            CreateGoodActivity.this.originalPrice = originalPrice;

            // Prefixes each price with a yen sign and a space, e.g. "12.5" is shown as "¥ 12.5".
            currentPriceTV.setText("\u00a5 "+currentPrice);
            originalPriceTV.setText("\u00a5 "+originalPrice);
        }
    };

    private void createGood(String thumnail){
        // platform and status are always sent as the string "1"; name and address are sent
        // untrimmed even though validation trimmed them.
        JSONObject params = new JSONObject();
        params.put("platform","1");
        params.put("name",inputTitle.getText().toString());
        params.put("thumbnail",thumnail);
        params.put("status","1");
        params.put("address",goodLink.getText().toString());
        // With fastjson's default serialisation, a price that is still null is left out of the
        // JSON string.
        params.put("price",currentPrice);
        params.put("originalPrice",originalPrice);

        // Hands the JSON string to the presenter; the screen stays open until
        // createCommoditySuccess runs.
        mPresenter.createCommodity(params.toString());
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard(EditText editText) {
        // Uses the field's window token; flag 0 sets no HIDE_IMPLICIT_ONLY restriction, so an
        // explicitly shown keyboard is hidden too.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void createCommoditySuccess() {
        // Returns RESULT_OK with extra add=1 to the starting activity, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("add",1);
        setResult(RESULT_OK,intent);
        finish();
    }
}
