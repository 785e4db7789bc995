/*
 * Formats, classifies and checks payment card numbers given as digit strings. detectCardType
 * matches leading digits against a prefix table built once in the static block. formatCardNumber,
 * formatByType and getMaxLength all branch on the brand it returns, so a change to the table
 * changes grouping and maximum length together. isValidLuhn runs the Luhn checksum on its own.
 * Each of them strips spaces before it groups, classifies or sums digits.
 */
package com.ixrerex.netswipe.sdk.device;

import com.ixrerex.netswipe.sdk.model.CardBrand;

import java.util.HashMap;

public final class CardNumberUtils
{

    /**
     * Maps digit prefixes of one to six characters to a brand; lookups try shorter prefixes first.
     */
    private static HashMap prefixToType;

    public CardNumberUtils()
    {
    }

    public static String formatByType(String s, CardBrand cardbrand)
    {
        String s1 = "";
        String s2;
        // Null or empty input, and input under four characters, is returned unchanged.
        if(s != null && !s.equals(""))
        {
            if(s.length() < 4)
                return s;
            s2 = s.replaceAll("\\s", "");
            switch(cardbrand)
            {
            // Brands not listed below leave s1 empty, so the method returns an empty string.
            default:
                break;

            case UNKNOWN:
            case VISA:
            case MASTER_CARD:
            case DISCOVER:
                // Fewer than four digits after stripping returns the original text, spaces
                // included.
                if(s2.length() < 4)
                    return s;
                s1 = s2.substring(0, 4);
                int i = 4;
                // Appends groups of four, with a shorter final group. 16 digits give "4111 1111
                // 1111 1111"; 19 digits give four groups of four and one of three.
                do
                {
                    s = s1;
                    if(i >= s2.length())
                        break;
                    if(i + 4 < s2.length())
                        s = (new StringBuilder()).append(s1).append(" ").append(s2.substring(i, i + 4)).toString();
                    else
                        s = (new StringBuilder()).append(s1).append(" ").append(s2.substring(i, s2.length())).toString();
                    s1 = s;
                    i += 4;
                } while(true);
                break;

            case AMERICAN_EXPRESS:
            case DINERS_CLUB:
                // Inserting at index 10 before index 4 keeps 10 pointing at the right split; the
                // other order would shift it by one. The 15 digits 123456789012345 become "1234
                // 567890 12345".
                StringBuffer stringbuffer = new StringBuffer(s2);
                if(s2.length() > 10)
                    stringbuffer.insert(10, " ");
                if(s2.length() > 4)
                    stringbuffer.insert(4, " ");
                s1 = stringbuffer.toString();
                break;
            }
            if(s1.length() > 3)
                s = s1.replaceAll("^\\s+|\\s+$/g", " ");
            else
                s = s1.replace("^\\s+|\\s+$/g", "");
        } else
        {
            return s;
        }
        return s;
    }

    public static String formatCardNumber(String s)
    {
        return formatByType(s, detectCardType(s));
    }

    public static CardBrand detectCardType(String s)
    {
        CardBrand brand = CardBrand.UNKNOWN;
        CardBrand cardbrand = brand;
        // s must not be null. Strings under two characters are UNKNOWN without a lookup.
        if(s.length() >= 2)
        {
            s = s.replace(" ", "");
            int i = 1;
            // Tries prefixes of growing length and stops at the first hit, so the shortest listed
            // prefix wins. "6011 0..." misses "6" through "6011" and matches "60110" as DISCOVER.
            // No hit leaves UNKNOWN.
            for(;i <= s.length(); i++)
            {
                String s1 = s.substring(0, i);
                if(!prefixToType.containsKey(s1))
                    continue;
                brand = (CardBrand)prefixToType.get(s1);
                break;
            }

            cardbrand = brand;
        }
        return cardbrand;
    }

    public static boolean isValidLuhn(String s)
    {
        int i = 0;
        int k = 0;
        s = s.replace(" ", "");
        // Reversed so index 0 is the check digit. Even positions add as they are; odd positions
        // are doubled, less 9 when the double exceeds 9.
        String s1 = (new StringBuffer(s)).reverse().toString();
        boolean flag;
        for(int j = 0; j < s1.length(); j++)
        {
            int digit = Character.digit(s1.charAt(j), 10);
            if(j % 2 == 0)
                k += digit;
            else
            {
                i += digit << 1;
                if(digit >= 5)
                    i += -9;
            }
        }

        // "79927398713" sums 42 from even positions and 28 from doubled ones, 70 in all, so it
        // passes. An empty string sums 0 and also passes.
        if((k + i) % 10 == 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static int getMaxLength(String s)
    {
        int j = 16;
        int i;
        // Lengths count the spaces formatByType inserts. 16 digits in groups of four make 19
        // characters, and 15 American Express digits in 4-6-5 make 17. Any other brand, Diners
        // Club included, gets 16, which fits 14 digits as 4-6-4.
        switch(detectCardType(s))
        {
        case UNKNOWN:
        case VISA:
        case MASTER_CARD:
        case DISCOVER:
            i = 19;
            break;

        case AMERICAN_EXPRESS:
            i = 17;
            break;

        default:
            i = j;
            break;
        }
        return i;
    }

    static 
    {
        prefixToType = new HashMap();
        prefixToType.put("34", CardBrand.AMERICAN_EXPRESS);
        prefixToType.put("37", CardBrand.AMERICAN_EXPRESS);
        prefixToType.put("300", CardBrand.DINERS_CLUB);
        prefixToType.put("301", CardBrand.DINERS_CLUB);
        prefixToType.put("302", CardBrand.DINERS_CLUB);
        prefixToType.put("303", CardBrand.DINERS_CLUB);
        prefixToType.put("304", CardBrand.DINERS_CLUB);
        prefixToType.put("305", CardBrand.DINERS_CLUB);
        prefixToType.put("3095", CardBrand.DINERS_CLUB);
        prefixToType.put("36", CardBrand.DINERS_CLUB);
        prefixToType.put("38", CardBrand.DINERS_CLUB);
        prefixToType.put("39", CardBrand.DINERS_CLUB);
        prefixToType.put("60110", CardBrand.DISCOVER);
        prefixToType.put("60112", CardBrand.DISCOVER);
        prefixToType.put("60113", CardBrand.DISCOVER);
        prefixToType.put("60114", CardBrand.DISCOVER);
        prefixToType.put("601174", CardBrand.DISCOVER);
        prefixToType.put("601177", CardBrand.DISCOVER);
        prefixToType.put("601178", CardBrand.DISCOVER);
        prefixToType.put("601179", CardBrand.DISCOVER);
        prefixToType.put("601186", CardBrand.DISCOVER);
        prefixToType.put("60119", CardBrand.DISCOVER);
        prefixToType.put("6440", CardBrand.DISCOVER);
        prefixToType.put("645", CardBrand.DISCOVER);
        prefixToType.put("646", CardBrand.DISCOVER);
        prefixToType.put("647", CardBrand.DISCOVER);
        prefixToType.put("648", CardBrand.DISCOVER);
        prefixToType.put("649", CardBrand.DISCOVER);
        prefixToType.put("65", CardBrand.DISCOVER);
        prefixToType.put("51", CardBrand.MASTER_CARD);
        prefixToType.put("52", CardBrand.MASTER_CARD);
        prefixToType.put("53", CardBrand.MASTER_CARD);
        prefixToType.put("54", CardBrand.MASTER_CARD);
        prefixToType.put("4", CardBrand.VISA);
    }
}
