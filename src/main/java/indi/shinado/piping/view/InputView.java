/*
 * Shows the typed text in one TextView and blinks a block cursor after it by toggling a flag and
 * redrawing every half second on the main looper. Colour, size and showing are copied to the
 * indicator when there is one, though hide leaves the indicator visible. The text set through
 * validateInput and the cursor flag together decide what render shows.
 */
package indi.shinado.piping.view;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ss.aris.open.console.impl.IInputView;

/**
 * The console's input line on a TextView, with a blinking block cursor; the indicator (prompt) beside it
 * takes the same colour and size.
 */
public class InputView implements IInputView {

    private static final String CURSOR = "\u2588";
    private static final long BLINK_MS = 500;

    private final TextView input;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private boolean ticking = false;
    private boolean cursorOn = false;

    /**
     * Each run flips the cursor and reposts itself, so it keeps blinking until stopTicking removes
     * it from the handler.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorOn = !cursorOn;
            render();
            handler.postDelayed(this, BLINK_MS);
        }
    };

    public InputView(TextView input, TextView indicator) {
        this.input = input;
        this.indicator = indicator;
    }

    @Override
    public void show() {
        input.setVisibility(View.VISIBLE);
        if (indicator != null) indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        input.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTextColor(int color) {
        input.setTextColor(color);
        if (indicator != null) indicator.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (indicator != null) indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void startTicking() {
        // Without this guard a second start would post a second chain, and two flips every half
        // second would leave the cursor seemingly still.
        if (ticking) return;
        ticking = true;
        handler.post(blink);
    }

    @Override
    public void stopTicking() {
        ticking = false;
        // Turning the cursor off and redrawing ensures no block stays on screen after blinking
        // stops.
        cursorOn = false;
        handler.removeCallbacks(blink);
        render();
    }

    @Override
    public void validateInput(String input) {
        // Null input is stored as empty text so render never appends the cursor to null.
        text = input == null ? "" : input;
        render();
    }

    private void render() {
        // The cursor is drawn only while the flag is on, so the text itself never holds it.
        input.setText(cursorOn ? text + CURSOR : text);
    }
}
