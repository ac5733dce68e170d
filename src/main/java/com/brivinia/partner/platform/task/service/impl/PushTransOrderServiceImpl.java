/*
 * Uploads payment and refund transactions to the external sales system selected by FENGZE, and
 * keeps a transfer record of each send so that failed sends can be repeated. transOrder checks
 * that the transaction has no record yet, reads the merchant's transfer configs and calls
 * fengZePush for each FENGZE config. fengZePush builds the upload request from the order, refund
 * and store tables, sends it, and inserts a record with isTrans 0 on success or 1 on failure.
 * retransOrder later rebuilds failed requests from the stored JSON and sends them again, updating
 * the same record. Errors while handling a transaction are logged, not rethrown.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderPayMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderRefundMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderTransConfigMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoOrderTransRecordMapper;
import com.brivinia.partner.platform.task.dao.mapper.AutoStoreMapper;
import com.brivinia.partner.platform.task.dao.model.AutoOrderPay;
import com.brivinia.partner.platform.task.dao.model.AutoOrderPayCriteria;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefund;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefundCriteria;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransConfig;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransConfigCriteria;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransRecord;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransRecordCriteria;
import com.brivinia.partner.platform.task.dao.model.AutoStore;
import com.brivinia.partner.platform.task.sal.FengZeInterface;
import com.brivinia.partner.platform.task.sal.request.FengZeSalesUploadRequest;
import com.brivinia.partner.platform.task.sal.request.ItemDetail;
import com.brivinia.partner.platform.task.sal.request.SalesDetail;
import com.brivinia.partner.platform.task.sal.response.FengZeSalesUploadResponse;
import com.brivinia.partner.platform.task.service.PushTransOrderService;
import com.brivinia.partner.platform.task.vo.PushTransOrderInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 交易记录推送服务
 *
 */
@Service
public class PushTransOrderServiceImpl implements PushTransOrderService {

    private final static Logger log = LoggerFactory.getLogger(PushTransOrderServiceImpl.class);

    /**
     * Value of transSystem that selects this system in both configs and records; any other value
     * is rejected as unsupported.
     */
    private static final String FENGZE = "酆泽";

    @Autowired
    private AutoOrderTransConfigMapper autoOrderTransConfigMapper;

    @Autowired
    private AutoOrderTransRecordMapper autoOrderTransRecordMapper;

    @Autowired
    private AutoOrderPayMapper autoOrderPayMapper;

    @Autowired
    private AutoOrderRefundMapper autoOrderRefundMapper;

    @Autowired
    private AutoStoreMapper autoStoreMapper;

    @Autowired
    private FengZeInterface fengZeInterface;

    /**
     * 扫描近三天传输失败的记录，重新发送
     */
    @Override
    public void retransOrder(Date currentDate){
        // Picks records still marked failed (isTrans 1) whose createTime lies in the three days up
        // to currentDate; for a currentDate at noon, the window starts at noon three days earlier.
        // Older failures are not picked up here.
        AutoOrderTransRecordCriteria autoOrderTransRecordCriteria = new AutoOrderTransRecordCriteria();
        autoOrderTransRecordCriteria.createCriteria()
                .andIsTransEqualTo((byte)1)
                .andCreateTimeBetween(DateUtils.addDays(currentDate,-3),currentDate);

        List<AutoOrderTransRecord> autoOrderTransRecords = autoOrderTransRecordMapper.selectByExample(autoOrderTransRecordCriteria);
        // Each record is handled in its own try, so an unsupported system or an upload exception
        // on one record is logged and the rest still run; a record whose upload throws is left
        // unchanged and is picked again on the next run while still inside the window.
        autoOrderTransRecords.forEach(autoOrderTransRecord -> {
            try {
                switch (autoOrderTransRecord.getTransSystem()) {
                    case FENGZE:
                        Date date = new Date();

                        // The request is rebuilt from the JSON saved at the first send, so it
                        // keeps the same store, document numbers and amounts; only procDate is
                        // refreshed to now.
                        FengZeSalesUploadRequest fengZeSalesUploadRequest = JSON.parseObject(autoOrderTransRecord.getTransData(),FengZeSalesUploadRequest.class);

                        fengZeSalesUploadRequest.setProcDate(DateFormatUtils.format(date,"yyyy-MM-dd HH:mm:ss"));
                        FengZeSalesUploadResponse fengZeSalesUploadResponse = fengZeInterface.salesUpload(fengZeSalesUploadRequest);
                        // The stored JSON is replaced so that it holds the new procDate even if
                        // this retry fails.
                        autoOrderTransRecord.setTransData(JSON.toJSONString(fengZeSalesUploadRequest));
                        // Success needs a response with code "1" and a non-blank status equal to
                        // "success" ignoring case, the same test that fengZePush applies;
                        // otherwise the record stays at 1 and is retried on the next run.
                        if(fengZeSalesUploadResponse == null || !"1".equals(fengZeSalesUploadResponse.getCode()) ||
                                StringUtils.isBlank(fengZeSalesUploadResponse.getStatus()) ||
                                !fengZeSalesUploadResponse.getStatus().equalsIgnoreCase("success")){
                            autoOrderTransRecord.setIsTrans((byte)1);
                        }else{
                            autoOrderTransRecord.setIsTrans((byte)0);
                            autoOrderTransRecord.setEndTime(date);
                        }
                        autoOrderTransRecord.setUpdateTime(date);
                        // Writes the record back with its new data, flag, endTime and updateTime.
                        autoOrderTransRecordMapper.updateByPrimaryKey(autoOrderTransRecord);
                        break;
                    default:
                        throw new BaseException("暂不支持");
                }
            }catch (Exception e){
                log.error("重试传输交易数据异常",e);
            }
        });
    }

    /**
     * 推送交易信息
     * @param pushTransOrderInfo
     */
    @Override
    public void transOrder(PushTransOrderInfo pushTransOrderInfo){
        // Nothing propagates from here: a missing order or store, or an unsupported system, ends
        // in the log below.
        try {
            AutoOrderTransRecordCriteria autoOrderTransRecordCriteria = new AutoOrderTransRecordCriteria();
            autoOrderTransRecordCriteria.createCriteria()
                    .andMerchantIdEqualTo(pushTransOrderInfo.getMerchantId())
                    .andTransactionNunberEqualTo(pushTransOrderInfo.getNumber())
                    .andTypeEqualTo(pushTransOrderInfo.getType());

            // Any existing record for this merchant, transaction number and type, failed or not,
            // stops a second send; failed sends are repeated only through retransOrder.
            List<AutoOrderTransRecord> autoOrderTransRecords = autoOrderTransRecordMapper.selectByExample(autoOrderTransRecordCriteria);
            if (autoOrderTransRecords.size() > 0) {
                if (log.isDebugEnabled())
                    log.debug("交易单号:{}，已发送过", pushTransOrderInfo.getNumber());
                return;
            }
            AutoOrderTransConfigCriteria autoOrderTransConfigCriteria = new AutoOrderTransConfigCriteria();
            autoOrderTransConfigCriteria.createCriteria().andMerchantIdEqualTo(pushTransOrderInfo.getMerchantId());
            // An empty config list means the transaction is not sent and no record is written.
            List<AutoOrderTransConfig> autoOrderTransConfigList = autoOrderTransConfigMapper.selectByExample(autoOrderTransConfigCriteria);

            if (autoOrderTransConfigList == null)
                throw new BaseException("未配置传送交易数据通道");

            // An unsupported transSystem throws out of the forEach, so any configs after it are
            // skipped.
            autoOrderTransConfigList.forEach(autoOrderTransConfig -> {
                switch (autoOrderTransConfig.getTransSystem()) {
                    case FENGZE:
                        fengZePush(pushTransOrderInfo);
                        break;
                    default:
                        throw new BaseException("暂不支持");
                }
            });
        }catch (Exception e){
            log.error("传输交易异常",e);
        }
    }

    /**
     * 酆泽推送方法
     * @param pushTransOrderInfo
     */
    private void fengZePush(PushTransOrderInfo pushTransOrderInfo){
        // These hold the fields shared by a payment (type 0) and a refund (type 1); voidDocNo
        // stays null for payments.
        String number = null;
        Date payTime = null;
        Byte type = null;
        String amount = null;
        Long storeId = null;

        String voidDocNo = null;

        // Every check before the upload throws BaseException, so no record is inserted and a later
        // transOrder call for the same transaction tries again from the start.
        if(pushTransOrderInfo.getType() == 0){
            AutoOrderPayCriteria autoOrderPayCriteria = new AutoOrderPayCriteria();
            autoOrderPayCriteria.createCriteria().andOrderNumberEqualTo(pushTransOrderInfo.getNumber());
            List<AutoOrderPay> autoOrderPays = autoOrderPayMapper.selectByExample(autoOrderPayCriteria);
            if(autoOrderPays.size() == 0){
                throw new BaseException("未获取到订单数据");
            }

            // If several orders share the number, only the first one returned is used.
            AutoOrderPay autoOrderPay = autoOrderPays.get(0);
            number = autoOrderPay.getOrderNumber();
            payTime = autoOrderPay.getCreateTime();
            type = autoOrderPay.getPayEntry();
            amount = autoOrderPay.getAmount().toString();
            storeId = autoOrderPay.getStoreId();
        }else if(pushTransOrderInfo.getType() == 1){
            AutoOrderRefundCriteria autoOrderRefundCriteria = new AutoOrderRefundCriteria();
            autoOrderRefundCriteria.createCriteria().andRefundOrderNumberEqualTo(pushTransOrderInfo.getNumber());
            List<AutoOrderRefund> autoOrderRefunds = autoOrderRefundMapper.selectByExample(autoOrderRefundCriteria);
            if(autoOrderRefunds.size() == 0){
                throw new BaseException("未获取到订单数据");
            }
            AutoOrderRefund autoOrderRefund = autoOrderRefunds.get(0);
            // A refund points at its original order through orderId; that order's number becomes
            // voidDocNo, the document the refund reverses.
            AutoOrderPay autoOrderPay = autoOrderPayMapper.selectByPrimaryKey(autoOrderRefund.getOrderId());
            if(autoOrderPay == null)
                throw new BaseException("未获取到订单数据");

            voidDocNo = autoOrderPay.getOrderNumber();

            number = autoOrderRefund.getRefundOrderNumber();
            payTime = autoOrderRefund.getCreateTime();
            type = autoOrderRefund.getPayEntry();
            // Refund amounts are sent negative: a refund amount of 12.5 becomes "-12.5". This one
            // string is reused for the tender, item and net amounts.
            amount =  "-"+autoOrderRefund.getRefundAmount().toString();
            storeId = autoOrderRefund.getStoreId();
        }else{
            throw new BaseException("type is error...");
        }

        // Only transactions taken at a store can be sent, because the request needs that store's
        // storeNo as its store code.
        if(storeId == null || storeId <= 0)
            throw new BaseException("非门店员工收款");

        AutoStore autoStore = autoStoreMapper.selectByPrimaryKey(storeId);
        if(autoStore == null || StringUtils.isBlank(autoStore.getStoreNo()))
            throw new BaseException("未找到门店或门店编号为空");

        FengZeSalesUploadRequest fengZeSalesUploadRequest = new FengZeSalesUploadRequest();

        fengZeSalesUploadRequest.setStoreCode(autoStore.getStoreNo());
        fengZeSalesUploadRequest.setDocNo(number);
        fengZeSalesUploadRequest.setVoidDocNo(voidDocNo);
        // Sales date and time are split from the order's or refund's createTime, not taken from
        // the time of sending.
        fengZeSalesUploadRequest.setSalesDate(DateFormatUtils.format(payTime,"yyyy-MM-dd"));
        fengZeSalesUploadRequest.setSalesTime(DateFormatUtils.format(payTime,"HH:mm:ss"));


        SalesDetail salesDetail = new SalesDetail();

        String tenderCode = "";
        // payEntry 0 maps to WX and 1 to ZF; any other entry is sent with an empty tender code.
        switch (type){
            case 0:
                tenderCode = "WX";  //微信
                break;
            case 1:
                tenderCode = "ZF";  //支付宝
                break;
            default:
                break;
        }
        salesDetail.setTenderCode(tenderCode);
        salesDetail.setTenderAmt(amount);

        List<SalesDetail> salesDetailList = new ArrayList<>();
        salesDetailList.add(salesDetail);

        fengZeSalesUploadRequest.setSalesDetails(salesDetailList);

        // The whole transaction is sent as a single item of quantity 1, whose code is the store
        // number plus "01"; a storeNo of "S8" gives "S801".
        ItemDetail itemDetail = new ItemDetail();
        itemDetail.setItemCode(autoStore.getStoreNo()+"01");
        itemDetail.setAmt(amount);
        itemDetail.setQty("1");

        List<ItemDetail> itemDetailList = new ArrayList<>();
        itemDetailList.add(itemDetail);

        fengZeSalesUploadRequest.setItemDetails(itemDetailList);
        fengZeSalesUploadRequest.setNetAmt(amount);

        // One timestamp serves as procDate, endTime, createTime and updateTime, so these match for
        // a transaction that is sent once.
        Date date = new Date();
        fengZeSalesUploadRequest.setProcDate(DateFormatUtils.format(date,"yyyy-MM-dd HH:mm:ss"));
        // The cashier field carries the store name, not a person.
        fengZeSalesUploadRequest.setCashier(autoStore.getStoreName());

        // If salesUpload throws, the send counts as failed: its record is inserted with isTrans 1
        // below, so retransOrder resends it.
        FengZeSalesUploadResponse fengZeSalesUploadResponse = null;
        try {
            fengZeSalesUploadResponse = fengZeInterface.salesUpload(fengZeSalesUploadRequest);
        } catch (Exception e) {
            log.error("传输交易异常", e);
        }

        //保存传输记录，失败的记录由 retransOrder 重新发送
        AutoOrderTransRecord autoOrderTransRecord = new AutoOrderTransRecord();
        autoOrderTransRecord.setMerchantId(pushTransOrderInfo.getMerchantId());
        autoOrderTransRecord.setTransSystem(FENGZE);
        autoOrderTransRecord.setTransactionNunber(pushTransOrderInfo.getNumber());
        autoOrderTransRecord.setType(pushTransOrderInfo.getType());
        autoOrderTransRecord.setTransData(JSON.toJSONString(fengZeSalesUploadRequest));


        // Same success test as in retransOrder.
        if(fengZeSalesUploadResponse == null || !"1".equals(fengZeSalesUploadResponse.getCode()) ||
                StringUtils.isBlank(fengZeSalesUploadResponse.getStatus()) ||
                !fengZeSalesUploadResponse.getStatus().equalsIgnoreCase("success")){
            autoOrderTransRecord.setIsTrans((byte)1);  //0成功,1失败
        }else{
            autoOrderTransRecord.setIsTrans((byte)0);  //0成功,1失败
            autoOrderTransRecord.setEndTime(date);
        }
        autoOrderTransRecord.setCreateTime(date);
        autoOrderTransRecord.setUpdateTime(date);
        autoOrderTransRecordMapper.insertSelective(autoOrderTransRecord);
    }
}
