/*
 * Builds a device information list: camera megapixels, RAM, storage and battery rows are gathered
 * into one shared list that a DeviceInfoAdapter renders in a ListView. onCreate calls initViews,
 * which adds camera rows when the camera permission is already held or not needed. It then adds
 * hardware rows ending in a Battery header, and only after that creates the adapter over the same
 * list. The battery receiver, registered in onResume and unregistered in onPause, appends its rows
 * after that header and replaces them on each update. Some values are kept in the static
 * DeviceInfoCache map so they are computed once.
 */
package com.in.sevenpro.seven.newactivity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.in.sevenpro.seven.DeviceInfoCache;
import com.in.sevenpro.seven.SystemInfoReader;
import com.in.sevenpro.seven.adapter.DeviceInfoAdapter;
import com.in.sevenpro.seven.fragment.InfoItem;
import com.sevenin.seven.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThongTinActivity extends AppCompatActivity
{
	/**
	 * Mixed list of String section headers and InfoItem rows; the adapter wraps this same
	 * instance, so later changes show after notifyDataSetChanged.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	/**
	 * The battery rows currently inside items, kept apart so the next broadcast can remove exactly
	 * those rows and no others.
	 */
	private ArrayList<Object> batteryItems = new ArrayList<Object>();

	private ListView listView;

	private DeviceInfoAdapter adapter;

	private Toolbar toolbar;

	/**
	 * Empty until readCameraInfo sets them; addItem drops InfoItem rows with an empty value, so a
	 * lens that was not read gets no row.
	 */
	private String frontMegapixel = "";
	private String backMegapixel = "";
	/**
	 * Set to false by any exception in readCameraInfo and never set back to true; while false, no
	 * camera rows are added.
	 */
	private boolean cameraAvailable = true;


	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onResume delivers the
	 * current state at once, and each delivery rebuilds the battery rows.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{


		@Override
		public void onReceive(Context context, Intent intent)
		{
			String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

			int  level = 0;

			Log.e("john.doe ", "scale  = " + scale);
			Log.e("john.doe ", "rawlevel  = " + rawlevel);
			// Integer percentage: a raw level of 150 with a scale of 200 gives 75. A missing extra
			// (-1) or a zero scale leaves the level at 0.
			if (rawlevel >= 0 && scale > 0)
				level = (rawlevel * 100) / scale;

			// Drop the previous battery rows so they are rebuilt with the new values.
			if (batteryItems.size() != 0)
			{
				// Removing the old rows before adding new ones stops the list from gaining a fresh
				// copy of the battery rows on every broadcast.
				items.removeAll(batteryItems);
				batteryItems.clear();
			}
			if (batteryItems.size() == 0)
			{
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Health), getBatteryStatus(health)));

				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Level), level + " %"));

				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_power), getChargeSource(plugged)));


				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Technology), tech));

				// The extra is in tenths of a degree, so 312 becomes 31.2 °C.
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_temp), temp * 1.0 / 10.0 + " °C"));
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_vol), volt + " mV"));
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_capacity), (int) (getBatteryCapacity()) + " mAh"));


				// Technology, voltage and capacity are cached only by the first broadcast that
				// finds no technology entry, so later voltage changes do not reach the cache.
				if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.battery_Technology)))
				{
					DeviceInfoCache.values.put(getResources().getString(R.string.battery_Technology), tech);
					DeviceInfoCache.values.put(getResources().getString(R.string.battery_vol), volt + " mV");
					DeviceInfoCache.values.put(getResources().getString(R.string.battery_capacity), (int) (getBatteryCapacity()) + " mAh");

				}


				// Appended at the end of items, below the Battery header that addHardwareInfo adds
				// last.
				items.addAll(batteryItems);


				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}

			}

		}


	};

	// Reads the battery design capacity through the hidden PowerProfile class.
	public double getBatteryCapacity()
	{

		Object powerProfile = null;

		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

		try
		{
			powerProfile = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Stays 0 when either reflective step throws, for example when the constructor fails and
		// invoke then runs on null; the receiver then shows "0 mAh".
		double batteryCapacity = 0;
		try
		{
			// The boxed Double is unboxed here, and the receiver cuts it to whole mAh with an int
			// cast.
			batteryCapacity = (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(powerProfile, "battery.capacity");
		}
		catch (Exception e)
		{
			Log.e("john.doe", e.toString());
			e.printStackTrace();
		}

		return batteryCapacity;
	}

	/**
	 * Scales by 1024 up to three times. Because i is a long, each step truncates: 1536 bytes
	 * becomes "1 KB", 5368709120 becomes "5 GB", and the "#.##" pattern never shows decimals.
	 */
	private String formatBytes(long i)
	{
		DecimalFormat df = new DecimalFormat("#.##");
		String unit = null;
		if (i >= 1024)
		{
			unit = "KB";
			i /= 1024;
			if (i >= 1024)
			{

				unit = "MB";

				i /= 1024;

				if (i >= 1024)
				{
					unit = "GB";
					i /= 1024;
				}
			}
		}
		return df.format(i).concat(" " + unit);
	}

	/**
	 * Skips an item already present, using List.contains so equals decides, and skips any InfoItem
	 * whose value is null or empty. Section header strings are kept unless they are duplicates.
	 */
	private void addItem(Object item)
	{
		if (items.contains(item))
		{
			return;
		}
		if (item instanceof InfoItem && TextUtils.isEmpty(((InfoItem) item).getValue()))
		{
			return;
		}
		this.items.add(item);
	}

	/**
	 * Maps the health extra to a label. Codes outside 2 to 6, including the default 0 used when
	 * the extra is missing, stay "Unknown".
	 */
	private String getBatteryStatus(int status) {
		String statusString = "Unknown";

		switch (status) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				statusString = getResources().getString(R.string.battery_status_good);
				break;

			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				statusString = getResources().getString(R.string.battery_status_overheat);
				break;

			case BatteryManager.BATTERY_HEALTH_DEAD:
				statusString = getResources().getString(R.string.battery_status_dead);
				break;

			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				statusString = getResources().getString(R.string.battery_status_overvoltage);
				break;

			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				statusString = getResources().getString(R.string.battery_status_failure);
				break;
		}

		return statusString;
	}

	/**
	 * Any value other than 1 or 2, including the -1 used when the extra is missing, keeps the
	 * battery_pw_pin label.
	 */
	private String getChargeSource(int plugged) {
		String plugString = getResources().getString(R.string.battery_pw_pin);

		switch (plugged) {
			case BatteryManager.BATTERY_PLUGGED_AC:
				plugString = getResources().getString(R.string.battery_pw_sac);
				break;

			case BatteryManager.BATTERY_PLUGGED_USB:
				plugString = getResources().getString(R.string.battery_pw_USB);
				break;
		}
		return plugString;
	}


	/**
	 * Treats the property as a byte count and rounds it to decimal gigabytes, so 31998000000 gives
	 * "32 GB". Any parse failure leaves an empty string.
	 */
	public static String getStorageSize()
	{
		String storage = "";
		try
		{
			double storageSize = Double.parseDouble(SystemInfoReader.getSystemProperty("storage.mmc.size"));
			storageSize /= 1000000000d;
			storage = Math.round(storageSize) + " GB";

		}
		catch (Exception e)
		{
			// Property missing or not numeric: leave the size empty.
		}

		return storage;
	}

	/**
	 * Adds a Camera header followed by the rear and front rows, but only when readCameraInfo
	 * finished without an exception.
	 */
	private void addCameraInfo()
	{

		readCameraInfo();
		if (cameraAvailable)
		{
			addItem(getResources().getString(R.string.Camera));
			addItem(new InfoItem(getResources().getString(R.string.cam_end), backMegapixel));
			addItem(new InfoItem(getResources().getString(R.string.cam_font), frontMegapixel));

		}


		// adapter is still null when initViews calls this, so the refresh only runs on a later
		// call.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}

	}

	/**
	 * Opens camera 0 and then camera 1, releasing the first before opening the second. For each it
	 * takes the largest width and the largest height separately, and these need not come from the
	 * same picture size.
	 */
	private void readCameraInfo()
	{

		try
		{

			Camera camera = Camera.open(0);
			List<Camera.Size> sizeList = camera.getParameters().getSupportedPictureSizes();
			ArrayList<Integer> supportedWidths = new ArrayList<Integer>();
			ArrayList<Integer> supportedHeights = new ArrayList<Integer>();
			for (int i = 0; i < sizeList.size(); i++)
			{
				Camera.Size size = sizeList.get(i);
				supportedWidths.add(size.width);
				supportedHeights.add(size.height);


				Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
				System.out.println("BACK PictureSize Supported Size: " + size.width + "height : " + size.height);
			}

			if (supportedWidths.size() != 0 && supportedHeights.size() != 0)
			{
				System.out.println("Back max W :" + Collections.max(supportedWidths));
				System.out.println("Back max H :" + Collections.max(supportedHeights));
				System.out.println("Back Megapixel :" + ((Collections.max(supportedWidths) * Collections.max(supportedHeights) / 1024000)));
				// Integer arithmetic plus one: 4160 by 3120 is 12979200, which divided by 1024000
				// gives 12, so the label reads "13 Megapixel".
				backMegapixel = ((Collections.max(supportedWidths) * Collections.max(supportedHeights) / 1024000) + 1) + " Megapixel";

			}
			camera.release();


			supportedWidths.clear();
			supportedHeights.clear();
			camera = Camera.open(1);
			sizeList = camera.getParameters().getSupportedPictureSizes();
			for (int i = 0; i < sizeList.size(); i++)
			{
				Camera.Size size = sizeList.get(i);
				supportedWidths.add(size.width);
				supportedHeights.add(size.height);
				Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
				System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);
			}


			if (supportedWidths.size() != 0 && supportedHeights.size() != 0)
			{
				System.out.println("FRONT max W :" + Collections.max(supportedWidths));
				System.out.println("FRONT max H :" + Collections.max(supportedHeights));
				System.out.println("FRONT Megapixel :" + ((Collections.max(supportedWidths) * Collections.max(supportedHeights) / 1024000)));

				frontMegapixel = ((Collections.max(supportedWidths) * Collections.max(supportedHeights) / 1024000) + 1) + " Megapixel";

			}


			camera.release();

		}
		catch (Exception e)
		{

			// A failure at any point, including while reading camera 1, hides both camera rows,
			// even if backMegapixel was already set.
			cameraAvailable = false;
			Log.e("johndoe", e.toString());
		}

	}


	/**
	 * Computes the RAM and storage strings into the cache only while it has no hw_board entry,
	 * then reads them back from it. Memory usage and free storage are measured fresh on every
	 * call.
	 */
	private void addHardwareInfo()
	{
		if (!DeviceInfoCache.values.containsKey(getResources().getString(R.string.hw_board)))
		{

			DeviceInfoCache.values.put(getResources().getString(R.string.hw_ram), getRamSize());
			// Joins size and colour suffix, for example "32 GB" followed by "/" and a colour
			// label.
			DeviceInfoCache.values.put(getResources().getString(R.string.internal_store), getStorageSize() + getColorName());

		}



		addItem("Ram");
		addItem(new InfoItem(getResources().getString(R.string.hw_ram), DeviceInfoCache.values.get(getResources().getString(R.string.hw_ram))));
		addItem(new InfoItem(getResources().getString(R.string.Usage), getMemoryUsage()));
		addItem(getResources().getString(R.string.Storage));
		addItem(new InfoItem(getResources().getString(R.string.internal_store), DeviceInfoCache.values.get(getResources().getString(R.string.internal_store))));
		addItem(new InfoItem(getResources().getString(R.string.Available), getAvailableStorage()));

		// Added last so that the rows the battery receiver appends appear under this header.
		addItem(getResources().getString(R.string.Battery));

	}

	private String getMemoryUsage()
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Converts bytes to whole megabytes, so 2147483648 gives "2048 MB".
		final long availableMegs = mi.availMem / 1048576L;

		return availableMegs + " MB";

	}


	private String getAvailableStorage()
	{
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes on the data partition are available blocks times block size. For example,
		// 1000000 blocks of 4096 bytes format as "3 GB" after truncation.
		return formatBytes(availableBlocks * blockSize);

	}

	void initViews()
	{

		listView = (ListView) findViewById(R.id.listView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("Basic Information");
		// From API 23 the camera permission is checked at run time. When it is not yet granted, a
		// request with code 10 is made and no camera rows are added here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]
					{ Manifest.permission.CAMERA },
					10);
		}
		else
		{
			addCameraInfo();
		}


		addHardwareInfo();
		// Created only after all rows are in place, over the same items list that the receiver
		// later changes.
		adapter = new DeviceInfoAdapter(getBaseContext(), items);
		listView.setAdapter(adapter);



	}

	public String getRamSize()
	{
		DecimalFormat df = new DecimalFormat("#.##");
		String ramSize = "";
		try
		{

			// The first line of /proc/meminfo holds the total memory in kB.
			RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
			String load = reader.readLine();
			// The loop keeps the last run of digits on the line, so "MemTotal: 3809420 kB" yields
			// 3809420 kB.
			Pattern p = Pattern.compile("(\\d+)");
			Matcher m = p.matcher(load);
			String value = "";
			while (m.find())
			{
				value = m.group(1);
			}

			reader.close();
			double totalRam = Double.parseDouble(value);

			double mbRam = totalRam / 1024.0;
			double gbRam = totalRam / (1024.0 * 1024.0);
			double tbRam = totalRam / (1024.0 * 1024.0 * 1024.0);

			// A unit is chosen only when the value is strictly greater than 1: 3809420 kB prints
			// "3.63 GB", while exactly 1048576 kB prints "1024 MB".
			if (tbRam > 1)
			{
				ramSize = df.format(tbRam) + " TB";
			}
			else if (gbRam > 1)
			{
				ramSize = df.format(gbRam) + " GB";
			}
			else if (mbRam > 1)
			{
				ramSize = df.format(mbRam) + " MB";
			}
			else
			{
				ramSize = df.format(totalRam) + " KB";
			}


		}
		catch (IOException e)
		{

			e.printStackTrace();
		}

		// Stays empty when reading the file throws IOException.
		return ramSize;
	}

	/**
	 * Takes the three characters that end three before the end of the property and tests the
	 * middle one, which is the fifth character from the end. For "ABCDEWGHIJ" the slice is "EWG",
	 * so the result is the white label. A null value or one shorter than six characters returns an
	 * empty string, and any unlisted letter gives the black label.
	 */
	public String getColorName()
	{
		String productCode = SystemInfoReader.getSystemProperty("ril.product_code");
		String new_color = "";
		try
		{
			new_color = productCode.substring(productCode.length() - 6, productCode.length() - 3);
		}
		catch (Exception ex)
		{
			return "";
		}


		Log.e("johndoe", "new_color= " + new_color);
		Log.e("color", "color= " + productCode);
		if (new_color.charAt(1) == 'W')
		{
			return "/" + getResources().getString(R.string.color_white);
		}
		else if (new_color.charAt(1) == 'B')
		{
			return "/" + getResources().getString(R.string.color_black);
		}
		else if (new_color.charAt(1) == 'D')
		{
			return "/" + getResources().getString(R.string.color_Gold);
		}
		else if (new_color.charAt(1) == 'P')
		{
			return "/" + getResources().getString(R.string.color_pink);
		}
		else
		{
			return "/" + getResources().getString(R.string.color_black);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thong_tin);
		initViews();

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 10 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			addCameraInfo();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with the registration in onResume, so the receiver only runs while this screen is
		// in the foreground.
		unregisterReceiver(batteryReceiver);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume registers the receiver again, and the sticky battery state triggers a
		// rebuild that replaces the previous battery rows.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}

}
