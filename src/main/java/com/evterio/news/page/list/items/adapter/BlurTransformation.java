/*
 * A Glide bitmap transformation that blurs the decoded image with RenderScript's intrinsic blur,
 * run 20 times in a row. The radius is mixed into the disk cache key so that results for different
 * radii are cached apart.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final Context context;


    //生成模糊图片，radius 为影响模糊效果的半径
    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }



    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //返回模糊处理后的图片
        Bitmap returnBitmap = blurBitmap(toTransform,radius);
        return returnBitmap;
    }

    /**
     * Blurs in place because both allocations wrap the same bitmap. Each pass copies the output
     * back into the bitmap and reloads the input from it, so each pass blurs the previous result.
     * The bitmap returned is toTransform itself. ScriptIntrinsicBlur accepts radii above 0 and up
     * to 25, so setRadius throws outside that range.
     */
    private Bitmap blurBitmap(Bitmap bitmap,int blurRadius){
        RenderScript rs = RenderScript.create(this.context);
        Allocation input = Allocation.createFromBitmap(rs,bitmap);
        Allocation output = Allocation.createFromBitmap(rs,bitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(blurRadius);
        for(int i=0;i<20;++i){//多次迭代，次数越多越模糊
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            input.copyFrom(bitmap);
        }
        rs.destroy();
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class text followed by the radius, so radius 10 gives
        // "BlurTransformation10".
        messageDigest.update( ("BlurTransformation" + radius).getBytes(CHARSET));
    }
}
