/*
 * Lets the system soft keyboard type into the console through a transparent 1×1 single-line
 * EditText that connect adds to the given parent. Each change to the box is copied into the base
 * helper's text with setText. When a change only adds characters after the current text, those
 * characters first go to the ConsoleHelper's onCharacterInput, and the box is cleared if it takes
 * them. GO, DONE or a hardware Enter press runs onEnter, which then empties both the console line
 * and the box. The updating flag stops clearInput's own setText("") from being fed back through
 * the watcher. After destroy, editText is null and the null-checked calls do nothing.
 */
package indi.shinado.piping.console.io;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Typing through the system input method: an invisible edit box takes the keys, the console shows them.
 */
public class InputMethodIOHelper extends BaseIOHelper {

    /**
     * Created in connect and set to null in destroy; every method that uses it checks for null
     * first.
     */
    private EditText editText;
    /**
     * Set by showInput and cleared by hideInput, so it only reflects calls made through this
     * helper.
     */
    private boolean showing = false;
    /**
     * True only while clearInput empties the box, so afterTextChanged ignores that change.
     */
    private boolean updating = false;

    @Override
    public void connect(Activity activity, ViewGroup parent, boolean landscape, IInputView inputView,
                        ConsoleHelper helper) {
        this.activity = activity;
        switchInputView(inputView, helper, true);
        editText = new EditText(activity);
        // Fully transparent but still focusable, so the soft keyboard has a target while the
        // console draws the text.
        editText.setAlpha(0f);
        editText.setSingleLine(true);
        // NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor in landscape, which
        // would show the hidden box's text.
        editText.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without this guard, clearing the box would call setText("") again, or offer
                // nothing to onCharacterInput.
                if (updating) return;
                String line = s.toString();
                // a key typed at the end: a waiting callback (or blind input) takes it first, as on the keyboard
                if (helper != null && line.length() > text.length() && line.startsWith(text.toString())
                        && helper.onCharacterInput(line.substring(text.length()))) clearInput();
                else setText(line);
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // A soft-keyboard action comes with a null event and one of the action ids. A hardware
            // Enter comes as key events, and only ACTION_DOWN counts, so one press does not enter
            // twice.
            boolean enter = actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (enter) onEnter();
            // Returning true consumes the action, so the keyboard does not also act on it; other
            // actions pass through.
            return enter;
        });
        // A 1×1 size keeps the box in the view tree, where it can take focus, without taking up
        // visible space.
        parent.addView(editText, new ViewGroup.LayoutParams(1, 1));
    }

    @Override
    public void clearInput() {
        super.clearInput();
        if (editText != null) {
            updating = true;
            editText.setText("");
            updating = false;
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Empties the box after the line is entered, so the next line starts from an empty box.
        // The updating flag keeps this from reaching the watcher.
        clearInput();
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        super.setInputType(type);
        if (editText != null) {
            // TYPE_NUM brings up the numeric keypad; any other console type uses plain text.
            editText.setInputType(type == DeviceConsole.InputType.TYPE_NUM ? InputType.TYPE_CLASS_NUMBER
                    : InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onPassword() {
        super.onPassword();
        if (editText != null) {
            // Password variation, so the keyboard hides the characters and does not suggest words.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void passwordOver() {
        super.passwordOver();
        // Re-applies the stored console input type, which replaces the password variation set in
        // onPassword.
        setInputType(inputType);
    }

    @Override
    public boolean showInput(boolean show) {
        // A false show does nothing and returns false; hiding goes only through hideInput.
        if (editText == null || !show) return false;
        editText.requestFocus();
        imm().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        showing = true;
        return true;
    }

    @Override
    public boolean hideInput(boolean force) {
        // Returns false when the box is gone or was not shown through showInput.
        if (editText == null || !showing) return false;
        imm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showing = false;
        return true;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean canHideStatusBar() {
        return false;
    }

    @Override
    public void destroy() {
        hideInput(true);
        if (editText != null && editText.getParent() instanceof ViewGroup) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
        // Later calls then skip their editText branches; disconnect runs last.
        editText = null;
        disconnect();
    }

    private InputMethodManager imm() {
        // Uses the activity stored in connect, so this needs connect to have run first.
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
