/*
 * Tests of the checkout's underlying rules. Card types are detected from number prefixes, and
 * numbers, lengths and CVVs are checked per type. CryptoUtil.encryptAes output is decrypted here
 * with raw AES/ECB, so its zero padding can be seen. A RememberMeRequest made with a stored key
 * the server did not give fails with the server's message. That last test first prepares an
 * activity, the device id, the app key, the client and the stored key, and only then executes the
 * request.
 */
package com.elnerio.android.lib.payment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.provider.Settings;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.Checkout;
import com.elnerio.android.lib.payment2.CardType;
import com.elnerio.android.lib.request.RememberMeRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the checkout rests on: card types and numbers, the AES value of the secured
 * calls' app key, and the server's error answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    @Test
    public void cardTypesComeFromThePrefixAndNumbersPassTheirLengthAndLuhn() {
        // A single digit yields null, while two digits are enough for a type. Unknown prefixes
        // such as "99" give Other.
        assertNull(CardValidator.detectCardType("4"));
        assertEquals(CardType.VISA, CardValidator.detectCardType("41"));
        assertEquals(CardType.MasterCard, CardValidator.detectCardType("55"));
        assertEquals(CardType.AmericanExpress, CardValidator.detectCardType("37"));
        assertEquals(CardType.Diners, CardValidator.detectCardType("305"));
        assertEquals(CardType.Discover, CardValidator.detectCardType("6011"));
        assertEquals(CardType.Other, CardValidator.detectCardType("99"));

        // Luhn on 4111111111111111: doubling every second digit from the right gives 8 plus seven
        // 2s, which is 22. The eight undoubled 1s add 8, for a total of 30, a multiple of 10. A
        // final 2 makes 31, so it fails.
        assertTrue(CardValidator.isValidCardNumber("4111111111111111", CardType.VISA));
        assertFalse(CardValidator.isValidCardNumber("4111111111111112", CardType.VISA));
        // The 15-digit Amex number passes. The same digits with one more digit fail.
        assertTrue(CardValidator.isValidCardNumber("378282246310005", CardType.AmericanExpress));
        assertFalse(CardValidator.isValidCardNumber("3782822463100055", CardType.AmericanExpress));
        // Four CVV digits are accepted for Amex but not for Visa.
        assertTrue(CardValidator.isValidCvv("1234", CardType.AmericanExpress));
        assertFalse(CardValidator.isValidCvv("1234", CardType.VISA));
    }

    @Test
    public void theAppKeyIsSentEncryptedWithTheServersKeyInWholeZeroPaddedBlocks() throws Exception {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 7);
        String base64Key = Base64.getEncoder().encodeToString(key);
        // Decrypting with NoPadding keeps the padding bytes in the output, so the test can compare
        // them.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));

        // "app-key" is 7 bytes, so one block comes back: the 7 bytes followed by nine zero bytes.
        byte[] shortKey = cipher.doFinal(Base64.getDecoder().decode(CryptoUtil.encryptAes("app-key", base64Key)));
        assertArrayEquals(Arrays.copyOf("app-key".getBytes(StandardCharsets.UTF_8), 16), shortKey);
        // a text of whole blocks gets one more block of zeros
        byte[] blockKey = cipher.doFinal(Base64.getDecoder().decode(CryptoUtil.encryptAes("0123456789abcdef", base64Key)));
        assertArrayEquals(Arrays.copyOf("0123456789abcdef".getBytes(StandardCharsets.UTF_8), 32), blockKey);
    }

    @Test
    public void aSecuredCallWithAKeyThatTheServerDidNotGiveFailsWithTheServersMessage() throws Exception {
        Checkout.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "rules-device");
        AppConfig.getInstance().put("APP_KEY", "app-key-of-the-example");
        ZoozServerClient.getInstance().init(activity);
        // The stored SYMMETRIC_KEY is one the server never handed out.
        PreferenceStore.putString(activity, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY",
                Base64.getEncoder().encodeToString(new byte[16]));
        try {
            // execute is expected to throw TaskException carrying the server's message. Returning
            // normally fails the test.
            new RememberMeRequest(activity, true).execute();
            fail("the server took a key that it did not give");
        } catch (TaskException e) {
            assertEquals("Invalid application key.", e.getMessage());
        }
    }
}
