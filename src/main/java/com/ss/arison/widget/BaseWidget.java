package com.ss.arison.widget;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.widget.AbsArisWidget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A banner widget that shows the device's state. The device-status engine (battery, wifi and bluetooth
 * receivers, the 1 s tick, memory and storage %) is the one of {@link AbsArisWidget}: this widget runs one
 * and hears its callbacks. Java, because subclasses override onBatteryStatusChanged with String and String?.
 */
public abstract class BaseWidget extends PluginWidget {

    /** wifi states as onWiFiStatusChanged reports them (WifiManager.EXTRA_WIFI_STATE), under both names used */
    public static final int WIFI_STATE_OFFLINE = WifiManager.WIFI_STATE_DISABLED;
    public static final int WIFI_STATE_ONLINE = WifiManager.WIFI_STATE_ENABLED;
    public static final int DISCONNECTED = WIFI_STATE_OFFLINE;
    public static final int CONNECTED = WIFI_STATE_ONLINE;

    private final AbsArisWidget engine = new AbsArisWidget() {
        @Override
        public void setTextColor(int color) {
        }

        @Override
        public void enter(Function0<Unit> then, boolean animate) {
        }

        @Override
        public void refreshTime() {
            BaseWidget.this.refreshTime();
        }

        @Override
        public void refreshDate() {
            BaseWidget.this.refreshDate();
        }

        @Override
        public void refreshMemory(int usedPercent) {
            BaseWidget.this.refreshMemory(usedPercent);
        }

        @Override
        public void onBatteryStatusChanged(String status) {
            BaseWidget.this.onBatteryStatusChanged(status);
        }

        @Override
        public void onBatteryPercentChanged(int percent) {
            BaseWidget.this.onBatteryPercentChanged(percent);
        }

        @Override
        public void onWiFiStatusChanged(int status) {
            BaseWidget.this.onWiFiStatusChanged(status);
        }

        @Override
        public void onWiFiSignalChanged(int level) {
            BaseWidget.this.onWiFiSignalChanged(level);
        }

        @Override
        public void onBluetoothStatusChanged(int status) {
            BaseWidget.this.onBluetoothStatusChanged(status);
        }

        @Override
        public void onBluetoothSignalChanged(int state) {
            BaseWidget.this.onBluetoothSignalChanged(state);
        }
    };

    @Override
    public void onCreate(Context context, Console console) {
        super.onCreate(context, console);
        engine.onCreate(context, console);
    }

    /** starts hearing the device's state; calling it again does nothing */
    public void start() {
        if (context != null) engine.onCreate(context, console);
        engine.start();
    }

    /** used share of the external storage, in % */
    public int getAvailableExternalMemory() {
        return engine.getAvailableExternalMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        engine.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        engine.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        engine.onDestroy();
    }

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
