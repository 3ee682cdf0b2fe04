/*
 * Builds one scrolling list of live device status: camera resolutions, RAM size and free memory,
 * storage size and free space, and battery readings. onCreateView fills the shared items list and
 * hands it to DeviceInfoAdapter. Camera rows come first when permission is already held, followed
 * by the hardware rows, which end with the Battery header. A broadcast receiver, registered in
 * onStart and removed in onStop, replaces the battery rows at the end of the list on each update.
 * Some values are also stored in the shared DeviceInfoCache map, keyed by their localized labels.
 */
package com.in.sevenpro.seven.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.in.sevenpro.seven.DeviceInfoCache;
import com.in.sevenpro.seven.SystemInfoReader;
import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.sevenin.seven.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceStatusFragment extends Fragment {
    /**
     * Rows shown by the adapter, which holds this same list; Strings are headers and InfoItems are
     * name/value rows.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * The battery rows currently in items, kept apart so the next battery update can remove
     * exactly these before adding fresh ones.
     */
    private ArrayList<Object> batteryItems = new ArrayList<>();
    private DeviceInfoAdapter adapter;
    /**
     * Set by detectCameras to text such as "13 Megapixel". They stay empty if a camera reports no
     * picture sizes, and addItem then drops that row.
     */
    private String frontMegapixel = "";
    private String backMegapixel = "";
    /**
     * Set false when any camera step throws, which suppresses the whole camera section.
     */
    private boolean cameraAvailable = true;

    /**
     * Scales a byte count in whole steps of 1024 with integer division, so fractions are lost
     * before formatting. For example, 3,500,000,000 becomes 3,417,968 KB, then 3,337 MB, then "3
     * GB".
     */
    private String formatSize(long size) {
        String suffix = null;

        DecimalFormat dec = new DecimalFormat("#.##");
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }

        return dec.format(size).concat(" " + suffix);
    }

    /**
     * Skips an entry that equals one already present, and any InfoItem whose value is null or
     * empty, so unknown readings produce no row.
     */
    private void addItem(Object object) {
        if (!items.contains(object))
            if (!(object instanceof InfoItem) || !TextUtils.isEmpty(((InfoItem) object).getValue()))
                items.add(object);

    }
    /**
     * Reads the storage size property as a byte count and rounds it to whole decimal gigabytes, so
     * "64000000000" gives "64 GB". If the property cannot be parsed, the result is an empty
     * string.
     */
    public static String getStorageSize() {
        String sSize= "";
        try{
            sSize= Math.round(Double.parseDouble(SystemInfoReader.getSystemProperty("storage.mmc.size"))/1000000000)+" GB";
            return sSize;
        } catch (Exception e) {
            return sSize;
        }

    }



    /**
     * Adds the camera rows only when both cameras could be queried. The adapter refresh takes
     * effect only when this runs after the adapter exists, that is from the permission callback,
     * because onCreateView builds the adapter afterwards.
     */
    private void loadCameraInfo() {
        detectCameras();
        // When this runs from the permission callback, the rows are appended after everything
        // already in items, so the camera section then appears at the bottom.
        if(cameraAvailable) {
            addItem(getResources().getString(R.string.Camera));
            addItem(new InfoItem(getResources().getString(R.string.cam_end),backMegapixel));
            addItem(new InfoItem(getResources().getString(R.string.cam_font),frontMegapixel));
        }
        if(adapter!=null)
        {
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }

    }

    private void loadHardwareInfo() {
        // The Battery header marks rows already built, so a recreated view adds no second copy.
        if (items.contains(getResources().getString(R.string.Battery))) return;
        // Only the board key is tested, but it is never written here, so RAM and storage are
        // re-read each time the rows are built.
        if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.hw_board))) {
            DeviceInfoCache.values.put(getResources().getString(R.string.hw_ram),
                    getRamSize());
            DeviceInfoCache.values.put(getResources().getString(R.string.internal_store),
                    getStorageSize()+getColorSuffix());
        }
        // Rows go in display order: the RAM header and rows, the storage header and rows, then the
        // Battery header, under which the receiver appends its rows.
        addItem("Ram");
        addItem(new InfoItem(getResources().getString(R.string.hw_ram),
                DeviceInfoCache.values.get(getResources().getString(R.string.hw_ram))));
        addItem(new InfoItem(getResources().getString(R.string.Usage),
                getMemoryUsage()));
        addItem(getResources().getString(R.string.Storage));
        addItem(new InfoItem(getResources().getString(R.string.internal_store),
                DeviceInfoCache.values.get(getResources().getString(R.string.internal_store))));
        addItem(new InfoItem(getResources().getString(R.string.Available),
                getAvailableStorage()));
        addItem(getResources().getString(R.string.Battery));

    }

    /**
     * Opens camera 0 and then camera 1. For each, it multiplies the largest supported picture
     * width by the largest height, divides by 1,024,000 and adds one. For example, 4128 by 3096
     * gives 12,780,288 / 1,024,000 = 12, plus 1, so "13 Megapixel". The width and height maxima
     * are taken separately, so they need not come from the same size.
     */
    private void detectCameras() {
        int sizecamera =0;

        try {

            Camera mCamera = Camera.open(0);

            Camera.Parameters mParams = mCamera.getParameters();
            List<Camera.Size> sizes = mParams.getSupportedPictureSizes();
            List<Integer> listW = new ArrayList<Integer>();
            List<Integer> listH = new ArrayList<Integer>();
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                listW.add(size.width);
                listH.add(size.height);
                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
                System.out.println("BACK PictureSize Supported Size: " + size.width + "height : " + size.height);
            }
            if(listW.size()!=0&&listH.size()!=0)
            {
                System.out.println("Back max W :"+ Collections.max(listW));
                System.out.println("Back max H :"+Collections.max(listH));
                System.out.println("Back Megapixel :"+ Collections.max(listW)*Collections.max(listH)/1024000);
                sizecamera = Collections.max(listW)*Collections.max(listH)/1024000 + 1;
                backMegapixel =sizecamera + " Megapixel" ;
            }

            // Camera 0 is released before camera 1 is opened. The lists are cleared so the front
            // maxima are not mixed with back sizes.
            mCamera.release();
            listW.clear();
            listH.clear();
            mCamera = Camera.open(1);
            mParams = mCamera.getParameters();
            sizes = mParams.getSupportedPictureSizes();
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                listW.add(size.width);
                listH.add(size.height);
                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
                System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);

            }
            if(listW.size()!=0&&listH.size()!=0)
            {
                System.out.println("FRONT max W :"+ Collections.max(listW));
                System.out.println("FRONT max H :"+Collections.max(listH));
                System.out.println("FRONT Megapixel :"+ Collections.max(listW)*Collections.max(listH)/1024000);
                sizecamera = Collections.max(listW)*Collections.max(listH)/1024000+ 1;
                frontMegapixel =sizecamera + " Megapixel" ;
            }

            mCamera.release();
        } catch (Exception e) {
            // Any failure here, including on a device with no camera 1, hides the camera section
            // even if the back value was already set.
            cameraAvailable = false;
            Log.e("sampledev", e.toString());
        }


    }

    /**
     * Free space on the data partition is available blocks times block size. Both are cast to long
     * first so the product does not overflow an int.
     */
    private String getAvailableStorage() {
        StatFs mStatFs = new StatFs(Environment.getDataDirectory()
                .getPath());

        long mSdAvailSize = (long) mStatFs.getAvailableBlocks()
                * (long) mStatFs.getBlockSize();


        return formatSize(mSdAvailSize);
    }

    private String getMemoryUsage() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Integer division by 1,048,576 gives whole mebibytes of available memory, so
        // 1,610,612,736 bytes shows as "1536 MB".
        long availableMegs = mi.availMem / 1048576L;
        return "" + availableMegs + " MB";
    }

    /**
     * Maps the five listed health constants to localized text. Any other value, including the 0
     * used when the extra is missing, stays "Unknown".
     */
    private String getBatteryHealthText(int healthstatus) {
        String result = "Unknown";

        switch (healthstatus) {

            case BatteryManager.BATTERY_HEALTH_GOOD:
                result = getActivity().getResources().getString(
                        R.string.battery_status_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                result = getActivity().getResources().getString(
                        R.string.battery_status_overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                result = getActivity().getResources().getString(
                        R.string.battery_status_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                result = getActivity().getResources().getString(
                        R.string.battery_status_overvoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                result = getActivity().getResources().getString(
                        R.string.battery_status_failure);
                break;
        }

        return result;
    }

    /**
     * Starts from the battery_pw_pin text and replaces it only for AC or USB. Every other value,
     * including the -1 used when the extra is missing, keeps that default.
     */
    private String getPowerSourceText(int powerSource) {
        String result = getActivity().getResources().getString(
                R.string.battery_pw_pin);

        switch (powerSource) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = getActivity().getResources().getString(
                        R.string.battery_pw_sac);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = getActivity().getResources().getString(
                        R.string.battery_pw_USB);
                break;


        }
        return result;
    }

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
        // Kept as a field so loadCameraInfo can invalidate the list when it runs later from the
        // permission callback.
        listView = (ListView) view.findViewById(R.id.listView);

        // On Android 6.0 and later without the camera permission, the camera rows wait until
        // request code 10 is answered in onRequestPermissionsResult. On older versions the
        // permission is granted at install, so they load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    10);
        } else {
            loadCameraInfo();
        }
        // Runs after the camera step, so on the direct path the camera section comes first.
        loadHardwareInfo();

        // The adapter wraps this same items list, so rows added later by the receiver or the
        // permission callback appear after notifyDataSetChanged.
        adapter = new DeviceInfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 matches the request made in onCreateView. Only the first result is checked
        // because only one permission is asked for.
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadCameraInfo();
                } else {
                    Toast.makeText(getActivity().getBaseContext(),"Permission deni ",Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Takes the first line of /proc/meminfo and keeps its last run of digits as the total in kB.
     * It then picks the largest unit whose value is strictly above 1: 3809268 kB gives "3.63 GB",
     * while exactly 1048576 kB gives "1024 MB". An IOException leaves the result empty.
     */
    public String getRamSize() {
        RandomAccessFile reader = null;
        DecimalFormat dec = new DecimalFormat("#.##");
        String returnStr = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            double totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;
            String suffix = "";

            if (tb > 1) {
                returnStr = dec.format(tb);
                suffix = " TB";

            } else if (gb > 1) {
                returnStr = dec.format(gb);
                suffix = " GB";

            } else if (mb > 1) {
                returnStr = dec.format(mb);
                suffix = " MB";

            } else {
                returnStr = dec.format(totRam);
                suffix = " KB";
            }
            returnStr = returnStr.concat(suffix);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Takes the three characters of the product code that end three places before its end, and
     * looks at the middle one, the fifth character from the end. 'W', 'B', 'D' and 'P' pick a
     * color name, and anything else falls back to black. The result is "/" plus that name and is
     * appended to the storage size. A null code, or one too short for the substring, yields "".
     */
    public String getColorSuffix(){
        String productCode = SystemInfoReader.getSystemProperty("ril.product_code");
        String new_color="";
        try{
            new_color=productCode.substring(productCode.length()-6,productCode.length()-3);
        } catch (Exception e){
           return new_color;
        }

        Log.e("sampledev","new_color= "+new_color);
        Log.e("color","color= "+productCode);

        if(new_color.charAt(1) == 'W') {
            new_color="/" + getResources().getString(R.string.color_white);

        }
        else if(new_color.charAt(1)=='B')
        {
            new_color="/" + getResources().getString(R.string.color_black);
        }
        else if(new_color.charAt(1)=='D')
        {
            new_color="/" + getResources().getString(R.string.color_Gold);
        }
        else if(new_color.charAt(1)=='P')
        {
            new_color="/" + getResources().getString(R.string.color_pink);
        }
        else{
            new_color="/" + getResources().getString(R.string.color_black);
        }

        return new_color;
    }

    /**
     * Uses reflection on the platform's internal PowerProfile class, built with the activity as
     * context, to read its "battery.capacity" value. Any failure is logged and leaves 0, which
     * shows as "0 mAh".
     */
    public double getBatteryCapacity() {
        Object powerProfile = null;

        double batteryCapacity = 0;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            Log.e("sample.dev", e.toString());
            e.printStackTrace();
        }

        return batteryCapacity;
    }


    /**
     * Receives battery broadcasts while the fragment is started and rebuilds the battery rows from
     * each one.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int level = 0;
            Log.e("sample.dev ","scale  = " + scale);
            Log.e("sample.dev ","rawlevel  = " + rawlevel);

            // Scales the level to a percentage with integer math: raw 128 on a scale of 255 gives
            // 12800 / 255 = 50 %. A missing level or scale leaves 0.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }
            // Removes the previous update's rows from items before building new ones, so the list
            // holds one set of battery rows at a time.
            if(batteryItems.size()!=0) {
                items.removeAll(batteryItems);
                batteryItems.clear();
            }
            if(batteryItems.size()==0) {
                // Build the data list
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Health),
                        getBatteryHealthText(health)));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Level),
                        "" + level + " %"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_power),
                        "" + getPowerSourceText(plugged)));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Technology),
                        technology));
                // The temperature extra is in tenths of a degree Celsius, so 312 shows as 31.2 °C.
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_temp),
                        (1.0 * temperature / 10) + " °C"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_vol),
                        voltage + " mV"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_capacity),
                        ((int) getBatteryCapacity()) + " mAh"));
                // These three values are cached only on the first update. Later updates change the
                // rows but not the cache.
                if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.battery_Technology))) {

                    DeviceInfoCache.values.put(getResources().getString(R.string.battery_Technology),
                            technology);
                    DeviceInfoCache.values.put(getResources().getString(R.string.battery_vol),
                            voltage + " mV");
                    DeviceInfoCache.values.put(getResources().getString(R.string.battery_capacity),
                            ((int) getBatteryCapacity()) + " mAh");
                }
                // addAll bypasses addItem, so the battery rows go at the end of the list even when
                // a value such as the technology is null or empty.
                items.addAll(batteryItems);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Battery-changed is a sticky broadcast, so registering delivers the current state right
        // away and fills the battery rows without waiting for a change.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so the receiver is attached only between start
        // and stop.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
