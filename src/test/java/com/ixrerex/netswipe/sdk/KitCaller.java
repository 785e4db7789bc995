/*
 * Plays the app in the tests. scanner() registers this object as the kit's callback, server() and
 * card() set up the server and the camera image before a scan, and click() presses dialog buttons
 * by their text. The callbacks only store what the kit reports in package-private fields. Tests
 * read those fields after waiting, so each scan uses its own KitCaller.
 */
package com.ixrerex.netswipe.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrerex.netswipe.sdk.core.NetswipeCallback;
import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.core.NetswipeScanner;
import com.ixrerex.netswipe.sdk.model.CardBrand;
import com.ixrerex.netswipe.sdk.remote.RemoteManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stub.ocr.OcrServer;

/**
 * An app that calls the card-scan kit through its API (NetswipeScanner.getInstance(...).start())
 * for Visa and MasterCard, and what the kit tells it through its NetswipeCallback.
 */
public final class KitCaller implements NetswipeCallback {
    /**
     * One entry per reported attempt, in the order reported.
     */
    final List<String> attempts = new ArrayList<>();
    /**
     * These stay null or false until the matching callback runs.
     */
    NetswipeCardInformation card;
    String reference;
    boolean canceled;
    boolean unsupported;

    NetswipeScanner scanner(String token) {
        // A plain Activity, built through Robolectric's lifecycle, is the context the kit starts
        // from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The secret is fixed and the token varies. BadCredentialsTest passes a token the server
        // rejects.
        return NetswipeScanner.getInstance(caller, token, "test-merchant-secret", this,
                new ArrayList<>(Arrays.asList(CardBrand.VISA, CardBrand.MASTER_CARD)));
    }

    /** Starts the OCR server stand-in and points the kit's load balancer address at it. */
    public static OcrServer server() throws IOException {
        // Port 0 lets the system pick a free port, and port() then reports the real one.
        OcrServer server = OcrServer.start(0);
        // The field is private and static, so reflection sets it. This must happen before a
        // scanner is started.
        ReflectionHelpers.setStaticField(RemoteManager.class, "loadBalancerUrl", "http://scan.netswipe.example:" + server.port() + "/");
        return server;
    }

    /** A card on a dark table, filling the scan screen's frame. */
    public static Bitmap card(String number, String expiry) {
        // The scene is 640x480. The card spans 554x348, a ratio of about 1.59, close to a payment
        // card's shape.
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(0xFF202020);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFEDEDED);
        canvas.drawRoundRect(new RectF(43, 66, 597, 414), 16, 16, paint);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(44);
        // The number and expiry are drawn in black monospace on the light card, with the expiry at
        // baseline 340, below the number.
        canvas.drawText(number, 70, 260, paint);
        paint.setTextSize(32);
        canvas.drawText(expiry, 330, 340, paint);
        return scene;
    }

    /** Clicks the shown button with that text, if the screen has one. */
    static boolean click(View view, String text) {
        // Only a shown Button whose text matches exactly is clicked, and the result is
        // performClick's.
        if (view.isShown() && view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        // The search is depth-first and stops at the first match. Views that are not groups skip
        // the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void netswipeScannerDidCancel() {
        canceled = true;
    }

    @Override
    public void netswipeScanAttempt(String scanReference) {
        attempts.add(scanReference);
    }

    @Override
    public void netswipeScannerDidFinishWithCardInfo(NetswipeCardInformation card, String scanReference) {
        // The reference is kept with the card. For key-in, ManualEntryTest expects it to be empty.
        this.card = card;
        reference = scanReference;
    }

    @Override
    public void platformNotSupported() {
        unsupported = true;
    }
}
