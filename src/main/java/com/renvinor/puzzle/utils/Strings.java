/*
 * Provides one shared comparator for natural ordering. Its loop walks both strings in step. Where
 * both sides hold a digit, it asks digitsEnd for the full digit runs and lets compareNumbers
 * decide; otherwise it compares single characters.
 */
package com.renvinor.puzzle.utils;

import java.util.Comparator;

public class Strings {

    /**
     * The comparator holds no state, so a single instance is shared by every caller.
     */
    private static final Comparator<String> NATURAL_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String first, String second) {
            int i = 0;
            int j = 0;
            while (i < first.length() && j < second.length()) {
                char a = first.charAt(i);
                char b = second.charAt(j);
                // This branch runs only when both sides are at a digit, so "a1" against "ab"
                // compares '1' and 'b' as plain characters.
                if (Character.isDigit(a) && Character.isDigit(b)) {
                    int endA = digitsEnd(first, i);
                    int endB = digitsEnd(second, j);
                    int result = compareNumbers(first.substring(i, endA), second.substring(j, endB));
                    if (result != 0) {
                        return result;
                    }
                    i = endA;
                    j = endB;
                } else {
                    if (a != b) {
                        return a - b;
                    }
                    i++;
                    j++;
                }
            }
            // At least one string is used up here, and the one with more left over sorts later:
            // "a" sorts before "ab", and equal remainders give 0.
            return (first.length() - i) - (second.length() - j);
        }
    };

    /**
     * Digit runs compare by their value ("2.jpg" before "10.jpg"), everything else character by
     * character.
     */
    public static Comparator<String> getNaturalComparator() {
        return NATURAL_COMPARATOR;
    }

    private static int digitsEnd(String string, int start) {
        int end = start;
        while (end < string.length() && Character.isDigit(string.charAt(end))) {
            end++;
        }
        return end;
    }

    private static int compareNumbers(String first, String second) {
        // Leading zeros are stripped but one digit is kept, so "007" becomes "7" and "000" becomes
        // "0". Runs such as "07" and "7" then compare as 0, and the loop goes on.
        String a = first.replaceFirst("^0+(?=.)", "");
        String b = second.replaceFirst("^0+(?=.)", "");
        // A shorter run is a smaller number, so no parsing is needed and runs of any length cannot
        // overflow. For "9" against "10", the lengths 1 and 2 decide.
        return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
    }
}
