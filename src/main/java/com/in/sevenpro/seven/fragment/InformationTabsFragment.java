/*
 * Hosts a tab strip linked to a ViewPager that pages between four child fragments, with tab titles
 * taken from string resources.
 */
package com.in.sevenpro.seven.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.in.sevenpro.seven.adapter.TabPagerAdapter;
import com.sevenin.seven.R;

public class InformationTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager pager;

    private void setupTabs(ViewPager pager){
        // Uses the child fragment manager because the pages live inside this fragment. The order
        // of the addFragment calls sets the tab order.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DeviceStatusFragment(),getResources().getString(R.string.group_general));
        adapter.addFragment(new PhoneInfoFragment(),getResources().getString(R.string.group_phone));
        adapter.addFragment(new FirmwareInfoFragment(),getResources().getString(R.string.group_firmware));
        adapter.addFragment(new HardwareInfoFragment(),getResources().getString(R.string.group_hardware));
        pager.setAdapter(adapter);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_information, container, false);
        tabLayout = (TabLayout)view.findViewById(R.id.main_tab);

        pager = (ViewPager) view.findViewById(R.id.pager);
        setupTabs(pager);
        // Runs after the pager has its adapter, so the tabs can be built from getPageTitle.
        tabLayout.setupWithViewPager(pager);
        return  view;
    }
}
