/*
 * Picks a tint color from the app's color settings and builds ShapeDrawable backgrounds: filled or
 * outlined rounded rectangles, and plain rectangles. Each factory call returns a new drawable
 * whose Paint is set to the given color with anti-aliasing, so a caller can change one result
 * without affecting another.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.evterio.base.business.MainColorUtils;

public class DefaultBgUtil {

    /**
     * Returns the page bar background unless it is pure white, in which case it tries the main
     * color instead; if reading the main color throws, the gray set just before is kept. Example:
     * a white bar and a failing main-color lookup yield Color.GRAY.
     */
    public static int getTintColor(Context context) {
        int tintColor =  MainColorUtils.getPageBarBackgroundColor(context);

        if (tintColor == Color.WHITE) {
            tintColor = Color.GRAY;
            try {
                tintColor = MainColorUtils.getMainColor(context);
            } catch (Exception e) {}
        }

        return tintColor;
    }

    public static ShapeDrawable generateRoundShapeDrawable(int radius, int bgColor) {
        // RoundRectShape takes eight outer radii, an x and y pair for each of the four corners, so
        // repeating the radius rounds every corner the same way; the null inset and inner radii
        // keep the shape solid rather than a ring.
        float[] round={(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius};
        RoundRectShape roundRectShape = new RoundRectShape(round, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(bgColor);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public static ShapeDrawable generateRoundStrokeShapeDrawable(int radius, float strokeWidth, int strokeColor) {
        float[] round={(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius,(float)radius};
        RoundRectShape roundRectShape = new RoundRectShape(round, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(strokeColor);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        return shapeDrawable;
    }

    /**
     * strokeWidth only matters for the outline case; with isFill true the FILL style ignores it.
     */
    public static ShapeDrawable generateShapeDrawable(int color, boolean isFill, float strokeWidth) {
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);
        if (isFill) {
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        } else {
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        }
        return shapeDrawable;
    }
}
