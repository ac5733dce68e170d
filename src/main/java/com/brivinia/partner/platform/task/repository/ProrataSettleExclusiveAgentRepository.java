/*
 * Maps agent rows to and from the Agent aggregate through a mapper for reads, inserts, selective
 * updates, deletes and counts. Reads pass each row through convertToDomain, while writes build a
 * row with wrap and hand it to the mapper. The mapper is the only state and is injected once at
 * construction. For a new Agent, save must run before any id-based call, since only save gives the
 * entity its id.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.partner.platform.dao.InAgentMapper;
import com.brivitra.partner.platform.model.InAgent;
import com.brivitra.partner.platform.model.InAgentExample;
import com.brivinia.partner.platform.task.model.Agent;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.ManagerId;
import com.brivinia.partner.platform.task.vo.Level;
import com.brivinia.partner.platform.task.vo.Status;
import com.brivinia.partner.platform.task.vo.Term;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProrataSettleExclusiveAgentRepository implements Repository<Agent, AgentId> {

    /**
     * Only collaborator; every query and write goes through it.
     */
    private final InAgentMapper inAgentMapper;

    @Autowired
    public ProrataSettleExclusiveAgentRepository(InAgentMapper inAgentMapper) {
        this.inAgentMapper = inAgentMapper;
    }

    @Override
    public Agent fromId(AgentId id) {
        InAgent inAgent = inAgentMapper.selectByPrimaryKey(id.getId());

        // A missing key gives null instead of an exception, so callers must check the result.
        return inAgent != null ? convertToDomain(inAgent) : null;
    }

    public List<Agent> searchByLevels(Integer[] levels) {
        // Passing a null array fails in Arrays.asList before any query runs.
        InAgentExample example = new InAgentExample();
        example.createCriteria().andLevelIn(Arrays.asList(levels));
        List<InAgent> inAgentList = inAgentMapper.selectByExample(example);

        // Gives the same result as searchByLevel, which takes a List and converts each row one by
        // one.
        return inAgentList.isEmpty() ? new ArrayList<>() : convertToDomain(inAgentList);
    }

    @Override
    public void update(Agent entity) {
        // wrap never sets the id, so it is copied here for the update to find its row.
        InAgent inAgent = wrap(entity);
        inAgent.setId(entity.getId().getId());
        // A selective update writes only non-null fields. An Agent with no contact or address
        // therefore leaves those stored columns unchanged rather than clearing them.
        inAgentMapper.updateByPrimaryKeySelective(inAgent);
    }

    @Override
    public void save(Agent entity) {
        InAgent inAgent = wrap(entity);
        // The id is read back from the row object after the insert. The entity gets whatever id
        // the insert left on that object.
        inAgentMapper.insertSelective(inAgent);
        entity.setId(new AgentId(inAgent.getId()));
    }

    public void delete(AgentId agentId) {
        inAgentMapper.deleteByPrimaryKey(agentId.getId());
    }

    /**
     * 不在使用了
     */
    @Deprecated
    public int countAgent(Long agentId, String companyName, String contactPhone){
        // Intended to count other agents, excluding agentId, that share either the company name or
        // the contact phone.
        InAgentExample inAgentExample = new InAgentExample();
        InAgentExample.Criteria criteria = inAgentExample.createCriteria();
        criteria.andCompanyNameEqualTo(companyName);
        criteria.andIdNotEqualTo(agentId);

        // Each criteria object excludes agentId on its own, so the exclusion applies to both
        // alternatives of the OR.
        InAgentExample.Criteria orCriteria = inAgentExample.createCriteria();
        orCriteria.andIdNotEqualTo(agentId);
        orCriteria.andContactPhoneEqualTo(contactPhone);

        inAgentExample.or(orCriteria);

        return inAgentMapper.countByExample(inAgentExample);
    }

    /**
     * A result of 0 means the name is free. A null agentId counts every agent with the name, for
     * creation. A non-null one leaves that agent out, so editing an agent does not clash with its
     * own name.
     */
    public int countByCompanyName(AgentId agentId, String companyName){
        InAgentExample example = new InAgentExample();
        InAgentExample.Criteria criteria = example.createCriteria();
        criteria.andCompanyNameEqualTo(companyName);
        if (agentId != null){
            criteria.andIdNotEqualTo(agentId.getId());
        }
        return inAgentMapper.countByExample(example);
    }

    public List<Agent> searchByLevel(List<Integer> levels){
        InAgentExample example = new InAgentExample();
        example.createCriteria().andLevelIn(levels);
        List<InAgent> inAgentList = inAgentMapper.selectByExample(example);
        // Returns an empty list, never null, when no level matches.
        List<Agent> agentList = new ArrayList<>();
        for (InAgent inAgent : inAgentList) {
            agentList.add(this.convertToDomain(inAgent));
        }
        return agentList;
    }

    /**
     * 修改归属经理
     * @param managerId 原始经理ID
     * @param toManagerId 变更之后的经理ID
     * @param agentId 经销商Id
     */
    public void updateAgentShift(ManagerId managerId , ManagerId toManagerId , AgentId agentId){
        // The agent must currently belong to managerId. For example, agent 7 under manager 3 moves
        // to manager 5 with (3, 5, 7), while (4, 5, 7) finds no row and changes nothing.
        InAgentExample inAgentExample = new InAgentExample();
        inAgentExample.createCriteria().andManagerIdEqualTo(managerId.getId()).andIdEqualTo(agentId.getId());
        List<InAgent> inAgents = inAgentMapper.selectByExample(inAgentExample);
        if(inAgents.size() > 0){
            long inAgentId = inAgents.get(0).getId();
            // A fresh row carrying only id and managerId means the selective update touches no
            // other column.
            InAgent inAgent = new InAgent();
            inAgent.setId(inAgentId);
            inAgent.setManagerId(toManagerId.getId());
            inAgentMapper.updateByPrimaryKeySelective(inAgent);
        }
    }

    /**
     * Java bean 转换为数据库实体类
     */
    private InAgent wrap(Agent entity) {
        // Absent value objects become null columns, and enum-like values are stored by their value
        // field. The id is left unset so that save and update can each decide how to handle it.
        InAgent inAgent = new InAgent();
        inAgent.setCompanyName(entity.getCompanyName());
        // Name and phone are copied only when a Contact exists. Otherwise both stay null.
        if (entity.getContact() != null) {
            inAgent.setContact(entity.getContact().getName());
            inAgent.setContactPhone(entity.getContact().getMobilePhone());
        }
        inAgent.setLevel(entity.getLevel() == null ? null : entity.getLevel().value);
        inAgent.setManagerId(entity.getManagerId() == null ? null : entity.getManagerId().getId());
        inAgent.setRecommendId(entity.getRecommendId() == null ? null : entity.getRecommendId().getId());
        inAgent.setJoinTime(entity.getJoinTime());
        inAgent.setEndTime(entity.getEndTime());
        inAgent.setStatus(entity.getStatus() == null ? null : entity.getStatus().value);
        inAgent.setTerm(entity.getTerm() == null ? null : entity.getTerm().value);
        if (entity.getAddress() != null) {
            inAgent.setProvince(entity.getAddress().getProvince());
            inAgent.setCity(entity.getAddress().getCity());
            inAgent.setAddress(entity.getAddress().getAddress());
        }
        inAgent.setCustomerServiceId(entity.getCustomerServiceId() == null ? null : entity.getCustomerServiceId().getId());
        inAgent.setpId(entity.getPId() == null ? null : entity.getPId().getId());
        inAgent.setProrata(entity.getProrata());
        inAgent.setProrataAlipay(entity.getProrataAlipay());
        inAgent.setCreateTime(entity.getCreateTime());
        inAgent.setUpdateTime(entity.getUpdateTime());
        inAgent.setBonusRate(entity.getBonusRate());
        inAgent.setPayProrata(entity.getPayProrata());

        return inAgent;
    }

    /**
     * 数据库实体类集合 转换为 Java bean 集合
     */
    public List<Agent> convertToDomain(List<InAgent> inAgentList) {
        // An empty input list gives an empty result list.
        List<Agent> agentList = new ArrayList<>();

        for (InAgent inAgent : inAgentList) {
            agentList.add(this.convertToDomain(inAgent));
        }

        return agentList;
    }

    /**
     *  依次装配DDD聚合根附属实体
     */
    public Agent convertToDomain(InAgent inAgent) {
        // Id columns are wrapped in new id objects; a null manager, recommender or customer
        // service column gives a null ManagerId.
        return new Agent(new AgentId(inAgent.getId()),
                inAgent.getCompanyName(),
                new Contact(inAgent.getContact(), inAgent.getContactPhone()),
                inAgent.getManagerId() == null ? null : new ManagerId(inAgent.getManagerId()),
                inAgent.getRecommendId() == null ? null : new ManagerId(inAgent.getRecommendId()),
                inAgent.getCustomerServiceId() == null ? null : new ManagerId(inAgent.getCustomerServiceId()),
                new AgentId(inAgent.getpId()),
                Status.getStatus(inAgent.getStatus()),
                Level.getLevel(inAgent.getLevel()),
                Term.getTerm(inAgent.getTerm()),
                new Address(inAgent.getProvince(), inAgent.getCity(), inAgent.getAddress()),
                inAgent.getJoinTime(),
                inAgent.getEndTime(),
                inAgent.getCreateTime(),
                inAgent.getUpdateTime(),
                inAgent.getProrata(),
                inAgent.getProrataAlipay(),
                inAgent.getBonusRate(),
                inAgent.getPayProrata()
        );
    }
}
