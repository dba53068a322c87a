/*
 * Shows folders and files from a cached file index in floating overlay windows. displayFile asks
 * for read-storage permission, then builds a grid window whose root folder goes into viewFolders
 * and whose overlay goes into overlays. openFolder fills the grid on one background thread, from
 * FileCache database rows or, if there are none, from the disk listing. It posts the result back
 * through handler, sets up paging with loadNextPage and starts refreshFolder to add files changed
 * on disk since the newest cached row. Clicks go through openFile, which moves within the same
 * window, opens a media preview with prev/next stepping, shows text, or hands the file to another
 * app.
 */
package com.ss.arison

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.VideoView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.FileCache
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.util.FileUtil
import com.ss.aris.open.util.IntentUtil
import com.ss.berris.impl.WrapContentGridLayoutManager
import com.ss.common.WrapImageLoader

import java.io.File
import java.util.TreeSet
import java.util.concurrent.Executors

/**
 * Subclasses get folder browsing and media preview built on the overlay windows from
 * displayOverlay. The nested listener and callback classes are not inner classes, so they receive
 * the launcher through their constructors to reach its private maps and methods.
 */
abstract class BaseFileSystemLauncher : BaseOverlayLauncher() {

    /**
     * Every overlay this class opens, folder windows and media previews alike, keyed by the view
     * placed in it; setupThemeColor and onResume walk these keys.
     */
    private val overlays = HashMap<View, Overlay>()
    /**
     * Root folder of each folder window, keyed by the same view. The view's tag holds the folder
     * it shows now, which may be a subfolder, while this entry stays the root and decides whether
     * the "/.." link appears.
     */
    private val viewFolders = HashMap<View, FileCache>()
    /**
     * One background thread for database queries and disk listings, so openFolder and
     * refreshFolder jobs run one at a time in the order they are queued.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Bound to the looper of the thread that builds the launcher; background jobs post their
     * adapter and view updates through it.
     */
    private val handler = Handler()


    /**
     * Acts only after the permission is granted. A directory gets a new four-column grid window,
     * while a plain file opens as a one-item list at index 0, so its preview has no neighbours to
     * step to.
     */
    override fun displayFile(folder: FileCache) {
        logDebug("display folder -> ${folder.path}")
        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onPermissionResult(isGranted: Boolean, canAskAgain: Boolean) {
                if (isGranted) {
                    logDebug("display folder permission granted")
                    if (folder.isDirectory) {
                        logDebug("display folder is directory")
                        val folderView = LayoutInflater.from(that).inflate(LayoutRes.layout_file_folder, null)
                        val recyclerView = folderView.findViewById<RecyclerView>(ViewIds.recyclerView)

                        val itemAdapter = Adapter()
                        itemAdapter.setThemeTextColor(themeTextColor)
                        recyclerView.adapter = itemAdapter
                        recyclerView.layoutManager = WrapContentGridLayoutManager(that, 4)
                        recyclerView.addOnItemTouchListener(FolderItemClickListener(itemAdapter, this@BaseFileSystemLauncher,
                                folderView))

                        // Stored before openFolder so the root check there sees this folder and
                        // leaves out the "/.." entry at the window's top level.
                        viewFolders[folderView] = folder
                        openFolder(folder, folderView)
                        // The overlay is 240 by 240; its close callback drops this view from both
                        // maps.
                        overlays[folderView] = displayOverlay(folderView, null, 240, 240, ViewCloseCallback(this@BaseFileSystemLauncher,
                                folderView))

                    } else {
                        openFile(listOf(folder), 0, null)
                    }
                } else logDebug("is not folder")
            }

        })
    }

    /**
     * Opens files[index] as if it were clicked, but with no host window, so a folder opens in a
     * new window instead of an existing one.
     */
    override fun displayFiles(files: List<FileCache>, index: Int) {
        openFile(files, index, null)
    }

    /**
     * Reloads every open folder window so changes made while paused show up; previews are skipped
     * because only folder windows are in viewFolders. The tag comes first, so a window that moved
     * into a subfolder reloads that subfolder, not its root.
     */
    override fun onResume() {
        super.onResume()
        overlays.keys.forEach {
            if (viewFolders.containsKey(it)) {
                val cache = it.tag as? FileCache ?: viewFolders[it]
                if (cache != null) openFolder(cache, it)
            }
        }
    }

    /**
     * Recolors labels in every overlay that has a RecyclerView; previews have none, so
     * findViewById gives null and the is-check skips them. notifyDataSetChanged makes rows already
     * bound pick up the new color.
     */
    override fun setupThemeColor(themeColor: Int) {
        super.setupThemeColor(themeColor)
        overlays.keys.forEach {
            val recy = it.findViewById<View>(ViewIds.recyclerView)
            if (recy is RecyclerView) {
                (recy.adapter as Adapter).setThemeTextColor(themeColor)
                recy.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * One instance per folder window, created in displayFile and reached later through the
     * window's RecyclerView.
     */
    private class Adapter : BaseQuickAdapter<FileCache, BaseViewHolder>(LayoutRes.item_file_system_file_large) {
        /**
         * Label color and folder icon tint; stays -1 until setThemeTextColor is called.
         */
        private var textColor = -1

        override fun convert(helper: BaseViewHolder, item: FileCache) {
            helper.setText(ViewIds.file_label, item.name)
            helper.setTextColor(ViewIds.file_label, textColor)

            val icon = helper.getView<ImageView>(ViewIds.file_icon)
            // The MIME type of the path is checked first, so a media entry always shows its own
            // thumbnail; next the "/.." link from openFolder gets the back icon; any other entry
            // gets the folder icon tinted with textColor.
            val type = IntentUtil.getMIMEType(item.path)
            if (type.startsWith("image") || type.startsWith("video")) {
                WrapImageLoader.getInstance().displayImage("file://${item.path}", icon)
                // Thumbnails are drawn untinted, clearing a filter that a reused view may still
                // carry from a folder row.
                icon.clearColorFilter()
            } else if (item.name == "/..") {
                icon.setImageResource(DrawableResources.ic_website_back_white)
            } else {
                try {
                    icon.setImageResource(DrawableResources.ic_folder_white)
                    icon.setColorFilter(textColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        fun setThemeTextColor(themeColor: Int) {
            textColor = themeColor
        }
    }

    /**
     * Made once per folder window; it reads the adapter's data at click time, so it follows the
     * window as openFolder swaps its contents.
     */
    private class FolderItemClickListener(
            private val itemAdapter: Adapter,
            private val launcher: BaseFileSystemLauncher,
            private val folderView: View
    ) : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val files = itemAdapter.data
            // Passing folderView makes openFile move into subfolders inside this window; the whole
            // list is passed so a media preview can step through its siblings.
            launcher.openFile(files, position, folderView)
        }

        override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val cache = itemAdapter.getItem(position)
            // No menu is shown when getItem gives null for the position.
            if (cache != null) launcher.createFileMenu(cache, view)
        }

    }

    private class ViewCloseCallback(
            private val launcher: BaseFileSystemLauncher,
            private val folderView: View
    ) : AdvanceConsole.ViewEventCallback {
        override fun onFocusChange(hasFocus: Boolean) {

        }

        /**
         * Forgets the closed folder window in both maps, so onResume and setupThemeColor stop
         * touching its view.
         */
        override fun onViewClosed(): Boolean {
            launcher.apply {
                overlays.remove(folderView)
                viewFolders.remove(folderView)
            }
            return true
        }

    }

    /**
     * Close callback for media previews; it leaves the preview's entry in overlays as it is.
     */
    private class OverlayCallback : AdvanceConsole.ViewEventCallback {
        override fun onFocusChange(hasFocus: Boolean) {

        }

        override fun onViewClosed(): Boolean {
            return true
        }

    }

    /**
     * Called on the UI thread: it sets the tag and clears the grid at once, then loads the listing
     * on executor and posts the result back through handler.
     */
    private fun openFolder(folder: FileCache, view: View) {
        view.tag = folder

        val recy = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        val adapter = recy.adapter as Adapter
        adapter.clear()

        executor.execute {

            // At most 100 cached rows for this folder, newest first; whether this page is empty
            // decides below if paging and disk refresh are set up.
            val files = Select()
                    .from(FileCache::class.java)
                    .where("cParent = ?", folder.path)
                    .orderBy("cLastModified DESC")
                    .limit(100)
                    .execute<FileCache>()
            logDebug("filesystem: getdata -> ${files.size}")

            // The TreeSet orders and de-duplicates entries by FileCache's own comparison, not by
            // the query's order.
            val data = TreeSet<FileCache>()

            // With no cached rows, the folder is listed from disk and each entry is saved, so the
            // next open takes the database path. listFiles gives null when the path can't be
            // listed, leaving the set empty.
            if (files.isEmpty()) {
                File(folder.path).listFiles()?.let {
                    data.addAll(it.mapNotNull {
                        FileCache.fromFile(it).apply {
                            save()
                        }
                    })
                }
            } else {
                data.addAll(files)
            }

            val finalData = data.toMutableList()
            // the window's root folder gets no link to its parent
            val showParentLink = folder.parent.isNotEmpty() && folder != viewFolders[view]

            // Example: a window rooted at /sdcard that moved into /sdcard/DCIM gets a first entry
            // for /sdcard named "/..", which openFile then handles like any entry; at /sdcard
            // itself the folder equals viewFolders[view], so nothing is added.
            if (showParentLink) {
                val cache = FileCache.fromPath(folder.parent)
                cache.name = "/.."
                finalData.add(0, cache)
            }

            // On the handler's thread this hides the progress bar and replaces the grid contents.
            handler.post {
                view.findViewById<View>(ViewIds.progressBar).visibility = View.GONE
                adapter.setNewData(finalData)
                // Paging and disk refresh run only when the first page came from the database.
                // lastLoaded starts as the last row of that page, and each load-more call moves it
                // to the grid's last item if the call added rows, so the next page carries on from
                // there.
                if (files.isNotEmpty()) {
                    var lastLoaded = files[files.size - 1]
                    adapter.setEnableLoadMore(true)
                    adapter.setOnLoadMoreListener({
                        val loaded = adapter.data.size
                        loadNextPage(lastLoaded, adapter)
                        if (adapter.data.size > loaded) lastLoaded = adapter.data[adapter.data.size - 1]
                    }, recy)
                    // The first row of the descending query is the most recently modified cached
                    // entry; refreshFolder looks on disk for anything newer.
                    val newest = files.iterator().next()
                    refreshFolder(view, newest)
                } else {
                    adapter.setEnableLoadMore(false)
                }
            }
        }
    }

    /**
     * Runs on the thread of the load-more listener, the UI thread. It fetches up to 100 more rows
     * with the same parent that are strictly older than prev: if prev's lastModified is 5000, only
     * rows below 5000 come back.
     */
    private fun loadNextPage(prev: FileCache, adapter: Adapter) {

        // get data from database
        val files = Select()
                .from(FileCache::class.java)
                .where("cParent = ? and cLastModified < ? ", prev.parent, prev.lastModified)
                .orderBy("cLastModified DESC")
                .limit(100)
                .execute<FileCache>()

        if (files.isNotEmpty()) {
            adapter.addData(files)
            // A full page of 100 means more rows may follow, so loading stays open; a shorter page
            // ends paging, and an empty result ends it with loadMoreEnd's flag set.
            if (files.size == 100) adapter.loadMoreComplete()
            else adapter.loadMoreEnd()
        } else {
            adapter.loadMoreEnd(true)
        }

    }

    /**
     * Adds files from newest's folder that changed after newest to the top of the grid. Example:
     * with newest at 1000, a file at 1500 is saved and shown, and one at 1000 is not.
     */
    private fun refreshFolder(view: View, newest: FileCache) {

        executor.execute {
            val array = File(newest.parent).listFiles()

            val newFiles = TreeSet<FileCache>()

            logDebug("refreshFolder start")

            // listFiles gives null when the folder can't be listed; then nothing is added.
            if (array != null) {
                logDebug("refreshFolder ${array.size}")

                for (f in array) {
                    if (f.lastModified() > newest.lastModified) {
                        // Saving each new file lets the next openFolder find it in the database,
                        // where it becomes the newest row.
                        val c = FileCache.fromFile(f).apply {
                            save()
                        }
                        logDebug("refreshFolder get ->${c.name}")
                        newFiles.add(c)
                    }
                }
            } else logDebug("refreshFolder nil")

            logDebug("refreshFolder end")

            // The grid is touched, on the handler's thread, only when something new was found.
            if (newFiles.isNotEmpty()) {
                handler.post {
                    showNewFiles(view, newFiles)
                }
            }
        }
    }

    private fun showNewFiles(view: View, newFiles: TreeSet<FileCache>) {

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        val adapter = recyclerView.adapter as Adapter
        // New entries go in at position 0 and the grid scrolls there so they are seen.
        adapter.addData(0, newFiles)
        recyclerView.scrollToPosition(0)

    }

    // Called when the previewed video is ready to play.
    private fun onVideoPrepared(launcher: BaseFileSystemLauncher, videoView: VideoView, mediaPlayer: MediaPlayer) {
        // Playback starts only once the VideoView has prepared the path set in showFilePreview.
        launcher.logDebug("video prepared")
        videoView.start()
    }

    // Called when showing file preview and the next (->) button is clicked.
    private fun onNextMediaClick(launcher: BaseFileSystemLauncher, files: List<FileCache>, position: Int,
                                 previewView: View?, view: View) {
        // Skips entries that aren't media. previewView is the open preview, so showFilePreview
        // redraws it in place and opens no new overlay; a result of -1 leaves the preview as it
        // is.
        launcher.findAdjacentMediaIndex(files, position, 1).let {
            if (it >= 0) launcher.showFilePreview(files, it, previewView)
        }
    }

    // Called when showing file preview and the previous (<-) button is clicked.
    private fun onPrevMediaClick(launcher: BaseFileSystemLauncher, files: List<FileCache>, position: Int,
                                 previewView: View?, view: View) {
        // Works like the next button, but walks backwards through the list.
        launcher.findAdjacentMediaIndex(files, position, -1).let {
            if (it >= 0) launcher.showFilePreview(files, it, previewView)
        }
    }

    // Show the file menu when long-clicking the file
    private fun createFileMenu(cache: FileCache, view: View): PopupMenu {
        // Anchored to the long-pressed grid cell and shown at once; the caller does not use the
        // returned menu.
        return PopupMenu(that, view).apply {
            menuInflater.inflate(MenuRes.menu_file, menu)
            setOnMenuItemClickListener {
                onFileMenuItemClick(this@BaseFileSystemLauncher, cache, it)
            }
            show()
        }
    }

    // Handle click event when the menu is shown.
    private fun onFileMenuItemClick(launcher: BaseFileSystemLauncher, file: FileCache, item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.add -> {
                // Registers an alias named "/" plus the file name whose executable is this file's
                // path, built from the pipe manager's default pipe for id 78.
                launcher.pipeManager.getDefaultPipeById(78).apply {
                    displayName = "/${file.name}"
                    executable = file.path
                    launcher.pipeManager.addAlias(this)
                }
            }
            ViewIds.open_new_window -> {
                // Open folder in new window
                if (file.isDirectory) launcher.displayFile(file)
            }
        }
        // Returns false whichever item was chosen.
        return false
    }

    // Launch an external app to open the file.
    private fun openWithExternalApp(cache: FileCache) {
        val intent = Intent()

        intent.action = Intent.ACTION_VIEW
        // The content URI comes from the FileProvider with authority "<package name>.provider";
        // the read-grant flag below lets the receiving app open it.
        val contentUri = FileProvider.getUriForFile(
                that,
                "${that.applicationContext.packageName}.provider",
                File(cache.path))
        val type = IntentUtil.getMIMEType(cache.path)
        intent.setDataAndType(
                contentUri,
                type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no app handles the type, startActivity throws and the error is only printed, so
        // nothing opens.
        try {
            that.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openFile(files: List<FileCache>, position: Int, previewView: View?) {
        // Entries are tested in order: directory, then image or video, then text, then anything
        // else. Here the MIME type comes from the name, but in openWithExternalApp from the path.
        val file = files[position]
        val type = IntentUtil.getMIMEType(file.name)

        when {
            file.isDirectory -> // view has been passed in, show inside this Overlay
                if (previewView != null) openFolder(file, previewView) // displayFile creates new Overlay
                else displayFile(file)
            type.startsWith("image") || type.startsWith("video") -> { // video or image
                // A media preview always opens in a new overlay because null is passed, even from
                // a folder window; it gets the whole list so prev/next can walk the siblings.
                showFilePreview(files, position, null)
            }
            type.startsWith("text") -> {
                // The whole file is read on the calling thread and shown as text in a window
                // overlay.
                val content = FileUtil.readFile(file.path)
                displayFileInWindowOverlay(content)
            }
            else -> {
                openWithExternalApp(file)
            }
        }
    }

    /**
     * Walks from position by offset (1 or -1 from the callers) and returns the first image or
     * video index, or -1 past either end. Example: if entries 1 and 2 are neither and entry 3 is a
     * video, offset 1 from 0 checks 1 and 2, then returns 3.
     */
    private fun findAdjacentMediaIndex(files: List<FileCache>, position: Int, offset: Int): Int {
        var newPosition = position + offset
        if (newPosition < files.size && newPosition >= 0) {
            val type = IntentUtil.getMIMEType(files[newPosition].name)
            if (type.startsWith("image") || type.startsWith("video"))
                return newPosition
            else
                return findAdjacentMediaIndex(files, newPosition, offset)
        } else return -1
    }

    // Displays an image or video file in an Overlay (used by openFile).
    private fun showFilePreview(files: List<FileCache>, position: Int, previewView: View?) {

        // Redraws the given preview view, or inflates a new one that gets its own overlay below.
        // The tag tracks the file shown, so the share button sends the current file after
        // prev/next.
        val v = previewView ?: LayoutInflater.from(that).inflate(LayoutRes.windwo_image_viewer, null)
        val file = files[position]
        v.tag = file

        val type = IntentUtil.getMIMEType(file.name)

        val video = v.findViewById<VideoView>(ViewIds.display_video)
        val image = v.findViewById<ImageView>(ViewIds.display_image)

        // Any running video stops before switching, so stepping from a video to an image leaves
        // nothing playing.
        video.pause()
        video.stopPlayback()

        if (type.startsWith("video")) {
            image.visibility = View.GONE
            video.visibility = View.VISIBLE
            video.setVideoPath(file.path)
            video.setOnPreparedListener {
                onVideoPrepared(this@BaseFileSystemLauncher, video, it)
            }
        } else {
            image.visibility = View.VISIBLE
            video.visibility = View.GONE
            WrapImageLoader.getInstance().displayImage("file://${file.path}", image)
        }

        // Visibility checks only the list ends; a shown button with no media left that way does
        // nothing, because the search returns -1.
        v.findViewById<View>(ViewIds.btn_prev).visibility = if (position == 0) View.GONE else View.VISIBLE
        v.findViewById<View>(ViewIds.btn_next).visibility = if (position >= (files.size - 1)) View.GONE else View.VISIBLE

        // Listeners are set again on each call so they carry the current position; this inside the
        // lambda is the launcher.
        v.findViewById<View>(ViewIds.btn_next).setOnClickListener {
            onNextMediaClick(this, files, position, v, it)
        }
        v.findViewById<View>(ViewIds.btn_prev).setOnClickListener {
            onPrevMediaClick(this, files, position, v, it)
        }

        // fade_out animation

        if (previewView == null) {

            // Only a new preview fades its arrows: after 1200 ms they fade over 300 ms and stay
            // hidden because fillAfter keeps the end state. An AlphaAnimation only changes
            // drawing, so they still take clicks.
            val fadeOut = AlphaAnimation(1f, 0f)

            fadeOut.startOffset = 1200
            fadeOut.duration = 300
            fadeOut.fillAfter = true

            v.findViewById<View>(ViewIds.btn_next).startAnimation(fadeOut)
            v.findViewById<View>(ViewIds.btn_prev).startAnimation(fadeOut)

        }

        if (previewView == null) {
            // The preview overlay is 260 by 260.
            val console = displayOverlay(v, null, 260, 260, OverlayCallback())

            // share the previewed file through the app's FileProvider
            console.addButton(DrawableResources.ic_share_button) {
                // Reads the tag instead of file so sharing follows prev/next; inside apply,
                // this.type is the Intent's MIME type, not the local type above.
                val shown = v.tag as FileCache
                val intent = Intent(Intent.ACTION_SEND).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(that, "${that.packageName}.provider", File(shown.path)))
                    this.type = IntentUtil.getMIMEType(shown.name)
                }

                that.startActivity(intent)
            }
            // Recorded so the theme and resume passes see it; both skip it, since it has no
            // RecyclerView and no viewFolders entry.
            overlays[v] = console
        }
    }

}
