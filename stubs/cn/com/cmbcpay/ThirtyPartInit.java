// Stand-in for the CMBC (China Minsheng Bank) pay SDK's web hook installer cn.com.cmbcpay.ThirtyPartInit
// (outside code, not shipped with this project). The real one adds the bank's JavaScript methods to
// the pay WebView; this one adds nothing.
package cn.com.cmbcpay;

import android.app.Activity;
import android.webkit.WebView;

public class ThirtyPartInit {

    private static ThirtyPartInit instance;

    public static ThirtyPartInit getInstance() {
        if (instance == null) {
            instance = new ThirtyPartInit();
        }
        return instance;
    }

    public void initThirtyPartMethord(Activity activity, WebView webView) {
    }
}
