/*
 * Starts one asynchronous HTTP search per source key and passes each answer to
 * SourceResponseCallback with the controller; also makes elastic thread pools and keeps a registry
 * of picked sources.
 */
package com.lorretec

import com.github.tvbox.osc.bean.SourceBean
import okhttp3.HttpUrl
import okhttp3.Request
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Searches each source of keys for name, with the name as the `wd` query of its api. */
class SearchCallback(val keys: List<String>, val controller: SearchController, val name: String?) : Runnable {
    override fun run() {
        val keyword = name ?: return
        for (key in keys) {
            val source = ApiConfig.get().getSource(key) ?: continue
            // addQueryParameter encodes the keyword, so spaces and other special characters are
            // escaped in the URL.
            val url = HttpUrl.get(source.api).newBuilder().addQueryParameter("wd", keyword).build()
            HttpClients.client.newCall(Request.Builder().url(url).build())
                .enqueue(SourceResponseCallback(source, controller, keyword))
        }
    }
}

object Scheduler {
    fun create(threads: Int) =
        ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
            // Core and maximum sizes are equal and the queue is unbounded, so at most threads run
            // at once; the core timeout lets idle threads end after 30 seconds.
            allowCoreThreadTimeOut(true)
        }

    fun schedule(executor: Executor, task: Runnable) = executor.execute(task)
}

/** The sources picked for search, by key. */
object SiteRegistry {
    private val sites = LinkedHashMap<String, SourceBean>()

    fun siteMap(): MutableMap<String, SourceBean> = sites
}
