// Stand-in for ahmadaghazadeh CodeEditor's TextProcessor (com.github.ahmadaghazadeh.editor.processor, not served):
// the editing field of the CodeEditor: monospace, no suggestions, with a gutter numbering the text's lines.
package com.github.ahmadaghazadeh.editor.processor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Layout;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Draws only a line-number gutter with no syntax highlighting, unlike the library's editor field,
 * which colours the text by language.
 */
public class TextProcessor extends EditText {

    private final Paint gutter = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProcessor(Context context) {
        super(context);
        setTypeface(Typeface.MONOSPACE);
        setGravity(Gravity.TOP | Gravity.START);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setBackground(null);
        gutter.setColor(Color.GRAY);
        gutter.setTypeface(Typeface.MONOSPACE);
        gutter.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout != null) {
            gutter.setTextSize(getTextSize());
            int lines = 1;
            for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') lines++;
            int width = (int) gutter.measureText(lines + "  ");
            if (getPaddingLeft() != width) {
                setPadding(width, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                return;
            }
            int number = 0;
            for (int line = 0; line < layout.getLineCount(); line++) {
                int start = layout.getLineStart(line);
                if (start == 0 || text.charAt(start - 1) == '\n') {
                    number++;
                    float y = getExtendedPaddingTop() + layout.getLineBaseline(line);
                    canvas.drawText(String.valueOf(number), width - gutter.measureText(" "), y, gutter);
                }
            }
        }
        super.onDraw(canvas);
    }
}
