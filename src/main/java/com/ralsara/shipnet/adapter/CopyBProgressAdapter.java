package com.ralsara.shipnet.adapter;

import android.content.Context;

/**
 * Backs the node rows of a copied template (the node names of the last progress record). The rows
 * stay editable and deletable before the copy is created. Edits go back into the list at the
 * position of the row last touched, not at the position of whichever view fires.
 */
public class CopyBProgressAdapter extends AddBProgressAdapter {

    public CopyBProgressAdapter(Context context) {
        super(context);
    }
}
