/*
 * Collects search hits for the title being played. SearchCallback's answers arrive through
 * handleResponse or handleXmlSource, and each name equal to the keyword is queued as a site
 * change. While autoSearching is set, the first hit is also posted as a switch event, and post
 * moves events onto the main thread for PlaybackEventHandler.
 */
package com.lorretec

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.tvbox.osc.bean.AbsXml
import com.github.tvbox.osc.bean.SourceBean
import com.github.tvbox.osc.bean.VodInfo
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The player's search for other sources. Events posted to it go to its PlaybackEventHandler on
 * the main thread; search results whose name is the keyword wait in the pending queue as site
 * changes.
 */
class SearchController(private val context: Context) {
    private val handler = PlaybackEventHandler(this)
    private val queue = ConcurrentLinkedQueue<ChangeResData>()
    private val holder by lazy { SearchDialogHolder(context) }
    var searchCallback: SearchCallback? = null
    @Volatile
    var autoSearching = false
    /**
     * These hold Lazy objects, not values, so callers read .value.
     */
    val siteState = lazy { SiteState() }
    val playState = lazy { PlayState() }

    fun dialogHolder() = holder

    fun pendingQueue() = queue

    fun post(event: PlaybackEvent) {
        // Each post makes a new main-looper Handler, so the handler always runs on the main
        // thread, whatever thread posted.
        Handler(Looper.getMainLooper()).post { handler(event) }
    }

    /** A JSON answer: `{"list": [{"vod_name": …}, …]}`. */
    fun handleResponse(text: String?, source: SourceBean, keyword: String) {
        // Null text or a missing list ends quietly; malformed JSON throws JSONException to the
        // caller.
        val list = JSONObject(text ?: return).optJSONArray("list") ?: return
        for (i in 0 until list.length()) {
            found(list.getJSONObject(i).optString("vod_name"), source.key, keyword)
        }
    }

    fun handleXmlSource(xml: AbsXml, key: String, keyword: String) {
        xml.list?.forEach { found(it.name, key, keyword) }
    }

    // While auto searching, the first source found is switched to at once
    @Synchronized
    private fun found(name: String?, key: String, keyword: String) {
        // Exact, case-sensitive match: for keyword Foo, the names Foo and Foo 2 queue only the
        // first.
        if (name != keyword) return
        val change = ChangeResData(ChangeResData.SITE_TYPE, VodInfo(name, key))
        queue.add(change)
        if (autoSearching) {
            // Cleared under the lock, so only one hit per auto search posts a switch.
            autoSearching = false
            post(PlaybackEvent(2, change, "已切换到" + ApiConfig.get().getSource(key)?.name))
        }
    }
}

/** The dialog shown while other sources are searched. */
class SearchDialogHolder(context: Context) {
    val dialog: Dialog = AlertDialog.Builder(context).setMessage("正在搜索其他来源…").create()
    var dismissed = false

    fun dismiss() {
        dismissed = true
        dialog.dismiss()
    }
}
