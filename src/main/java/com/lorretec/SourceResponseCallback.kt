/*
 * Receives the HTTP response to one source's search request and carries the controller, source and
 * keyword needed to route the result back. The two public constructors differ only in argument
 * order, and that order picks the mode. The body is read as a string. In XStream mode, a type 0
 * source's text is parsed as XML into an AbsXml and sent to handleXmlSource. Other sources, and
 * every OK_GO result, go to handleResponse as raw text, and errors go to AbsCallback.reportError.
 */
package com.lorretec

import com.github.tvbox.osc.bean.AbsXml
import com.github.tvbox.osc.bean.SourceBean
import com.thoughtworks.xstream.XStream
import com.thoughtworks.xstream.io.xml.DomDriver
import okhttp3.Response

class SourceResponseCallback private constructor(
    val mode: Int,
    val controller: SearchController,
    val sourceBean: SourceBean,
    val keyword: String,
) : AbsCallback() {

    /**
     * Swapping the first two arguments selects the other mode and changes how results are
     * dispatched.
     */
    constructor(controller: SearchController, sourceBean: SourceBean, keyword: String)
            : this(MODE_OK_GO, controller, sourceBean, keyword)

    constructor(sourceBean: SourceBean, controller: SearchController, keyword: String)
            : this(MODE_XSTREAM, controller, sourceBean, keyword)

    override fun convertResponse(response: Response) = when (mode) {
        MODE_XSTREAM -> readBody(response)
        else -> readBody(response)
    }

    /**
     * An OkHttp response body can be consumed only once, so the body is read here a single time.
     */
    fun readBody(response: Response): String = when (mode) {
        MODE_XSTREAM -> response.body()!!.string()
        else -> response.body()!!.string()
    }

    override fun onError(result: CallbackResult<String>?) {
        when (mode) {
            MODE_XSTREAM -> AbsCallback.reportError(result!!.error)
            else -> AbsCallback.reportError(result!!.error)
        }
    }


    /**
     * The XStream branch dereferences result with !!, while the OK_GO branch passes result?.data,
     * which may be null.
     */
    override fun handleBody(result: CallbackResult<String>?) {
        when (mode) {
            // Type 0 sources answer with XML, all others are handed over as raw text
            MODE_XSTREAM -> if (sourceBean.type == 0) {
                dispatchXmlResult(result!!.data)
            } else {
                controller.handleResponse(result!!.data, sourceBean, keyword)
            }
            else -> controller.handleResponse(result?.data, sourceBean, keyword)
        }
    }

    private fun dispatchXmlResult(content: String?) {
        try {
            // Reads AbsXml annotations, permits only AbsXml and AbsXml.Video, and skips unknown
            // elements so that extra tags do not abort parsing.
            val stream = XStream(DomDriver()).apply {
                autodetectAnnotations(true)
                processAnnotations(AbsXml::class.java)
                allowTypes(arrayOf(AbsXml::class.java, AbsXml.Video::class.java))
                ignoreUnknownElements()
            }
            // Empty year and state elements are given a value, for example "<year></year>" becomes
            // "<year>0</year>", so they hold a number rather than empty text.
            var xml: String? = content
            if (xml != null && xml.contains("<year></year>")) {
                xml = xml.replace("<year></year>", "<year>0</year>")
            }
            if (xml != null && xml.contains("<state></state>")) {
                xml = xml.replace("<state></state>", "<state>0</state>")
            }
            // Any parse or cast failure is swallowed, so a malformed response reaches neither
            // controller handler.
            controller.handleXmlSource(
                stream.fromXML(xml) as AbsXml, sourceBean.key, keyword
            )
        } catch (ignored: Exception) {
        }
    }

    companion object {
        private const val MODE_XSTREAM = 0
        private const val MODE_OK_GO = 1
    }
}
