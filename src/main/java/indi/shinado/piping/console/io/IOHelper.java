package indi.shinado.piping.console.io;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Where the console's typing comes from (the built-in keyboard or the system input method): it keeps the
 * typed line, shows it in the input view and hands it to the console helper.
 */
public interface IOHelper {

    void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView, ConsoleHelper helper);

    void switchInputView(IInputView inputView, ConsoleHelper helper, boolean clear);

    void disconnect();

    void destroy();

    /** @return true if the input is showing afterwards because of this call */
    boolean showInput(boolean show);

    /** @return true if the input was showing and is now hidden */
    boolean hideInput(boolean force);

    boolean isShowing();

    /** whether the input can show while the status bar is hidden */
    boolean canHideStatusBar();

    void blockInput();

    void releaseInput();

    void clearInput();

    void setInputType(DeviceConsole.InputType type);

    /** types the pipe's name and the chain separator: what is typed next takes the pipe's output */
    void buildConnection(Pipe pipe);

    /** what is typed next is hidden */
    void onPassword();

    void passwordOver();

    /** an input whose looks can be set */
    interface Configurable {
        void setTypeface(Typeface typeface);

        void setBackgroundColor(int color);

        void setTextColor(int color);

        void setKeyboardStyle(int style);

        void displaySymbols(boolean display);

        void setLayout(int height);

        void setKeyboardVibrate(int vibrate);

        void setKeyboardSoundEffectEnabled(boolean enabled);

        void setButtonColor(int color);
    }
}
