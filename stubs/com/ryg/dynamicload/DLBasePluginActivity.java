// Stand-in for DynamicLoadApk (com.ryg.dynamicload), which no registry here serves: the base of a plug-in
// activity. Android never starts it: DLProxyImpl builds it and attaches the host activity as `that`. The
// Activity calls a plug-in makes on itself go to `that` (its Context is `that`, its window, views, intent,
// inflaters, finish and activity starts are the host's); the lifecycle calls the host forwards reach the
// launchers' overrides and stop here, as the host carries them out itself.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DLBasePluginActivity extends Activity implements DLPlugin {

    /** Not yet attached to a host. */
    public static final int FROM_INTERNAL = 0;
    /** Running inside a host activity. */
    public static final int FROM_EXTERNAL = 1;

    protected Activity that;
    protected DLPluginPackage mPluginPackage;
    protected int mFrom = FROM_INTERNAL;

    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        that = proxyActivity;
        mPluginPackage = pluginPackage;
        mFrom = FROM_EXTERNAL;
        attachBaseContext(proxyActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        that.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        that.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        that.setContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    @Override
    public Window getWindow() {
        return that.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return that.getWindowManager();
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return that.getLayoutInflater();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return that.getMenuInflater();
    }

    @Override
    public Object getSystemService(String name) {
        return that.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        return that.getTheme();
    }

    @Override
    public void startActivity(Intent intent) {
        that.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        that.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        that.finish();
    }

    @Override
    public boolean isFinishing() {
        return that.isFinishing();
    }

    @Override
    public boolean isDestroyed() {
        return that.isDestroyed();
    }
}
