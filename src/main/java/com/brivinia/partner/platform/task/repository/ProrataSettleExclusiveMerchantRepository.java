/*
 * Maps merchant rows reached through InMerchantMapper to and from the Merchant domain aggregate
 * and its value objects (Address, Contact, MerchantWxPay, MerchantAliPay, agent and manager ids).
 * Reads use either the primary key or MyBatis example criteria. Each row goes through
 * converToDomain, or through the same mapping written inline in fromId. Writes flatten a Merchant
 * back into an InMerchant for insertSelective, updateByPrimaryKeySelective or
 * updateByExampleSelective. The injected mapper is the only state, so each call is independent.
 * Single-key lookups take the first matching row; when nothing matches, fromSubMchId and
 * fromAliUserId throw MerchantNoExitException, while fromId and checkParameterCreating return
 * null.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.domain.exception.MerchantNoExitException;
import com.brivitra.merchant.domain.model.MerchantAliPay;
import com.brivitra.merchant.domain.model.MerchantWxPay;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;
import com.brivitra.privileges.domain.identityaccess.model.Status;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.ManagerId;
import com.brivinia.partner.platform.task.model.Merchant;
import com.brivinia.partner.platform.task.model.MerchantId;
import com.triman.mybatis.generator.plugin.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveMerchantRepository implements Repository<Merchant, MerchantId> {

    @Autowired
    private InMerchantMapper inMerchantMapper;

    @Override
    public Merchant fromId(MerchantId id) {
        // selectByPrimaryKey gives null when no row has this key. That is why this method returns
        // null instead of throwing as fromSubMchId does. The id argument itself must be non-null.
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(id.getId());
        if (inMerchant != null) {
            Address address= new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());
            Contact contact= new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());
            // Both payment value objects are always built, even when every column they read is
            // null, so a Merchant loaded here never has a null MerchantWxPay or MerchantAliPay.
            MerchantWxPay merchantWxPay= new MerchantWxPay(inMerchant.getSubMchId(), inMerchant.getProraraLimit());

            MerchantAliPay merchantAliPay= new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),
                    inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());

            // The customer service id is wrapped as a ManagerId (null when the column is) and
            // pAgentId as an AgentId. The argument order must match the Merchant constructor, and
            // converToDomain must be kept in step with it.
            Merchant merchant = new Merchant(new AgentId(inMerchant.getAgentId()),
                    inMerchant.getManagerId() == null ? null : new ManagerId(inMerchant.getManagerId()),
                    new AgentId(inMerchant.getpAgentId()),
                    inMerchant.getCustomerServiceId() == null ? null : new ManagerId(inMerchant.getCustomerServiceId()),
                    inMerchant.getFlagId(), inMerchant.getName(), contact,
                    Status.getStatus(inMerchant.getStatus()),address,inMerchant.getOpenid(),inMerchant.getCid(),
                    inMerchant.getCategory(), inMerchant.getLogoUrl(), merchantWxPay,merchantAliPay,inMerchant.getCreateTime(),inMerchant.getUpdateTime(),
                    inMerchant.getPayProrata());
            // The id comes from the argument, which equals the row's key because the row was
            // fetched by it.
            merchant.setId(new MerchantId(id.getId()));
            return merchant;
        }
        return null;
    }

    /**
     * 通过子商户id获取子商户信息
     * @param subMchId
     * @return
     */
    public Merchant fromSubMchId(String subMchId) {
        // Matching is by exact sub-merchant id.
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andSubMchIdEqualTo(subMchId);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        // An empty result throws rather than returning null. If several rows share the
        // sub-merchant id, only the first row the query returns is used.
        if (inMerchantList.size() == 0) {
            throw new MerchantNoExitException();
        }
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * 通过支付宝的userId获取商户信息
     *
     * @param aliUserId
     * @return
     */
    public Merchant fromAliUserId(String aliUserId) {
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andAliUserIdEqualTo(aliUserId);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        // Same rule as fromSubMchId: no row throws MerchantNoExitException, and several rows yield
        // the first.
        if (inMerchantList.size() == 0) {
            throw new MerchantNoExitException();
        }
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * 通过商户名称查询商户
     * @param name
     * @return
     */
    public List<Merchant> fromName(String name) {
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andNameEqualTo(name);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        // Name matching is exact equality. No match yields an empty list, never null.
        List<Merchant> merchantList = new ArrayList<>();
        for (InMerchant inMerchant : inMerchantList) {
            merchantList.add(converToDomain(inMerchant));
        }
        return merchantList;
    }

    @Override
    public void update(Merchant entity) {
        // updateByPrimaryKeySelective skips null fields. So a null Contact, Address, id wrapper,
        // payment part or scalar such as logoUrl leaves the stored column unchanged rather than
        // clearing it.
        InMerchant inMerchant = new InMerchant();
        // The entity must already carry an id; a null MerchantId makes this line throw.
        inMerchant.setId(entity.getId().getId());
        inMerchant.setName(entity.getName());
        inMerchant.setCategory(entity.getCategory());
        if (entity.getContact() != null) {
            inMerchant.setEmail(entity.getContact().getEmail());
            inMerchant.setContact(entity.getContact().getName());
            inMerchant.setMobilePhone(entity.getContact().getMobilePhone());
        }
        if (entity.getAgentId() != null) {
            inMerchant.setAgentId(entity.getAgentId().getId());
        }
        if (entity.getManagerId() != null) {
            inMerchant.setManagerId(entity.getManagerId().getId());
        }
        if (entity.getPAgentId() != null) {
            inMerchant.setpAgentId(entity.getPAgentId().getId());
        }
        if (entity.getStatus() != null) {
            inMerchant.setStatus(entity.getStatus().value);
        }
        if (entity.getAddress() != null) {
            inMerchant.setAddress(entity.getAddress().getAddress());
            inMerchant.setProvince(entity.getAddress().getProvince());
            inMerchant.setCity(entity.getAddress().getCity());
        }
        if (entity.getCustomerServiceId() != null) {
            inMerchant.setCustomerServiceId(entity.getCustomerServiceId().getId());
        }
        if(entity.getMerchantWxPay() != null){
            inMerchant.setSubMchId(entity.getMerchantWxPay().getSubMchId());
            inMerchant.setProraraLimit(entity.getMerchantWxPay().getProraraLimit());
        }
        if(entity.getMerchantAliPay() != null){
            inMerchant.setAliProraraLimit(entity.getMerchantAliPay().getAliProraraLimit());
            inMerchant.setGoodsDescription(entity.getMerchantAliPay().getGoodsDescription());
            inMerchant.setAppAuthToken(entity.getMerchantAliPay().getAppAuthToken());
            inMerchant.setAliUserId(entity.getMerchantAliPay().getAliUserId());
        }
        inMerchant.setFlagId(entity.getFlagId());
        inMerchant.setOpenid(entity.getOpenId());
        inMerchant.setCid(entity.getCId());
        inMerchant.setLogoUrl(entity.getLogoUrl());
        inMerchant.setPayProrata(entity.getPayProrata());
        // createTime is passed through from the entity, and a null value keeps the stored creation
        // time. updateTime is always stamped with the current time.
        inMerchant.setCreateTime(entity.getCreateTime());
        inMerchant.setUpdateTime(new Date());
        inMerchantMapper.updateByPrimaryKeySelective(inMerchant);
    }

    @Override
    public void save(Merchant entity) {
        // Unlike update, save dereferences contact, agent, manager, parent agent, status, address,
        // customer service id and both payment parts without null checks. Each must be present, or
        // a NullPointerException is raised before anything is written.
        InMerchant inMerchant = new InMerchant();
        inMerchant.setName(entity.getName());
        inMerchant.setCategory(entity.getCategory());
        inMerchant.setContact(entity.getContact().getName());
        inMerchant.setMobilePhone(entity.getContact().getMobilePhone());
        inMerchant.setEmail(entity.getContact().getEmail());
        inMerchant.setAgentId(entity.getAgentId().getId());
        inMerchant.setManagerId(entity.getManagerId().getId());
        inMerchant.setpAgentId(entity.getPAgentId().getId());
        inMerchant.setStatus(entity.getStatus().value);
        inMerchant.setAddress(entity.getAddress().getAddress());
        inMerchant.setCustomerServiceId(entity.getCustomerServiceId().getId());
        inMerchant.setSubMchId(entity.getMerchantWxPay().getSubMchId());
        inMerchant.setProraraLimit(entity.getMerchantWxPay().getProraraLimit());
        inMerchant.setAliProraraLimit(entity.getMerchantAliPay().getAliProraraLimit());
        inMerchant.setProvince(entity.getAddress().getProvince());
        inMerchant.setCity(entity.getAddress().getCity());
        inMerchant.setFlagId(entity.getFlagId());
        inMerchant.setOpenid(entity.getOpenId());
        inMerchant.setCid(entity.getCId());
        inMerchant.setLogoUrl(entity.getLogoUrl());
        inMerchant.setGoodsDescription(entity.getMerchantAliPay().getGoodsDescription());
        inMerchant.setAppAuthToken(entity.getMerchantAliPay().getAppAuthToken());
        inMerchant.setAliUserId(entity.getMerchantAliPay().getAliUserId());
        // Both timestamps are set to the current time, whatever the entity holds.
        inMerchant.setCreateTime(new Date());
        inMerchant.setUpdateTime(new Date());
        inMerchant.setPayProrata(entity.getPayProrata());
        inMerchantMapper.insertSelective(inMerchant);
        // The new key is read back from the record after insertSelective. The entity therefore
        // gets a real id only if the mapper writes the generated key into the passed object;
        // otherwise it gets a MerchantId wrapping null.
        entity.setId(new MerchantId(inMerchant.getId()));
    }

    public List<Merchant> searchByPage(Integer pageIndex, Integer pageSize) {
        // No criteria are added, so paging runs over all merchant rows.
        InMerchantExample inMerchantExample = new InMerchantExample();
        inMerchantExample.setPage(new Page() {
            {
                // This instance initializer of the anonymous Page subclass runs at construction
                // and reads the captured arguments. pageIndex is 1-based: pageIndex 3 with
                // pageSize 20 gives offset 40 and limit 20, i.e. rows 41 to 60. A null argument
                // fails on unboxing.
                this.setOffset((pageIndex - 1) * pageSize);
                this.setLimit(pageSize);
            }
        });
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(inMerchantExample);
        List<Merchant> merchantList = new ArrayList<>();
        for (InMerchant inMerchant : inMerchantList) {
            merchantList.add(converToDomain(inMerchant));
        }
        return merchantList;
    }

    /**
     * 将in转换为领域对象
     * @param inMerchant
     * @return
     */
    private Merchant converToDomain(InMerchant inMerchant) {
        // Repeats the mapping in fromId but takes the id from the row itself. A change to the
        // Merchant constructor or to the columns read must be made in both places.
        Address address= new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());
        Contact contact= new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());
        MerchantWxPay merchantWxPay= new MerchantWxPay(inMerchant.getSubMchId(), inMerchant.getProraraLimit());

        MerchantAliPay merchantAliPay= new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());
        // Agent and parent agent ids are always wrapped, giving an AgentId holding null when the
        // column is null. A null manager or customer service column instead gives a null
        // reference.
        Merchant merchant = new Merchant(new AgentId(inMerchant.getAgentId()),
                inMerchant.getManagerId() == null ? null : new ManagerId(inMerchant.getManagerId()),
                new AgentId(inMerchant.getpAgentId()),
                inMerchant.getCustomerServiceId() == null ? null : new ManagerId(inMerchant.getCustomerServiceId()),
                inMerchant.getFlagId(), inMerchant.getName(), contact,
                Status.getStatus(inMerchant.getStatus()),address,inMerchant.getOpenid(),inMerchant.getCid(),
                inMerchant.getCategory(), inMerchant.getLogoUrl(),merchantWxPay,merchantAliPay,inMerchant.getCreateTime(),inMerchant.getUpdateTime(), inMerchant.getPayProrata());
        merchant.setId(new MerchantId(inMerchant.getId()));
        return merchant;
    }




    /**
     * 查询创建商户手机号是否重复
     * @param merchant
     * @return
     */
    public Merchant checkParameterCreating(Merchant merchant) {
        InMerchantExample inMerchantExample = new InMerchantExample();
        // merchant.getContact() must be non-null. Matching is on the exact mobile phone string,
        // and the first matching row wins.
        inMerchantExample.createCriteria().andMobilePhoneEqualTo(merchant.getContact().getMobilePhone());
        List<InMerchant> inMerchants = inMerchantMapper.selectByExample(inMerchantExample);
        if (inMerchants.size() > 0) {
            InMerchant inMerchant = inMerchants.get(0);
            // Reassigning the parameter leaves the caller's object untouched; the returned
            // Merchant is a fresh one loaded from the existing row. A null return means no row has
            // this phone number.
            merchant = converToDomain(inMerchant);
            merchant.setId(new MerchantId(inMerchant.getId()));
            return merchant;
        } else {
            return null;
        }
    }

    /**
     * 通过支付宝获取授权码和userId更新商户信息
     * @param merchant
     */
    public void updateMerchantAliTokenAndUserIdAcceptSelf(Merchant merchant) {
        // Only the Alipay user id and auth token are set, so updateByExampleSelective writes just
        // those two columns.
        InMerchant inMerchant = new InMerchant();
        inMerchant.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
        inMerchant.setAppAuthToken(merchant.getMerchantAliPay().getAppAuthToken());
        InMerchantExample example = new InMerchantExample();
        InMerchantExample.Criteria criteria = example.createCriteria();
        // Targets every other merchant row with the same Alipay user id and excludes this
        // merchant's own row by id. Matched rows already hold that user id, so in effect only
        // their app auth token is replaced with this merchant's. The merchant's own row is not
        // updated, and its id must be set.
        criteria.andAliUserIdEqualTo(merchant.getMerchantAliPay().getAliUserId());
        criteria.andIdNotEqualTo(merchant.getId().getId());
        inMerchantMapper.updateByExampleSelective(inMerchant,example);
    }

}
