package com.in.sevenpro.seven;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads Android system properties and small system files; "" stands for a value that is unset or
 * cannot be read.
 */
public class SystemInfoReader {

    /**
     * android.os.SystemProperties is hidden from the SDK, so it is reached by reflection.
     */
    public static String getProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        return getProperty(key);
    }

    /**
     * The file's text without surrounding white space.
     */
    public static String readFile(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString().trim();
    }
}
