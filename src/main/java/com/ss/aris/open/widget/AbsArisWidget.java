/*
 * Turns device broadcasts and a one-second main-thread tick into overridable callbacks for a
 * status widget. start registers one receiver for battery, wifi and bluetooth actions and
 * schedules a repeating task that refreshes the time every tick, refreshes the date only when the
 * day of year changes, and reports memory use. start does nothing while context is null. The
 * inherited paused and destroyed flags control every scheduled task, and onDestroy removes the
 * tasks and unregisters the receiver.
 */
package com.ss.aris.open.widget;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A widget that shows the device's state. Once started it hears battery, wifi and bluetooth changes and
 * ticks every second (time; the date when the day changes; memory), calling the matching callbacks;
 * it pauses with the widget and stops when it is destroyed.
 */
public abstract class AbsArisWidget extends ArisWidget {

    private static final long TICK_MS = 1000;

    /**
     * Bound to the main looper, so each interval task, and with it every refresh callback, runs on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds every runnable that registerIntervalTask posts, so that onDestroy can remove each one
     * from the handler.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    private boolean started = false;
    /**
     * Holds the day of year last passed to refreshDate. The starting -1 never equals a real day,
     * so the first tick always calls refreshDate.
     */
    private int day = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The percent is level * 100 / scale, so level 45 of scale 50 gives 90. A missing
                // level or a zero scale skips this call, but the status callback below still runs.
                if (level >= 0 && scale > 0) onBatteryPercentChanged(level * 100 / scale);
                onBatteryStatusChanged(batteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)));
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                onWiFiStatusChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);
                // Maps the RSSI in dBm onto five levels, 0 to 4, and reads a missing extra as -100
                // dBm.
                onWiFiSignalChanged(WifiManager.calculateSignalLevel(rssi, 5));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                onBluetoothStatusChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // Passes the adapter's connection-state constant, and STATE_DISCONNECTED when the
                // extra is missing.
                onBluetoothSignalChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.STATE_DISCONNECTED));
            }
        }
    };

    /**
     * Folds the BatteryManager status codes into four words. Not charging is reported as
     * discharging, and any other code, including the -1 default, as unknown.
     */
    private static String batteryStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "discharging";
            default:
                return "unknown";
        }
    }

    /** starts listening and ticking; calling it again does nothing */
    public void start() {
        // Returning before started is set means a start call made while context is still null can
        // be repeated later.
        if (started || context == null) return;
        started = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers its current value
        // right away and the battery callbacks fire without waiting for a change.
        context.registerReceiver(receiver, filter);
        registerIntervalTask(() -> {
            refreshTime();
            // Comparing the day of year alone is enough at a one-second tick, since New Year moves
            // it from 365 or 366 to 1, which still differs.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (today != day) {
                day = today;
                refreshDate();
            }
            // Memory use is read on every tick that is not paused.
            refreshMemory(getMemoryInfo());
            return Unit.INSTANCE;
        }, TICK_MS);
    }

    /** runs the task now and then every period while the widget is not paused */
    public void registerIntervalTask(final Function0<Unit> task, final long periodMs) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Once destroyed, the runnable neither runs the task nor reposts itself, which
                // ends its chain.
                if (hasDestroyed) return;
                // While paused the task is skipped but the runnable still reposts, so ticking
                // carries on within one period after onResume clears the flag.
                if (!hasPaused) task.invoke();
                handler.postDelayed(this, periodMs);
            }
        };
        tasks.add(runnable);
        // Posted rather than run directly, so the first run happens on the main looper after the
        // caller returns.
        handler.post(runnable);
    }

    /** used share of the memory, in % */
    public int getMemoryInfo() {
        if (context == null) return 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) return 0;
        // Computes (total - available) * 100 / total in long arithmetic, truncated toward zero:
        // 8000 MB total with 2000 MB available gives 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** used share of the external storage, in % (what the widgets show as storage usage) */
    public int getAvailableExternalMemory() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        if (total <= 0) return 0;
        // Applies the same truncating formula to the external storage byte counts, and a zero
        // total gives 0 instead of dividing by zero.
        return (int) ((total - stat.getAvailableBytes()) * 100 / total);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runs, and a runnable caught mid-run stops at its hasDestroyed check,
        // which super.onDestroy has just set.
        for (Runnable task : tasks) handler.removeCallbacks(task);
        tasks.clear();
        if (started) {
            started = false;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and swallowing it lets destroy always finish.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * The hooks from here on are empty. A subclass overrides the ones it shows, and each is called
     * on the main thread.
     */
    public void refreshTime() {
    }

    public void refreshDate() {
    }

    public void refreshMemory(int usedPercent) {
    }

    public void onBatteryStatusChanged(String status) {
    }

    public void onBatteryPercentChanged(int percent) {
    }

    public void onWiFiStatusChanged(int status) {
    }

    public void onWiFiSignalChanged(int level) {
    }

    public void onBluetoothStatusChanged(int status) {
    }

    public void onBluetoothSignalChanged(int state) {
    }
}
