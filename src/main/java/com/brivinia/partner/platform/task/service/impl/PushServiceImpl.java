/*
 * Sends app push notifications about a payment or refund order, and custom messages to
 * public-account users. pushByCid loads the pay record, resolves the trade type and the
 * distribution type, and picks recipients among the merchant's users with getPushList. It then
 * builds one PushMessage and sends it to each recipient through the Android or iOS path of
 * pushtoSingleInterface. publicPush instead hands a message to wxPublicInterface, with either the
 * merchant's first public-account user or a bare user info carrying the given access token.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.task.dao.MerchantUserComMapper;
import com.brivinia.partner.platform.task.dao.OrderCheckMapper;
import com.brivinia.partner.platform.task.sal.PushtoSingleInterface;
import com.brivinia.partner.platform.task.sal.WxPublicInterface;
import com.brivinia.partner.platform.task.service.PushService;
import com.brivinia.partner.platform.task.vo.PushMessage;
import com.brivinia.partner.platform.task.vo.PushRedisInfo;
import com.brivinia.partner.platform.task.vo.PushUser;
import com.brivinia.partner.platform.task.vo.PushtoSingle;
import com.brivinia.partner.platform.task.vo.common.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PushServiceImpl implements PushService {

    private static final Logger log = LoggerFactory.getLogger(PushServiceImpl.class);

    @Autowired
    private PushtoSingleInterface pushtoSingleInterface;

    @Autowired
    private MerchantUserComMapper merchantUserComMapper;

    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;

    @Autowired
    private WxPublicInterface wxPublicInterface;

    @Autowired
    private OrderCheckMapper orderCheckMapper;

    /**
     * 推送消息
     * @param pushRedisInfo
     */
    @Override
    public void pushByCid(PushRedisInfo pushRedisInfo) {
        //获取支付信息
        AgentOrderPay agentOrderPay=orderCheckMapper.obtainPayOrder(pushRedisInfo.getOrderNumber());
        // Without the pay record there is no pay entry, pay type or paying cashier to work from,
        // so nothing is pushed.
        if(agentOrderPay==null){
            log.error("订单不存在:" + pushRedisInfo.getOrderNumber());
            return;
        }

        // 交易类型
       Constants.TradeType tradeType = Constants.TradeType.getTypeByCode(pushRedisInfo.getTradeType());
        // An unknown trade-type code stops the push before any recipient is looked up.
        if(tradeType == null){
            log.error("交易类型无效:" +pushRedisInfo.getTradeType());
            return;
        }

        //分配方式
        if(pushRedisInfo.getType() == null && pushRedisInfo.getMerchantUserId() != null && pushRedisInfo.getMerchantUserId() != 0) {
            if(pushRedisInfo.getStoreUserId() != null && pushRedisInfo.getStoreUserId() != 0) {
                AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(pushRedisInfo.getStoreUserId());
                pushRedisInfo.setType(agentStoreUser.getType());
            } else {
                pushRedisInfo.setType((byte) 0);
            }
        }


        AgentStoreUser payUser = null;
        // payUser is the store user who took the original payment; getPushList uses it only for
        // refunds, to also reach that cashier. A null or 0 store user id leaves it null.
        if(agentOrderPay.getStoreUserId() != null && agentOrderPay.getStoreUserId() != 0) {
            payUser = agentStoreUserMapper.selectByPrimaryKey(agentOrderPay.getStoreUserId());
        }

        //获取所有需要推送的信息
        List<PushUser> allList = merchantUserComMapper.selectMerchantUserAndTokenByMerchantId(pushRedisInfo.getMerchantId());

        List<PushUser> pushUserList = getPushList(allList, pushRedisInfo, payUser);

        //调用推送
        PushMessage pushMessage = new PushMessage();
        pushMessage.setMsgType("0");
        pushMessage.setTradeType(tradeType.getCode());
        pushMessage.setOrderNumber(pushRedisInfo.getOrderNumber());
        pushMessage.setOrderAmount(pushRedisInfo.getTradeAmount());
        // A missing trade time falls back to the current time.
        pushMessage.setPayTime((new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")).format(pushRedisInfo.getTradeTime()!= null? pushRedisInfo.getTradeTime():new Date()));
        pushMessage.setPayType(agentOrderPay.getPayEntry().toString());
        // The Android text is the pay time, then ",商户", the trade type name, the amount and "元";
        // for an amount of 12.5 it ends with the type name followed by "12.5元".
        String text=pushMessage.getPayTime()+",商户"+tradeType.getName()+pushMessage.getOrderAmount()+"元";
        for(PushUser pushUser: pushUserList){
            pushMessage.setMerchentName(pushUser.getMerchantName());
            // Sound is switched on only for a payment whose pay type is 2 and whose merchant user
            // id is non-zero and equals this recipient's id; every other recipient, and every
            // refund, gets it switched off.
            if( Constants.TradeType.PAYMENT.getCode().equals(pushMessage.getTradeType())&& agentOrderPay.getPayType()==2 && agentOrderPay.getMerchantUserId()!=0 &&agentOrderPay.getMerchantUserId().longValue()==pushUser.getId().longValue()){
                pushMessage.setSoundSwitch(Constants.SoundSwitch.OPEN.getCode());
            }else {
                pushMessage.setSoundSwitch(Constants.SoundSwitch.CLOSE.getCode());
            }

            PushtoSingle pushtoSingle = new PushtoSingle(null, text);
            pushtoSingle.setVersion(pushUser.getVersion());
            //android穿透传值
            if(pushUser.getDeviceType() == null || pushUser.getDeviceType() == 1){
                pushtoSingle.setTitle("");
                pushtoSingle.setCid(pushUser.getCid());
                pushtoSingleInterface.appAndroidPush(pushtoSingle, pushMessage);
            } else if(pushUser.getDeviceType() == 2){
                // iOS shows a title of pay entry name plus trade type name, and a body of just the
                // amount, e.g. "12.5元". An entry PayEntry does not name (4, 5) leaves the name out.
                Constants.PayEntry payEntry = Constants.PayEntry.getByCode(pushMessage.getPayType());
                pushtoSingle.setTitle((payEntry == null ? "" : payEntry.getName()) +tradeType.getName());
                pushtoSingle.setText(pushMessage.getOrderAmount()+ "元");
                pushtoSingle.setDeviceIosToken(pushUser.getCid());
                pushtoSingle.setCid(pushUser.getCid());
                pushtoSingleInterface.appIosPush(pushtoSingle, pushMessage);
            }
        }
    }

    /**
     * A merchantId of -1 selects the caller's accessToken directly. For any other id the
     * accessToken argument is ignored and the first public-account user found for the merchant is
     * used; if none is found, no message is sent.
     */
    @Override
    public void publicPush(String openId, Long merchantId,String message,String accessToken, String type) throws Exception {
        if(merchantId != -1L) {
            List<AgentWXPublicUserInfo> list = merchantUserComMapper.searchUsersByMerchantId(merchantId);
            if(list != null && list.size() > 0) {
                wxPublicInterface.wxCustomPush(openId, list.get(0), message, type);
            }
        }
        if(merchantId ==-1L) {
            AgentWXPublicUserInfo userInfo=new AgentWXPublicUserInfo();
            userInfo.setAuthorizerAccessToken(accessToken);
            wxPublicInterface.wxCustomPush(openId, userInfo, message, type);
        }

    }

    /**
     * Returns the recipients chosen from allList; a null or empty allList gives an empty list.
     * With no merchant user on the order, users of type 0 and users of the order's store are
     * chosen. Otherwise the distribution type decides: 0 picks only the merchant user who took the
     * order, 1 adds users of type 0, and 2 also adds type-1 users of the same store. Any other
     * distribution type picks no one at this step.
     */
    private List<PushUser> getPushList(List<PushUser> allList, PushRedisInfo pushRedisInfo, AgentStoreUser payUser) {
        List<PushUser> pushList = new ArrayList<>();
        if(allList != null && allList.size() > 0) {
            for(PushUser pushUser:allList) {
                if(pushRedisInfo.getMerchantUserId() == null || pushRedisInfo.getMerchantUserId() == 0) {
                    if(pushUser.getType() == 0 || (pushRedisInfo.getStoreId() != null && pushRedisInfo.getStoreId().longValue() == pushUser.getStoreId().longValue())) {
                        pushList.add(pushUser);
                    }
                } else {
                    // 按分配方式筛选接收人，已加入的不再重复加入
                    if (pushRedisInfo.getType() == 0) {
                        if (pushUser.getId().longValue() == pushRedisInfo.getMerchantUserId().longValue()){
                            pushList.add(pushUser);
                            continue;
                        }
                    } else if (pushRedisInfo.getType() == 1) {
                        if (pushUser.getType() == 0 || pushUser.getId().longValue() == pushRedisInfo.getMerchantUserId().longValue()) {
                            pushList.add(pushUser);
                            continue;
                        }
                    } else if(pushRedisInfo.getType() == 2) {
                        if(pushUser.getType() == 0 ||
                                (pushUser.getType() == 1 && pushRedisInfo.getStoreId() != null && pushUser.getStoreId().longValue() == pushRedisInfo.getStoreId().longValue()) ||
                                (pushUser.getId().longValue() == pushRedisInfo.getMerchantUserId().longValue())) {
                            pushList.add(pushUser);
                            continue;
                        }
                    }
                    //退款收银员或相关人员推送
                    if(Constants.TradeType.REFUND.getCode().equals(pushRedisInfo.getTradeType())){
                        if(payUser != null && pushUser.getStoreUserId() != null && pushUser.getStoreUserId().longValue() == payUser.getId().longValue()){
                            pushList.add(pushUser);
                        }
                    }
                }
            }
        }
        return pushList;
    }
}
