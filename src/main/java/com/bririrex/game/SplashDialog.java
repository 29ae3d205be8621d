package com.bririrex.game;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * The channel splash: shows ylsy_splash_land (landscape) or ylsy_splash_port for a short time,
 * then closes and reports onResult(), after which the SDK init starts.
 */
public class SplashDialog extends Dialog {

    /** How long the splash stays, in milliseconds. */
    private static final long SHOW_TIME_MS = 2000;

    public interface ICallBack {
        void onResult();
    }

    private final ICallBack callBack;

    /**
     * @param orientation android.content.res.Configuration value: ORIENTATION_LANDSCAPE (2) shows
     *                    the landscape image, anything else the portrait one
     */
    public SplashDialog(Context context, int orientation, ICallBack callBack) {
        super(context, appResId(context, "bririrex_dialog_style", "style"));
        this.callBack = callBack;
        setCancelable(false);

        String image = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "ylsy_splash_land" : "ylsy_splash_port";
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(appResId(context, image, "drawable"));
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private static int appResId(Context context, String name, String type) {
        Resources res = context.getResources();
        return res.getIdentifier(name, type, context.getPackageName());
    }

    /** Shows the splash now; after SHOW_TIME_MS it closes and calls cb.onResult() once. */
    public static void show(Context context, int orientation, ICallBack cb) {
        final SplashDialog dialog = new SplashDialog(context, orientation, cb);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.finish();
            }
        }, SHOW_TIME_MS);
    }

    private void finish() {
        if (isShowing()) {
            dismiss();
        }
        if (callBack != null) {
            callBack.onResult();
        }
    }
}
