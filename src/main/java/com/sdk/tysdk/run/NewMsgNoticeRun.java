/*
 * Asks the server for new-message timestamps and turns them into a tip on the floating window. The
 * JSON response carries gift, coupon and system times. Each positive time is saved locally under
 * its own key and flags its category on the NewMsgNotice singleton, and the tip text follows the
 * newest of those times. When none is positive, the times saved by earlier runs are read back and
 * the largest picks the tip, or the tip is hidden. Results also go to static flags on
 * TYAppService.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.ipaynow.plugin.utils.StringUtils;
import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.TYRUtils;

import org.json.JSONObject;

public class NewMsgNoticeRun implements Runnable {
    private Activity mActivity;

    @Override
    public void run() {
        getNewMsgNotice();
    }

    public NewMsgNoticeRun(Activity activity) {
        this.mActivity = activity;
    }

    private void getNewMsgNotice() {

        NetHandler.getNewMsgNotice(new NewNetCallBack<String>() {

            @Override
            public void onSuccess(String gamePacke) {
                Log.w("onSuccess", "gamePacke : " + gamePacke);

                // An empty or null body means nothing to report; the flags and tip are left as
                // they were.
                if (gamePacke == null || StringUtils.isEmpty(gamePacke)) {
                    return;
                }

                try {
                    // Set before parsing, so the gift red dot is flagged even if the JSON then
                    // fails to parse.
                    TYAppService.isShowGiftRed = true;

                    JSONObject jsonObject = new JSONObject(gamePacke);
                    // Each key must be present; a missing key throws, and the catch below abandons
                    // the rest, including the list refresh and storage.
                    String giftTime = jsonObject.get("gift").toString();
                    String couponTime = jsonObject.get("coupon").toString();
                    String systemTime = jsonObject.get("system").toString();
                    // Refreshes the news list with the current token; the null callback means its
                    // result is not handled here.
                    NetHandler.getNewsList(TYAppService.token, 3, 1, null);
                    NewMsgNotice.getInstance().setNewMsgData(gamePacke);
                    // 判断是否有通知
                    boolean hasNotice = false;
                    // The tip shown last wins, so the order gift, system, coupon plus the time
                    // comparisons leaves the newest category's text visible. For example, gift
                    // 100, system 200 and coupon 150 show the gift tip, then the message tip, and
                    // skip the coupon tip because 150 is not above 200.
                    if (Long.parseLong(giftTime) > 0) {
                        TYRUtils.setIsBlockNewMsgTime(mActivity,
                                Long.parseLong(giftTime), "newMsgGiftTime");
                        hasNotice = true;
                        FloatWindowView.getInstance(mActivity).showNewMsgTip(
                                "有新礼包");
                        NewMsgNotice.getInstance().setGiftMsg(true);
                    }
                    if (Long.parseLong(systemTime) > 0) {
                        TYRUtils.setIsBlockNewMsgTime(mActivity,
                                Long.parseLong(systemTime), "newMsgMsgTime");
                        NewMsgNotice.getInstance().setSystemMsg(true);
                        if (hasNotice) {
                            if (Long.parseLong(systemTime) > Long
                                    .parseLong(giftTime)) {
                                FloatWindowView.getInstance(mActivity)
                                        .showNewMsgTip("有新消息");
                            }
                        } else {
                            FloatWindowView.getInstance(mActivity)
                                    .showNewMsgTip("有新消息");
                            hasNotice = true;
                        }

                    }
                    if (Long.parseLong(couponTime) > 0) {
                        TYRUtils.setIsBlockNewMsgTime(mActivity,
                                Long.parseLong(couponTime), "newMsgDiscountTime");
                        NewMsgNotice.getInstance().setCouponMsg(true);

                        if (hasNotice) {
                            // Coupon must beat both other times; when a time is zero, the positive
                            // coupon time beats it trivially.
                            if (Long.parseLong(couponTime) > Long
                                    .parseLong(systemTime)
                                    && Long.parseLong(couponTime) > Long
                                    .parseLong(giftTime)) {
                                FloatWindowView.getInstance(mActivity)
                                        .showNewMsgTip("有新优惠券");
                            }
                        } else {
                            FloatWindowView.getInstance(mActivity)
                                    .showNewMsgTip("有新优惠券");
                            hasNotice = true;
                        }
                    }

                    // 无新通知，获取手机截取的数据
                    if (hasNotice) {
                        TYAppService.hasnewnotice = true;
                    } else {
                        // No fresh notices, so fall back to the times saved by earlier runs under
                        // the same three keys.
                        long newMsgTime = TYRUtils.getIsBlockNewMsgTime(
                                mActivity, "newMsgMsgTime");
                        long newGiftTime = TYRUtils.getIsBlockNewMsgTime(
                                mActivity, "newMsgGiftTime");
                        long newDiscountTime = TYRUtils.getIsBlockNewMsgTime(
                                mActivity, "newMsgDiscountTime");
                        long max;
                        // Picks the largest saved time; a tie with the message time goes to the
                        // else branch, e.g. message 300, gift 300, discount 100 gives max 300 from
                        // gift.
                        if (newMsgTime > newGiftTime && newMsgTime > newDiscountTime) {
                            max = newMsgTime;
                        } else {
                            if (newGiftTime > newDiscountTime) {
                                max = newGiftTime;
                            } else {
                                max = newDiscountTime;
                            }
                        }
                        // No saved time is positive, so the flag is cleared and the tip hidden.
                        if (max <= 0) {
                            try {
                                TYAppService.hasnewnotice = false;
                            } catch (Exception e) {
                                return;
                            }

                            FloatWindowView.getInstance(mActivity)
                                    .hideNewMsgTip();
                        } else {
                            // 有新通知 进行提示
                            TYAppService.hasnewnotice = true;
                            // Checked in message, gift, coupon order, so on a tie the message tip
                            // wins even when max came from another key.
                            if (max == newMsgTime) {
                                FloatWindowView.getInstance(mActivity)
                                        .showNewMsgTip("有新消息");
                                NewMsgNotice.getInstance().setSystemMsg(true);
                            } else if (max == newGiftTime) {
                                Log.w("onSuccess", "gamePacke : " + max
                                        + "    newGiftTime ： " + newGiftTime);

                                FloatWindowView.getInstance(mActivity)
                                        .showNewMsgTip("有新礼包");
                                NewMsgNotice.getInstance().setGiftMsg(true);

                            } else {
                                // 有新通知 进行提示
                                FloatWindowView.getInstance(mActivity)
                                        .showNewMsgTip("有新优惠券");
                                NewMsgNotice.getInstance().setCouponMsg(true);

                            }

                        }
                    }

                } catch (Exception e) {

                }
            }

            // Network failures are ignored; the flags and tip keep their previous state.
            @Override
            public void onFail(OnetError error) {

            }
        });
    }
}
