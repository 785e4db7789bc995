package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.ixrerex.netswipe.sdk.core.NetswipeCallback;
import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.core.NetswipeScanner;
import com.ixrerex.netswipe.sdk.model.CardBrand;
import com.ixrerex.netswipe.sdk.remote.RemoteManager;
import com.ixrerex.netswipe.sdk.ui.InputFieldLayout;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stub.ocr.OcrServer;

/**
 * The card-scan kit through its API, as an app calls it: NetswipeScanner.getInstance(...).start(),
 * with the results to its NetswipeCallback. The device's camera sees a card; the OCR server is the
 * stand-in, reached through the load balancer's address that stubs/hosts maps to this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanTest {
    private TvHost host;
    private OcrServer server;
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        host = new TvHost();
        TvCamera.attach();
        server = OcrServer.start(0);
        ReflectionHelpers.setStaticField(RemoteManager.class, "loadBalancerUrl", "http://scan.netswipe.example:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A card on a dark table, filling the scan screen's frame. */
    static Bitmap card(String number, String expiry) {
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(0xFF202020);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFEDEDED);
        canvas.drawRoundRect(new RectF(43, 66, 597, 414), 16, 16, paint);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(44);
        canvas.drawText(number, 70, 260, paint);
        paint.setTextSize(32);
        canvas.drawText(expiry, 330, 340, paint);
        return scene;
    }

    private NetswipeScanner scanner(String token) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        return NetswipeScanner.getInstance(caller, token, "test-merchant-secret", results,
                new ArrayList<>(Arrays.asList(CardBrand.VISA, CardBrand.MASTER_CARD)));
    }

    @Test
    public void scanGivesTheCardThatTheCameraSees() {
        TvCamera.show(card("4111 1111 1111 1111", "12/29"));
        scanner("test-merchant-token").start();
        assertTrue(host.waitFor(() -> host.front() instanceof EnterCardDetailsActivity, 60));
        Activity details = host.front();
        assertEquals("4111 1111 1111 1111", ((InputFieldLayout) details.findViewById(LayoutIds.CARD_NUMBER)).getInput().getText().toString());
        ((InputFieldLayout) details.findViewById(LayoutIds.CVV)).getInput().setText("123");
        details.findViewById(LayoutIds.SUBMIT).performClick();
        assertTrue(host.waitFor(() -> results.card != null, 10));
        assertEquals("4111111111111111", results.card.getCardNumber());
        assertEquals("12", results.card.getExpiryMonth());
        assertEquals("29", results.card.getExpiryYear());
        assertEquals(CardBrand.VISA, results.card.getCardType());
        assertEquals(Arrays.asList(results.reference), results.attempts);
    }

    /** What the kit tells the app. */
    static final class Results implements NetswipeCallback {
        final List<String> attempts = new ArrayList<>();
        NetswipeCardInformation card;
        String reference;
        boolean canceled;
        boolean unsupported;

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
            this.card = card;
            reference = scanReference;
        }

        @Override
        public void platformNotSupported() {
            unsupported = true;
        }
    }
}
