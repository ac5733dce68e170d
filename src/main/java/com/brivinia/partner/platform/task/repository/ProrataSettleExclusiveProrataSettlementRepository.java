/*
 * Persists prorata settlement aggregates through a MyBatis mapper and converts each one to and
 * from its table row with the private convert helpers. Agent, sub-agent and merchant rows share
 * one table, and the code tells them apart only by which id columns hold 0. Agent summaries have
 * merchantId 0 and subAgentId 0. Sub-agent summaries have merchantId 0 and nonzero agent and
 * sub-agent ids. Merchant rows carry the merchant id. The search methods build example criteria
 * for one level and one month, then map either the first match or every match.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InProrataSettlementMapper;
import com.brivitra.partner.platform.model.InProrataSettlement;
import com.brivitra.partner.platform.model.InProrataSettlementExample;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.brivinia.partner.platform.task.model.ProrataSettlement;
import com.brivinia.partner.platform.task.model.ProrataSettlementId;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveProrataSettlementRepository implements Repository<ProrataSettlement, ProrataSettlementId> {
    @Autowired
    private InProrataSettlementMapper inProrataSettlementMapper;


    @Override
    public ProrataSettlement fromId(ProrataSettlementId prorataSettlementId) {
        // A missing primary key is an error here, so the method throws BaseException. The search
        // methods instead return null or an empty list when nothing matches.
        InProrataSettlement inProrataSettlement=inProrataSettlementMapper.selectByPrimaryKey(prorataSettlementId.getId());
        if (inProrataSettlement==null)
        {
            throw new BaseException("","流水返佣记录不存在");
        }
        return conventToDomain(inProrataSettlement);
    }

    @Override
    public void update(ProrataSettlement prorataSettlement) {
        // The selective update writes only the fields that are non-null on the converted row, so a
        // domain object with a null payProrata leaves that column unchanged. The id must be set,
        // or no row is matched.
        InProrataSettlement inProrataSettlement=convertToIn(prorataSettlement);
        inProrataSettlementMapper.updateByPrimaryKeySelective(inProrataSettlement);
    }

    @Override
    public void save(ProrataSettlement prorataSettlement) {
        // A new aggregate with no id converts to a null id, and insertSelective leaves null
        // columns out of the insert.
        InProrataSettlement inProrataSettlement=convertToIn(prorataSettlement);
        inProrataSettlementMapper.insertSelective(inProrataSettlement);
    }

    /**
     * 查询该id的代理商在该月的记录
     * @param agentId
     * @param yearMonth
     * @return
     */
    public ProrataSettlement searchAgent(AgentId agentId, Integer yearMonth)
    {
        /*
        * 代理商流水汇总为:
        * agentId,yearMonth自定义
        * merchantId,subAgentId=0
        *
        * */

        InProrataSettlementExample example=new InProrataSettlementExample();
        // Both zero sentinels are needed: without merchantId = 0 and subAgentId = 0, the query
        // would also match merchant and sub-agent rows filed under the same agent. For agent 7 it
        // matches only the row with agent 7, sub-agent 0 and merchant 0 in that month.
        example.createCriteria().andSubAgentIdEqualTo(0L)
                .andMerchantIdEqualTo(0L)
                .andAgentIdEqualTo(agentId.getId())
                .andYearMonthEqualTo(yearMonth);
        List<InProrataSettlement> inProrataSettlementList=inProrataSettlementMapper.selectByExample(example);
        // If there are duplicates, only the first match is mapped. No match returns null, so
        // callers must check the result before using it.
        return inProrataSettlementList.isEmpty()?null:conventToDomain(inProrataSettlementList.get(0));

    }


    /**
     * 查询该id的二级代理商在该月的记录
     * @param subAgentId
     * @param yearMonth
     * @return
     */
    public ProrataSettlement fromSubAgentId(AgentId subAgentId, Integer yearMonth)
    {
        /*
         * 二级代理商流水汇总为:
         * agentId!=0,yearMonth自定义
         * subAgentId=agentId
         * merchantId=0
         *
         * */

        InProrataSettlementExample example=new InProrataSettlementExample();
        // The sub-agent's own id is matched against the subAgentId column. The agentId != 0
        // condition excludes rows whose agent column holds the zero sentinel.
        example.createCriteria().andAgentIdNotEqualTo(0L)
                .andMerchantIdEqualTo(0L)
                .andSubAgentIdEqualTo(subAgentId.getId())
                .andYearMonthEqualTo(yearMonth);
        List<InProrataSettlement> inProrataSettlementList=inProrataSettlementMapper.selectByExample(example);
        return inProrataSettlementList.isEmpty()?null:conventToDomain(inProrataSettlementList.get(0));

    }

    /**
     * 查询所有的二级代理商在某月的流水
     * @param yearMonth
     * @return
     */
    public List<ProrataSettlement> searchAllSubAgent(Integer yearMonth)
    {
        /**
         * agentId!=0
         * subAgentId!=0
         * yearMonth=自定义
         * merchantId=0
         */
        InProrataSettlementExample example=new InProrataSettlementExample();
        example.createCriteria().andAgentIdNotEqualTo(0L)
                .andMerchantIdEqualTo(0L)
                .andSubAgentIdNotEqualTo(0L)
                .andYearMonthEqualTo(yearMonth);
        List<InProrataSettlement> inProrataSettlementList=inProrataSettlementMapper.selectByExample(example);
        // An empty result becomes a new empty list, so callers can iterate over it without a null
        // check.
        return inProrataSettlementList.isEmpty()?new ArrayList<>():conventToDomain(inProrataSettlementList);
    }


    /**
     * 查询所有一级代理商在某月的流水
     * merchantId=0
     * subAgentId=0
     * agentId!=0
     * @param yearMonth
     * @return
     */
    public List<ProrataSettlement> searchAllAgent(Integer yearMonth)
    {
        InProrataSettlementExample example=new InProrataSettlementExample();
        // This uses the same month filter as searchAllSubAgent but requires subAgentId = 0, so the
        // two result lists never share a row.
        example.createCriteria().andAgentIdNotEqualTo(0L)
                .andMerchantIdEqualTo(0L)
                .andSubAgentIdEqualTo(0L)
                .andYearMonthEqualTo(yearMonth);
        List<InProrataSettlement> inProrataSettlementList=inProrataSettlementMapper.selectByExample(example);
        return inProrataSettlementList.isEmpty()?new ArrayList<>():conventToDomain(inProrataSettlementList);
    }


    /**
     * 查询商户yearMonth在agentId或subAgentId下的汇总数据
     * @param agentId
     * @param subAgentId
     * @param merchantId
     * @param yearMonth
     * @return
     */
    public ProrataSettlement searchMerchant(AgentId agentId, AgentId subAgentId, MerchantId merchantId, Integer yearMonth)
    {
        /**
         * agentId不为空时按agentId查询,否则按subAgentId查询
         * merchantId一定有值
         * yearMonth一定有值
         *
         */
        InProrataSettlementExample example=new InProrataSettlementExample();
        // agentId takes precedence: when it is non-null, subAgentId is ignored entirely. When
        // agentId is null, subAgentId must be non-null or getId throws NullPointerException.
        // merchantId must always be non-null.
        if (agentId!=null)
        {
            // There is no subAgentId condition in this branch, so several rows under this agent
            // can match the merchant, and only the first is returned.
            example.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                    .andAgentIdEqualTo(agentId.getId())
                    .andYearMonthEqualTo(yearMonth);
        }
        else
        {
            example.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                    .andSubAgentIdEqualTo(subAgentId.getId())
                    .andYearMonthEqualTo(yearMonth);
        }
        List<InProrataSettlement> inProrataSettlementList=inProrataSettlementMapper.selectByExample(example);

        return inProrataSettlementList.isEmpty()?null:conventToDomain(inProrataSettlementList.get(0));

    }


    /**
     * Each optional id wrapper is unwrapped to its raw value or to null, so a partially filled
     * aggregate still converts. The null fields then drop out of the selective insert or update.
     */
    private InProrataSettlement convertToIn(ProrataSettlement prorataSettlement)
    {
        InProrataSettlement inProrataSettlement=new InProrataSettlement();
        inProrataSettlement.setId(prorataSettlement.getId()==null?null:prorataSettlement.getId().getId());
        inProrataSettlement.setAgentId(prorataSettlement.getAgentId()==null?null:prorataSettlement.getAgentId().getId());
        inProrataSettlement.setMerchantId(prorataSettlement.getMerchantId()==null?null:prorataSettlement.getMerchantId().getId());
        inProrataSettlement.setCreateTime(prorataSettlement.getCreateTime());
        inProrataSettlement.setPayProrata(prorataSettlement.getPayProrata());
        inProrataSettlement.setSubAgentId(prorataSettlement.getSubAgentId()==null?null:prorataSettlement.getSubAgentId().getId());
        inProrataSettlement.setYearMonth(prorataSettlement.getYearMonth());
        return inProrataSettlement;
    }

    private ProrataSettlement conventToDomain(InProrataSettlement inProrataSettlement)
    {
        // Every id column is wrapped in an id object even when the column is null. The primary key
        // is set after construction because the constructor takes no id.
        ProrataSettlement prorataSettlement=new ProrataSettlement(new MerchantId(inProrataSettlement.getMerchantId()),
                new AgentId(inProrataSettlement.getAgentId()),
                new AgentId(inProrataSettlement.getSubAgentId()),
                inProrataSettlement.getPayProrata(),
                inProrataSettlement.getYearMonth(),
                inProrataSettlement.getCreateTime()
        );
        prorataSettlement.setId(new ProrataSettlementId(inProrataSettlement.getId()));
        return prorataSettlement;


    }
    /**
     * Converts the rows one by one and keeps the mapper's order.
     */
    private List<ProrataSettlement> conventToDomain(List<InProrataSettlement> inProrataSettlementList)
    {
        List<ProrataSettlement> prorataSettlementList=new ArrayList<>();
        for (InProrataSettlement inProrataSettlement:inProrataSettlementList)
        {
            prorataSettlementList.add(conventToDomain(inProrataSettlement));
        }
        return prorataSettlementList;
    }

}
