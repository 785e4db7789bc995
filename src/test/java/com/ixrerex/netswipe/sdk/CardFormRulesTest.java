/*
 * Tests three card-form rules, each on its own. assertCard feeds numbers straight to a fresh
 * NetswipeCardInformation that knows only the Visa and MasterCard list, and checks the brand, the
 * grouping and the unsupported flag together. keyIn builds EnterCardDetailsActivity through
 * Robolectric from an intent with the extras for key-in. The expiry test then uses that screen's
 * expiryPattern, and the masking test uses its card number field. Expiry dates are built from the
 * current clock, so the expected matches move with the month the test runs in.
 */
package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.model.CardBrand;
import com.ixrerex.netswipe.sdk.model.ScanStep;
import com.ixrerex.netswipe.sdk.ui.InputFieldLayout;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the card form: the brand by the number's prefix and the grouping by brand, the
 * expiry dates that the details screen takes, and the number masked while it is keyed in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFormRulesTest {
    /**
     * Brands outside this list still get detected, but they are flagged unsupported. The same list
     * goes to the details screen through the intent.
     */
    private final ArrayList<CardBrand> supported = new ArrayList<>(Arrays.asList(CardBrand.VISA, CardBrand.MASTER_CARD));

    /**
     * A new card is built for each call, so no number or brand carries over between cases.
     */
    private void assertCard(String number, CardBrand brand, String grouped, boolean unsupported) {
        NetswipeCardInformation card = new NetswipeCardInformation(supported);
        card.setCardNumber(number);
        assertEquals(brand, card.getCardType());
        assertEquals(grouped, card.getFormattedNumber());
        assertEquals(unsupported, card.isUnsupported());
    }

    @Test
    public void theBrandComesFromThePrefixAndGivesTheGrouping() {
        // Visa and MasterCard numbers have 16 digits and are grouped 4-4-4-4. They are supported.
        assertCard("4111111111111111", CardBrand.VISA, "4111 1111 1111 1111", false);
        assertCard("5105105105105100", CardBrand.MASTER_CARD, "5105 1051 0510 5100", false);
        // Amex has 15 digits and groups as 4-6-5 (3782 822463 10005). Diners has 14 digits and
        // groups as 4-6-4. Both are detected correctly but are not in the list.
        assertCard("378282246310005", CardBrand.AMERICAN_EXPRESS, "3782 822463 10005", true);
        assertCard("30569309025904", CardBrand.DINERS_CLUB, "3056 930902 5904", true);
        // Discover groups like Visa but is unsupported. A number with an unknown prefix still
        // falls back to groups of four.
        assertCard("6011000990139424", CardBrand.DISCOVER, "6011 0009 9013 9424", true);
        assertCard("9111111111111111", CardBrand.UNKNOWN, "9111 1111 1111 1111", true);
    }

    /** The details screen as key-in opens it. */
    private EnterCardDetailsActivity keyIn() {
        // The scan step is set to manual entry and input is enabled, so the screen opens with
        // editable fields. The gradient is a single flat grey, given as two equal colours.
        Intent intent = new Intent()
                .putExtra("com.ixrerex.sdk.EXTRA_SUPPORTED_CREDIT_CARD_TYPES", supported)
                .putExtra("com.ixrerex.sdk.EXTRA_CUSTOM_GRADIENT_COLORS", new int[] { 0xFFDEDEDE, 0xFFDEDEDE })
                .putExtra("com.ixrerex.sdk.DATA_SCAN_STEP", ScanStep.ENTER_CARD_DETAILS_MANUALLY)
                .putExtra("com.ixrerex.sdk.EXTRA_CARD_DETAILS_INPUT_ENABLED", true);
        // setup() runs the screen through create, start and resume. Its views and expiryPattern
        // are read only after that.
        return Robolectric.buildActivity(EnterCardDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theExpiryRunsFromThisMonthOn() {
        EnterCardDetailsActivity details = keyIn();
        Calendar today = Calendar.getInstance();
        // Calendar's month is zero-based, so one is added. The year is cut to two digits; for
        // March 2025 this gives 03 / 25.
        int month = today.get(Calendar.MONTH) + 1, year = today.get(Calendar.YEAR) % 100;
        // Accepted: the current month, December of this year, January of next year, and a date
        // nine years ahead.
        assertTrue(details.expiryPattern.matcher(String.format("%02d / %02d", month, year)).matches());
        assertTrue(details.expiryPattern.matcher(String.format("12 / %02d", year)).matches());
        assertTrue(details.expiryPattern.matcher(String.format("01 / %02d", year + 1)).matches());
        assertTrue(details.expiryPattern.matcher(String.format("06 / %02d", year + 9)).matches());
        // Rejected: the same month last year, and the impossible months 13 and 00.
        assertFalse(details.expiryPattern.matcher(String.format("%02d / %02d", month, year - 1)).matches());
        assertFalse(details.expiryPattern.matcher(String.format("13 / %02d", year + 1)).matches());
        assertFalse(details.expiryPattern.matcher(String.format("00 / %02d", year + 1)).matches());
        // In January, month - 1 would be 00, which is already covered above rather than last
        // month, so that case is skipped.
        if (month > 1) {
            assertFalse(details.expiryPattern.matcher(String.format("%02d / %02d", month - 1, year)).matches());
        }
    }

    @Test
    public void theKeyedInNumberShowsOnlyItsLastDigits() {
        // The editable field sits inside the InputFieldLayout that has the card-number id.
        EditText number = ((InputFieldLayout) keyIn().findViewById(LayoutIds.CARD_NUMBER)).getInput();
        number.setText("4111111111111234");
        // The stored text is regrouped with spaces as it is set.
        assertEquals("4111 1111 1111 1234", number.getText().toString());
        // Only the display is masked. Every digit except the last four becomes a bullet, and the
        // spaces stay in place.
        assertEquals("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 1234",
                number.getTransformationMethod().getTransformation(number.getText(), number).toString());

        // Input shorter than the first group is left exactly as typed, trailing space included.
        number.setText("411 ");
        assertEquals("411 ", number.getText().toString());
    }
}
