/*
 * Action pipe listed under the app drawer name and icon; on execution it checks the console's
 * enabled flag only when the console is a FlagSource, and writes nothing to the output callback.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableResources;
import com.ss.arison.FlagSource;
import com.ss.arison.StringResourceIds;

public class AppDrawerPipe extends SimpleActionPipe {

	public AppDrawerPipe(int uniqueCode) {
		super(uniqueCode);
	}

	@Override
	public String getDisplayName() {
		// The name comes from string resources, so it follows the device language.
		return context.getString(StringResourceIds.p_app_drawer);
	}

	@Override
	protected void doExecute(Pipe pipe, OutputCallback outputCallback) {
		if (console instanceof FlagSource){
			((FlagSource) console).isEnabled();
		}
	}

	@Override
	public int resolveDefaultIcon(Pipe defaultPipe) {
		return DrawableResources.ic_p_app_drawer2;
	}
}
