/*
 * Records the screen into a file while running as a foreground service. onStartCommand posts the
 * notification, then reads the path, consent result and screen size from the start intent. It
 * builds, in order, a MediaProjection, a prepared MediaRecorder whose input is a surface, and a
 * VirtualDisplay that mirrors the screen onto that surface, then starts the recorder. The recorder
 * must exist before the display is created, because the display takes the recorder's surface at
 * creation. Recording runs until the service is stopped, and onDestroy then releases the display,
 * resets the recorder and stops the projection.
 */
package indi.shinado.piping.pipes.impl.recording

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.ss.arison.DrawableResources
import java.io.IOException

class ScreenRecordingService : Service() {

    private val TAG: String = "ScreenRecordService"

    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mScreenDensity = 0
    /**
     * mResultData and mResultCode hold the consent token from the capture dialog;
     * createMediaProjection needs both.
     */
    private var mResultData: Intent? = null
    private var mResultCode = 0
    private var mMediaRecorder: MediaRecorder? = null
    private var mMediaProjection: MediaProjection? = null
    private var mVirtualDisplay: VirtualDisplay? = null

    private var mPath: String? = null
    /**
     * Chooses the lower bit-rate, 30 fps branch. It stays false here, so the 60 fps branch with
     * five times the bit rate is used.
     */
    private var isVideoSd = false

    /**
     * The service is only started and stopped, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Returns null below API 21, when no consent data arrived, or when the system service is not a
     * MediaProjectionManager.
     */
    private fun createMediaProjection(): MediaProjection? {
        Log.i(TAG, "Create MediaProjection")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mResultData != null) {
                val mediaProjectionManager =
                    getSystemService(Context.MEDIA_PROJECTION_SERVICE)
                if (mediaProjectionManager is MediaProjectionManager) {
                    return mediaProjectionManager.getMediaProjection(
                        mResultCode,
                        mResultData!!
                    )
                }
                return null
            }
            return null
        } else null
    }

    /**
     * The setter order follows MediaRecorder's state rules: source, then output format, then file,
     * size and encoder, then prepare. Prepare errors are only printed and the recorder is still
     * returned, so a failed prepare surfaces as an exception from start in onStartCommand.
     */
    private fun createMediaRecorder(): MediaRecorder {
        Log.i(TAG, "Create MediaRecorder")
        val mediaRecorder = MediaRecorder()
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)

        // Set output format and encoding
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder.setOutputFile(mPath)
        // The encoded size is two thirds of the screen; for example, 1080×1920 becomes 720×1280.
        mediaRecorder.setVideoSize(
            (mScreenWidth / 1.5f).toInt(),
            (mScreenHeight / 1.5f).toInt()
        )
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        if (isVideoSd) {
            mediaRecorder.setVideoEncodingBitRate(mScreenWidth * mScreenHeight)
            mediaRecorder.setVideoFrameRate(30)
        } else {
            mediaRecorder.setVideoEncodingBitRate(5 * mScreenWidth * mScreenHeight)
            mediaRecorder.setVideoFrameRate(60)
        }
        // With isVideoSd false, a 1080×1920 screen gives 5 × 2,073,600 = 10,368,000 bits per
        // second.
        val rate = if (isVideoSd) 1 else 5
        // The bit rate set here replaces the one set above
        mediaRecorder.setVideoEncodingBitRate(rate * mScreenWidth * mScreenHeight)
        try {
            mediaRecorder.prepare()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return mediaRecorder
    }

    /**
     * Builds the ongoing notification and promotes the service with startForeground using id 110.
     * On Android O and later the channel is created with the same id the builder was given.
     */
    private fun createNotificationChannel() {
        val nf =
            Notification.Builder(applicationContext)
        nf.setSmallIcon(DrawableResources.ic_pipe)
            .setContentText("is running......")
            .setWhen(System.currentTimeMillis())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nf.setChannelId("notification_id")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //进行8.0的适配
            val notificationChannel =
                NotificationChannel(
                    "notification_id", "notification_name",
                    NotificationManager.IMPORTANCE_LOW
                )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }

        val notification = nf.build()
        notification.defaults = Notification.DEFAULT_SOUND
        startForeground(110, notification)
    }

    /**
     * Mirrors the screen at full size and density onto the recorder's surface. It returns null
     * below API 21, without a projection, or on any exception. The surface is only usable once
     * prepare has succeeded.
     */
    private fun createVirtualDisplay(): VirtualDisplay? {
        Log.i(TAG, "Create VirtualDisplay")
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMediaProjection != null) {
                mMediaProjection!!.createVirtualDisplay(
                    TAG,
                    mScreenWidth,
                    mScreenHeight,
                    mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    if (mMediaRecorder != null) mMediaRecorder!!.surface else null,
                    null,
                    null
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Missing extras default to 0, which gives a zero video size and zero bit rate in
     * createMediaRecorder.
     */
    private fun getScreenBaseInfo(intent: Intent) {
        mScreenWidth = intent.getIntExtra("screenWidth", 0)
        mScreenHeight = intent.getIntExtra("screenHeight", 0)
        mScreenDensity = intent.getIntExtra("screenDpi", 0)
    }

    /**
     * Teardown order: the display is released first so no frames reach the recorder, then the
     * recorder is reset with its error listener cleared, then the projection is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
        val virtualDisplay = mVirtualDisplay
        if (virtualDisplay != null) {
            virtualDisplay.release()
            mVirtualDisplay = null
        }
        val mediaRecorder = mMediaRecorder
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null)
            mediaRecorder.reset()
        }
        if (mMediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaProjection!!.stop()
            }
            mMediaProjection = null
        }
    }

    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int
    ): Int {
        Log.i(TAG, "onStartCommand")
        // Runs first so the foreground requirement from startForegroundService is met before the
        // slower setup.
        createNotificationChannel()
        mPath = intent.getStringExtra("path")
        mResultCode = intent.getIntExtra("resultCode", 1)
        mResultData = intent.getParcelableExtra<Intent>("data")
        getScreenBaseInfo(intent)
        mMediaProjection = createMediaProjection()
        mMediaRecorder = createMediaRecorder()
        // A failure in either call is only printed, and the service stays in the foreground until
        // it is stopped.
        try {
            mVirtualDisplay = createVirtualDisplay()
            mMediaRecorder!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The system will not restart this service with a null intent after killing it. That
        // matters because onStartCommand takes a non-null intent and reads the one-time consent
        // data from it.
        return START_NOT_STICKY
    }

}
