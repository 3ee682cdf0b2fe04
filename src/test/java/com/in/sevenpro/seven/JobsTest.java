/*
 * Acceptance tests that start the app's activities under Robolectric and check, row by row, what a
 * user sees on each tab and screen. Each test first stages device input through the Screens
 * helpers (granted permissions, camera picture sizes, system property overrides, StatFs figures,
 * sticky battery broadcasts and fake device files) and only then builds the activity. Permission
 * prompts are answered afterwards with answer. Later broadcasts or property overrides then show
 * whether a screen updates its rows or keeps what it read first.
 */
package com.in.sevenpro.seven;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.in.sevenpro.seven.fragment.InfoItem;
import com.in.sevenpro.seven.newactivity.AboutActivity;
import com.in.sevenpro.seven.newactivity.MainActivity;
import com.in.sevenpro.seven.newactivity.ThongTinActivity;
import com.sevenin.seven.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.in.sevenpro.seven.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app, through its screens as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * DeviceInfoCache.values and the fake-file map are static and outlive a single test, so both
     * are cleared here to keep one test's cached values and files out of the next.
     */
    @Before
    public void setUp() {
        DeviceInfoCache.values.clear();
        ShadowSystemInfoReader.files.clear();
    }

    @Test
    public void startShowsTitleNoticeAndTabsAndIgnoresBack() {
        MainActivity activity = main();
        assertEquals("Device Info", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Device Info 1.0", ((TextView) activity.findViewById(R.id.tvNotifi)).getText().toString());
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Tab titles must come in this order, because tab() and page() reach pages by these
            // indexes, 0 being General and 3 Hardware.
            assertEquals(Arrays.asList("General", "Phone", "Firmware", "Hardware").get(i), tabs.getTabAt(i).getText());
        }
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void generalTabShowsCameraRamStorageAndLiveBattery() {
        // Both permissions are granted up front, so the tab asks for nothing and builds its full
        // list when it is created.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Rear 4128x3096 is 12,780,288 pixels and front 1280x960 is 1,228,800 pixels; the expected
        // 13 and 2 Megapixel both match rounding the count up.
        cameras("4128x3096,1920x1080", "1280x960");
        // 31,999,999,999 bytes is expected as 32 GB, and in this product code the fifth character
        // from the end, W, is expected to add /White.
        ShadowSystemProperties.override("storage.mmc.size", "31999999999");
        ShadowSystemProperties.override("ril.product_code", "SM-G960FZWDXEV");
        // ShadowStatFs counts 4096-byte blocks, so 1,000,000 available blocks is 4,096,000,000
        // bytes, about 3.8 GiB, expected as Available storage: 3 GB.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 2000000, 1000000, 1000000);
        // The broadcast carries temperature 312 in tenths of a degree, hence 31.2 °C, and voltage
        // 4100, shown as 4100 mV.
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        MainActivity activity = main();
        ListView list = tab(activity, 0);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Camera", "Rear camera: 13 Megapixel", "Front camera: 2 Megapixel", "Ram"),
                rows.subList(0, 4));
        // RAM and free memory come from the machine running the test, so only their form is
        // checked.
        assertTrue(rows.get(4).startsWith("RAM: "));
        assertTrue(rows.get(5).matches("Available memory: \\d+ MB"));
        assertEquals(Arrays.asList("Storage", "Internal storage: 32 GB/White", "Available storage: 3 GB",
                "Battery", "Health: Good", "Level: 50 %", "Power source: AC", "Technology: Li-ion",
                "Temperature: 31.2 °C", "Voltage: 4100 mV", "Capacity: 1000 mAh"), rows.subList(6, rows.size()));

        // A second sticky broadcast reaches the open tab; the same ListView is read again, so the
        // battery rows must be replaced in place, with the row count unchanged.
        battery(20, BatteryManager.BATTERY_PLUGGED_USB);
        List<String> updated = rows(list);
        assertEquals(rows.size(), updated.size());
        assertTrue(updated.contains("Level: 20 %"));
        assertTrue(updated.contains("Power source: USB"));
        assertFalse(updated.contains("Level: 50 %"));

        // Leaving the tab destroys its view; coming back with other free storage adds no second row.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 2000000, 500000, 500000);
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        // The rows must still read Available storage: 3 GB although only 500,000 blocks (about 1.9
        // GiB) are registered now, so the returning tab shows what it first read.
        assertEquals(updated, rows(tab(activity, 0)));
    }

    @Test
    public void generalTabAsksForCameraAndAddsItOnGrantOrToastsOnDenial() {
        // Only READ_PHONE_STATE is granted, so opening the tab requests CAMERA, which the test
        // then answers.
        grant(Manifest.permission.READ_PHONE_STATE);
        cameras("4128x3096", "1280x960");
        MainActivity denied = main();
        ListView deniedList = tab(denied, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(rows(deniedList).contains("Camera"));
        // A denial leaves the list without camera rows and shows a toast.
        answer(denied, false);
        assertEquals("Permission deni ", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(deniedList).contains("Camera"));

        // A second activity in the same test asks again; granting this time adds the three camera
        // rows to the list already on screen.
        MainActivity activity = main();
        ListView list = tab(activity, 0);
        answer(activity, true);
        assertTrue(rows(list).containsAll(Arrays.asList("Camera", "Rear camera: 13 Megapixel", "Front camera: 2 Megapixel")));
    }

    @Test
    public void phoneTabShowsIdentityAndPhoneSections() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // This IMEI is expected both as a row and under the imei key of the check_phone
        // preferences, checked at the end.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setDeviceId("356938035643809");
        ShadowSystemProperties.override("ro.serialno", "R58K123");
        ShadowSystemProperties.override("ril.serialnumber", "RF8N456");
        // Warranty bit 0 is expected as Intact, and the date 20180315 as 2018.03.15.
        ShadowSystemProperties.override("ro.boot.warranty_bit", "0");
        ShadowSystemProperties.override("ril.rfcal_date", "20180315");
        // S21 leads to Korea, and P, the fifth character from the end, leads to /Pink.
        ShadowSystemProperties.override("ril.product_code", "S21MG960FZPDXEV");
        ShadowSystemProperties.override("storage.mmc.size", "64000000000");
        org.robolectric.shadows.ShadowBuild.setManufacturer("samsung");
        org.robolectric.shadows.ShadowBuild.setModel("SM-G960F");
        org.robolectric.shadows.ShadowBuild.setProduct("starltexx");
        // readFile trims the text, so 12 followed by a newline shows as 12. The empty earjack file
        // adds no row: rows 0 to 12 list none, and rows 13 and 14 are the screen rows.
        file("/efs/FactoryApp/epen_count", "12\n");
        file("/efs/FactoryApp/earjack_count", "");
        MainActivity activity = main();
        List<String> rows = rows(tab(activity, 1));
        assertEquals(Arrays.asList("Identity", "IMEI: 356938035643809", "Android serial number: R58K123",
                "Serial number: RF8N456", "S Pen connections: 12", "Phone information", "Manufacturer: samsung",
                "Model: SM-G960F", "Product: starltexx", "Warranty bit: Intact", "Manufacture date: 2018.03.15",
                "Country of origin: Korea", "Internal storage: 64 GB/Pink"), rows.subList(0, 13));
        // The screen figures depend on Robolectric's default display, so only their form is
        // matched.
        assertTrue(rows.get(13).matches("Screen resolution: \\d+ x \\d+ pixels"));
        assertTrue(rows.get(14).matches("Screen size: \\d+\\.\\d inches"));
        assertEquals(15, rows.size());
        assertEquals("356938035643809", activity.getSharedPreferences("check_phone", 0).getString("imei", null));
    }

    @Test
    public void phoneTabAsksForPhoneStateAndAddsIdentityOnGrantOrToastsOnDenial() {
        // Only CAMERA is granted, so the phone tab requests READ_PHONE_STATE.
        grant(Manifest.permission.CAMERA);
        ShadowSystemProperties.override("ro.serialno", "R58K123");
        MainActivity denied = main();
        ListView deniedList = tab(denied, 1);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        answer(denied, false);
        assertEquals("Permission deni ", ShadowToast.getTextOfLatestToast());
        // After a denial the list begins at Phone information, with no Identity section.
        assertEquals("Phone information", rows(deniedList).get(0));
        assertFalse(rows(deniedList).contains("Identity"));

        MainActivity activity = main();
        ListView list = tab(activity, 1);
        answer(activity, true);
        // Granting adds the Identity section, including the serial set through ro.serialno.
        assertTrue(rows(list).containsAll(Arrays.asList("Identity", "Android serial number: R58K123")));
    }

    @Test
    public void firmwareTabShowsPropertiesReadOnce() {
        ShadowSystemProperties.override("ro.bootloader", "G960FXXU2BRJ1");
        ShadowSystemProperties.override("ro.build.PDA", "G960FXXU2BRJ3");
        ShadowSystemProperties.override("ril.official_cscver", "G960FOXM2BRJ1");
        ShadowSystemProperties.override("ro.build.date", "Mon Oct 15 2018");
        List<String> rows = rows(tab(main(), 2));
        assertEquals(Arrays.asList("Root: No", "Android version: " + android.os.Build.VERSION.RELEASE,
                "Bootloader: G960FXXU2BRJ1", "PDA: G960FXXU2BRJ3", "CSC: G960FOXM2BRJ1",
                "Build date: Mon Oct 15 2018"), rows);

        // A new activity after the override must show the same rows: the values first read are
        // kept, and only setUp clears DeviceInfoCache.values.
        ShadowSystemProperties.override("ro.bootloader", "changed");
        assertEquals(rows, rows(tab(main(), 2)));
    }

    @Test
    public void hardwareTabShowsBoardPlatformRamAndCpu() throws Exception {
        ShadowSystemProperties.override("ro.hardware", "samsungexynos9810");
        ShadowSystemProperties.override("ro.product.board", "universal9810");
        ShadowSystemProperties.override("ro.board.platform", "exynos5");
        ShadowSystemProperties.override("ro.chipname", "exynos9810");
        ShadowSystemProperties.override("ril.modem.board", "SHANNON360");
        ShadowSystemProperties.override("ril.hw_ver", "MP 0.800");
        // The present file lists CPU ids as a range, so 0-7 means eight cores; cpuinfo_max_freq is
        // in kHz, so 1794000 becomes 1794.0 MHZ.
        file("/sys/devices/system/cpu/present", "0-7\n");
        file("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "1794000\n");
        List<String> rows = rows(tab(main(), 3));
        // Board is expected as ro.hardware and ro.product.board joined by a slash, and Platform as
        // ro.board.platform and ro.chipname.
        assertEquals(Arrays.asList("Board: samsungexynos9810/universal9810", "Platform: exynos5/exynos9810",
                "Modem board: SHANNON360", "Revision: MP 0.800"), rows.subList(0, 4));
        assertTrue(rows.get(4).startsWith("RAM: "));
        assertEquals(Arrays.asList("CPU cores: 8", "CPU max frequency: 1794.0 MHZ"), rows.subList(5, 7));
        // The core count is also expected in DeviceInfoCache.values, as the string 8 under CPU
        // cores.
        assertEquals("8", DeviceInfoCache.values.get("CPU cores"));
    }

    @Test
    public void informationMenuOpensBasicInformationThatAddsCameraOnGrant() {
        // No permission is granted in this test, so the information screen's camera request stays
        // open until it is answered at the end.
        cameras("4128x3096", "1280x960");
        // No product code is set here, so storage is expected as 128 GB with no colour suffix.
        ShadowSystemProperties.override("storage.mmc.size", "128000000000");
        // Plugged value 0 means no charger is attached, expected as On battery.
        battery(80, 0);
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.idClickInformation);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ThongTinActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the menu click started, so it receives exactly what
        // MainActivity sent.
        ThongTinActivity activity = Robolectric.buildActivity(ThongTinActivity.class, intent).setup().get();
        assertEquals("Basic Information", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = rows(list);
        assertEquals("Ram", rows.get(0));
        assertTrue(rows.containsAll(Arrays.asList("Internal storage: 128 GB", "Battery", "Level: 80 %",
                "Power source: On battery")));
        assertFalse(rows.contains("Camera"));

        answer(activity, true);
        // The camera rows come after every earlier row, so they are read starting at the old row
        // count.
        assertEquals(Arrays.asList("Camera", "Rear camera: 13 Megapixel", "Front camera: 2 Megapixel"),
                rows(list).subList(rows.size(), rows.size() + 3));
    }

    @Test
    public void aboutMenuOpensAboutWithMessageAndId() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.idClickAbout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("About Information", about.getTitle().toString());
        // The expected text is the about message Device Info 1.0 followed by the id 1.
        assertEquals("Device Info 1.0 1", ((TextView) about.findViewById(R.id.tvNotifi)).getText().toString());
    }

    @Test
    public void adapterRendersHeaderValueAndButtonRows() {
        // A String item becomes a header, an InfoItem a name/value row, and an InfoItem named
        // button a Button that shows its value.
        ArrayList<Object> items = new ArrayList<Object>(Arrays.asList("Ram", new InfoItem("RAM", "4 GB"),
                new InfoItem("CSC", ""), new InfoItem("button", "Refresh")));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(RuntimeEnvironment.getApplication(), items);
        list.setAdapter(adapter);
        assertEquals(Arrays.asList("Ram", "RAM: 4 GB", "CSC: Unknow", "[Refresh]"), rows(list));
        // Only the name/value rows are enabled, so neither headers nor the button row act as
        // selectable list items.
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(adapter.isEnabled(0),
                adapter.isEnabled(1), adapter.isEnabled(2), adapter.isEnabled(3)));
    }
}
