/*
 * Builds the built-in instant-search entries, each with a pipe URL whose source carries the
 * literal placeholder $s. Web searches use pipe id 4 with a plain URL, app searches use id 86 with
 * an "intent" PRI, and the chat entry uses id 87 with an "http" PRI that describes a POST request.
 */
package com.ss.berris.configs.instant

import android.content.Context
import android.content.Intent
import com.ss.a2is.hud.R
import com.ss.aris.open.pipes.pri.PRI
import indi.shinado.piping.pipes.impl.instant.InstantEntity
import java.net.URLEncoder

object InstantSearchProvider{

    private fun buildPipeUrl(id: Int, src: String): String{
        return "pipe://id=$id/exe=${URLEncoder.encode(src, "utf-8")}"
    }

    /**
     * Returns a new list on each call, so the ids come out in the order 1, 2, 3, 5, 4, 6, 7, 8.
     */
    fun createDefaultEntities(context: Context): List<InstantEntity>{
        val entities = mutableListOf<InstantEntity>()
        val searchWebsite = context.getString(R.string.website)
        // The \$s escape stops Kotlin templating, so the literal $s stays in both the URL and the
        // text.
        entities.add(InstantEntity(1, buildPipeUrl(4, "https://www.google.com/search?q=\$s"), "Google", searchWebsite, "Search '\$s' on Google"))
        entities.add(InstantEntity(2, buildPipeUrl(4, "https://play.google.com/store/search?q=\$s"), "Play", searchWebsite, "Search '\$s' on Play"))
        entities.add(InstantEntity(3, buildPipeUrl(4, "https://www.amazon.com/s/field-keywords=\$s"), "Amazon", searchWebsite, "Search '\$s' on Amazon"))
        entities.add(buildAmapEntity())
        entities.add(buildBaiduEntity())
        entities.add(buildGoogleMapEntity())
        entities.add(buildXhsEntity())
        entities.add(buildGptEntity())
        return entities
    }

    /**
     * Amap and Baidu share the same first label but have ids 5 and 4; only these two intents add a
     * default category.
     */
    private fun buildAmapEntity(): InstantEntity{
        val pri = PRI("intent")
        val amapData = pri.addParameter("action", Intent.ACTION_VIEW)
            .addParameter("category", Intent.CATEGORY_DEFAULT)
            .addParameter("data", "androidamap://poi?sourceApplication=softname&keywords=\$s&dev=0")
            .addParameter("pkg", "com.autonavi.minimap")
            .toString()
        return InstantEntity(5, buildPipeUrl(86, amapData), "地图搜索", "在高德地图上搜索", "搜索高德: '\$s'")
    }


    private fun buildBaiduEntity(): InstantEntity{
        val pri = PRI("intent")
        val baiduData = pri.addParameter("action", Intent.ACTION_VIEW)
            .addParameter("category", Intent.CATEGORY_DEFAULT)
            .addParameter("data", "baidumap://map/place/nearby?query=\$s&src=com.ss.aris")
            .addParameter("pkg", "com.baidu.BaiduMap")
            .toString()
        return InstantEntity(4, buildPipeUrl(86, baiduData), "地图搜索", "在百度地图上搜索", "搜索地图: '\$s'")
    }

    private fun buildXhsEntity(): InstantEntity{
        val pri = PRI("intent")
        val xhs = pri.addParameter("action", Intent.ACTION_VIEW)
            .addParameter("pkg", "com.xingin.xhs")
            .addParameter("data", "xhsdiscover://search/result?keyword=\$s")
            .toString()
        return InstantEntity(7, buildPipeUrl(86, xhs), "小红书", "在小红书上搜索", "小红书: '\$s'")
    }

    private fun buildGptEntity(): InstantEntity{
        val http = PRI("http")
        // The ${'$'}s form writes a literal $s inside the raw-string JSON, where a backslash
        // escape would not work; $s becomes the single user message, and stream is false.
        val gpt = http.addParameter("url", "https://chat-proxy.example/v1/openai/chat/completions")
            .addParameter("method", "post")
            .addParameter("data", """{"model": {"id":"gpt-3.5-turbo-16k-0613"}, "temperature":1, "messages": [{"role":"user","content":"${'$'}s"}], "stream": false }""")
            .addParameter("responseModel", """{"choices":{"index":0, "data":{"message":{"content":1}}}}""")
            .toString()
        return InstantEntity(8, buildPipeUrl(87, gpt), "GPT", "Ask GPT", "Ask GPT: '\$s'")
    }

    private fun buildGoogleMapEntity(): InstantEntity{
        val pri = PRI("intent")
        val gMap = pri.addParameter("action", Intent.ACTION_VIEW)
            .addParameter("pkg", "com.google.android.apps.maps")
            .addParameter("data", "geo:0,0?q=\$s")
            .toString()
        return InstantEntity(6, buildPipeUrl(86, gMap), "Find on Map", "Search anything on Google Map", "Find '\$s' on Map")
    }

}
