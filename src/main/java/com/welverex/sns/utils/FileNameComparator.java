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
        int a = 0, b = 0;
        try {
            a = Integer.valueOf(left.getName().substring(0, left.getName().length() - 4));
            b = Integer.valueOf(right.getName().substring(0, right.getName().length() - 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a - b;
    }
}
