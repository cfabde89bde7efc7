/*
 * Handles playback events for a SearchController. A kind 1 event with the payload "emptyData"
 * builds a list of other searchable sources, schedules a SearchCallback over them and shows the
 * owner's dialog. Any other kind 1 payload opens the fast search screen instead. Every other event
 * carries a ChangeResData. It removes the head of the owner's pending queue, shows the event
 * message and posts the data on RxBus under a code chosen by its type. A site change also closes
 * the dialog and resets two flags on the owner.
 */
package com.lorretec

import android.content.Intent
import com.github.tvbox.osc.bean.SourceBean
import com.github.tvbox.osc.ui.activity.DetailActivity
import com.github.tvbox.osc.ui.activity.FastSearchActivity

class PlaybackEventHandler(private val owner: SearchController) : (PlaybackEvent) -> Unit {
    override fun invoke(event: PlaybackEvent) {
        // Kind 1 covers a failed or empty playback and returns early. Every other kind falls
        // through to the ChangeResData handling below.
        if (event.kind == 1) {
            val payload = event.payload
            if (payload == "emptyData") {
                val name = AppHolder.get().vodInfo?.name
                val sourceKey = AppHolder.get().vodInfo?.sourceKey
                // Copies the configured sources, moves the home source to the front and drops the
                // source of the current video. For example, [A, Home, B] with the current source B
                // becomes [Home, A].
                val sourceBeanList: MutableList<SourceBean> =
                    java.util.ArrayList<SourceBean>().apply {
                        addAll(ApiConfig.get().sourceBeanList)
                        val homeSourceBean = ApiConfig.get().homeSourceBean
                        remove(homeSourceBean)
                        add(
                            0,
                            homeSourceBean!!
                        )
                        remove(ApiConfig.get().getSource(sourceKey))
                    }
                val searchRequestList: ArrayList<String> =
                    ArrayList()
                val siteFilter =
                    SiteRegistry.siteMap()
                // A source becomes a search key only if it is searchable and its key is in the
                // site map. The keys keep the order of sourceBeanList.
                for (sourceBean in sourceBeanList) {
                    if (sourceBean.isSearchable && siteFilter.containsKey(sourceBean.key)) {
                        searchRequestList.add(sourceBean.key)
                    }
                }
                val searchCallback = SearchCallback(
                    searchRequestList,
                    owner,
                    name
                )
                // The owner keeps the same callback instance that is scheduled to run.
                owner.searchCallback = searchCallback
                Scheduler.schedule(
                    Scheduler.create(3),
                    searchCallback
                )
                // Showing the dialog is best effort. Any exception is swallowed, so autoSearching
                // is still set afterwards.
                try {
                    val holder = owner.dialogHolder()
                    val dialog = holder.dialog
                    // The dialog is shown only when it is missing or hidden, and the dismissed
                    // flag is cleared first.
                    if (!(dialog != null && dialog.isShowing)) {
                        holder.dismissed = false
                        holder.dialog.show()
                    }
                } catch (ignored: java.lang.Exception) {
                }
                owner.autoSearching = true
            } else {
                Toaster.show("视频播放失败,重新为你发起聚搜")
                ActivityStack.startActivity(
                    Intent(
                        AppHolder.get(),
                        FastSearchActivity::class.java
                    ).putExtra("title", AppHolder.get().vodInfo?.name)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                )
                // A DetailActivity left on top of the activity stack is finished.
                if (ActivityStack.top() is DetailActivity) {
                    ActivityStack.top().finish()
                }
                // This path empties the whole pending queue, while the change-result path removes
                // only its head.
                owner.pendingQueue().clear()
            }
            return
        }
        // Events of any kind other than 1 must carry a ChangeResData, or this cast throws.
        val nowUsed = event.payload as ChangeResData
        owner.pendingQueue().poll()
        Toaster.show(event.message)
        val type = nowUsed.type
        // Each of the three types posts the same data under its own bus code. Any other type only
        // shows the message.
        if (type == ChangeResData.PARSE_TYPE) {
            RxBus.get().post(
                BusEvent(
                    21, nowUsed.data
                )
            )
        } else if (type == ChangeResData.FLAG_TYPE) {
            RxBus.get().post(
                BusEvent(
                    22, nowUsed.data
                )
            )
        } else if (type == ChangeResData.SITE_TYPE) {
            // A site change closes the owner's dialog, if it is showing, before the bus event is
            // posted.
            val dialog = owner.dialogHolder().dialog
            if (dialog != null && dialog.isShowing) {
                owner.dialogHolder().dismiss()
            }
            RxBus.get().post(
                BusEvent(
                    23, nowUsed.data
                )
            )
            // Both owner flags are reset to 0 after a site switch.
            owner.siteState.value.freshDetail = 0
            owner.playState.value.stopPlayWhenReturn = 0
        }
    }
}
