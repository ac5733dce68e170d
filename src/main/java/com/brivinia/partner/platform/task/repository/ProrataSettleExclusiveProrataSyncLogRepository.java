/*
 * Persists sync log entries through a MyBatis mapper, offering only primary-key lookup, update and
 * insert, so entries are reached by id alone. Each write converts the aggregate to a row with
 * converToIn, and each read maps the row back with convertToDomain.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InProrataSyncLogMapper;
import com.brivitra.partner.platform.model.InProrataSyncLog;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.brivinia.partner.platform.task.model.ProrataSyncLog;
import com.brivinia.partner.platform.task.model.ProrataSyncLogId;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveProrataSyncLogRepository implements Repository<ProrataSyncLog, ProrataSyncLogId> {
    @Autowired
    private InProrataSyncLogMapper inProrataSyncLogMapper;


    @Override
    public ProrataSyncLog fromId(ProrataSyncLogId prorataSyncLogId) {
        // A missing id throws BaseException rather than returning null.
        InProrataSyncLog inProrataSyncLog=inProrataSyncLogMapper.selectByPrimaryKey(prorataSyncLogId.getId());
        if (inProrataSyncLog==null)
        {
            throw new BaseException("","佣金统计日志不存在");
        }
        return convertToDomain(inProrataSyncLog);
    }

    @Override
    public void update(ProrataSyncLog prorataSyncLog) {
           InProrataSyncLog inProrataSyncLog=converToIn(prorataSyncLog);
           // This is a selective update, so only the non-null fields of the converted row are
           // written.
           inProrataSyncLogMapper.updateByPrimaryKeySelective(inProrataSyncLog);
    }

    @Override
    public void save(ProrataSyncLog prorataSyncLog) {
        InProrataSyncLog inProrataSyncLog=converToIn(prorataSyncLog);
        // With a null id, insertSelective leaves the id column out of the insert.
        inProrataSyncLogMapper.insertSelective(inProrataSyncLog);
    }

    private ProrataSyncLog convertToDomain(InProrataSyncLog inProrataSyncLog)
    {
        // MerchantId is wrapped even when the column is null, and the other fields pass through
        // unchanged. The id is attached after construction.
        ProrataSyncLog prorataSyncLog=new ProrataSyncLog(inProrataSyncLog.getYearMonth(),
                new MerchantId(inProrataSyncLog.getMerchantId()),
                inProrataSyncLog.getSubMchId(),
                inProrataSyncLog.getAliUserId(),
                inProrataSyncLog.getMessage(),
                inProrataSyncLog.getCreateTime()
        );
        prorataSyncLog.setId(new ProrataSyncLogId(inProrataSyncLog.getId()));
        return prorataSyncLog;

    }

    private InProrataSyncLog converToIn(ProrataSyncLog prorataSyncLog)
    {
        InProrataSyncLog inProrataSyncLog=new InProrataSyncLog();
        inProrataSyncLog.setId(prorataSyncLog.getId()==null?null:prorataSyncLog.getId().getId());
        inProrataSyncLog.setAliUserId(prorataSyncLog.getAliUserId());
        inProrataSyncLog.setCreateTime(prorataSyncLog.getCreateTime());
        // Besides the row id, the merchant id is the only wrapped value. Both are unwrapped to
        // null when absent, so a log with no merchant can still be saved.
        inProrataSyncLog.setMerchantId(prorataSyncLog.getMerchantId()==null?null:prorataSyncLog.getMerchantId().getId());
        inProrataSyncLog.setMessage(prorataSyncLog.getMessage());
        inProrataSyncLog.setSubMchId(prorataSyncLog.getSubMchId());
        inProrataSyncLog.setYearMonth(prorataSyncLog.getYearMonth());
        return inProrataSyncLog;
    }
}
