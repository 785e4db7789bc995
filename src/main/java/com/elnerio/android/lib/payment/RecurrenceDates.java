/*
 * Computes a subscription's next date by adding periodNumber times recurrence units of its period
 * unit to the current time. It returns null for a null subscription or for a unit not covered by
 * the switch.
 */
package com.elnerio.android.lib.payment;

import java.util.Calendar;

import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.types.PeriodUnit;

public final class RecurrenceDates {
	
	public static Calendar computeNextDate(Subscription subscription) {
		Calendar nextDate = null;
		if(subscription != null) {
			Calendar cal = Calendar.getInstance();
			int recurrenceType = -1;
			PeriodUnit period = subscription.getPeriodUnit();
			switch (period) {
				case day: recurrenceType = Calendar.DAY_OF_MONTH; break;
				case week: recurrenceType = Calendar.WEEK_OF_YEAR; break;
				case month: recurrenceType = Calendar.MONTH; break;
				case year: recurrenceType = Calendar.YEAR; break;
			}
			if(recurrenceType != -1) {
				// For example, unit month, periodNumber 3 and recurrence 2 move today forward six
				// months. Calendar.add clamps the day, so 31 January plus one month lands on the
				// last day of February.
				cal.add(recurrenceType, subscription.getPeriodNumber() * subscription.getRecurrence());
				nextDate = cal;
			}
		}
		return nextDate;
	}
}
