/*
 * Wraps one emoji string and builds the keyboard's fixed list by turning each code point of a
 * range into a String.
 */
package com.norlavio.users.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情
 * <p>
 * One emoji, held as its text (a Unicode emoji character), which is what goes into the input.
 */
public class Emojicon {

    /** The smiley faces U+1F600 to U+1F64F, in code point order. */
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;

    private final String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** All emoji offered by the emoji keyboard. */
    public static List<Emojicon> all() {
        List<Emojicon> list = new ArrayList<Emojicon>();
        for (int cp = FIRST; cp <= LAST; cp++) {
            // These are supplementary code points, so toChars gives a surrogate pair and each
            // value has length 2. The range holds 0x50, which is 80 emoji.
            list.add(new Emojicon(new String(Character.toChars(cp))));
        }
        return list;
    }
}
