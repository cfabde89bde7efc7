/*
 * Adapter over a list of strings that shows each one in tvName and sends clicks on tvName and
 * tvDel to the child click listener.
 */
package com.lorretec;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.R;

/**
 * Rows of text: the text in tvName and a delete button tvDel, both clickable.
 */
public final class TextListAdapter extends QuickAdapter {
    public final int type;

    public TextListAdapter(int type) {
        super(R.layout.item_dialog_backup, R.id.tvName, R.id.tvDel);
        this.type = type;
    }

    /**
     * Items must be Strings, since each is cast before display.
     */
    @Override
    protected void convert(View row, Object item) {
        ((TextView) row.findViewById(R.id.tvName)).setText((String) item);
    }
}
