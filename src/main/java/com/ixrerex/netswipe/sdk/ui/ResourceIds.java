/*
 * Draws each of the kit's images in code. Every id indexes both WORDS and COLORS, so the three
 * must stay lined up at 23 entries each, ids 0 to 22. loadBitmap picks a size from the id's range
 * and draws either one frame layer or a rounded badge with a word. getBitmap keeps one bitmap per
 * id in a SparseArray, locked on the class together with clearCache. After clearCache, the next
 * get draws the image anew. The drawable methods wrap one of these bitmaps in a BitmapDrawable.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

/**
 * The kit's images, drawn in code: plain placeholders, one shape each, in colours that tell them
 * apart, with the brand's or the button's word where they stand for one. "load" draws an image
 * anew; "get" shares one drawing until clearCache.
 */
public final class ResourceIds {
    /**
     * The ranges matter in loadBitmap: 0 to 6 and 19 to 22 are drawn as 96 px icons, and 7 to 18
     * are 320 px wide.
     */
    public static final int DEFAULT_APP_ICON = 0;
    public static final int VISA_ICON = 1;
    public static final int MASTER_CARD_ICON = 2;
    public static final int AMERICAN_EXPRESS_ICON = 3;
    public static final int DINERS_CLUB_ICON = 4;
    public static final int DISCOVER_ICON = 5;
    public static final int DEFAULT_CARD_ICON = 6;
    public static final int visaLogo = 7;
    public static final int masterCardLogo = 8;
    public static final int americanExpressLogo = 9;
    public static final int dinersClubLogo = 10;
    public static final int discoverLogo = 11;
    public static final int unknownCardLogo = 12;
    /** The card frame's layers: its outline, its four edges (left, top, right, bottom) and the whole frame lit. */
    public static final int cardBase = 13;
    public static final int cardTopLayer = 14;
    public static final int cardTriangleA = 15;
    public static final int cardTriangleB = 16;
    public static final int cardHighlight = 17;
    public static final int cardActive = 18;
    /** The scan screen's buttons. */
    public static final int FLASH_ICON = 19;
    public static final int CAMERA_ICON = 20;
    public static final int KEY_IN_ICON = 21;
    public static final int MORE_ICON = 22;

    /**
     * The nulls belong to the frame layers 13 to 18. Their cases in loadBitmap draw no text, so
     * those ids never reach WORDS[id].length().
     */
    private static final String[] WORDS = { "Scan", "VISA", "MC", "AMEX", "DC", "DISC", "CARD", "VISA", "MasterCard",
            "AMEX", "Diners Club", "Discover", "Card", null, null, null, null, null, null, "Flash", "Camera", "Key in", "More" };
    /**
     * The outline (13) is white. The four edges and the lit frame (14 to 18) share one colour, and
     * the four scan buttons share another.
     */
    private static final int[] COLORS = { 0xFF1E5AA8, 0xFF1A1F71, 0xFFEB001B, 0xFF2E77BB, 0xFF004A97, 0xFFF58220, 0xFF707070,
            0xFF1A1F71, 0xFFEB001B, 0xFF2E77BB, 0xFF004A97, 0xFFF58220, 0xFF707070, Color.WHITE, 0xFF00C853, 0xFF00C853,
            0xFF00C853, 0xFF00C853, 0xFF00C853, 0xFF455A64, 0xFF455A64, 0xFF455A64, 0xFF455A64 };
    /**
     * Holds at most one bitmap per id. Every caller of getBitmap for an id gets the same object
     * until clearCache.
     */
    private static final SparseArray<Bitmap> cache = new SparseArray<>();

    /**
     * A miss draws the image through loadBitmap and stores it.
     */
    public static synchronized Bitmap getBitmap(int id) {
        Bitmap bitmap = cache.get(id);
        if (bitmap == null) {
            bitmap = loadBitmap(id);
            cache.put(id, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(int id) {
        // The icon test: id 3 falls in 0 to 6, so it is 96 wide; id 9 is 320 wide.
        boolean icon = id <= DEFAULT_CARD_ICON || id >= FLASH_ICON;
        int width = icon ? 96 : 320;
        // The app icon and the scan buttons are 96×96. The card icons are 96×60, since 96*5/8 =
        // 60. The logos and frame layers are 320×200.
        int height = id == DEFAULT_APP_ICON || id >= FLASH_ICON ? 96 : width * 5 / 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLORS[id]);
        // The bar sets the stroke width, the edge thickness and the corner radius. It is about
        // 16.7 on a 200 px image and 5 on a 60 px icon.
        float bar = height / 12f;
        switch (id) {
            case cardBase:
            case cardActive:
                paint.setStyle(Paint.Style.STROKE);
                // Both rectangles are inset by half a bar. A centred stroke one bar wide, as on
                // the lit frame, then just reaches the bitmap's edge, while the outline's thinner
                // stroke sits further in.
                paint.setStrokeWidth(id == cardBase ? bar / 3 : bar);
                canvas.drawRect(bar / 2, bar / 2, width - bar / 2, height - bar / 2, paint);
                break;
            case cardTopLayer:
                // Draws the left strip, one bar wide and full height. The next three cases draw
                // the top, right and bottom strips.
                canvas.drawRect(0, 0, bar, height, paint);
                break;
            case cardTriangleA:
                canvas.drawRect(0, 0, width, bar, paint);
                break;
            case cardTriangleB:
                canvas.drawRect(width - bar, 0, width, height, paint);
                break;
            case cardHighlight:
                canvas.drawRect(0, height - bar, width, height, paint);
                break;
            default:
                // Every other id gets a filled rounded badge, and then its word in white, centred
                // on it.
                canvas.drawRoundRect(new RectF(0, 0, width, height), bar, bar, paint);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                // The text size is the smaller of a third of the height and 1.6 × width / letters.
                // "Diners Club" on 320×200 gives min(66.7, 46.5) = 46.5, and "VISA" on a 96×60
                // icon gives min(20, 38.4) = 20.
                paint.setTextSize(Math.min(height / 3f, 1.6f * width / WORDS[id].length()));
                // Paint's ascent is negative, so this puts the baseline where the text's box is
                // centred vertically.
                canvas.drawText(WORDS[id], width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint);
        }
        return bitmap;
    }

    /**
     * The drawable wraps the shared, cached bitmap.
     */
    public static BitmapDrawable getDrawable(Resources resources, int id) {
        return new BitmapDrawable(resources, getBitmap(id));
    }

    /**
     * This bitmap is new and never cached, so it belongs to the caller alone.
     */
    public static BitmapDrawable loadDrawable(Resources resources, int id) {
        return new BitmapDrawable(resources, loadBitmap(id));
    }

    /**
     * Only the cache's references are dropped. Bitmaps already handed out stay with their holders.
     */
    public static synchronized void clearCache() {
        cache.clear();
    }
}
