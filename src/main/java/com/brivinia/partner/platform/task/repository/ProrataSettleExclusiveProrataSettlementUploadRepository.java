/*
 * Persists settlement upload records through a MyBatis mapper, converting between the table row
 * and the ProrataSettlementUpload aggregate with paired private helpers. searchUnSync selects rows
 * by status, while fromId, update and save work by primary key under the generic repository
 * contract.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InProrataSettlementUploadMapper;
import com.brivitra.partner.platform.model.InProrataSettlementUpload;
import com.brivitra.partner.platform.model.InProrataSettlementUploadExample;
import com.brivinia.partner.platform.task.model.ProrataSettlementUpload;
import com.brivinia.partner.platform.task.model.ProrataSettlementUploadId;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveProrataSettlementUploadRepository implements Repository<ProrataSettlementUpload,ProrataSettlementUploadId> {
    @Autowired
    private InProrataSettlementUploadMapper inProrataSettlementUploadMapper;

    /**
     * 找到所有未同步的流水单
     * @return
     */
    public List<ProrataSettlementUpload> searchUnSync()
    {
        InProrataSettlementUploadExample example=new InProrataSettlementUploadExample();
        // Selects every row whose status equals 1, with no month or paging limit, so all such rows
        // in the table are loaded at once.
        example.createCriteria().andStatusEqualTo(1);
        List<InProrataSettlementUpload> inProrataSettlementUploadList=inProrataSettlementUploadMapper.selectByExample(example);
        // An empty result yields a new empty list rather than null.
        return inProrataSettlementUploadList.size()>0?convertToDomain(inProrataSettlementUploadList):new ArrayList<>();
    }

    @Override
    public ProrataSettlementUpload fromId(ProrataSettlementUploadId prorataSettlementUploadId) {
        // A missing primary key throws BaseException instead of returning null.
        InProrataSettlementUpload inProrataSettlementUpload=inProrataSettlementUploadMapper.selectByPrimaryKey(prorataSettlementUploadId.getId());
        if (inProrataSettlementUpload==null)
        {
            throw new BaseException("","佣金流水单上传记录未空");
        }
        return convertToDomain(inProrataSettlementUpload);
    }

    @Override
    public void update(ProrataSettlementUpload prorataSettlementUpload) {
        InProrataSettlementUpload inProrataSettlementUpload=convertToIn(prorataSettlementUpload);
        // Only the non-null fields of the converted row are written. An aggregate whose status
        // changed but whose link is null therefore updates status and leaves link untouched.
        inProrataSettlementUploadMapper.updateByPrimaryKeySelective(inProrataSettlementUpload);
    }

    @Override
    public void save(ProrataSettlementUpload prorataSettlementUpload) {
           InProrataSettlementUpload inProrataSettlementUpload=convertToIn(prorataSettlementUpload);
           // A new upload with a null id has that column left out of the insert by
           // insertSelective.
           inProrataSettlementUploadMapper.insertSelective(inProrataSettlementUpload);
    }

    private ProrataSettlementUpload convertToDomain(InProrataSettlementUpload inProrataSettlementUpload)
    {
        // These arguments are positional and must follow the constructor's parameter order.
        // Swapping two fields of the same type would still compile.
        ProrataSettlementUpload prorataSettlementUpload=new ProrataSettlementUpload(
                inProrataSettlementUpload.getYearMonth(),
                inProrataSettlementUpload.getFileType(),
                inProrataSettlementUpload.getOperationType(),
                inProrataSettlementUpload.getLink(),
                inProrataSettlementUpload.getStatus(),
                inProrataSettlementUpload.getCreateTime(),
                inProrataSettlementUpload.getUpdateTime()

        );
        // The id is attached after construction and is wrapped even when the row's id is null.
        prorataSettlementUpload.setId(new ProrataSettlementUploadId(inProrataSettlementUpload.getId()));
        return prorataSettlementUpload;

    }
    private List<ProrataSettlementUpload> convertToDomain(List<InProrataSettlementUpload> inProrataSettlementUploadList)
    {
        List<ProrataSettlementUpload> prorataSettlementUploadList=new ArrayList<>();
        for (int i=0;i<inProrataSettlementUploadList.size();i++)
        {
            prorataSettlementUploadList.add(convertToDomain(inProrataSettlementUploadList.get(i)));
        }
        return prorataSettlementUploadList;
    }


    /**
     * Copies every field one to one. Only the id needs unwrapping, and a null id stays null.
     */
    private InProrataSettlementUpload convertToIn(ProrataSettlementUpload prorataSettlementUpload)
    {
        InProrataSettlementUpload inProrataSettlementUpload=new InProrataSettlementUpload();
        inProrataSettlementUpload.setId(prorataSettlementUpload.getId()==null?null:prorataSettlementUpload.getId().getId());
        inProrataSettlementUpload.setYearMonth(prorataSettlementUpload.getYearMonth());
        inProrataSettlementUpload.setFileType(prorataSettlementUpload.getFileType());
        inProrataSettlementUpload.setOperationType(prorataSettlementUpload.getOperationType());
        inProrataSettlementUpload.setLink(prorataSettlementUpload.getLink());
        inProrataSettlementUpload.setStatus(prorataSettlementUpload.getStatus());
        inProrataSettlementUpload.setCreateTime(prorataSettlementUpload.getCreateTime());
        inProrataSettlementUpload.setUpdateTime(prorataSettlementUpload.getUpdateTime());
        return inProrataSettlementUpload;
    }
}
