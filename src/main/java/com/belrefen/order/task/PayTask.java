/*
 * Creates an order on the server from an OrderRequest and keeps the returned pay info; it always
 * uses request number 1 and passes the delivered code through unchanged.
 */
package com.belrefen.order.task;

import com.belrefen.pay.model.OrderRequest;
import com.belrefen.util.task.LoadStateListener;

/**
 * 在服务器上生成订单，得到支付信息（payInfo）。监听者收到 TaskCodec.pack(1, 状态)。
 */
public class PayTask extends OrderTask {

    public PayTask(LoadStateListener listener, OrderRequest order, boolean needInvoice, short payType) {
        super(listener, (short) 1, "create");
        // The price goes out as priceText, not the double price, and need_invoice is sent as 1 or
        // 0.
        put("goods_type", order.goodsType).put("goods_id", order.goodsId).put("price", order.priceText)
                .put("subject", order.subject).put("user_name", order.userName).put("phone", order.phone)
                .put("pay_type", payType).put("need_invoice", needInvoice ? 1 : 0);
        // Invoice and delivery fields are added only when an invoice is wanted, so without one the
        // request carries none of them.
        if (needInvoice) {
            put("invoice_title", order.invoiceTitle).put("receiver_name", order.receiverName)
                    .put("receiver_phone", order.receiverPhone).put("area", order.area).put("address", order.address)
                    .put("postcode", order.postcode).put("remark", order.remark);
        }
    }

    @Override
    protected short deliveredCode(short code) {
        // Keeping the base code lets the listener read the status, which the parent's override
        // would replace with the bare request number.
        return code;
    }
}
