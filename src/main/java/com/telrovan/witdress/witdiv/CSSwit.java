/*
 * Computes pixel sizes once per screen shape from the system display metrics. The sizes go into
 * public fields and, under string keys, into dimens, for layouts that look sizes up by name. A
 * shared instance is built eagerly, and getInstance replaces it when the reported width or height
 * no longer match, so a reference kept elsewhere holds the old sizes after a rotation.
 */
package com.telrovan.witdress.witdiv;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sizes in px derived from the screen. The short side counts as 360 design units, so "B14" is 14
 * units, e.g. 42 px on a 1080 px wide phone. getInstance() measures again after a rotation.
 */
public class CSSwit {

    public static CSSwit instance = new CSSwit();

    public int screenWidth;
    public int screenHeight;
    public int contentWidth;
    public int fontSize;
    public int margin;
    public int _margin;
    public int baseSize;
    public int offsetSize;
    public int padding;
    public int spacing;
    public int textSize;
    public int unit;
    public int unitSize;
    public int itemWidth;
    public int movex;
    public int reducex;

    /**
     * Tag keys of the layouts: "M" (margin), "B1".."B360" (design units) and every size field
     * above by its name.
     */
    public JSONObject dimens = new JSONObject();

    private int shortSide;

    public CSSwit() {
        // Resources.getSystem() gives the whole display's metrics, not those of any one Activity.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        shortSide = Math.min(screenWidth, screenHeight);

        margin = b(12);
        // margin follows the short side but contentWidth follows the current width, so in
        // landscape the content spans the long side less two margins. In portrait, a 1080 px width
        // gives 1080 - 2 × 36 = 1008; _margin holds the same value.
        contentWidth = screenWidth - margin * 2;
        _margin = screenWidth - margin * 2;
        fontSize = b(14);
        textSize = b(14);
        baseSize = b(10);
        offsetSize = b(14);
        padding = b(5);
        spacing = b(8);
        unit = b(6);
        unitSize = b(10);
        itemWidth = b(240);
        movex = 0;
        reducex = 0;

        try {
            // There is a "B" key for every unit from 1 to 360, so a tag can name any whole design
            // size.
            for (int i = 1; i <= 360; i++) dimens.put("B" + i, b(i));
            dimens.put("M", margin);
            dimens.put("screenWidth", screenWidth);
            dimens.put("screenHeight", screenHeight);
            dimens.put("contentWidth", contentWidth);
            dimens.put("fontSize", fontSize);
            dimens.put("margin", margin);
            dimens.put("_margin", _margin);
            dimens.put("baseSize", baseSize);
            dimens.put("offsetSize", offsetSize);
            dimens.put("padding", padding);
            dimens.put("spacing", spacing);
            dimens.put("textSize", textSize);
            dimens.put("unit", unit);
            dimens.put("unitSize", unitSize);
            dimens.put("itemWidth", itemWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int b(int n) {
        // Integer division truncates: a 720 px short side gives 2 px per unit, and so does 750 px,
        // since 750 / 360 is below 3.
        return n * shortSide / 360;
    }

    public static CSSwit getInstance() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // A rotation swaps width and height, which is enough to trigger a rebuild for the new
        // orientation.
        if (instance.screenWidth != dm.widthPixels || instance.screenHeight != dm.heightPixels) {
            synchronized (CSSwit.class) {
                instance = new CSSwit();
            }
        }
        return instance;
    }

    public boolean isLandscape() {
        return screenWidth > screenHeight;
    }
}
