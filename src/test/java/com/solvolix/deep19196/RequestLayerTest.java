package com.solvolix.deep19196;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.response.DeepCreateResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.LoginControl;
import com.solvolix.deep19196.control.deep.DeepCreateOrderControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private final VendorServer server = VendorServer.start();

    /** What an ActionCallBack received: code and data. */
    private static class Result implements ActionCallBack {
        /**
         * code is volatile and written after data, so once await sees a non-null code, the data
         * set before it is visible.
         */
        volatile Integer code;
        Object data;

        @Override
        public void onActionResult(int code, Object data) {
            this.data = data;
            this.code = code;
        }

        /** Runs the main looper until the answer arrives (at most 5 s). */
        Result await() throws InterruptedException {
            // At most 50 rounds of 100 ms, about 5 s; with no answer it returns with code still
            // null, and the caller's assertion fails.
            for (int i = 0; code == null && i < 50; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    private Result createOrder() throws InterruptedException {
        PayOrderInfo order = new PayOrderInfo();
        order.setOrder("cp-1001");
        order.setUserName("player01");
        order.setAmount("6.0");
        order.setExtra("S1");
        order.setServerNum("1");
        Result result = new Result();
        new DeepCreateOrderControl(context).deepCreateOrder(order, result);
        return result.await();
    }

    @Test
    public void createOrderRoundTripGivesTheServersOrderId() throws Exception {
        Result result = createOrder();
        assertEquals(Integer.valueOf(1), result.code);
        String orderId = ((DeepCreateResponse) result.data).getOrderid();
        // The order id is the failure message, so a wrong prefix shows the value.
        assertTrue(orderId, orderId.startsWith("YL"));
    }

    @Test
    public void refusedAndOfflineRequestsFailWithTheirMessages() throws Exception {
        server.addAccount("player01", "secret01");
        Result refused = new Result();
        new LoginControl(context).login("player01", "wrong", refused);
        refused.await();
        // A wrong password yields code 2 with the server's message as data, and the same text is
        // also toasted.
        assertEquals(Integer.valueOf(2), refused.code);
        assertEquals("账号或密码错误", refused.data);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        AfterLoginTest.online(false);
        Result offline = createOrder();
        // Offline, creating an order fails with code 2 and the no-network message as data.
        assertEquals(Integer.valueOf(2), offline.code);
        assertEquals("您的网络未连接，请先连接网络", offline.data);
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
