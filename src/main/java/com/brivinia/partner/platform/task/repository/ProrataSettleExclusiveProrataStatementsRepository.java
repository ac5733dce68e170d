/*
 * Persists merchant prorata statement details through a MyBatis mapper and maps them to
 * ProrataStatements aggregates. There are three queries: a paged scan of one month, every
 * statement of one merchant in a month, and a single statement for a given merchant, month and
 * type. Before querying, the paged scan translates the commons Page into the mapper plugin's own
 * page object. Writes convert the aggregate with convertToIn and then call the selective mapper
 * methods.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.page.Page;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InProrataStatementsMapper;
import com.brivitra.partner.platform.model.InProrataStatements;
import com.brivitra.partner.platform.model.InProrataStatementsExample;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.ManagerId;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.brivinia.partner.platform.task.model.ProrataStatements;
import com.brivinia.partner.platform.task.model.ProrataStatementsId;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveProrataStatementsRepository implements Repository<ProrataStatements, ProrataStatementsId> {
    @Autowired
    private InProrataStatementsMapper inProrataStatementsMapper;
    @Override
    public ProrataStatements fromId(ProrataStatementsId prorataStatementsId) {
        // Throws BaseException when no row has this primary key.
        InProrataStatements inProrataStatements=inProrataStatementsMapper.selectByPrimaryKey(prorataStatementsId.getId());
        if (inProrataStatements==null)
        {
            throw new BaseException("","流水返佣记录不存在");
        }
        return conventToDomain(inProrataStatements);
    }

    /**
     * 查询某月下所有流水明细
     * @param yearMonth
     * @param page
     * @return
     */
    public List<ProrataStatements> searchByYearMonthAndPage(Integer yearMonth, Page page)
    {
        // The example needs the generator plugin's Page type, so the commons Page is copied
        // across: its offset becomes the offset and its page size becomes the limit.
        com.triman.mybatis.generator.plugin.Page inPage=new com.triman.mybatis.generator.plugin.Page();
        inPage.setOffset(page.getOffset());
        inPage.setLimit(page.getPageSize());
        InProrataStatementsExample example=new InProrataStatementsExample();
        example.setPage(inPage);
        // The month is the only filter, so paging through every merchant's statements for that
        // month relies on offset and limit alone.
        example.createCriteria().andYearMonthEqualTo(yearMonth);
        List<InProrataStatements> inProrataStatementList=inProrataStatementsMapper.selectByExample(example);
        return inProrataStatementList.isEmpty()?new ArrayList<>():convertToDomain(inProrataStatementList);
    }


    /**
     * 根据商户id，查询商户某月下的所有流水明细
     * @param merchantId
     * @param yearMonth
     * @return
     */
    public List<ProrataStatements> SearchByMerchantId(MerchantId merchantId, Integer yearMonth)
    {
        InProrataStatementsExample example=new InProrataStatementsExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                .andYearMonthEqualTo(yearMonth);
        List<InProrataStatements> inProrataStatementList=inProrataStatementsMapper.selectByExample(example);
        // Here an empty result is an error: a merchant with no statements in the month makes this
        // method throw. The paged month query returns an empty list instead.
        if (inProrataStatementList.size()==0)
        {
            throw new BaseException("","流水返佣记录不存在");
        }
        return convertToDomain(inProrataStatementList);
    }

    /**
     * 根据商户id、月份和类型定位到唯一流水明细
     * @param merchantId
     * @param yearMonth
     * @param type
     * @return
     */
    public ProrataStatements searchByMerchantIdAndYearMonthAndType(MerchantId merchantId,Integer yearMonth,Integer type)
    {
        InProrataStatementsExample example=new InProrataStatementsExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId.getId())
                .andYearMonthEqualTo(yearMonth)
                .andTypeEqualTo(type);
        List<InProrataStatements> inProrataStatementList=inProrataStatementsMapper.selectByExample(example);
        // Merchant, month and type are expected to pick out one row. If several match, only the
        // first is mapped, and no match yields null.
        return inProrataStatementList.size()==0?null:conventToDomain(inProrataStatementList.get(0));

    }


    @Override
    public void update(ProrataStatements prorataStatements) {
        InProrataStatements inProrataStatements=convertToIn(prorataStatements);
        // This is a selective update, so null fields on the converted row leave their columns
        // unchanged.
        inProrataStatementsMapper.updateByPrimaryKeySelective(inProrataStatements);

    }

    @Override
    public void save(ProrataStatements prorataStatements) {
        InProrataStatements inProrataStatements=convertToIn(prorataStatements);
        // A null id is left out of the insert by insertSelective.
        inProrataStatementsMapper.insertSelective(inProrataStatements);
    }


    private InProrataStatements convertToIn(ProrataStatements prorataStatements)
    {
        InProrataStatements inProrataStatements=new InProrataStatements();
        inProrataStatements.setId(prorataStatements.getId()==null?null:prorataStatements.getId().getId());
        // merchantId is unwrapped without a null check, so every statement that is saved or
        // updated must carry a merchant id or this throws NullPointerException. Manager and agent
        // ids may be null.
        inProrataStatements.setMerchantId(prorataStatements.getMerchantId().getId());
        inProrataStatements.setManagerId(prorataStatements.getManagerId()==null?null:prorataStatements.getManagerId().getId());
        inProrataStatements.setAgentId(prorataStatements.getAgentId()==null?null:prorataStatements.getAgentId().getId());
        inProrataStatements.setTransactionNumber(prorataStatements.getTransactionNumber());
        inProrataStatements.setTotalAmount(prorataStatements.getTotalAmount());
        inProrataStatements.setProrataAmount(prorataStatements.getProrataAmount());
        inProrataStatements.setYearMonth(prorataStatements.getYearMonth());
        inProrataStatements.setType(prorataStatements.getType());
        inProrataStatements.setCreateTime(prorataStatements.getCreateTime());
        return inProrataStatements;
    }

    private ProrataStatements conventToDomain(InProrataStatements inProrataStatements)
    {
        // Every id column is wrapped even when it is null. The row id is set afterwards because
        // the constructor takes none.
        ProrataStatements prorataStatements=new ProrataStatements(new MerchantId(inProrataStatements.getMerchantId()),
                new ManagerId(inProrataStatements.getManagerId()),
                new AgentId(inProrataStatements.getAgentId()),
                inProrataStatements.getTransactionNumber(),
                inProrataStatements.getTotalAmount(),
                inProrataStatements.getProrataAmount(),
                inProrataStatements.getYearMonth(),
                inProrataStatements.getType(),
                inProrataStatements.getCreateTime()

        );
        prorataStatements.setId(new ProrataStatementsId(inProrataStatements.getId()));
        return prorataStatements;

    }

    /**
     * Maps each row in mapper order. Both callers pass only lists already checked to be non-empty.
     */
    private List<ProrataStatements> convertToDomain(List<InProrataStatements> inProrataStatements)
    {
        List<ProrataStatements> prorataStatementsList=new ArrayList<>();
        for (InProrataStatements inProrataStatement:inProrataStatements)
        {
            prorataStatementsList.add(conventToDomain(inProrataStatement));
        }
        return prorataStatementsList;
    }
}
