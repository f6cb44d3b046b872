/*
 * Stand-in support, not a library: what the ad-network stand-ins in stubs/ads share. Loads report
 * on the main looper a little later, as a network reply would, and a shown full-screen ad is a
 * plain dialog that stands for the ad's screen.
 */
package stubs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdScreen {
    /** How long a stand-in load (or a rewarded video's play) takes. */
    public static final long DELAY_MILLIS = 100;

    private AdScreen() {
    }

    public static void later(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, DELAY_MILLIS);
    }

    /** A placeholder view of an ad: its network and format written on a solid colour. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }

    /** Shows the ad's screen; a tap on it runs onClick, closing it runs onClose. */
    public static Dialog show(Context context, String text, int color, Runnable onClick, Runnable onClose) {
        TextView ad = placeholder(context, text, color);
        ad.setOnClickListener(v -> onClick.run());
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
