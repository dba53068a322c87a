/*
 * Subclasses turn their key and edit events into calls to onCharacter, onBackspace, onEnter or
 * setText, which edit the shared line and then redraw it. The shown line is the connection prefix
 * followed by the typed text. The helper may be null before switchInputView or after disconnect,
 * so each call to it is guarded.
 */
package indi.shinado.piping.console.io;

import android.app.Activity;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * The typed line shared by both input sources: keys and edits come in, the line goes to the input view
 * (masked while a password is typed) and to the console helper.
 */
public abstract class BaseIOHelper implements IOHelper {

    protected Activity activity;
    protected IInputView inputView;
    protected ConsoleHelper helper;
    protected final StringBuilder text = new StringBuilder();
    protected boolean blocked = false;
    protected boolean password = false;
    protected DeviceConsole.InputType inputType = DeviceConsole.InputType.TYPE_ABC;
    /**
     * Set by buildConnection and shown before the typed text, but never part of the line handed to
     * the helper.
     */
    private String connection = "";

    @Override
    public void switchInputView(IInputView inputView, ConsoleHelper helper, boolean clear) {
        this.inputView = inputView;
        this.helper = helper;
        if (clear) clearInput();
        else display();
    }

    @Override
    public void disconnect() {
        helper = null;
    }

    @Override
    public void blockInput() {
        blocked = true;
    }

    @Override
    public void releaseInput() {
        blocked = false;
    }

    @Override
    public void clearInput() {
        text.setLength(0);
        connection = "";
        display();
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        inputType = type;
    }

    @Override
    public void buildConnection(Pipe pipe) {
        connection = pipe == null ? "" : pipe.getDisplayName() + Instruction.PIPE;
        display();
    }

    @Override
    public void onPassword() {
        password = true;
        display();
    }

    @Override
    public void passwordOver() {
        password = false;
        display();
    }

    /** a key: a waiting callback takes it first */
    protected void onCharacter(String c) {
        if (helper != null && helper.onCharacterInput(c)) return;
        // The blocked check comes after the helper, so a waiting callback still gets keys while
        // input is blocked.
        if (blocked) return;
        text.append(c);
        onTextChanged();
    }

    protected void onBackspace() {
        if (blocked) return;
        // Deletes one character, so "ab" becomes "a"; only when the line is already empty does
        // backspace drop the connection and call selectOnLongPress(null).
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        } else if (!connection.isEmpty()) {
            connection = "";
            if (helper != null) helper.selectOnLongPress(null);
        }
        onTextChanged();
    }

    protected void onEnter() {
        if (helper != null && helper.onCharacterInput("\n")) return;
        if (blocked) return;
        // The line is read before the buffer is cleared, and the view is redrawn empty before the
        // helper gets the entered text.
        String line = text.toString();
        text.setLength(0);
        connection = "";
        display();
        if (helper != null) helper.onInputEnter(line);
    }

    /** the source replaced the whole line (an input method's edit box) */
    protected void setText(String line) {
        if (blocked) return;
        text.setLength(0);
        text.append(line);
        onTextChanged();
    }

    private void onTextChanged() {
        display();
        // While a password is typed the helper hears no changes, but the finished line still
        // reaches it on Enter.
        if (helper != null && !password) helper.onInputChanged(text.toString());
    }

    private void display() {
        if (inputView == null) return;
        // A new char array is filled with '\0', so the replace gives one asterisk per character:
        // "abc" shows as "***".
        String shown = password ? new String(new char[text.length()]).replace('\0', '*') : text.toString();
        inputView.validateInput(connection + shown);
    }
}
