/*
 * Plain holder for an order id, amount and real amount, all strings.
 */
package com.example.h5;

public class PayBean {
    public String order_id;
    public String amount;
    public String real_amount;
}
