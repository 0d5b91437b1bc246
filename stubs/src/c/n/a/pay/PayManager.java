// Stands in for the in-house Alipay / WeChat Pay wrapper (c.n.a.pay.PayManager), which no registry serves.
// A plain billing stand-in: it takes no money and always answers unpaid (PayCallback.onFailure with a message).
// Only test code may set TEST_ANSWER_PAID to make it answer paid (onSuccess); no app code, setting or start sets it.
package c.n.a.pay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PayManager {

    /** Answer of every payment and pending-order query: unpaid unless a test sets this. */
    public static volatile boolean TEST_ANSWER_PAID = false;

    public interface PayCallback {
        void onSuccess(String outTradeNo);

        void onFailure(String error);
    }

    private static PayManager instance;
    private static int orderSeq;

    private final Context context;
    private final double price;
    private final String subject;
    private final int vipType;

    private PayManager(Context context, double price, String subject, int vipType) {
        this.context = context;
        this.price = price;
        this.subject = subject;
        this.vipType = vipType;
    }

    /** Starts a new order (price in yuan for Alipay, in fen for WeChat as the callers pass it). */
    public static synchronized PayManager initInstance(Context context, double price, String subject, int vipType) {
        instance = new PayManager(context, price, subject, vipType);
        return instance;
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context, 0, "", 0);
        }
        return instance;
    }

    public void payWithAlipay(PayCallback callback) {
        answer("alipay", callback);
    }

    /** WeChat answers through its own entry screen, so the stand-in's answer is a message to the user. */
    public void payWithWeixin() {
        answer("weixin", null);
        if (!TEST_ANSWER_PAID && context != null) {
            Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    /** Looks for a paid order that was not yet delivered; callback may be null. */
    public void queryPendingOrders(PayCallback callback) {
        if (callback == null) {
            return;
        }
        if (TEST_ANSWER_PAID) {
            callback.onSuccess(nextOrderNo());
        } else {
            callback.onFailure("没有待处理的订单");
        }
    }

    private void answer(String channel, PayCallback callback) {
        Log.i("PayManager", channel + " order: " + subject + " " + price + " type " + vipType);
        if (callback == null) {
            return;
        }
        if (TEST_ANSWER_PAID) {
            callback.onSuccess(nextOrderNo());
        } else {
            callback.onFailure("支付未完成");
        }
    }

    private static synchronized String nextOrderNo() {
        return "order" + System.currentTimeMillis() + "_" + (++orderSeq);
    }
}
