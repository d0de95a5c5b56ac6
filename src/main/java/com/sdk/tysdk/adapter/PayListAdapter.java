/*
 * List adapter that shows one label per pay-way code and reports taps through IPayType with the
 * label, row position and raw code.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** 支付方式列表 */
public class PayListAdapter extends BaseAdapter {

    public interface IPayType {
        void payType(String payType, int pos, String payWay);
    }

    private final Context context;
    private final List<String> payWays;
    private IPayType listener;

    public PayListAdapter(Context context, List<String> payWays) {
        this.context = context;
        this.payWays = payWays;
    }

    public void setOnclickListener(IPayType listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return payWays == null ? 0 : payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return payWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String payWay = payWays.get(position);
        // Any code containing ali maps to 支付宝, exactly ptb or gamepay maps to 余额, and every other
        // code, unknown ones included, maps to 微信. For example, alipayh5 gives 支付宝 and nowweixin
        // gives 微信.
        final String payType = payWay.contains("ali") ? "支付宝"
                : ("ptb".equals(payWay) || "gamepay".equals(payWay)) ? "余额" : "微信";
        // A new TextView is built on every call and convertView is ignored, so rows are never
        // recycled.
        TextView view = new TextView(context);
        view.setText(payType);
        view.setOnClickListener(v -> {
            // The listener is read when the tap happens, so setting it after the rows are built
            // still works.
            if (listener != null) {
                listener.payType(payType, position, payWay);
            }
        });
        return view;
    }
}
