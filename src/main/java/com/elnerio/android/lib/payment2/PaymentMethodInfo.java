/*
 * Plain holder for a payment method's name, its description and a PaymentStatus exposed as its
 * type. All three start null and change only through the setters.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment2.types.PaymentStatus;

public class PaymentMethodInfo {
    private String name;
    private String description;
    private PaymentStatus type;

    public final void setType(PaymentStatus type) {
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final PaymentStatus getType() {
        return type;
    }

}
