package com.elnerio.android.lib.payment2;

import java.util.HashMap;
import java.util.Map;

/**
 * The longest value that a user attribute may have, as long as the card form's fields take.
 */
public final class AttributeLimit {
    private static final Map<String, Integer> LIMITS = new HashMap<String, Integer>();

    static {
        LIMITS.put("email", 50);
        LIMITS.put("addressZip", 20);
        LIMITS.put("billing.zip", 20);
        LIMITS.put("shipping.zip", 20);
    }

    private final int maxLength;

    private AttributeLimit(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * The attribute's limit, or null when it has none.
     */
    public static AttributeLimit forAttribute(String attribute) {
        Integer maxLength = LIMITS.get(attribute);
        return maxLength == null ? null : new AttributeLimit(maxLength);
    }

    public int getMaxLength() {
        return maxLength;
    }
}
