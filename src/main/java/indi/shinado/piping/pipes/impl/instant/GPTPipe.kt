/*
 * Chat pipe that shows a conversation overlay and sends the typed text to a chat-completions HTTP
 * endpoint. handleInstantRun applies a free-use quota and purchase checks. It then opens the
 * overlay or appends to it, serializes the last few items as messages and posts them. The reply
 * overwrites the trailing loading placeholder. setContext must run before handleInstantRun, since
 * the preferences field is dereferenced with !!. The adapter and overlay fields are shared across
 * calls and reset when the overlay closes.
 */
package indi.shinado.piping.pipes.impl.instant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.util.HttpUtil
import com.ss.common.Logger
import com.ss.arison.DrawableResources
import com.ss.arison.ViewIds
import com.ss.arison.LayoutRes
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.PurchaseVerifier
import com.ss.berris.BillingService
import com.ss.berris.SourceInfo
import com.ss.berris.ads.AdPlacement

import app.analytics.RemoteConfigManager

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class GPTPipe : AbsInstantRunPipe(88) {

    /**
     * When true, handleInstantRun returns at once; the overlay's close callback resets it to
     * false.
     */
    private var hasFinished = false
    val FROM_ME = 0
    val FROM_YOU = 1
    /**
     * Item types; Conversation.loading() uses the literal 2, which must stay equal to LOADING.
     */
    val LOADING = 2
    /**
     * Holds the "ttrs" usage counter and an optional "gpt_url" override.
     */
    private var sp: SharedPreferences? = null

    /**
     * One adapter serves every overlay session; onViewClosed empties it.
     */
    val adapter = object : BaseMultiItemQuickAdapter<Conversation, BaseViewHolder>() {

        // Colour and typeface are read from the console once, on the first bind, and then reused
        // for every row.
        private var init = false
        private var textColor: Int = 0
        private var typeface: Typeface? = null
        // Adapter positions whose text has already been typed out; rebinding one of them sets the
        // text instantly.
        private val inputViews = HashSet<Int>()

        init {
            addItemType(FROM_ME, LayoutRes.layout_item_gpt_me)
            addItemType(FROM_YOU, LayoutRes.layout_item_gpt_you)
            // The placeholder shares the reply layout so it can be turned into a reply in place.
            addItemType(LOADING, LayoutRes.layout_item_gpt_you)
        }


        // One full turn every 6.5 s around the view's centre, repeating forever; clearing first
        // keeps rebinds from stacking animations.
        private fun startAnimation(view: View) {
            val animation = RotateAnimation(
                0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 6500
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = RotateAnimation.INFINITE
            animation.repeatMode = RotateAnimation.RESTART
            view.clearAnimation()
            view.startAnimation(animation)
        }

        override fun addData(data: Conversation) {
            super.addData(data)
            val c = this
            // The scroll is posted 100 ms later so the RecyclerView has laid out the new row;
            // Handler() binds to the calling thread's looper.
            Handler().postDelayed(
                {
                    c.recyclerView.scrollToPosition(c.itemCount - 1)
                },
                100
            )
        }

        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: Conversation) {
            if (!init) {
                init = true
                textColor = (console as AdvanceConsole).textColor
                typeface = (console as AdvanceConsole).typeface
            }

            // Both replies and the loading placeholder get the spinning icon.
            if (item.from != FROM_ME) {
                val iv = helper.getView<View>(ViewIds.item_gpt_icon)
                startAnimation(iv)
            }
            helper.getView<ImageView>(ViewIds.item_gpt_icon).setColorFilter(textColor)
            helper.setText(ViewIds.item_gpt_name, if (item.from == FROM_ME) "Me" else "Jarvis Assistant")
            helper.setTextColor(ViewIds.item_gpt_name, textColor)
            helper.getView<TextView>(ViewIds.item_gpt_name).typeface = typeface

            val tv = helper.getView<AutoTypeTextView>(ViewIds.item_gpt_content)
            tv.setTextColor(textColor)
            tv.typeface = typeface
            // Example: the placeholder at position 1 is bound with plain text; once the response
            // turns it into FROM_YOU, position 1 is not yet in the set, so the reply is typed out
            // once.
            if (item.from != LOADING) {
                // only the first binding of a position is typed out
                if (!inputViews.contains(helper.adapterPosition)) {
                    inputViews.add(helper.adapterPosition)
                    tv.typeText(item.content)
                } else {
                    tv.text = item.content
                }
            } else {
                tv.text = item.content
            }
        }
    }

    private var overlay: Overlay? = null

    @SuppressLint("MissingInflatedId")
    private fun displayOverlay(rs: Pipe, input: String): Overlay {
        val overlayView = LayoutInflater.from(context).inflate(LayoutRes.layout_gpt, null)

        overlayView.findViewById<View>(ViewIds.btn_keyboard).apply {
            setOnClickListener {
                visibility = View.GONE
                overlayView.findViewById<View>(ViewIds.input_view).apply {
                    visibility = View.VISIBLE

                    overlayView.findViewById<EditText>(ViewIds.input_view_input).apply {
                        showInputMethod(this)

                        overlayView.findViewById<View>(ViewIds.input_view_send_btn).apply {
                            setOnClickListener {
                                // text and setText resolve to the enclosing EditText, since the
                                // button View has neither; sending re-enters handleInstantRun, so
                                // it passes through the quota checks again.
                                handleInstantRun(rs, text.toString())
                                setText("")
                            }
                        }
                    }
                }
            }
        }


        overlayView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@GPTPipe.context, RecyclerView.VERTICAL, false)
            adapter = this@GPTPipe.adapter
        }
        // The first exchange starts as the user's message plus a loading placeholder, which the
        // response later replaces.
        adapter.addData(listOf(Conversation(
            FROM_ME,
            input
        ), Conversation.loading()))


        return (console as AdvanceConsole).displayOverlay(overlayView, rs, 280, 400, object : AdvanceConsole.ViewEventCallback {
            // Clearing overlay makes the next handleInstantRun build a fresh overlay instead of
            // appending.
            override fun onViewClosed(): Boolean {
                hasFinished = false
                adapter.clear()
                hideInputMethod()
                overlay = null
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }

        })
    }

    /**
     * Requires the context to be an Activity; nothing is hidden when no view has focus.
     */
    private fun hideInputMethod() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            (context as Activity).currentFocus?.let {
                hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    private fun showInputMethod(view: EditText) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            view.isFocusableInTouchMode = true
            view.requestFocus()
            showSoftInput(view, 0)
        }
    }

    override fun handleInstantRun(rs: Pipe, input: String) {
        if(hasFinished) return

        // Example: a user who is not logged in and has no remote value gets 3 tries, so ttrs
        // values 0, 1 and 2 proceed and 3 triggers the purchase request.
        val freeTimes = if((context as BillingService).isLoggedIn()) {
            RemoteConfigManager().run {
                getIntByCountry(context, "gpt_free_try_vip", 10)
            }
        } else {
            RemoteConfigManager().run {
                getIntByCountry(context, "gpt_free_try_free", 3)
            }
        }
        val ttrs = sp!!.getInt("ttrs", 0)

        // Execution continues past this block. A successful verification calls handleInstantRun
        // again through the callback.
        if (!(context is PurchaseVerifier && (context as PurchaseVerifier).isReady())) {
            (context as PurchaseVerifier).verifyPurchase(AdPlacement.placementId()) {
                if(it)handleInstantRun(rs, input)
            }
        }
        // Once the quota is used up without a "gpt" purchase, nothing is sent; only a SUB purchase
        // result retries the same input.
        if (ttrs >= freeTimes && !(context as BillingService).hasPurchased("gpt")) {
            (context as BillingService).requestPurchase(false, "premiumPlus") {
                if (it === BillingService.PurchaseState.SUB) {
                    handleInstantRun(rs, input)
                }
            }
            return
        }
        // The counter is raised before the request, so failed requests also count against the
        // quota.
        sp!!.edit().putInt("ttrs", ttrs + 1).apply()
        // displayOverlay adds the first message and placeholder itself, so only later calls append
        // here.
        if (overlay == null) {
            overlay = displayOverlay(rs, input)
        } else {
            adapter.addData(listOf(Conversation(FROM_ME, input), Conversation.loading()))
        }


        val msgs = JSONArray()

        //limit context range
        val data = if (adapter.data.size > 6) {
            adapter.data.subList(
                adapter.data.size - 6,
                adapter.data.size
            )
        } else {
            adapter.data
        }

        data.forEach {
            if (it.from != LOADING) {
                msgs.put(
                    JSONObject()
                        .put(
                            "role",
                            if (it.from == FROM_ME) {
                                "user"
                            } else {
                                "system"
                            }
                        )
                        .put("content", it.content)
                )
            }
        }

        val payload = JSONObject().apply {
            put(
                "model",
                JSONObject()
                    .put("id", "gpt-3.5-turbo-16k-0613")
            )

            put("temperature", 1)
            put("messages", msgs)
            put("stream", false)
        }


        var json = payload.toString()
        HttpUtil.post(
            Request.Builder()
                .post(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), json
                    )
                ).url(sp!!.getString("gpt_url", null) ?: "https://ai.sakurain.io/v1/openai/chat/completions")
                .build(), object : HttpUtil.OnSimpleStringResponse {


                override fun failed(error: String?) {
                    // The error is appended as a new row, and the loading placeholder stays in
                    // place.
                    adapter.addData(Conversation(FROM_YOU, "Error: $error"))
                }

                override fun onResponse(response: String?) {
                    Logger.d("HttpRequest", "response -> $response")
                    if (response != null) {
                        // Trims to the outermost braces. With no braces both indexes are -1,
                        // substring(-1, 0) throws, and the catch below adds an error row.
                        val start = response.indexOf("{")
                        val end = response.lastIndexOf("}")
                        try {
                            val jo = response.substring(start, end + 1)
                            val c =
                                JSONObject(jo).getJSONArray("choices").getJSONObject(0).getJSONObject("message")
                                    .getString("content")
                            // Assumes the last item is the pending placeholder; it is mutated and
                            // rebound at the same position rather than added.
                            val last = adapter.getItem(adapter.itemCount - 1)
                            last!!.apply {
                                content = c
                                from = FROM_YOU
                            }
                            adapter.setData(adapter.itemCount - 1, last)

                            // An event is posted only after a reply has been parsed successfully.
                            EventBus.getDefault().post(SourceInfo("gpt", true, AdPlacement.placementId()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            adapter.addData(Conversation(FROM_YOU, "Error: " + e.message))
                        }
                    } else {
                        adapter.addData(Conversation(FROM_YOU, "Error: get no response"))
                    }

                }

            })
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return DrawableResources.ic_logo_jarvis
    }

    override fun setContext(context: Context, pkgName: String) {
        super.setContext(context, pkgName)
        // Initializes the preferences that handleInstantRun reads with !!.
        sp = context.getSharedPreferences("ad_sys_config", Context.MODE_PRIVATE)
    }

    /**
     * from doubles as the item view type; both fields are mutable so a placeholder can become a
     * reply.
     */
    class Conversation(var from: Int, var content: String) : MultiItemEntity {

        companion object {
            fun loading(): Conversation {
                return Conversation(2, "Loading....")
            }
        }

        override fun getItemType(): Int {
            return from
        }
    }
}
