/*
 * Starts an eight-second screen recording from a console command. It first asks for phone-state
 * permission, then for screen-capture consent. It then hands the consent result, an output path
 * and the display size to ScreenRecordingService, started as a foreground service. The callbacks
 * are nested, so each step runs only after the one before it succeeds. After 8000 ms a handler
 * stops the service and opens ShareRecordingActivity on the same file; below Lollipop the pipe
 * only shows a toast.
 */
package indi.shinado.piping.pipes.impl.recording

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import com.ss.berris.analytics.Analytics
import java.text.SimpleDateFormat
import java.util.Date

/**
 * All the work happens in doExecute. That method casts the pipe's context to Activity, so the pipe
 * must run with an Activity context.
 */
class RecordingPipe : SimpleActionPipe(84) {

    override fun getDisplayName(): String {
        return "recording"
    }

    override fun doExecute(
        pipe: Pipe,
        callback: BasePipe.OutputCallback
    ) {
        // The MediaProjection APIs need API 21, so older devices take the toast branch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If any permission is refused, nothing further happens and no message is shown. The
            // second lambda argument is ignored.
            console.requestPermission(
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE
                )
            ) { isAllGranted: Boolean, _: Boolean ->
                if (isAllGranted) {
                    val projectionManager: MediaProjectionManager =
                        (context as Activity).getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    // The capture intent opens the system consent dialog. Its result code and data
                    // intent are the token the service later turns into a MediaProjection, so a
                    // cancel or missing data ends the flow here.
                    console.requestResult(projectionManager.createScreenCaptureIntent()) { resultCode: Int, intent: Intent? ->
                        if (resultCode != Activity.RESULT_OK || intent == null) return@requestResult
                        (console as AdvanceConsole).displayStringInWindowOverlay("Loading recording configurations...\nLoading system variations...\nSetting up environment...\nStart recording...\n[NOTE]Recording ends in 8s")

                        try {
                            // Full-size pixel dimensions and density are forwarded. The service
                            // uses them as-is for the virtual display and divides them by 1.5 for
                            // the encoded video size.
                            val metrics = DisplayMetrics()
                            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
                            val screenHeight = metrics.heightPixels
                            val screenWidth = metrics.widthPixels
                            val screenDensity = metrics.densityDpi
                            // Files are named by local start time to the second, so two recordings
                            // started in the same second get the same path.
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
                            val fileName = simpleDateFormat.format(Date()).replace(" ", "") + ".mp4"
                            val path: String =
                                Constants.getRecordingPath(context) + fileName

                            val serviceIntent =
                                Intent(context, ScreenRecordingService::class.java)
                            // These extra keys must match the ones read in
                            // ScreenRecordingService.onStartCommand and getScreenBaseInfo.
                            serviceIntent.putExtra("resultCode", (resultCode))
                            serviceIntent.putExtra("data", intent)
                            serviceIntent.putExtra("path", path)
                            serviceIntent.putExtra("screenWidth", screenWidth)
                            serviceIntent.putExtra("screenHeight", screenHeight)
                            serviceIntent.putExtra("screenDpi", screenDensity)
                            // On Android O and later a service started this way must call
                            // startForeground soon after. The service does this first in
                            // onStartCommand.
                            ContextCompat.startForegroundService(
                                context,
                                serviceIntent
                            )
                            console.input("recording in progress....will end in 8s. ")
                            Analytics.logEvent(context, "rec_rec_start")

                            // The handler uses the current thread's looper, and 8000 ms matches
                            // the "8s" shown to the user. Stopping the service runs its onDestroy
                            // teardown; the share screen then loads the file at the same path.
                            Handler().postDelayed({
                                context.stopService(serviceIntent)
                                ShareRecordingActivity.start(context, path)
                            }, 8000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            Toast.makeText(
                context,
                "not supported",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Supplies the icon shown for this pipe.
     */
    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return DrawableResources.ic_recording
    }
}
