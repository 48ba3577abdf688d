// Stand-in for the com.ning.fastwork library (not served): a confirm dialog or action sheet, shown as an android.app.AlertDialog.
package com.ning.fastwork.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The destructive then the other buttons are positions 0, 1, ...; cancel is -1. The listener gets (this, position).
 * Style.Alert shows them as dialog buttons, Style.ActionSheet as a list.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> buttons = new ArrayList<>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (style == Style.Alert && buttons.size() <= 2) {
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg);
            }
            if (buttons.size() > 0) {
                builder.setPositiveButton(buttons.get(0), click(onItemClickListener, 0));
            }
            if (buttons.size() > 1) {
                builder.setNeutralButton(buttons.get(1), click(onItemClickListener, 1));
            }
        } else {
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) {
                builder.setTitle(msg);
            }
            builder.setItems(buttons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, which);
                    }
                }
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, click(onItemClickListener, -1));
        }
        dialog = builder.create();
    }

    private DialogInterface.OnClickListener click(final OnItemClickListener onItemClickListener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }
}
