/*
 * Copies the name, title and content parameters and the action from a PRI at construction,
 * replacing the field defaults.
 */
package com.ss.arison.display;

import com.ss.aris.open.pipes.pri.PRI;

class PipeParams {
	String name;
	String title = "";
	String content = "";
	String action = "";

	PipeParams(PRI pri, long timestamp) {
		this.name = pri.getParameter("name");
		this.title = pri.getParameter("title");
		this.content = pri.getParameter("content");
		pri.getExecutable();
		this.action = pri.getAction();
	}
}
