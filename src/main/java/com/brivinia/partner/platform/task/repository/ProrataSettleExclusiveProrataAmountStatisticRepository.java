/*
 * Stores ProrataAmountStatistic domain objects, one per row handled by
 * InProrataAmountStatisticMapper. Lookups are by primary key, by manager with year-month and type,
 * or by parent manager with year-month and type. Every read passes rows through convertToDomain,
 * which parses the prorataList column from a JSON array into BigDecimal values. Every write goes
 * through convertToIn, which serializes that list back with fastjson and turns absent id wrappers
 * into null columns. deleteByYearMonth removes a whole month of rows at once.
 */
package com.brivinia.partner.platform.task.repository;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InProrataAmountStatisticMapper;
import com.brivitra.partner.platform.model.InProrataAmountStatistic;
import com.brivitra.partner.platform.model.InProrataAmountStatisticExample;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.ManagerId;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.brivinia.partner.platform.task.model.ProrataAmountStatistic;
import com.brivinia.partner.platform.task.model.ProrataAmountStatisticId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveProrataAmountStatisticRepository implements Repository<ProrataAmountStatistic,ProrataAmountStatisticId> {

    @Autowired
    private InProrataAmountStatisticMapper inProrataAmountStatisticMapper;

    /**
     * 根据统计的年月删除所有数据
     * @param yearMonth
     */
    public void deleteByYearMonth(Integer yearMonth){
        // Removes rows of every type and every manager for the given yearMonth.
        InProrataAmountStatisticExample example = new InProrataAmountStatisticExample();
        example.createCriteria().andYearMonthEqualTo(yearMonth);
        inProrataAmountStatisticMapper.deleteByExample(example);
    }

    @Override
    public ProrataAmountStatistic fromId(ProrataAmountStatisticId prorataAmountStatisticId) {
        InProrataAmountStatistic inProrataAmountStatistic = inProrataAmountStatisticMapper.selectByPrimaryKey(prorataAmountStatisticId.getId());
        // A missing row throws BaseException with an empty code, whereas fromManagerId returns
        // null when nothing matches.
        if (inProrataAmountStatistic == null) {
            throw new BaseException("", "\u8fd4\u4f63\u91d1\u989d\u7edf\u8ba1\u4e0d\u5b58\u5728");
        }
        return convertToDomain(inProrataAmountStatistic);
    }

    /**
     * 根据返佣对象id、返佣对象类型以及返佣的年月查询返佣统计
     *
     * @param managerId
     * @param yearMonth
     * @param type
     * @return
     */
    public ProrataAmountStatistic fromManagerId(Long managerId, Integer yearMonth, Integer type) {
        InProrataAmountStatisticExample example = new InProrataAmountStatisticExample();
        example.createCriteria().andManagerIdEqualTo(managerId).andYearMonthEqualTo(yearMonth).andTypeEqualTo(type);
        List<InProrataAmountStatistic> inProrataAmountStatisticList = inProrataAmountStatisticMapper.selectByExample(example);
        // If several rows share the manager, month and type, the first is used; no match gives
        // null.
        return !inProrataAmountStatisticList.isEmpty()? convertToDomain(inProrataAmountStatisticList.get(0)):null;
    }

    /**
     * 通过管理id查询推广的代理返佣统计
     * @param pManagerId
     * @param yearMonth
     * @param type
     * @return
     */
    public List<ProrataAmountStatistic> searchAgentByPManagerId(Long pManagerId, Integer yearMonth, Integer type) {
        InProrataAmountStatisticExample example = new InProrataAmountStatisticExample();
        // The agent id filter keeps only rows with a non-zero agent id. A NULL agent id also fails
        // the SQL inequality, so those rows are dropped too.
        example.createCriteria().andAgentIdNotEqualTo(0L).andPManagerIdEqualTo(pManagerId).andYearMonthEqualTo(yearMonth).andTypeEqualTo(type);
        List<InProrataAmountStatistic> inProrataAmountStatisticList = inProrataAmountStatisticMapper.selectByExample(example);
        // Both branches return a new list, empty when nothing matched, never null.
        return inProrataAmountStatisticList.isEmpty()?new ArrayList<>():convertToDomain(inProrataAmountStatisticList);
    }

    /**
     * 获取当前经销获取商推广的所有的商户信息
     * @param pManagerId
     * @param yearMonth
     * @param type
     * @return
     */
    public List<ProrataAmountStatistic> searchMerchantByPManagerId(Long pManagerId, Integer yearMonth, Integer type) {
        InProrataAmountStatisticExample example = new InProrataAmountStatisticExample();
        // Same query as searchAgentByPManagerId, but the non-zero filter is on merchant id, so
        // rows whose merchant id is 0 or NULL are left out.
        example.createCriteria().andMerchantIdNotEqualTo(0L).andPManagerIdEqualTo(pManagerId).andYearMonthEqualTo(yearMonth).andTypeEqualTo(type);
        List<InProrataAmountStatistic> inProrataAmountStatisticList = inProrataAmountStatisticMapper.selectByExample(example);
        return inProrataAmountStatisticList.isEmpty()?new ArrayList<>():convertToDomain(inProrataAmountStatisticList);
    }

    @Override
    public void update(ProrataAmountStatistic prorataAmountStatistic) {
        // The statistic must carry an id to act as the primary key. Fields that convertToIn leaves
        // null are skipped by the selective update and keep their stored values.
        InProrataAmountStatistic inProrataAmountStatistic = convertToIn(prorataAmountStatistic);
        inProrataAmountStatisticMapper.updateByPrimaryKeySelective(inProrataAmountStatistic);
    }

    @Override
    public void save(ProrataAmountStatistic prorataAmountStatistic) {
        // A null id is left out of the insert, and the passed object's id is not set from the
        // inserted row afterwards.
        InProrataAmountStatistic inProrataAmountStatistic = convertToIn(prorataAmountStatistic);
        inProrataAmountStatisticMapper.insertSelective(inProrataAmountStatistic);
    }

    /**
     * 将prorataAmountStatistic转为in对象
     * @param prorataAmountStatistic
     * @return
     */
    private InProrataAmountStatistic convertToIn(ProrataAmountStatistic prorataAmountStatistic) {
        InProrataAmountStatistic inProrataAmountStatistic = new InProrataAmountStatistic();
        // Each id wrapper is unwrapped only when present, so an absent wrapper becomes a null
        // column that the selective insert and update skip.
        inProrataAmountStatistic.setId(prorataAmountStatistic.getId()==null?null:prorataAmountStatistic.getId().getId());
        inProrataAmountStatistic.setName(prorataAmountStatistic.getName());
        inProrataAmountStatistic.setAgentId(prorataAmountStatistic.getAgentId()==null?null:prorataAmountStatistic.getAgentId().getId());
        inProrataAmountStatistic.setManagerId(prorataAmountStatistic.getManagerId()==null?null:prorataAmountStatistic.getManagerId().getId());
        inProrataAmountStatistic.setMerchantId(prorataAmountStatistic.getMerchantId()==null?null:prorataAmountStatistic.getMerchantId().getId());
        inProrataAmountStatistic.setpAgentId(prorataAmountStatistic.getPAgentId()==null?null:prorataAmountStatistic.getPAgentId().getId());
        inProrataAmountStatistic.setpManagerId(prorataAmountStatistic.getPManagerId()==null?null:prorataAmountStatistic.getPManagerId().getId());
        inProrataAmountStatistic.setpProrata(prorataAmountStatistic.getPProrata());
        inProrataAmountStatistic.setpProrataAmount(prorataAmountStatistic.getPProrataAmount());
        inProrataAmountStatistic.setRealProrataAmount(prorataAmountStatistic.getRealProrataAmount());
        // The BigDecimal list is stored as a JSON array string, which convertToDomain reads back
        // with JSON.parseArray.
        inProrataAmountStatistic.setProrataList(JSON.toJSONString(prorataAmountStatistic.getProrataList()));
        inProrataAmountStatistic.setProrataAmount(prorataAmountStatistic.getProrataAmount());
        inProrataAmountStatistic.setTotalAmount(prorataAmountStatistic.getTotalAmount());
        inProrataAmountStatistic.setTransactionNumber(prorataAmountStatistic.getTransactionNumber());
        inProrataAmountStatistic.setType(prorataAmountStatistic.getType());
        inProrataAmountStatistic.setYearMonth(prorataAmountStatistic.getYearMonth());
        inProrataAmountStatistic.setCreateTime(prorataAmountStatistic.getCreateTime());
        return inProrataAmountStatistic;
    }

    /**
     * 将In转换为返佣统计的领域对象
     * @param inProrataAmountStatistic
     * @return
     */
    private ProrataAmountStatistic convertToDomain(InProrataAmountStatistic inProrataAmountStatistic) {
        // Every id column is wrapped unconditionally, so a null column becomes a wrapper holding
        // null. The argument order, including transaction number before total amount, must follow
        // the ProrataAmountStatistic constructor exactly.
        ProrataAmountStatistic prorataAmountStatistic = new ProrataAmountStatistic(inProrataAmountStatistic.getName()
                , new MerchantId(inProrataAmountStatistic.getMerchantId())
                , new ManagerId(inProrataAmountStatistic.getManagerId())
                , new AgentId(inProrataAmountStatistic.getAgentId())
                , new AgentId(inProrataAmountStatistic.getpAgentId())
                , new ManagerId(inProrataAmountStatistic.getpManagerId())
                , inProrataAmountStatistic.getpProrata()
                , inProrataAmountStatistic.getpProrataAmount()
                , inProrataAmountStatistic.getRealProrataAmount()
                , JSON.parseArray(inProrataAmountStatistic.getProrataList(),BigDecimal.class)
                , inProrataAmountStatistic.getProrataAmount()
                , inProrataAmountStatistic.getTransactionNumber()
                , inProrataAmountStatistic.getTotalAmount()
                , inProrataAmountStatistic.getYearMonth()
                , inProrataAmountStatistic.getType()
                , inProrataAmountStatistic.getCreateTime());
        prorataAmountStatistic.setId(new ProrataAmountStatisticId(inProrataAmountStatistic.getId()));
        return prorataAmountStatistic;

    }

    private List<ProrataAmountStatistic> convertToDomain(List<InProrataAmountStatistic> inProrataAmountStatisticList) {
        List<ProrataAmountStatistic> prorataAmountStatistics = new ArrayList<>();
        // Converts rows one by one, keeping the order of the query result.
        for(int i=0;i<inProrataAmountStatisticList.size();i++){
            prorataAmountStatistics.add(convertToDomain(inProrataAmountStatisticList.get(i)));
        }
        return  prorataAmountStatistics;
    }
}
