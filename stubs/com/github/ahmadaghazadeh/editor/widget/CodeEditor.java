// Stand-in for ahmadaghazadeh's CodeEditor (com.github.ahmadaghazadeh.editor.widget, not served): a frame holding
// the TextProcessor the text is edited in; n(text, line) puts the text in and the cursor at the start of that line.
package com.github.ahmadaghazadeh.editor.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.github.ahmadaghazadeh.editor.processor.TextProcessor;

public class CodeEditor extends FrameLayout {

    private final TextProcessor textProcessor;

    public CodeEditor(Context context) {
        super(context);
        textProcessor = new TextProcessor(context);
        addView(textProcessor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextProcessor getTextProcessor() {
        return textProcessor;
    }

    public String getText() {
        return textProcessor.getText().toString();
    }

    /** setText: the text, and the line (1 = the first) the cursor goes to. */
    public void n(String text, int line) {
        String value = text == null ? "" : text;
        textProcessor.setText(value);
        int at = 0;
        for (int i = 1; i < line && at >= 0; i++) {
            at = value.indexOf('\n', at);
            if (at >= 0) at++;
        }
        textProcessor.setSelection(at < 0 ? value.length() : at);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return textProcessor.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textProcessor.setEnabled(enabled);
    }
}
