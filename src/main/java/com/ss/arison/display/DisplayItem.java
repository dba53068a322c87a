/*
 * Wraps a feed entry for a multi-type list adapter, which reads getItemType to pick the view type:
 * 0 for an entry holding a ready-made View, 4 for one holding an overlay displayable, and the
 * default 1 for text entries, which may also carry a pipe or an auto-type tag.
 */
package com.ss.arison.display;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.feed.FeedItem;
import com.ss.aris.open.pipes.entity.Pipe;

public class DisplayItem extends FeedItem implements MultiItemEntity {

	View view;
	AutoTypeTag autoTypeTag;

	boolean expanded = false;
	int itemType = 1;

	AdvanceConsole.ViewEventCallback viewEventCallback;

	Overlay.IDisplayable displayable;

	DisplayItem(Overlay.IDisplayable displayable, AdvanceConsole.ViewEventCallback viewEventCallback) {
		super("");
		itemType = 4;
		this.viewEventCallback = viewEventCallback;
		this.displayable = displayable;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	DisplayItem(View view, AdvanceConsole.ViewEventCallback viewEventCallback) {
		super("");
		this.view = view;
		this.itemType = 0;
		this.viewEventCallback = viewEventCallback;
	}

	DisplayItem(String text, Pipe pipe) {
		super(text);
		// The pipe field is inherited from FeedItem; the other text constructors leave it unset
		// here.
		this.pipe = pipe;
	}

	DisplayItem(String text) {
		super(text);
	}

	DisplayItem(String text, AutoTypeTag autoTypeTag) {
		this(text);
		this.autoTypeTag = autoTypeTag;
	}
}
