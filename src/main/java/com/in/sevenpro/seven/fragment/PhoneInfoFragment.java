/*
 * Builds a sectioned list for a list screen with an identity section and a phone section. The
 * identity section holds the IMEI, serial numbers and connection counters. The phone section holds
 * maker, model, product, warranty bit, manufacture date, origin, storage with color, and screen
 * resolution and diagonal. Each section starts with a plain header string that also marks it as
 * already added. Phone values are cached in the shared DeviceInfoCache map keyed by localized
 * labels; identity values are read fresh. Identity data needs READ_PHONE_STATE on API 23 and
 * later, so onCreateView may request it and onRequestPermissionsResult then loads that section.
 */
package com.in.sevenpro.seven.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.in.sevenpro.seven.DeviceInfoCache;
import com.in.sevenpro.seven.SystemInfoReader;
import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.sevenin.seven.R;

import java.util.ArrayList;

public class PhoneInfoFragment extends Fragment {

    /**
     * Holds header strings and InfoItem rows together, in display order.
     */
    private ArrayList<Object> items = new ArrayList();
    private DeviceInfoAdapter adapter;

    /**
     * Skips objects equal to one already present and drops InfoItems with null or empty values,
     * which is why missing files and properties yield no row.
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



    /**
     * Written by measureScreen and read by loadPhoneInfo only when it fills the cache.
     */
    String screenResolution = "";
    double screenSize = 0;

    /**
     * Treats the property as a byte count and reports decimal gigabytes rounded to a whole number,
     * e.g. 64000000000 gives "64 GB". Any exception, such as a non-numeric value, leaves the
     * result as an empty string.
     */
    public static String getInternalStorage() {
        String storage = "";
        double size = 0.0000d;
        try {
            size = Double.parseDouble(SystemInfoReader.getProperty("storage.mmc.size"));
            storage = Math.round((size / (1000 * 1000 * 1000))) + " GB";
        } catch (Exception e) {
        }
        return storage;
    }

    private void loadPhoneInfo() {
        // The header string already being in the list means this section was built for this
        // fragment.
        if (items.contains(getResources().getString(R.string.phone_info_sub))) return;

        // Measured on every call, though the results are used only while the cache below is still
        // empty.
        measureScreen();
        // The manufacturer key marks that all nine phone values are cached, since they are written
        // together.
        if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.manufacturer))) {
            DeviceInfoCache.values.put(getResources().getString(R.string.manufacturer), Build.MANUFACTURER);
            DeviceInfoCache.values.put(getResources().getString(R.string.phone_model), Build.MODEL);
            DeviceInfoCache.values.put(getResources().getString(R.string.product_name), Build.PRODUCT);
            DeviceInfoCache.values.put(getResources().getString(R.string.knox_warranty), getKnoxWarranty());
            DeviceInfoCache.values.put(getResources().getString(R.string.phone_old), getManufactureDate());
            DeviceInfoCache.values.put(getResources().getString(R.string.phone_country), getCountryOfOrigin());
            // getColorName's text begins with "/", so the stored value reads as the storage size
            // followed by "/" and the color label; either part may be empty.
            DeviceInfoCache.values.put(getResources().getString(R.string.internal_store), getInternalStorage() + getColorName());
            DeviceInfoCache.values.put(getResources().getString(R.string.phone_screen), screenResolution + " " + "pixels");
            DeviceInfoCache.values.put(getResources().getString(R.string.phone_size), "" + screenSize + " " + "inches");

        }

        // The header goes in first so that its rows follow it in the list.
        addItem(getResources().getString(R.string.phone_info_sub));
        addItem(new InfoItem(getResources().getString(R.string.manufacturer), DeviceInfoCache.values.get(getResources().getString(R.string.manufacturer))));
        addItem(new InfoItem(getResources().getString(R.string.phone_model), DeviceInfoCache.values.get(getResources().getString(R.string.phone_model))));
        addItem(new InfoItem(getResources().getString(R.string.product_name), DeviceInfoCache.values.get(getResources().getString(R.string.product_name))));
        addItem(new InfoItem(getResources().getString(R.string.knox_warranty), DeviceInfoCache.values.get(getResources().getString(R.string.knox_warranty))));
        addItem(new InfoItem(getResources().getString(R.string.phone_old), DeviceInfoCache.values.get(getResources().getString(R.string.phone_old))));
        addItem(new InfoItem(getResources().getString(R.string.phone_country), DeviceInfoCache.values.get(getResources().getString(R.string.phone_country))));
        addItem(new InfoItem(getResources().getString(R.string.internal_store), DeviceInfoCache.values.get(getResources().getString(R.string.internal_store))));
        addItem(new InfoItem(getResources().getString(R.string.phone_screen), DeviceInfoCache.values.get(getResources().getString(R.string.phone_screen))));
        addItem(new InfoItem(getResources().getString(R.string.phone_size), DeviceInfoCache.values.get(getResources().getString(R.string.phone_size))));

        // On the first call from onCreateView the adapter does not exist yet, and the adapter
        // built afterwards picks up these rows directly.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Physical width and height in inches are pixels divided by dots per inch on each axis;
        // the diagonal then follows from Pythagoras.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        Log.e("appdev", "x = " + x);
        Log.e("appdev", "y = " + y);
        // Rounds to one decimal: 1080 x 2220 pixels at 420 dpi gives 2.571² + 5.286² ≈ 34.55,
        // whose square root 5.878 becomes 5.9.
        screenSize = Math.round(Math.sqrt(x + y) * 10) / 10.0d;

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;//we get screen width
        int height = size.y;//we get screen height
        screenResolution = width + " x " + height;

    }

    private String getKnoxWarranty() {
        // Only the exact value "0" yields the warranty-true text; any other value, including an
        // empty one, yields the false text.
        if (SystemInfoReader.getProperty("ro.boot.warranty_bit").equals("0"))
            return getActivity().getResources().getString(R.string.knock_warranty_true);
        else
            return getActivity().getResources().getString(R.string.knock_warranty_false);
    }

    private String getManufactureDate() {
        String mDate = SystemInfoReader.getProperty("ril.rfcal_date");
        // Expects at least eight digits of the form yyyymmdd and turns 20180315 into 2018.03.15;
        // a shorter value is shown as it is.
        if (!mDate.equals("") && !mDate.contains(".") && mDate.length() > 7)
            mDate = mDate.substring(0, 4) + "." + mDate.substring(4, 6) + "." + mDate.substring(6, 8);
        return mDate;
    }

    private String getCountryOfOrigin() {
        final String productCode = SystemInfoReader.getProperty("ril.product_code");
        try {
            // Takes the second and third characters of the product code; a code shorter than three
            // characters throws, and the catch returns an empty string.
            String country_code = productCode.substring(1, 3);

            // Any code not listed falls through to the last branch's text.
            if (country_code.equals("21"))
                return getActivity().getResources().getString(R.string.made_korea);
            else if (country_code.equals("28"))
                return getActivity().getResources().getString(R.string.made_china);
            else if (country_code.equals("51"))
                return getActivity().getResources().getString(R.string.made_vietnam);
            else if (country_code.equals("52"))
                return getActivity().getResources().getString(R.string.made_china);
            else if (country_code.equals("58"))
                return getActivity().getResources().getString(R.string.made_vietnam);
            else
                return getActivity().getResources().getString(R.string.made_vietnam);
        } catch (Exception e) {
            return "";
        }

    }

    private void loadIdentityInfo() {
        // The header marks that identity rows were already added, so a permission result arriving
        // after onCreateView does not duplicate them.
        if (items.contains(getResources().getString(R.string.phone_identiti_sub))) return;

        addItem(getResources().getString(R.string.phone_identiti_sub));
        addItem(new InfoItem(getResources().getString(R.string.ps_imei), getImei()));

        addItem(new InfoItem(getResources().getString(R.string.ps_android_serial_number), SystemInfoReader.getProperty("ro.serialno")));
        // The serial file wins when it is non-empty, otherwise the property is used; the file is
        // read a second time when it has content.
        String serialNumber = SystemInfoReader.readFile("/efs/FactoryApp/serial_no").equals("") ? SystemInfoReader.getProperty("ril.serialnumber") : SystemInfoReader.readFile("/efs/FactoryApp/serial_no");
        addItem(new InfoItem(getResources().getString(R.string.ps_samsung_serial_number), serialNumber));
        // Each counter row appears only when its file has content.
        String spen = SystemInfoReader.readFile("/efs/FactoryApp/epen_count");
        if (!spen.equals(""))
            addItem(new InfoItem(getResources().getString(R.string.ps_spen_connect_count), spen));

        String earjack = SystemInfoReader.readFile("/efs/FactoryApp/earjack_count");
        if (!earjack.equals(""))
            addItem(new InfoItem(getResources().getString(R.string.ps_headset_connect_count), earjack));

        String bat_cable = SystemInfoReader.readFile("/efs/FactoryApp/batt_cable_count");
        if (!bat_cable.equals(""))
            addItem(new InfoItem(getResources().getString(R.string.ps_charger_connect_count), bat_cable));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String getImei() {
        TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        // Requires READ_PHONE_STATE, which is checked before loadIdentityInfo runs from
        // onCreateView or onRequestPermissionsResult.
        String imei = telephonyManager.getDeviceId();

        // Saves the IMEI under "imei" in the private "check_phone" preferences so other code can
        // read it; apply writes it asynchronously.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("check_phone", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("imei", imei);
        editor.apply();
        return imei;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_info, container, false);

        // From API 23 this permission is granted at runtime; earlier versions load identity info
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 10 must match the case in onRequestPermissionsResult. If the
                // permission is requested here, the identity section is added later and ends up
                // after the phone section; if already granted, it appears first.
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        10);
            } else {
                loadIdentityInfo();
            }
        }
        else{
            loadIdentityInfo();
        }

        final ListView listView = rootView.findViewById(R.id.listView);
        loadPhoneInfo();

        // The adapter wraps the same items list, so rows added later by the permission result show
        // after notifyDataSetChanged.
        adapter = new DeviceInfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty result array counts as denied: the toast appears and the identity
                // section is not loaded.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadIdentityInfo();
                } else {
                    Toast.makeText(getActivity().getBaseContext(),
                            "Permission deni ",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads one letter of the product code and maps it to a color label prefixed with "/" for
     * appending to the storage text. A code shorter than six characters makes the substring throw,
     * and the method returns an empty string.
     */
    public String getColorName() {
        String productCode = SystemInfoReader.getProperty("ril.product_code");
        String new_color;
        try {
            // Takes the three characters ending three before the end; their middle one, tested
            // below, is the fifth character from the end.
            new_color = productCode.substring(productCode.length() - 6, productCode.length() - 3);
        } catch (Exception e) {
            return "";
        }
        Log.e("appdev", "new_color= " + new_color);

        Log.e("color", "color= " + productCode);

        // Letters without their own branch fall back to the black label, just as 'B' does.
        if (new_color.charAt(1) == 'W') {
            return "/" + getResources().getString(R.string.color_white);
        } else if (new_color.charAt(1) == 'B') {
            return "/" + getResources().getString(R.string.color_black);
        } else if (new_color.charAt(1) == 'D') {
            return "/" + getResources().getString(R.string.color_Gold);
        } else if (new_color.charAt(1) == 'P') {
            return "/" + getResources().getString(R.string.color_pink);
        } else {
            return "/" + getResources().getString(R.string.color_black);
        }
    }

}
