package com.in.sevenpro.seven;

import java.util.HashMap;
import java.util.Map;

/**
 * Values read once from the device, keyed by their row names, shared by every screen.
 */
public class DeviceInfoCache {

    public static Map<String, String> values = new HashMap<>();
}
