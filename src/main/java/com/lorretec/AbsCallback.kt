/*
 * Adapts OkHttp's callback into a convert-then-handle pair, and sends every failure to onError
 * wrapped in a CallbackResult, whether it is a network failure or an exception thrown while
 * converting or handling.
 */
package com.lorretec

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CallbackResult<T>(val data: T?, val error: Throwable?)

/** An OkHttp callback: the converted body goes to handleBody, any failure to onError. */
abstract class AbsCallback : Callback {
    abstract fun convertResponse(response: Response): String?

    abstract fun handleBody(result: CallbackResult<String>?)

    abstract fun onError(result: CallbackResult<String>?)

    override fun onResponse(call: Call, response: Response) {
        try {
            // An exception thrown by handleBody also lands in onError, so both can run for one
            // response.
            handleBody(CallbackResult(convertResponse(response), null))
        } catch (e: Exception) {
            onError(CallbackResult(null, e))
        } finally {
            // Closed only after handleBody returns, so a subclass must read the body within
            // convertResponse or handleBody, not later.
            response.close()
        }
    }

    override fun onFailure(call: Call, e: IOException) = onError(CallbackResult(null, e))

    companion object {
        fun reportError(error: Throwable?) {
            Log.e("AbsCallback", "request failed", error)
        }
    }
}
