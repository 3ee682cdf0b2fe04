/*
 * Static helpers that stage device input and drive the app's screens under Robolectric. grant,
 * battery, cameras and file change the shadowed environment, mostly before an activity is built.
 * main, tab and page create screens and move between them. rows turns a ListView into the strings
 * a user would read, answer completes a pending permission request, and call reaches private
 * helpers by reflection. Steps that post work to the main looper idle it, so their effects are
 * visible when the helper returns.
 */
package com.in.sevenpro.seven;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.in.sevenpro.seven.newactivity.MainActivity;
import com.sevenin.seven.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the app's screens under Robolectric and reads what their lists show. */
final class Screens {

    static MainActivity main() {
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views and first pages exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects a tab as a user would and returns the list of the page it shows. */
    static ListView tab(MainActivity activity, int index) {
        return page(activity, index).getView().findViewById(R.id.listView);
    }

    static Fragment page(MainActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(index).select();
        // Selecting a tab only schedules the page change and its fragment work; idling the main
        // looper runs them, so the page has a view.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Callers read this fragment's view, so getItem must return the instance the pager is
        // showing.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Each row as shown: a header's title, "name: value" or "[button text]". */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new view for each row, so rows never
            // share a recycled view.
            View row = adapter.getView(i, null, list);
            // Button extends TextView, so it is tested first; otherwise a button would be read as
            // plain text.
            if (row instanceof Button) rows.add("[" + ((Button) row).getText() + "]");
            else if (row instanceof TextView) rows.add(((TextView) row).getText().toString());
            else rows.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText() + ": "
                    + ((TextView) ((ViewGroup) row).getChildAt(1)).getText());
        }
        return rows;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the screen's last permission request, as the system would. */
    static void answer(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is granted before the callback, so any permission check made inside it
        // already sees the grant.
        if (grant) grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PERMISSION_GRANTED : PERMISSION_DENIED});
        // Idling runs UI work the callback posted, such as a toast or a list refresh, before the
        // test reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    static void battery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        // A sticky broadcast is kept, so a receiver registered later still gets this state; idling
        // delivers it to receivers that are already registered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /** Gives the rear (0) and front (1) cameras their picture sizes, e.g. "4128x3096,1920x1080". */
    static void cameras(String rear, String front) {
        for (int id = 0; id < 2; id++) {
            // Each camera is opened, given its sizes and released, so the app can open it again
            // afterwards.
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("picture-size-values", id == 0 ? rear : front);
            camera.setParameters(parameters);
            camera.release();
        }
    }

    /** Puts text in the device file at path, read through SystemInfoReader.readFile. */
    static void file(String path, String text) throws IOException {
        File file = File.createTempFile("device", ".txt");
        // The host file is deleted when the JVM exits; the path entry stays in the map until a
        // setUp clears it.
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        ShadowSystemInfoReader.files.put(path, file);
    }

    /** Calls a private method of the app's code. */
    static Object call(Object target, String name, Object... args) throws Exception {
        // Only methods declared on the target's own class are searched, and the first match by
        // name and argument count is used; invoke unboxes boxed arguments such as 500L for
        // primitive parameters.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
