package com.in.sevenpro.seven;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test input: a device file (/sys, /efs) that a test writes is read by the real readFile from a
 * host file in its place; other paths are read as they are.
 */
@Implements(SystemInfoReader.class)
public class ShadowSystemInfoReader {

    static final Map<String, File> files = new HashMap<>();

    @Implementation
    protected static String readFile(String path) {
        File file = files.get(path);
        return reflector(Real.class).readFile(file == null ? path : file.getPath());
    }

    @ForType(SystemInfoReader.class)
    interface Real {
        @Static
        @Direct
        String readFile(String path);
    }
}
