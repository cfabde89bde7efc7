// Stand-in for sardine-android's DavResource (not served by the registries): one entry of a
// WebDAV listing.
package com.thegrizzlylabs.sardineandroid;

import java.util.Date;

public class DavResource {
    private final String href;
    private final String displayName;
    private final Date modified;
    private final boolean directory;

    public DavResource(String href, String displayName, Date modified, boolean directory) {
        this.href = href;
        this.displayName = displayName;
        this.modified = modified;
        this.directory = directory;
    }

    /**
     * The last segment of the decoded path.
     */
    public String getName() {
        String path = href.endsWith("/") ? href.substring(0, href.length() - 1) : href;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Falls back to getName() when the display name is null or empty; sardine-android's
     * DavResource returns the stored display name as it is.
     */
    public String getDisplayName() {
        return displayName == null || displayName.isEmpty() ? getName() : displayName;
    }

    public Date getModified() {
        return modified;
    }

    public boolean isDirectory() {
        return directory;
    }
}
