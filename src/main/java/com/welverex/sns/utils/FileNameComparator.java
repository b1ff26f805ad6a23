/*
 * Sorts files by the integer formed from the name minus its last four characters, so "2.png" comes
 * before "10.png". Files with such a number sort before files without one, and two files without
 * numbers compare by full name.
 */
package com.welverex.sns.utils;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        File left = (File) o;
        File right = (File) t1;
        return compareFileNumber(left, right);
    }

    public int compareFileNumber(File left, File right) {
        Integer a = fileNumber(left), b = fileNumber(right);
        if (a != null && b != null) {
            return a.compareTo(b);
        }
        if (a == null && b == null) {
            return left.getName().compareTo(right.getName());
        }
        // Exactly one side is null here, and the numbered file sorts first.
        return a == null ? 1 : -1;
    }

    private static Integer fileNumber(File file) {
        try {
            // Names that are not a number once four characters are cut off fail to parse. Names
            // shorter than four characters also fail. Both cases count as unnumbered, e.g. "a.png"
            // gives "a".
            return Integer.valueOf(file.getName().substring(0, file.getName().length() - 4));
        } catch (Exception e) {
            return null;
        }
    }
}
