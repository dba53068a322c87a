/*
 * Declares the contract for a view that shows pipe results inside a console: it is set up with a
 * context, console, helper and container, then receives result lists, answers lookups by alias id
 * or pipe, and accepts typeface, text color, size and display-mode changes.
 */
package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

public interface IResultView {

    boolean hasResult();

    View findViewByAliasId(int aliasId);

    View findViewByPipe(Pipe pipe);

    void clear(boolean displayFirst);

    void setTypeface(Typeface typeface);

    void changeResultDisplay(int resultDisplay);

    void setTextColor(ITextureAris.ColorType type, int color);

    void setTextSize(int textSize);

    void setup(Context context,
               Console console,
               IConsoleHelper helper,
               ViewGroup container);

    void displayResult(List<Pipe> resultPipe);
}
