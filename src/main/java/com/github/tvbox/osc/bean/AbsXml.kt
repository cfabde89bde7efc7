/*
 * XStream mapping for a source's XML search answer; SearchController.handleXmlSource reads each
 * video's name from list.
 */
package com.github.tvbox.osc.bean

import com.thoughtworks.xstream.annotations.XStreamAlias

/** A source's XML answer: `<rss><list><video>…</video></list></rss>`. */
@XStreamAlias("rss")
class AbsXml {
    var list: MutableList<Video>? = null

    @XStreamAlias("video")
    class Video {
        var id: String? = null
        var name: String? = null
        var year = 0
        var state = 0
    }
}
