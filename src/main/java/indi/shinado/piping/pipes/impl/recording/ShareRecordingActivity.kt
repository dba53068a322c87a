package indi.shinado.piping.pipes.impl.recording

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.FileProvider
import com.ss.arison.LayoutRes
import com.ss.arison.StringResourceIds
import com.ss.arison.ViewIds
import com.ss.berris.analytics.Analytics
import com.ss.common.StringResourceIds
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity
import java.io.File

class ShareRecordingActivity : BaseActivity() {

    private var path: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        setContentView(LayoutRes.activity_share_recording)
        path = intent.getStringExtra("path") ?: ""

        Analytics.logEvent(this, "rec_share_start")
        val videoView = findViewById<VideoView>(ViewIds.recording_video_view)
        videoView.setVideoPath(path)
        videoView.setOnPreparedListener { videoView.start() }
        videoView.setOnCompletionListener { videoView.start() }

        findViewById<View>(ViewIds.btn_back).setOnClickListener { finish() }
        findViewById<View>(ViewIds.btn_share_instagram)
            .setOnClickListener {
                Analytics.logEvent(this, "rec_share_ig")
                share("com.instagram.android")
            }
        findViewById<View>(ViewIds.btn_share_tiktok)
            .setOnClickListener {
                Analytics.logEvent(this, "rec_share_tt")
                share("com.zhiliaoapp.musically")
            }
        findViewById<View>(ViewIds.btn_share_facebook)
            .setOnClickListener {
                Analytics.logEvent(this, "rec_share_fb")
                share("com.facebook.katana")
            }
        findViewById<View>(ViewIds.btn_share_more)
            .setOnClickListener {
                Analytics.logEvent(this, "rec_share_more")
                share("")
            }
    }

    private fun share(s: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        val share = File(path)

        val contentUri = FileProvider.getUriForFile(
            this,
            packageName + ".provider", share
        )
        if (s.isNotEmpty()) {
            intent.setPackage(s)
        }
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(
                Intent.createChooser(
                    intent, getString(
                        StringResourceIds.share_to
                    )
                )
            )
        } catch (e: Exception) {
            Toast.makeText(this, StringResourceIds.failed, Toast.LENGTH_SHORT)
                .show()
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            val intent = Intent(context, ShareRecordingActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)
        }
    }
}
