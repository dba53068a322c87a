/*
 * Connects three i_2 callbacks to the constructor's lambdas, and every other callback does
 * nothing. b logs the video key and calls onComplete. d prints the throwable and calls onError. h
 * turns current and total into a percentage for onProgress.
 */
package com.ss.berris.market

import android.util.Log
import g.f.a.i_2

class VideoPreloadListener(private val onProgress: (Int) -> Unit,
                           private val videoKey: String,
                           private val onComplete: () -> Unit,
                           private val onError: () -> Unit) : i_2() {
    override fun a(task: g.f.a.a?) {
    }

    override fun b(task: g.f.a.a?) {
        CampaignManager.helper.log("pre loading complete... " + videoKey)
        onComplete()
    }

    override fun c(task: g.f.a.a?, message: String?, flag: Boolean, current: Int, total: Int) {
    }

    override fun d(task: g.f.a.a?, e: Throwable?) {
        // The throwable may be null; the log then shows "null", and onError is still called.
        e?.printStackTrace()
        Log.d("VideoView", "error: " + e?.message)
        onError()
    }

    override fun f(task: g.f.a.a?, current: Int, total: Int) {
    }

    override fun g(task: g.f.a.a?, current: Int, total: Int) {
    }

    override fun i(task: g.f.a.a?, e: Throwable?, count: Int, current: Int) {
    }

    override fun k(task: g.f.a.a?) {
    }

    override fun h(task: g.f.a.a?, current: Int, total: Int) {
        // For example, 512 of 2048 gives 25. If total is 0, the float division yields NaN, giving
        // 0, or Infinity, giving Int.MAX_VALUE.
        val progress = (current.toFloat() / total * 100).toInt()
        onProgress(progress)
    }
}
