/*
 * Polls the bank for the onboarding result of each merchant returned by selectAuditMyBankMerchant
 * and writes the outcome back to the local tables. For each record whose merchant row exists,
 * refreshSignStatus sends a result query through PolyModelClient. It acts only when the reply's
 * success flag is "T" and both flagId and merchantNum match local data, then branches on
 * applyStatus. The approved path updates the sign record, adds default pay configs through
 * setDefaultPayConf, resets the isSigned flag on channels 14 and 19, stores the WeChat channel
 * through saveWechatChannel and sends a success message. The rejected path records the failure
 * reason, sets status 5 and also stores the WeChat channel.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InPayMerchantChannelMapper;
import com.brivitra.partner.platform.dao.InPayMerchantConfMapper;
import com.brivitra.partner.platform.dao.InSignAuditMsgMapper;
import com.brivitra.partner.platform.dao.InSignMyBankWechatChannelMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;
import com.brivitra.partner.platform.model.InPayMerchantConf;
import com.brivitra.partner.platform.model.InPayMerchantConfExample;
import com.brivitra.partner.platform.model.InSignAuditMsg;
import com.brivitra.partner.platform.model.InSignMyBankMerchant;
import com.brivitra.partner.platform.model.InSignMyBankWechatChannel;
import com.brivitra.partner.platform.model.InSignMyBankWechatChannelExample;
import com.brivitra.polypay.dto.mybank.WechatChannelDTO;
import com.brivitra.polypay.mybank.request.MyBankMerchantResultQueryRequest;
import com.brivitra.polypay.mybank.response.MyBankMerchantResultQueryResponse;
import com.brivitra.polypay.utils.PolyClient;
import com.brivitra.polypay.utils.PolyModelClient;
import com.brivinia.partner.platform.task.dao.MyBankMapper;
import com.brivinia.partner.platform.task.service.MyBankService;
import com.brivinia.partner.platform.task.service.impl.mq.SignMerchantSuccessProducer;
import com.brivinia.partner.platform.task.vo.common.CustomerConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class MyBankServiceImpl implements MyBankService {

    private static final Logger log = LoggerFactory.getLogger(MyBankServiceImpl.class);

    @Autowired
    private MyBankMapper myBankMapper;

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Autowired
    private InPayMerchantConfMapper inPayMerchantConfMapper;

    @Autowired
    private InSignMyBankWechatChannelMapper inSignMyBankWechatChannelMapper;

    @Autowired
    private InPayMerchantChannelMapper inPayMerchantChannelMapper;

    @Autowired
    private InSignAuditMsgMapper inSignAuditMsgMapper;

    /**
     * Not used directly here; it is handed to signMerchantSuccessProducer.sendSuccessMq as the
     * producer to send with.
     */
    @Autowired
    private DefaultMQProducer signProducer;

    @Autowired
    private SignMerchantSuccessProducer signMerchantSuccessProducer;

    @Override
    public void refreshSignStatus() {
        // A null list means the method does nothing; records are processed one at a time in list
        // order.
        List<InSignMyBankMerchant> merchantList = myBankMapper.selectAuditMyBankMerchant();

        if (merchantList != null) {
            for (InSignMyBankMerchant in : merchantList) {
                // Records whose merchant row is missing are skipped without a query, because the
                // flagId check below needs that row.
                InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(in.getMerchantId());
                if (inMerchant == null) {
                    continue;
                }

                MyBankMerchantResultQueryRequest request = new MyBankMerchantResultQueryRequest();
                // A fresh random nonce is set on every query, so no two requests in the loop share
                // one.
                request.setNonceStr(UUID.randomUUID().toString());
                request.setAppId(CustomerConstant.CUSTOMER_APP_ID);
                request.setMerchantNum(in.getMerchantNum());

                log.info("网商银行进件查询提交请求参数："+ JSONObject.toJSONString(request));
                // A new client is built for each merchant, signed with the customer key from
                // CustomerConstant.
                PolyClient polyClient = new PolyModelClient(CustomerConstant.CUSTOMER_KEY);
                MyBankMerchantResultQueryResponse response = polyClient.execute(request);
                log.info("网商银行进件查询提交返回结果："+ JSONObject.toJSONString(response));

                // A null reply, or any success flag other than exactly "T", only logs; the sign
                // record stays as it was.
                if( response != null && "T".equals(response.getIsSuccess()) ){
                    // Both checks must hold: the merchant's flagId and the record's merchantNum
                    // must equal the reply's. Otherwise nothing is written.
                    if(inMerchant.getFlagId().equals(response.getFlagId()) && in.getMerchantNum().equals(response.getMerchantNum())){
                        // These are boxed Byte values so that equals can compare them with
                        // getSignStatus. 4 is written on approval and 5 on rejection.
                        Byte signSuccess = 4;
                        Byte signFail = 5;
                        // Status 0 and unknown values only log. Status 1 either completes here or
                        // falls through into the status 2 path.
                        switch (response.getApplyStatus()) {
                            case 0:
                                log.error("签约商户id：{}进件查询结果状态审核中", in.getId());
                                break;
                            case 1:
                                /**
                                 * 审核通过，且没有微信渠道或第一个微信渠道已通过时签约成功，否则按审核不通过处理
                                 */
                                if(response.getWechatChannelList() == null || response.getWechatChannelList().size() == 0 || "1".equals(response.getWechatChannelList().get(0).getStatus())){
                                    // merStatus is set to 1 only on the first move into status 4.
                                    // A record already at 4 keeps whatever merStatus it has now.
                                    if(!signSuccess.equals(in.getSignStatus())){
                                        in.setMerStatus((byte) 1);
                                    }
                                    in.setSignStatus(signSuccess);
                                    in.setAccountNo(response.getAccountNo());
                                    in.setMyBankMerchantId(response.getMybankMerchantNum());
                                    in.setAlipayChannelList(response.getAlipayChannelList());
                                    in.setSmid(response.getSmid());
                                    // signedTime is reset on every approved query that reaches
                                    // this branch, not only the first one.
                                    in.setSignedTime(new Date());
                                    in.setUpdateTime(new Date());
                                    // This is a selective update, so fields left null, such as a
                                    // null smid or accountNo in the reply, are not written over
                                    // the stored values.
                                    myBankMapper.updateByPrimaryKeySelective(in);
                                    //签约成功时增加默认支付配置
                                    setDefaultPayConf(in.getMerchantId());
                                    //签约成功时更新网商聚合通道的签约标记
                                    InPayMerchantChannelExample channelExamplePoly = new InPayMerchantChannelExample();
                                    // Only the first matching row for channel 14 is updated. When
                                    // there is no row, nothing is created.
                                    channelExamplePoly.createCriteria().andMerchantIdEqualTo(in.getMerchantId()).andPayChannelIdEqualTo(14);
                                    List<InPayMerchantChannel> channelListPoly = inPayMerchantChannelMapper.selectByExample(channelExamplePoly);
                                    if(channelListPoly != null && channelListPoly.size() > 0){
                                        InPayMerchantChannel inPayMerchantChannel = channelListPoly.get(0);
                                        inPayMerchantChannel.setIsSigned((byte) 0);
                                        inPayMerchantChannelMapper.updateByPrimaryKeySelective(inPayMerchantChannel);
                                    }
                                    //网商直连支付宝
                                    InPayMerchantChannelExample channelExampleDriect = new InPayMerchantChannelExample();
                                    // The same single-row update is applied to channel 19,
                                    // independently of the channel 14 result.
                                    channelExampleDriect.createCriteria().andMerchantIdEqualTo(in.getMerchantId()).andPayChannelIdEqualTo(19);
                                    List<InPayMerchantChannel> channelListDriect = inPayMerchantChannelMapper.selectByExample(channelExampleDriect);
                                    if(channelListDriect != null && channelListDriect.size() > 0){
                                        InPayMerchantChannel inPayMerchantChannel = channelListDriect.get(0);
                                        inPayMerchantChannel.setIsSigned((byte) 0);
                                        inPayMerchantChannelMapper.updateByPrimaryKeySelective(inPayMerchantChannel);
                                    }

                                    // The WeChat channel row is written before the success message
                                    // is sent, so it is already saved by the time the message goes
                                    // out.
                                    saveWechatChannel(response, in);
                                    //发送签约成功消息
                                    signMerchantSuccessProducer.sendSuccessMq(in.getMerchantId(),signProducer);
                                    // This break is reached only inside the approval condition.
                                    // When the first WeChat channel's status is not "1", control
                                    // falls into case 2.
                                    break;
                                }
                                // 微信渠道未通过时继续按审核不通过处理
                            case 2:
                                // 审核不通过进件不通过
                                // 存失败消息到不通过原因表
                                String auditMessage = response.getFailReason();
                                // The bank's reason and the first WeChat channel's reason are
                                // joined with "；" when the first is non-empty. For example, "A"
                                // and "B" give "A；B"; without a bank reason, "B" alone.
                                if(response.getWechatChannelList() != null && response.getWechatChannelList().size() > 0) {
                                    if (auditMessage != null && auditMessage.length() > 0 ) {
                                        auditMessage = auditMessage + "；";
                                    }
                                    auditMessage = (auditMessage == null ? "" : auditMessage) +  response.getWechatChannelList().get(0).getFailReason();
                                }
                                InSignAuditMsg inSignAuditMsg = new InSignAuditMsg();
                                inSignAuditMsg.setMerchantId(in.getMerchantId());
                                // The audit row is always filed under channel 14 with creator 0,
                                // whatever channel caused the rejection.
                                inSignAuditMsg.setPayChannelId(14);
                                inSignAuditMsg.setCreator(0L);
                                inSignAuditMsg.setMessage(auditMessage);
                                inSignAuditMsg.setCreateTime(new Date());
                                inSignAuditMsg.setUpdateTime(new Date());
                                inSignAuditMsgMapper.insertSelective(inSignAuditMsg);
                                // 更改签约商户状态
                                in.setSignStatus(signFail);
                                in.setUpdateTime(new Date());
                                myBankMapper.updateByPrimaryKeySelective(in);
                                // The WeChat channel's status and failure reason are stored on
                                // rejection too, so the local row matches the reply.
                                saveWechatChannel(response, in);
                                break;
                            // An unrecognised applyStatus leaves the record unchanged, so it is
                            // queried again the next time the method is called.
                            default:
                                log.error("签约商户id：{}进件查询结果状态未知", in.getId());
                        }
                    }else{
                        log.error("商户flagId或者签约信息merchantNum不匹配,不匹配的签约商户ID：{}",in.getId());
                    }
                } else {
                    log.error("签约商户id：{}进件查询结果失败", in.getId());
                }
            }
        }
    }

    /**
     * Builds four configs, WeChat and Alipay crossed with scan and micro pay, all on channel 14.
     * Each is inserted only if the merchant has no row with the same entry and type. The lookup
     * ignores the channel, so an existing pair on any channel blocks the insert. For example, a
     * merchant that already has WXPAY with SCAN_PAY gets only the other three.
     */
    private void setDefaultPayConf(Long merchantId){
        List<InPayMerchantConf> confList = new ArrayList<>();
        InPayMerchantConf wxScanConf = new InPayMerchantConf();
        wxScanConf.setPayEntry((byte) PayEntry.WXPAY.value);
        wxScanConf.setPayType((byte) PayType.SCAN_PAY.value);
        wxScanConf.setMerchantId(merchantId);
        wxScanConf.setPayChannelId(14);
        confList.add(wxScanConf);

        InPayMerchantConf wxMicroConf = new InPayMerchantConf();
        wxMicroConf.setPayEntry((byte) PayEntry.WXPAY.value);
        wxMicroConf.setPayType((byte) PayType.MICRO_PAY.value);
        wxMicroConf.setMerchantId(merchantId);
        wxMicroConf.setPayChannelId(14);
        confList.add(wxMicroConf);

        InPayMerchantConf aliScanConf = new InPayMerchantConf();
        aliScanConf.setPayEntry((byte) PayEntry.ALIPAY.value);
        aliScanConf.setPayType((byte) PayType.SCAN_PAY.value);
        aliScanConf.setMerchantId(merchantId);
        aliScanConf.setPayChannelId(14);
        confList.add(aliScanConf);

        InPayMerchantConf aliMicroConf = new InPayMerchantConf();
        aliMicroConf.setPayEntry((byte) PayEntry.ALIPAY.value);
        aliMicroConf.setPayType((byte) PayType.MICRO_PAY.value);
        aliMicroConf.setMerchantId(merchantId);
        aliMicroConf.setPayChannelId(14);
        confList.add(aliMicroConf);

        for(InPayMerchantConf in : confList){
            InPayMerchantConfExample example = new InPayMerchantConfExample();
            example.createCriteria().andPayEntryEqualTo(in.getPayEntry()).andPayTypeEqualTo(in.getPayType()).andMerchantIdEqualTo(in.getMerchantId());
            List<InPayMerchantConf> list = inPayMerchantConfMapper.selectByExample(example);
            // Checking before the insert keeps repeated approvals from adding rows. A concurrent
            // insert that slips in between the check and the insert ends in DuplicateKeyException,
            // which is logged and not rethrown, and the loop goes on to the next config.
            if (list.size() == 0) {
                try {
                    inPayMerchantConfMapper.insertSelective(in);
                } catch (DuplicateKeyException e) {
                    log.error("重复提交支付配置", e);
                }
            }
        }
    }

    /**
     * Upserts only the first WeChat channel in the reply, keyed by merchantId. When the reply
     * lists no channel, nothing is written.
     */
    private void saveWechatChannel(MyBankMerchantResultQueryResponse response ,InSignMyBankMerchant inSignMyBankMerchant){
        if(response.getWechatChannelList() != null && response.getWechatChannelList().size() > 0) {
            //拿到申请的第一个微信渠道
            WechatChannelDTO wechatChannel = response.getWechatChannelList().get(0);
            InSignMyBankWechatChannelExample example = new InSignMyBankWechatChannelExample();
            example.createCriteria().andMerchantIdEqualTo(inSignMyBankMerchant.getMerchantId());
            List<InSignMyBankWechatChannel> inSignMyBankWechatChannelList = inSignMyBankWechatChannelMapper.selectByExample(example);

            if (inSignMyBankWechatChannelList != null && inSignMyBankWechatChannelList.size() > 0) {
                // When several rows exist for the merchant, only the first one returned is
                // updated. The selective update keeps stored values wherever the reply's field is
                // null, for example an earlier failReason.
                InSignMyBankWechatChannel in = inSignMyBankWechatChannelList.get(0);
                in.setChannelId(wechatChannel.getChannelId());
                in.setStatus(wechatChannel.getStatus());
                in.setWechatMerchId(wechatChannel.getWechatMerchId());
                in.setFailReason(wechatChannel.getFailReason());
                in.setUpdateTime(new Date());
                inSignMyBankWechatChannelMapper.updateByPrimaryKeySelective(in);
            }else{
                // No row exists yet, so one is created with the same fields plus both timestamps.
                InSignMyBankWechatChannel in = new InSignMyBankWechatChannel();
                in.setMerchantId(inSignMyBankMerchant.getMerchantId());
                in.setChannelId(wechatChannel.getChannelId());
                in.setStatus(wechatChannel.getStatus());
                in.setWechatMerchId(wechatChannel.getWechatMerchId());
                in.setFailReason(wechatChannel.getFailReason());
                in.setCreateTime(new Date());
                in.setUpdateTime(new Date());
                inSignMyBankWechatChannelMapper.insertSelective(in);
            }
        }
    }

}
