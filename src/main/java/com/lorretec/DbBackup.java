/*
 * Copies the app database app.db, found through Context.getDatabasePath, to a backup file and
 * back, overwriting the target each time.
 */
package com.lorretec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class DbBackup {
    public static final String DB_NAME = "app.db";

    public static File databaseFile() {
        return AppHolder.get().getDatabasePath(DB_NAME);
    }

    /**
     * Copies the app's database to dest. False when there is no database file.
     */
    public static boolean backup(File dest) throws IOException {
        File db = databaseFile();
        if (!db.exists()) {
            return false;
        }
        // REPLACE_EXISTING lets a repeated backup overwrite an older copy at dest.
        Files.copy(db.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    public static void restore(File src) throws IOException {
        File db = databaseFile();
        // The databases folder may not exist yet if no database was ever opened, so it is made
        // first.
        db.getParentFile().mkdirs();
        Files.copy(src.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
