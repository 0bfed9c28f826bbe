package com.lb.sdk.utils;

public class Arrays {

    public static boolean contain(String[] array, String value) {
        if (array != null) {
            for (String item : array) {
                if (item != null && item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
