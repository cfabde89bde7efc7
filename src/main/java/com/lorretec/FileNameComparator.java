/*
 * Orders File objects for the backup listings: directories before files, then names in descending
 * order, so yyyy-MM-dd HH,mm,ss names sort newest first. The mode is stored, but every mode takes
 * the same path.
 */
package com.lorretec;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
    public final int mode;

    // Directories before files, then names in descending order
    public final int compareFiles(File o1, File o2) {
        switch (this.mode) {
            case 0:
            default:
                if (o1.isDirectory() && o2.isFile()) {
                    return -1;
                }
                if (o1.isFile() && o2.isDirectory()) {
                    return 1;
                }
                return o2.getName().compareTo(o1.getName());
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both branches call compareFiles, so mode 0 and mode 1 sort alike.
        switch (this.mode) {
            case 0:
                return compareFiles((File) o1, (File) o2);
            default:
                return compareFiles((File) o1, (File) o2);
        }
    }

    public FileNameComparator(int i) {
        this.mode = i;
    }
}
