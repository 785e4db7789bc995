package com.ixrerex.netswipe.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrerex.netswipe.sdk.device.CardNumberUtils;
import com.ixrerex.netswipe.sdk.model.CardBrand;

import java.util.ArrayList;

/**
 * Card data carried between the scan screens inside intents; all its fields travel through a Parcel.
 */
public class NetswipeCardInformation implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new NetswipeCardInformationCreator();

	private String cardNumber;
	private String formattedNumber;
	private String holderName;
	private String expiryDate;
	private String bankName;
	private String expiryMonth;
	private String expiryYear;
	private String cvv;
	private CardBrand cardType = CardBrand.UNKNOWN;
	private ArrayList supportedCardTypes;
	private boolean unsupported = false;

    public NetswipeCardInformation(ArrayList supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

	/**
	 * Fields must be read in exactly the order writeToParcel writes them. The enum goes through
	 * readSerializable, not readString.
	 */
	public NetswipeCardInformation(Parcel parcel) {
		cardNumber = parcel.readString();
		formattedNumber = parcel.readString();
		cardType = (CardBrand) parcel.readSerializable();
		expiryDate = parcel.readString();
		holderName = parcel.readString();
		bankName = parcel.readString();
		expiryMonth = parcel.readString();
		expiryYear = parcel.readString();
		cvv = parcel.readString();
		supportedCardTypes = (ArrayList) parcel.readSerializable();
		unsupported = parcel.readInt() != 0;
	}

	/**
	 * Returns the credit card brand of the scanned card or UNKNOWN.
	 */
	public final CardBrand getCardType() {
		return cardType;
	}
	/**
	 * Returns the card holder name of the scanned card if set.
	 */
	public final String getHolderName() {
		return holderName;
	}

	/**
	 * Returns the expiry date of the scanned credit card if set.
	 */
	public final String getExpiryDate() {
		return expiryDate;
	}

    /**
     * Returns true if the detected card type is not among the supported card types.
     */
    public final boolean isUnsupported() {
        return unsupported;
    }

	/**
	 * Returns the raw card number of the scanned credit card.
	 */
	public final String getCardNumber() {
		return cardNumber;
	}

    /**
     * Sets the raw card number and derives the card type, support flag and formatted number from it.
     */
    public final void setCardNumber(String number) {
        // The card type must be set before the support flag and the formatted number, because both
        // are derived from it. supportedCardTypes must be non-null here.
        cardNumber = number;
        cardType = CardNumberUtils.detectCardType(cardNumber);
        unsupported = !supportedCardTypes.contains(cardType);
        formattedNumber = CardNumberUtils.formatByType(cardNumber, cardType);
    }

	/**
	 * Returns the card number formatted according to its card type.
	 */
	public final String getFormattedNumber() {
		return formattedNumber;
	}

    public final void setExpiryDate(String date) {
        expiryDate = date;
    }


    public final void setHolderName(String name) {
        holderName = name;
    }


    public final void setBankName(String name) {
        bankName = name;
    }

    public final String getExpiryMonth() {
        return expiryMonth;
    }

    public final void setExpiryMonth(String month) {
        expiryMonth = month;
    }

    public final String getExpiryYear() {
        return expiryYear;
    }

    public final void setExpiryYear(String year) {
        expiryYear = year;
    }

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

	@Override
	public int describeContents() {
		// No file descriptors are put in the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor.
		dest.writeString(cardNumber);
		dest.writeString(formattedNumber);
		dest.writeSerializable(cardType);
		dest.writeString(expiryDate);
		dest.writeString(holderName);
		dest.writeString(bankName);
		dest.writeString(expiryMonth);
		dest.writeString(expiryYear);
		dest.writeString(cvv);
		dest.writeSerializable(supportedCardTypes);
		dest.writeInt(unsupported ? 1 : 0);
	}
}
