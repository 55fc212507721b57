// Stand-in for MDToast (no registry serves it): a Toast showing the text on a background coloured
// by its type.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class MDToast extends Toast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int TYPE_ERROR = 3;
    /** Background colours of the types: info, success, warning and error. */
    private static final int[] COLORS = {0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFFD32F2F};

    private MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        MDToast toast = new MDToast(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(COLORS[type >= 0 && type < COLORS.length ? type : 0]);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
