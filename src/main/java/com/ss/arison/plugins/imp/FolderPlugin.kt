package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.FileSystemWidget

/** A plugin showing the file system browser. */
class FolderPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, FileSystemWidget())
