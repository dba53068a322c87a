package com.ss.aris.open.console;

import android.content.Intent;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The terminal the pipes talk to: it prints text, reads the user's input and lends its activity for
 * permissions and results. The launcher activity implements it.
 */
public interface Console {

    void input(String string);

    void input(String string, OnMessageDisplayedCallback callback);

    AbsPipeManager getPipeManager();

    BasePipe.OutputCallback getOutputCallback();

    void waitForCharacterInput(CharacterInputCallback callback);

    /**
     * @return false if there is no input method to read from
     */
    boolean waitForSingleLineInput(SingleLineInputCallback callback, boolean clipboard);

    void waitForPasswordInput(SingleLineInputCallback callback, boolean clipboard);

    /**
     * callback(allGranted, neverAskAgain)
     */
    void requestPermission(String[] permissions, Function2<Boolean, Boolean, Unit> callback);

    void requestPermission(String[] permissions, PermissionCallback callback);

    /**
     * starts the intent for a result; callback(resultCode, data)
     */
    void requestResult(Intent intent, Function2<Integer, Intent, Unit> callback);

    void waitUntilReady(Runnable runnable);

    void onSystemReady();

    void onAppsLoaded();

    boolean showInputMethod(boolean show);

    boolean hideInputMethod(boolean force);

    boolean isInputMethodShowing();

    void blockInput();

    void releaseInput();

    void setIndicator(String indicator);
}
