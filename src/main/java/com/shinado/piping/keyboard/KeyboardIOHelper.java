/*
 * Draws a soft keyboard as a LinearLayout of TextView keys, added at the bottom of the parent
 * given to connect and hidden until showInput. build rebuilds every row from the mode fields
 * (inputType, shift, symbols, symbolRow, height), then applyLooks paints the keys from the look
 * fields. So setters that change the layout call build, and setters that change only the looks
 * call applyLooks. Key taps go through onKey, which either toggles a mode and rebuilds or passes
 * text, backspace and enter on to the BaseIOHelper callbacks. connect must run first; before it
 * and after destroy, build, applyLooks and the show calls do nothing.
 */
package com.shinado.piping.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.io.BaseIOHelper;
import indi.shinado.piping.console.io.IOHelper;

/**
 * The console's own keyboard, drawn at the bottom of the screen: letters (or digits), shift, symbols,
 * space, backspace and enter. Its colours, key shape (corner radius), height, vibration and click sound
 * can be set.
 */
public class KeyboardIOHelper extends BaseIOHelper implements IOHelper.Configurable {

    /**
     * Each string is one row, split into one key per character.
     */
    private static final String[] LETTERS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /**
     * Rows shown instead of LETTERS while symbols is on; the first row also serves as the optional
     * digit row above the letters.
     */
    private static final String[] SYMBOLS = {"1234567890", "-/:;()$&@\"", ".,?!'#%*+="};
    private static final String[] DIGITS = {"123", "456", "789"};
    /**
     * Labels of the special keys; onKey switches on these exact strings, and addRow gives the
     * multi-character ones a wider key.
     */
    private static final String SHIFT = "\u21e7", BACK = "\u232b", ENTER = "\u23ce", SWITCH_SYMBOLS = "?123",
            SWITCH_LETTERS = "abc", SPACE = "space";

    /**
     * Null before connect and after destroy; build, applyLooks and the show and hide calls check
     * for that.
     */
    private LinearLayout keyboard;
    /**
     * Keys of the current layout, refilled by build and restyled by applyLooks.
     */
    private final List<TextView> keys = new ArrayList<>();
    /**
     * One-shot capital: it is cleared after the next character key.
     */
    private boolean shift = false;
    private boolean symbols = false;
    /**
     * Adds the digit row above the letters; it has no effect in symbols mode or number input.
     */
    private boolean symbolRow = false;
    private Typeface typeface = Typeface.MONOSPACE;
    private int backgroundColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int buttonColor = Color.TRANSPARENT;
    private int style = 0;
    /**
     * From 0 to 2; each step adds 4 dp of padding above and below every key, so 2 gives 18 dp.
     */
    private int height = 0;
    /**
     * Multiplied by 20 ms per key tap, so 2 vibrates for 40 ms; 0 turns vibration off.
     */
    private int vibrate = 0;
    private boolean sound = false;

    @Override
    public void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView,
                        ConsoleHelper helper) {
        // Must be set before build, since addRow and dp read it.
        this.activity = activity;
        switchInputView(inputView, helper, true);
        keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setVisibility(View.GONE);
        // FrameLayout parameters with bottom gravity place the keyboard at the bottom of a
        // FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        parent.addView(keyboard, params);
        build();
    }

    private void build() {
        if (keyboard == null) return;
        // A rebuild starts from scratch, so keys only ever holds the keys now on screen.
        keyboard.removeAllViews();
        keys.clear();
        // Number input shows three digit rows, then backspace, 0 and enter; shift and symbols play
        // no part here.
        if (inputType == DeviceConsole.InputType.TYPE_NUM) {
            for (String row : DIGITS) addRow(split(row));
            addRow(new String[]{BACK, "0", ENTER});
        } else {
            String[] rows = symbols ? SYMBOLS : LETTERS;
            // Example: symbolRow on in letter mode gives five rows with the digit row first; in
            // symbols mode the digits are already the first row.
            if (symbolRow && !symbols) addRow(split(SYMBOLS[0]));
            addRow(split(rows[0]));
            addRow(split(rows[1]));
            List<String> third = new ArrayList<>();
            // The third row is framed by a mode key on the left (shift, or abc in symbols mode)
            // and backspace on the right.
            third.add(symbols ? SWITCH_LETTERS : SHIFT);
            for (String k : split(rows[2])) third.add(k);
            third.add(BACK);
            addRow(third.toArray(new String[0]));
            addRow(new String[]{symbols ? SWITCH_LETTERS : SWITCH_SYMBOLS, SPACE, ".", ENTER});
        }
        // New keys start unstyled, so the looks are applied again after every rebuild.
        applyLooks();
    }

    private static String[] split(String row) {
        String[] keys = new String[row.length()];
        for (int i = 0; i < row.length(); i++) keys[i] = String.valueOf(row.charAt(i));
        return keys;
    }

    private void addRow(String[] labels) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String label : labels) {
            TextView key = new TextView(activity);
            // Only one-character labels follow shift, so labels such as space and ?123 keep their
            // case.
            key.setText(shift && label.length() == 1 ? label.toUpperCase() : label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Example: height 1 gives 14 dp of padding at the top and bottom of each key.
            int pad = dp(10 + 4 * height);
            key.setPadding(0, pad, 0, pad);
            key.setOnClickListener(v -> onKey(label, v));
            // Space is four times as wide as a letter, and the other multi-character labels one
            // and a half times.
            float weight = SPACE.equals(label) ? 4f : (label.length() > 1 ? 1.5f : 1f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
            lp.setMargins(dp(2), dp(2), dp(2), dp(2));
            row.addView(key, lp);
            keys.add(key);
        }
        keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void onKey(String label, View view) {
        // Sound and vibration come first, for every key including the mode keys.
        feedback(view);
        switch (label) {
            case SHIFT:
                shift = !shift;
                build();
                break;
            case SWITCH_SYMBOLS:
            // Both switch labels toggle the same flag, so each one swaps the mode.
            case SWITCH_LETTERS:
                symbols = !symbols;
                build();
                break;
            case BACK:
                onBackspace();
                break;
            case ENTER:
                onEnter();
                break;
            case SPACE:
                onCharacter(" ");
                break;
            default:
                // Uppercases here too, because the label held by the listener is the lower-case
                // one even when shift displays it in capitals.
                onCharacter(shift ? label.toUpperCase() : label);
                // Shift lasts for one character, then the keys are rebuilt in lower case.
                if (shift) {
                    shift = false;
                    build();
                }
        }
    }

    private void feedback(View view) {
        if (sound) view.playSoundEffect(SoundEffectConstants.CLICK);
        if (vibrate > 0) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(vibrate * 20L);
        }
    }

    private void applyLooks() {
        if (keyboard == null) return;
        keyboard.setBackgroundColor(backgroundColor);
        for (TextView key : keys) {
            key.setTextColor(textColor);
            key.setTypeface(typeface);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(buttonColor);
            shape.setCornerRadius(dp(style));
            key.setBackground(shape);
        }
    }

    private int dp(int value) {
        // The result is truncated toward zero: 2 dp at density 2.75 gives 5 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        super.setInputType(type);
        // Number input and text input use different rows, so a change of type rebuilds.
        build();
    }

    @Override
    public boolean showInput(boolean show) {
        // Returns false when nothing changed: not connected, asked to hide, or already visible;
        // hiding is left to hideInput.
        if (keyboard == null || !show || keyboard.getVisibility() == View.VISIBLE) return false;
        keyboard.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean hideInput(boolean force) {
        // Returns false when not connected or already hidden.
        if (keyboard == null || keyboard.getVisibility() != View.VISIBLE) return false;
        keyboard.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean isShowing() {
        return keyboard != null && keyboard.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean canHideStatusBar() {
        return true;
    }

    @Override
    public void destroy() {
        // The view leaves its parent before the reference is dropped, so the keyboard also leaves
        // the screen.
        if (keyboard != null && keyboard.getParent() instanceof ViewGroup) {
            ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        }
        keyboard = null;
        disconnect();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        applyLooks();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyLooks();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        applyLooks();
    }

    /** the keys' corner radius, in dp */
    @Override
    public void setKeyboardStyle(int style) {
        this.style = style;
        applyLooks();
    }

    @Override
    public void displaySymbols(boolean display) {
        // Rebuilds so that the digit row appears or disappears at once.
        symbolRow = display;
        build();
    }

    /** the keyboard's height, as the settings' choice: 0 = short, 1 = normal, 2 = tall (taller keys) */
    @Override
    public void setLayout(int height) {
        this.height = height;
        build();
    }

    /** vibration per key, as the settings' choice: 0 = none, 1 = light, 2 = strong */
    @Override
    public void setKeyboardVibrate(int vibrate) {
        // Read on the next tap, so no rebuild is needed; the sound setting below works the same
        // way.
        this.vibrate = vibrate;
    }

    @Override
    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        sound = enabled;
    }

    @Override
    public void setButtonColor(int color) {
        buttonColor = color;
        applyLooks();
    }
}
