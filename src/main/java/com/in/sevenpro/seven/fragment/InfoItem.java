package com.in.sevenpro.seven.fragment;

/**
 * One name/value row of a list. Equal by name and value, so the lists' contains and removeAll
 * find a row again.
 */
public class InfoItem {

    private final String name;
    private final String value;

    public InfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InfoItem)) return false;
        InfoItem other = (InfoItem) o;
        return equal(name, other.name) && equal(value, other.value);
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
