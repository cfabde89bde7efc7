/*
 * Receives clicks on the child views of a QuickAdapter row, with the row's position.
 */
package com.lorretec;

import android.view.View;

public interface ItemChildClickListener {
    void onItemChildClick(QuickAdapter adapter, View view, int position);
}
