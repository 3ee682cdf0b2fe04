/*
 * Shows a list of firmware facts through DeviceInfoAdapter: a root check result, the Android
 * release and several system properties. The values are gathered once into the shared
 * DeviceInfoCache map, keyed by their localized labels, and each is then turned into a row. Later
 * views of the same fragment instance reuse the rows already held in items.
 */
package com.in.sevenpro.seven.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.in.sevenpro.seven.DeviceInfoCache;
import com.in.sevenpro.seven.RootUtils;
import com.in.sevenpro.seven.SystemInfoReader;
import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.sevenin.seven.R;

import java.util.ArrayList;

public class FirmwareInfoFragment extends Fragment {

    private ArrayList<Object> items = new ArrayList<>();
    private DeviceInfoAdapter adapter;


    /**
     * Skips an entry that equals one already present, and any InfoItem whose value is null or
     * empty, so properties a device lacks produce no row.
     */
    private void addItem(Object object){
        if(!items.contains(object))
            if(!(object instanceof InfoItem) || !TextUtils.isEmpty(((InfoItem) object).getValue()))
                items.add(object);
    }

    private void  loadFirmwareInfo(){
        // The root-check key stands for the whole group. All seven values are written together, so
        // its presence means the others were cached too.
        if(!DeviceInfoCache.values.containsKey(getResources().getString(R.string.fw_checkroot))){

            DeviceInfoCache.values.put(getResources().getString(R.string.fw_checkroot),
                    RootUtils.isRooted()? getActivity().getResources().getString(
                            R.string.truem): getActivity().getResources().getString(R.string.falsem));
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_android_version), Build.VERSION.RELEASE);
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_bootloader),
                    SystemInfoReader.getSystemProperty("ro.bootloader"));
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_pda),
                    SystemInfoReader.getSystemProperty("ro.build.PDA"));
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_csc),
                    SystemInfoReader.getSystemProperty("ril.official_cscver"));
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_baseband),
                    SystemInfoReader.getSystemProperty("gsm.version.baseband"));
            DeviceInfoCache.values.put(getResources().getString(R.string.fw_builddate),
                    SystemInfoReader.getSystemProperty("ro.build.date"));
        }

        addItem(new InfoItem(getResources().getString(R.string.fw_checkroot),""
                + DeviceInfoCache.values.get(getResources().getString(R.string.fw_checkroot))));
        addItem(new InfoItem(getResources().getString(R.string.fw_android_version),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_android_version))));
        addItem(new InfoItem(getResources().getString(R.string.fw_bootloader),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_bootloader))));
        addItem(new InfoItem(getResources().getString(R.string.fw_pda),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_pda))));
        addItem(new InfoItem(getResources().getString(R.string.fw_csc),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_csc))));
        addItem(new InfoItem(getResources().getString(R.string.fw_baseband),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_baseband))));
        addItem(new InfoItem(getResources().getString(R.string.fw_builddate),
                DeviceInfoCache.values.get(getResources().getString(R.string.fw_builddate))));

        // The adapter is null on the first call from onCreateView; there the rows are in place
        // before the adapter is built over them.
        if(adapter!=null){
            adapter.notifyDataSetChanged();

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The fragment instance, and so items, can outlive its view inside a pager. Rows are
        // therefore built only once, and each new view just gets a new adapter over the same list.
        if(items.size()==0){
            loadFirmwareInfo();
        }


        adapter = new DeviceInfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);
        return view;
    }
}
