/*
 * Process-wide holder for new-message text and three flags for gift, system and coupon messages;
 * it exposes only setters.
 */
package com.sdk.tysdk.bean;

public class NewMsgNotice {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object without
     * locking.
     */
    private static final NewMsgNotice INSTANCE = new NewMsgNotice();
    private String newMsgData;
    private boolean giftMsg;
    private boolean systemMsg;
    private boolean couponMsg;

    public static NewMsgNotice getInstance() {
        return INSTANCE;
    }

    public void setNewMsgData(String newMsgData) {
        this.newMsgData = newMsgData;
    }

    public void setGiftMsg(boolean giftMsg) {
        this.giftMsg = giftMsg;
    }

    public void setSystemMsg(boolean systemMsg) {
        this.systemMsg = systemMsg;
    }

    public void setCouponMsg(boolean couponMsg) {
        this.couponMsg = couponMsg;
    }
}
