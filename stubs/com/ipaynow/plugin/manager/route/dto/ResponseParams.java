// Stand-in for the IPayNow SDK's pay result (billing, not served).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
