/*
 * Shows one campaign full-screen as an interstitial with its title, content, CTA button, banner or
 * optional video, and icon. onCreate reads the Campaign and a source tag from the Intent that
 * Launcher.start builds, then fills the views and wires the buttons. The "show", "show_video",
 * "click" and "dismiss" events are each reported through CampaignManager.trackCampaign with the
 * campaign id and source. The back key is swallowed, so the activity finishes only through the
 * close button, through the CTA, or right away when no campaign extra is present.
 */
package com.ss.berris.market

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import app.resources.ViewIds
import com.ss.a2is.hud.R
import com.ss.berris.home2.DeepLinkRouter
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity
import indi.shinado.piping.config.InternalConfigs

class InterstitialCampaignActivity : BaseActivity() {

    /**
     * Stays null until onCreate reads the extra. report falls back to the id "error" while it is
     * null.
     */
    private var campaign: Campaign? = null
    private var from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.setup(this)
        super.onCreate(savedInstanceState)

        // Without a campaign extra the activity finishes and returns before any layout is set.
        campaign = intent.getSerializableExtra("campaign") as Campaign? ?: run {
            finish()
            return
        }

        // A non-null local copy so the click listeners capture a definite Campaign.
        val campaign = campaign!!

        from = intent.getStringExtra("from") ?: ""

        setContentView(R.layout.activity_interstitial_campaign)
        report( "show")

        val config = InternalConfigs(this)
        config.updateCampaignLastDisplayTime(campaign.id)


        find<TextView>(ViewIds.campaign_title).text = campaign.title
        find<TextView>(ViewIds.campaign_content).text = campaign.content

        find<Button>(ViewIds.campaign_cta).text = campaign.cta

        if (campaign.preview.isNotEmpty()) {
            val id = resources.getIdentifier(
                campaign.preview.replace("drawable://", ""),
                "drawable",
                packageName
            )
            WrapImageLoader.getInstance()
                .displayImage(campaign.banner, id, find(ViewIds.campaign_banner))
        } else {
            CampaignManager.loadBannerImage(
                this, campaign.banner, find(
                    ViewIds.campaign_banner
                )
            )
        }
        // The icon always loads through CampaignManager, whichever branch handled the banner.
        CampaignManager.loadBannerImage(
            this, campaign.icon, find(
                ViewIds.campaign_icon
            )
        )


        find<Button>(ViewIds.campaign_cta).text = campaign.cta
        find<Button>(ViewIds.campaign_cta).setOnClickListener {
            onCtaClicked(
                config,
                campaign,
                it
            )
        }
        find<Button>(ViewIds.campaign_btn_close).setOnClickListener { onCloseClicked(it) }
        find<Button>(ViewIds.campaign_btn_close).text = "Close(5s)"
        // Counts down five seconds in one-second ticks, and the label uses integer division: 3999
        // ms left shows "Close(3s)". When the timer finishes, the button is enabled and relabelled
        // "Close".
        object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                find<Button>(ViewIds.campaign_btn_close).isEnabled = true
                find<Button>(ViewIds.campaign_btn_close).text = "Close"
            }

            override fun onTick(millisUntilFinished: Long) {
                find<Button>(ViewIds.campaign_btn_close).text = "Close(${millisUntilFinished / 1000}s)"
            }

        }.start()

        // Video replaces the banner only when videoUrl is non-empty and resolveLocalPath returns a
        // path. Otherwise the banner stays and no "show_video" event is reported.
        if (campaign.videoUrl.length > 0) {
            ResourceUrlHelper.resolveLocalPath(this, campaign.videoUrl)?.let { videoPath ->
                report( "show_video")
                find<ImageView>(ViewIds.campaign_banner).visibility = View.GONE
                find<VideoView>(ViewIds.campaign_video).visibility = View.VISIBLE
                find<VideoView>(ViewIds.campaign_video).setVideoPath(videoPath)
                // Playback starts in the prepared callback instead of right after setVideoPath,
                // because the player is not ready until then.
                find<VideoView>(ViewIds.campaign_video).setOnPreparedListener {
                    onVideoPrepared(it)
                }

                find<VideoView>(ViewIds.campaign_video).setOnCompletionListener {
                    onVideoCompleted(it)
                }
            }
        }
    }

    /**
     * After one playthrough, the video hides and the banner shows again.
     */
    private fun onVideoCompleted(it: MediaPlayer) {
        find<VideoView>(ViewIds.campaign_video).visibility = View.GONE
        find<ImageView>(ViewIds.campaign_banner).visibility = View.VISIBLE
    }

    private fun onVideoPrepared(it: MediaPlayer) {
        find<VideoView>(ViewIds.campaign_video).start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //back key is always blocked
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun onCloseClicked(view: View) {
        report( "dismiss")
        finish()
    }

    private fun onCtaClicked(
        config: InternalConfigs,
        campaign: Campaign,
        view: View
    ) {
        report( "click")
        config.doNotShowCampaign(campaign.id)
        if (!campaign.url.startsWith("dialog://"))
            DeepLinkRouter.openUrl(this, campaign.url)
        else CampaignManager.showCampaignDialog(this, campaign)

        finish()
    }

    private fun report(action: String) {
        CampaignManager.trackCampaign(this, campaign?.id ?: "error", from, action)
    }

    /**
     * The view type is inferred from each call site, so a mismatch with the layout throws
     * ClassCastException at the cast.
     */
    private fun <T : View> find(id: Int): T = findViewById(id)

    companion object Launcher {
        // Passing Campaign as an extra works because the class is Serializable, and onCreate reads
        // it back under the same "campaign" key.
        fun start(context: Context, from: String, campaign: Campaign) {
            val intent = Intent(context, InterstitialCampaignActivity::class.java)
            intent.putExtra("campaign", campaign)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }


}
