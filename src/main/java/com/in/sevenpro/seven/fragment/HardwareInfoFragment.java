/*
 * Builds a list of hardware label/value rows for a list screen: board, platform, modem board,
 * hardware revision, RAM, CPU core count and maximum CPU frequency. Values come from system
 * properties and from files under /sys and /proc. They are stored in the shared DeviceInfoCache
 * map, keyed by the localized label text, and then read back into rows. onCreateView fills the
 * list only when it is empty, wraps it in a DeviceInfoAdapter and attaches that to the ListView,
 * so addItem's filtering decides which rows appear.
 */
package com.in.sevenpro.seven.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.in.sevenpro.seven.DeviceInfoCache;
import com.in.sevenpro.seven.SystemInfoReader;
import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.sevenin.seven.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareInfoFragment extends Fragment {
    /**
     * Rows shown by the adapter; the list outlives view recreation, so onCreateView fills it only
     * once per fragment instance.
     */
    private ArrayList<Object> items = new ArrayList();
    private DeviceInfoAdapter adapter;

    /**
     * Adds a row unless an equal object is already present; an InfoItem whose value is null or
     * empty is dropped, so a value that could not be read simply produces no row.
     */
    private void addItem(Object obj) {
        if (!items.contains(obj)) {
            if (obj instanceof InfoItem) {
                InfoItem infoItem = (InfoItem) obj;
                if (!TextUtils.isEmpty(infoItem.getValue()))
                    items.add(infoItem);
            } else
                items.add(obj);
        }

    }

    private void loadHardwareInfo() {
        // Only the board label is checked as the marker that all seven values are cached, since
        // they are written together, so a later fragment instance skips the property and file
        // reads. The keys are resource strings, so a different locale produces different keys and
        // a fresh read.
        if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.hw_board))) {
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_board), SystemInfoReader.getProperty("ro.hardware") + "/" + SystemInfoReader.getProperty("ro.product.board"));
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_platform), SystemInfoReader.getProperty("ro.board.platform") + "/" + SystemInfoReader.getProperty("ro.chipname"));
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_modemboard), SystemInfoReader.getProperty("ril.modem.board"));
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_reversion), SystemInfoReader.getProperty("ril.hw_ver"));
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_ram), getRamSize());
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_cpucore), getCpuCoreCount());
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_cpufreq), getCpuMaxFreq());
        }
        // Rows are read back from the cache in this fixed order, whether or not this call filled
        // it.
        addItem(new InfoItem(getResources().getString(R.string.hw_board), DeviceInfoCache.values.get(getResources().getString(R.string.hw_board))));
        addItem(new InfoItem(getResources().getString(R.string.hw_platform), DeviceInfoCache.values.get(getResources().getString(R.string.hw_platform))));
        addItem(new InfoItem(getResources().getString(R.string.hw_modemboard), DeviceInfoCache.values.get(getResources().getString(R.string.hw_modemboard))));
        addItem(new InfoItem(getResources().getString(R.string.hw_reversion), DeviceInfoCache.values.get(getResources().getString(R.string.hw_reversion))));
        addItem(new InfoItem(getResources().getString(R.string.hw_ram), DeviceInfoCache.values.get(getResources().getString(R.string.hw_ram))));
        addItem(new InfoItem(getResources().getString(R.string.hw_cpucore), DeviceInfoCache.values.get(getResources().getString(R.string.hw_cpucore))));
        addItem(new InfoItem(getResources().getString(R.string.hw_cpufreq), DeviceInfoCache.values.get(getResources().getString(R.string.hw_cpufreq))));

    }

    private String getCpuCoreCount() {
        String s = SystemInfoReader.readFile("/sys/devices/system/cpu/present");
        // A range 0-N gives N + 1 cores. Any other text, including an empty read, is reported as
        // 16 cores.
        if (s.equals("0")) return "1";
        if (s.equals("0-1")) return "2";
        if (s.equals("0-3")) return "4";
        if (s.equals("0-7")) return "8";
        // Covers other ranges of the form 0-N, e.g. "0-5" gives 5 + 1 = 6.
        if (s.matches("0-\\d+")) return String.valueOf(Integer.parseInt(s.substring(2)) + 1);
        else return "16";
    }

    private String getCpuMaxFreq() {
        String text = SystemInfoReader.readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (!text.trim().equals("")) {
            // Converts the kHz reading to MHz rounded to two decimals: 2314000 / 10 = 231400,
            // rounded, then divided by 100 gives "2314.0 MHZ".
            return Math.round(1.0 * Integer.parseInt(text) / 10) * 1.0 / 100 + " MHZ";
        }

        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_info, container, false);
        final ListView listView = rootView.findViewById(R.id.listView);
        // Prevents rows being added a second time when the view is recreated for the same
        // fragment.
        if (items.size() == 0)
            loadHardwareInfo();
        // A new adapter is built over the same list on each view creation.
        adapter = new DeviceInfoAdapter(getActivity().getBaseContext(), items);

        listView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Reads the first line of /proc/meminfo and takes its last run of digits as a size in kB. It
     * formats that size in the largest unit whose value exceeds 1, with at most two decimals; for
     * example 3809256 kB gives "3.63 GB". An IOException leaves the result empty, and addItem then
     * drops the row.
     */
    public String getRamSize() {
        DecimalFormat df = new DecimalFormat("#.##");
        String returnVal = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps overwriting with each match, so the final number on the line is used.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();
            // /proc/meminfo reports sizes in kB
            double kb = Double.parseDouble(value);
            double mb = kb / 1024.0;
            double gb = kb / (1024.0 * 1024.0);
            double tb = kb / (1024.0 * 1024.0 * 1024.0);
            // Units are checked from largest down, and exactly 1 of a unit falls to the next
            // smaller one, e.g. 1048576 kB gives "1024 MB".
            if (tb > 1) {
                returnVal = df.format(tb).concat(" TB");
            } else if (gb > 1) {
                returnVal = df.format(gb).concat(" GB");
            } else if (mb > 1) {
                returnVal = df.format(mb).concat(" MB");
            } else {
                returnVal = df.format(kb).concat(" KB");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return returnVal;
    }


}
