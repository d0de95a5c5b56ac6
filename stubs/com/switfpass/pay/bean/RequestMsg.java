// Stand-in for the SwiftPass SDK's pay request (billing, not served); the stand-in pay screen reads none of it.
package com.switfpass.pay.bean;

public class RequestMsg {
    public void setMoney(double money) {
    }

    public void setTokenId(String tokenId) {
    }

    public void setOutTradeNo(String outTradeNo) {
    }

    public void setTradeType(String tradeType) {
    }
}
