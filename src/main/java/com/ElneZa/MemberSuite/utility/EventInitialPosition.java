/*
 * Holds two fixed lookup tables that map "#" and each uppercase letter A to Z to a small position
 * number; a static initializer fills both once, when the class loads.
 */
package com.ElneZa.MemberSuite.utility;

import java.util.HashMap;

public class EventInitialPosition
{
    /**
     * Values cycle 1, 2, 3 with "#" as the first entry, so "#" is 1 and "A" is 2; a letter maps to
     * ((letter - 'A' + 1) mod 3) + 1, e.g. "Z": 26 mod 3 = 2, giving 3. The 27 keys match the
     * initial capacity.
     */
    public static final HashMap<String, Integer> CODE = new HashMap<>(27);
    /**
     * Values cycle 1 to 4 starting at "A", so a letter maps to ((letter - 'A') mod 4) + 1, e.g.
     * "Z": 25 mod 4 = 1, giving 2; "#" shares "A"'s 1. Keys are case-sensitive, so lowercase
     * letters get null.
     */
    public static final HashMap<String, Integer> CODE_4 = new HashMap<>(27);

    static
    {
        CODE_4.put("#", 1);
        CODE_4.put("A", 1);
        CODE_4.put("B", 2);
        CODE_4.put("C", 3);
        CODE_4.put("D", 4);
        CODE_4.put("E", 1);
        CODE_4.put("F", 2);
        CODE_4.put("G", 3);
        CODE_4.put("H", 4);
        CODE_4.put("I", 1);
        CODE_4.put("J", 2);
        CODE_4.put("K", 3);
        CODE_4.put("L", 4);
        CODE_4.put("M", 1);
        CODE_4.put("N", 2);
        CODE_4.put("O", 3);
        CODE_4.put("P", 4);
        CODE_4.put("Q", 1);
        CODE_4.put("R", 2);
        CODE_4.put("S", 3);
        CODE_4.put("T", 4);
        CODE_4.put("U", 1);
        CODE_4.put("V", 2);
        CODE_4.put("W", 3);
        CODE_4.put("X", 4);
        CODE_4.put("Y", 1);
        CODE_4.put("Z", 2);

        CODE.put("#", 1);
        CODE.put("A", 2);
        CODE.put("B", 3);
        CODE.put("C", 1);
        CODE.put("D", 2);
        CODE.put("E", 3);
        CODE.put("F", 1);
        CODE.put("G", 2);
        CODE.put("H", 3);
        CODE.put("I", 1);
        CODE.put("J", 2);
        CODE.put("K", 3);
        CODE.put("L", 1);
        CODE.put("M", 2);
        CODE.put("N", 3);
        CODE.put("O", 1);
        CODE.put("P", 2);
        CODE.put("Q", 3);
        CODE.put("R", 1);
        CODE.put("S", 2);
        CODE.put("T", 3);
        CODE.put("U", 1);
        CODE.put("V", 2);
        CODE.put("W", 3);
        CODE.put("X", 1);
        CODE.put("Y", 2);
        CODE.put("Z", 3);
    }
}
