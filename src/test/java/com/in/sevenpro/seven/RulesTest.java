/*
 * Checks the app's formatting and parsing helpers directly on live fragment and activity instances
 * rather than through rendered rows. setUp builds a main activity and keeps its General, Phone and
 * Hardware pages, plus a Basic Information screen. Each test changes system properties or fake
 * files, then calls the helpers, the private ones through Screens.call, and compares each one with
 * the same table of expected values.
 */
package com.in.sevenpro.seven;

import android.support.v4.app.Fragment;

import com.in.sevenpro.seven.fragment.DeviceStatusFragment;
import com.in.sevenpro.seven.fragment.PhoneInfoFragment;
import com.in.sevenpro.seven.newactivity.MainActivity;
import com.in.sevenpro.seven.newactivity.ThongTinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;

import static com.in.sevenpro.seven.Screens.*;
import static org.junit.Assert.assertEquals;

/** The rules that the jobs rest on, each path once, in each copy of the app's code that has it. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Fragment general, phone, hardware;
    private ThongTinActivity information;

    @Before
    public void setUp() {
        // The static cache and fake files are cleared before the screens are built, so nothing
        // from an earlier test shapes them.
        DeviceInfoCache.values.clear();
        ShadowSystemInfoReader.files.clear();
        MainActivity main = main();
        general = page(main, 0);
        phone = page(main, 1);
        hardware = page(main, 3);
        // This screen is built without an intent, so it does not go through the menu route.
        information = Robolectric.buildActivity(ThongTinActivity.class).setup().get();
    }

    private void product(String code) {
        ShadowSystemProperties.override("ril.product_code", code);
    }

    @Test
    public void colourSuffixFromProductCode() {
        // The cases differ only in the fifth character from the end: W, B, D, P and K each give a
        // colour, with both B and K giving /Black, and ABCDE, whose fifth character from the end
        // is A, expects no suffix.
        String[][] cases = {{"ABCDWFGHI", "/White"}, {"ABCDBFGHI", "/Black"}, {"ABCDDFGHI", "/Gold"},
                {"ABCDPFGHI", "/Pink"}, {"ABCDKFGHI", "/Black"}, {"ABCDE", ""}};
        for (String[] c : cases) {
            product(c[0]);
            assertEquals(c[0], c[1], ((DeviceStatusFragment) general).getColorSuffix());
            assertEquals(c[0], c[1], ((PhoneInfoFragment) phone).getColorName());
            assertEquals(c[0], c[1], information.getColorName());
        }
    }

    @Test
    public void countryOfOriginFromProductCode() throws Exception {
        // Only the two characters after the first differ: 51, 58 and 99 give Vietnam, 28 and 52
        // give China, and the two-character S2 expects an empty answer.
        String[][] cases = {{"S21X", "Korea"}, {"S28X", "China"}, {"S51X", "Vietnam"}, {"S52X", "China"},
                {"S58X", "Vietnam"}, {"S99X", "Vietnam"}, {"S2", ""}};
        for (String[] c : cases) {
            product(c[0]);
            assertEquals(c[0], c[1], call(phone, "getCountryOfOrigin"));
        }
    }

    @Test
    public void manufactureDateFormat() throws Exception {
        // Eight digits get a dot after the year and after the month; already-dotted, shorter or
        // empty input comes back unchanged.
        String[][] cases = {{"20180315", "2018.03.15"}, {"2018.03.15", "2018.03.15"}, {"201803", "201803"}, {"2018031", "2018031"}, {"", ""}};
        for (String[] c : cases) {
            ShadowSystemProperties.override("ril.rfcal_date", c[0]);
            assertEquals(c[0], c[1], call(phone, "getManufactureDate"));
        }
    }

    @Test
    public void cpuCoresAndMaxFrequencyFromTheirFiles() throws Exception {
        // A range 0-N in the present file means N+1 cores, and a lone 0 means one core.
        String[][] cores = {{"0", "1"}, {"0-1", "2"}, {"0-3", "4"}, {"0-7", "8"}, {"0-5", "6"}, {"", "16"}};
        for (String[] c : cores) {
            file("/sys/devices/system/cpu/present", c[0] + "\n");
            assertEquals(c[0], c[1], call(hardware, "getCpuCoreCount"));
        }
        String frequency = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        // 1843200 kHz divided by 1000 is 1843.2 MHZ; an empty file must give an empty string.
        file(frequency, "1843200\n");
        assertEquals("1843.2 MHZ", call(hardware, "getCpuMaxFreq"));
        file(frequency, "");
        assertEquals("", call(hardware, "getCpuMaxFreq"));
    }

    @Test
    public void batteryHealthAndPowerSourceLabels() throws Exception {
        // The indexes follow BatteryManager's health constants, from 2 GOOD to 6
        // UNSPECIFIED_FAILURE; 0, 1 and 7 all read Unknown.
        String[] health = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Unknown"};
        for (int i = 0; i < health.length; i++) {
            assertEquals(health[i], call(general, "getBatteryHealthText", i));
            assertEquals(health[i], call(information, "getBatteryStatus", i));
        }
        String[] source = {"On battery", "On battery", "AC", "USB", "On battery"};
        for (int i = 0; i < source.length; i++) {
            // The plugged values passed run from -1 to 3; only 1, AC, and 2, USB, name a charger.
            assertEquals(source[i], call(general, "getPowerSourceText", i - 1));
            assertEquals(source[i], call(information, "getChargeSource", i - 1));
        }
    }

    @Test
    public void byteAndRamFormatting() throws Exception {
        // Sizes round down to whole units: 1536 bytes is 1.5 KB, shown as 1 KB; 5 MB plus 1023
        // bytes is still 5 MB; 5368709120 is exactly 5 × 1024³ bytes.
        Object[][] cases = {{500L, "500 null"}, {1536L, "1 KB"}, {5L * 1024 * 1024 + 1023, "5 MB"},
                {5368709120L, "5 GB"}};
        for (Object[] c : cases) {
            assertEquals(c[1], call(general, "formatSize", c[0]));
            assertEquals(c[1], call(information, "formatBytes", c[0]));
        }
        String memTotal;
        // The expected RAM comes from the first line, MemTotal in kB, of the test machine's
        // /proc/meminfo, divided by 1048576 to give GB with at most two decimals.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            memTotal = reader.readLine().replaceAll("\\D", "");
        }
        String ram = new DecimalFormat("#.##").format(Double.parseDouble(memTotal) / 1048576) + " GB";
        assertEquals(ram, ((DeviceStatusFragment) general).getRamSize());
        assertEquals(ram, call(hardware, "getRamSize"));
        assertEquals(ram, information.getRamSize());
    }

    @Test
    public void storageSizeRounding() {
        // The property is a byte count in decimal units, so 31,999,999,999 gives 32 GB, while the
        // non-numeric 32 GB gives an empty string.
        ShadowSystemProperties.override("storage.mmc.size", "31999999999");
        assertEquals("32 GB", DeviceStatusFragment.getStorageSize());
        assertEquals("32 GB", PhoneInfoFragment.getInternalStorage());
        assertEquals("32 GB", ThongTinActivity.getStorageSize());
        ShadowSystemProperties.override("storage.mmc.size", "32 GB");
        assertEquals("", DeviceStatusFragment.getStorageSize());
        assertEquals("", PhoneInfoFragment.getInternalStorage());
        assertEquals("", ThongTinActivity.getStorageSize());
    }
}
