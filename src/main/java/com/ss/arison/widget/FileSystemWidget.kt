/*
 * Browses external storage in a seven-column grid inside a plugin widget and hands the chosen
 * files to the console. Loading starts from checkPermission or the permission label once read
 * access is granted, then moves through loadExternalStorage and navigateTo. navigateTo sets the
 * plugin title, clears the grid and queues loadFiles on one background thread. loadFiles reads
 * cached FileCache rows for the folder, falls back to listing the disk, and posts the result back
 * through the handler to showFiles. The adapter reads the shared textColor and labelTypeface
 * fields, so their setters redraw every row.
 */
package com.ss.arison.widget

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.console.impl.FileCache
import com.ss.aris.open.util.IntentUtil
import com.ss.arison.R
import com.ss.common.WrapImageLoader
import indi.shinado.piping.pipes.core.PipeManager
import java.io.File
import java.util.concurrent.Executors

/**
 * iconStyle values 1, 2 and 3 pick matching icon sets; any other value uses the white icons.
 */
class FileSystemWidget @JvmOverloads constructor(val iconStyle: Int = 0) : PluginWidget() {

    private var textColor: Int = Color.WHITE
    private lateinit var permissionText: TextView
    private lateinit var progressBar: View
    /**
     * One thread runs the folder loads in the order they were queued, so loads for successive
     * navigations do not overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Handler() binds to the looper of the thread that constructs the widget; loadFiles posts its
     * results to that looper.
     */
    private val handler = Handler()

    private inner class FileAdapter constructor(layoutId: Int) : BaseQuickAdapter<FileCache, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder, item: FileCache) {
            helper.setText(R.id.file_label, item.name)
            helper.setTextColor(R.id.file_label, textColor)
            helper.setTypeface(R.id.file_label, labelTypeface)
            val imageView = helper.getView<ImageView>(R.id.file_icon)
            if (IntentUtil.getMIMEType(item.path).startsWith("image")) {
                WrapImageLoader.getInstance().displayImage("file://" + item.path, imageView)
                imageView.clearColorFilter()
            } else {
                // "/.." is the name loadFiles gives to the parent-folder entry.
                if (item.name == "/..") {
                    imageView.setImageResource(R.drawable.ic_website_back_white)
                } else {
                    // Icon set is chosen by the widget's icon style
                    val fileRes = when (iconStyle) {
                        1 -> if (item.isDirectory) R.drawable.ic_folder_1 else R.drawable.ic_file_1
                        2 -> if (item.isDirectory) R.drawable.ic_folder_2 else R.drawable.ic_file_2
                        3 -> if (item.isDirectory) R.drawable.ic_folder_3 else R.drawable.ic_file_3
                        else -> if (item.isDirectory) R.drawable.ic_folder_white else R.drawable.ic_file_white
                    }
                    try {
                        imageView.setImageResource(fileRes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                imageView.setColorFilter(textColor)
            }
        }
    }

    /**
     * Stays null until setTypeface is called, so labels use the layout's own typeface until then.
     */
    private var labelTypeface: Typeface? = null
    private val adapter = FileAdapter(R.layout.item_file_system_file)

    override fun enter(then: () -> Unit, animate: Boolean) {
        then.invoke()
    }

    override fun getView(group: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_widget_file_system, group, false)
        permissionText = v.findViewById(R.id.tap_4_permission)
        progressBar = v.findViewById(R.id.progressBar)
        // Assumes the console is a DeviceConsole so the permission label can use the console
        // typeface.
        permissionText.setTypeface((console as DeviceConsole).typeface)
        permissionText.setOnClickListener(this::onPermissionButtonClick)
        val recyclerView = v.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        setupRecyclerView(recyclerView)
        return v
    }

    private fun onPermissionButtonClick(view: View) {
        console.requestPermission(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) { isAllGranted, hasNeverAskBox ->
            onPermissionResult(isAllGranted, hasNeverAskBox)
        }
    }

    private fun onPermissionResult(isAllGranted: Boolean, hasNeverAskBox: Boolean) {
        if (isAllGranted) {
            loadExternalStorage()
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, 7)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Reads from the widget's adapter, not the callback's adapter parameter, so the
                // item is typed as FileCache.
                val file = this@FileSystemWidget.adapter.getItem(position)
                if (file != null) {
                    if (file.isDirectory) {
                        navigateTo(file)
                    } else {
                        (console as AdvanceConsole).displayFiles(this@FileSystemWidget.adapter.data, position)
                    }
                }
            }

            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                if (this@FileSystemWidget.adapter.getItem(position) != null) {
                    showFileMenu(position, view)
                }
            }
        })
    }

    /**
     * The popup acts on the row's position, and handleMenuItem fetches the item again from the
     * adapter when an entry is picked.
     */
    private fun showFileMenu(position: Int, v: View): PopupMenu {
        val menu = PopupMenu(context, v)
        menu.menuInflater.inflate(R.menu.menu_file, menu.menu)
        menu.setOnMenuItemClickListener { item -> handleMenuItem(position, item) }
        menu.show()
        return menu
    }

    private fun handleMenuItem(position: Int, item: MenuItem): Boolean {
        val file = adapter.getItem(position)
        when (item.itemId) {
            R.id.add -> {
                val manager = console.pipeManager as PipeManager
                // Adds an alias based on the default pipe with this id, named "/" plus the file
                // name and running the file path.
                val pipe = manager.getDefaultPipeById(78)
                pipe.displayName = "/" + file?.name
                pipe.executable = file?.path
                manager.addAlias(pipe)
            }
            R.id.open_new_window -> if (file != null && file.isDirectory) {
                (console as AdvanceConsole).displayFile(file)
            }
        }
        // Returning false reports the menu click as not consumed.
        return false
    }

    override fun setTextColor(color: Int) {
        textColor = color
        adapter.notifyDataSetChanged()
    }

    override fun setTypeface(typeface: Typeface) {
        this.labelTypeface = typeface
        adapter.notifyDataSetChanged()
    }

    /**
     * With permission already granted, this loads at once. Otherwise it shows the
     * tap-for-permission label and, if requestPermission is true, asks for read access and loads
     * once it is granted.
     */
    fun checkPermission(requestPermission: Boolean) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            loadExternalStorage()
        } else {
            permissionText!!.visibility = View.VISIBLE
            if (requestPermission) {
                console.requestPermission(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) { isAllGranted, hasNeverAskBox ->
                    retryAfterPermission(isAllGranted, hasNeverAskBox)
                }
            }
        }
    }

    fun loadExternalStorage() {
        permissionText!!.visibility = View.GONE
        val externalStorageDir = Environment.getExternalStorageDirectory()
        val initial = FileCache.fromFile(externalStorageDir)
        // An empty parent marks the storage root, so loadFiles adds no "/.." entry for it.
        initial.parent = ""
        navigateTo(initial)
    }

    private fun retryAfterPermission(isAllGranted: Boolean, hasNeverAskBox: Boolean) {
        if (isAllGranted) {
            loadExternalStorage()
        }
    }

    private fun navigateTo(cache: FileCache) {
        getPlugin()?.let {
            it.setTitle(cache.path)
        }
        // Clearing first keeps the old listing from showing while the new one loads in the
        // background.
        adapter.clear()
        executor.execute {
            loadFiles(cache)
        }
    }

    private fun loadFiles(cache: FileCache) {
        // Looks up cached entries whose cParent column equals this folder's path.
        var caches = Select().from(FileCache::class.java).where("cParent = ?", cache.path).execute<FileCache>()
        // Only on a cache miss is the disk listed; each new entry is saved, so later visits read
        // from the database. listFiles returning null leaves caches empty.
        if (caches.isNullOrEmpty()) {
            File(cache.path).listFiles()?.let {
                caches = it.mapNotNull { FileCache.fromFile(it).apply { save() } }
            }
        }
        val fileCaches = caches?.toMutableList() ?: mutableListOf()
        // For example, opening a subfolder whose parent is the storage root puts a "/.." entry at
        // index 0 that points back to the root.
        if (cache.parent.isNotEmpty()) {
            fileCaches.add(0, FileCache.fromPath(cache.parent).apply { this.name = "/.." })
        }
        // Results are built on the executor thread but passed to the adapter only on the handler's
        // thread.
        handler.post {
            showFiles(fileCaches)
        }
    }

    private fun showFiles(caches: MutableList<FileCache>) {
        adapter.setNewData(caches)
    }

    /**
     * Fills the grid with a fixed list of named entries; nothing is read from the disk or the
     * database.
     */
    fun showRootFolders() {
        adapter.setNewData(mutableListOf<FileCache>().apply {
            add(FileCache("Pictures"))
            add(FileCache("Android"))
            add(FileCache("Movies"))
            add(FileCache(".UTSystemConfig"))
            add(FileCache(".DATAStorage"))
            add(FileCache("jkkptd"))
            add(FileCache("Music"))
            add(FileCache("Podcast"))
            add(FileCache("Alarms"))
            add(FileCache("Notifications"))
            add(FileCache("classified"))
            add(FileCache("usr"))
            add(FileCache("Download"))
            add(FileCache("DCIM"))
            add(FileCache(".strPermission"))
        })
    }
}
