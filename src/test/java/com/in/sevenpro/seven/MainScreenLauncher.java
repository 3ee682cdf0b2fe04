package com.in.sevenpro.seven;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.in.sevenpro.seven.newactivity.MainActivity;
import com.sevenin.seven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app here. Starts MainActivity through its lifecycle and prints
 * what the main screen shows. Run with: mvn -B test -Dtest=MainScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        System.out.println(((TextView) activity.findViewById(R.id.tvNotifi)).getText());
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "] " : tabs.getTabAt(i).getText() + " ");
        }
        System.out.println(titles.toString().trim());
        ListAdapter rows = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(text(rows.getView(i, null, null)));
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            line.append("  ").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return line.toString();
    }
}
