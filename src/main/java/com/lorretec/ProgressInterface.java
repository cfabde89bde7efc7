/*
 * Contract for setting some progress back to its start.
 */
package com.lorretec;

public interface ProgressInterface {
    void resetProgress();
}
