/*
 * Starts the main screen once under Robolectric and prints it as text: the toolbar title, the
 * notice line, the tab titles with the selected one in brackets, then each row of the selected
 * tab's list as Screens.rows renders it.
 */
package com.in.sevenpro.seven;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.in.sevenpro.seven.newactivity.MainActivity;
import com.sevenin.seven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app here. Starts MainActivity through its lifecycle and prints
 * what the main screen shows. Run with: mvn -B test -Dtest=MainScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLauncher {

    @Test
    public void start() {
        MainActivity activity = Screens.main();
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        System.out.println(((TextView) activity.findViewById(R.id.tvNotifi)).getText());
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "] " : tabs.getTabAt(i).getText() + " ");
        }
        System.out.println(titles.toString().trim());
        // tab() selects the tab that is already selected, so the printed rows come from the page
        // shown at start.
        for (String row : Screens.rows(Screens.tab(activity, tabs.getSelectedTabPosition()))) {
            System.out.println(row);
        }
    }
}
