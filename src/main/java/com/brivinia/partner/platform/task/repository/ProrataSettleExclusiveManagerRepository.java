/*
 * Persists Manager aggregates through a mapper and looks them up by id, by agent or by mobile
 * phone. Row-to-Manager conversion lives in wrap, which leaves the id unset, so each lookup sets
 * the ManagerId from the row afterwards. The check and count methods support uniqueness checks on
 * the mobile phone before a manager is created or edited. Any lookup that can match several rows
 * returns the first one and ignores the rest.
 */
package com.brivinia.partner.platform.task.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Sex;
import com.brivitra.partner.platform.dao.InAgentManagerMapper;
import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InAgentManagerExample;
import com.brivinia.partner.platform.task.model.AgentId;
import com.brivinia.partner.platform.task.model.Manager;
import com.brivinia.partner.platform.task.model.ManagerId;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 归属经理数据库操作相关
 */
@Component
public class ProrataSettleExclusiveManagerRepository implements Repository<Manager, ManagerId> {

    /**
     * Only collaborator; every read and write goes through it.
     */
    private final InAgentManagerMapper inAgentManagerMapper;

    @Autowired
    public ProrataSettleExclusiveManagerRepository(InAgentManagerMapper inAgentManagerMapper) {
        this.inAgentManagerMapper = inAgentManagerMapper;
    }

    @Override
    public Manager fromId(ManagerId managerId) {
        InAgentManager inAgentManager = inAgentManagerMapper.selectByPrimaryKey(managerId.getId());
        if (inAgentManager != null) {
            // Builds the same Manager that wrap produces, but sets the id from the argument
            // instead of the row.
            Manager manager = new Manager(inAgentManager.getName(),
                    inAgentManager.getMobilePhone(),
                    inAgentManager.getEmail(),
                    new AgentId(inAgentManager.getAgentId()),
                    inAgentManager.getCreateTime(),
                    inAgentManager.getUpdateTime(),
                    Sex.getSex(inAgentManager.getSex()),
                    Manager.Status.getStatus(inAgentManager.getStatus()),
                    Manager.ManagerType.getType(inAgentManager.getType())
            );
            manager.setId(managerId);
            return manager;
        }
        return null;
    }

    /**
     * Only name, phone, email, update time, sex and status are written. agentId, type and create
     * time stay as stored. Sex and status must be non-null, or dereferencing value throws.
     */
    @Override
    public void update(Manager manager) {
        InAgentManager inAgentManager = new InAgentManager();
        inAgentManager.setId(manager.getId().getId());
        inAgentManager.setName(manager.getName());
        inAgentManager.setMobilePhone(manager.getMobilePhone());
        inAgentManager.setEmail(manager.getEmail());
        inAgentManager.setUpdateTime(manager.getUpdateTime());
        inAgentManager.setSex(manager.getSex().value);
        inAgentManager.setStatus(manager.getStatus().value);

        inAgentManagerMapper.updateByPrimaryKeySelective(inAgentManager);
    }

    @Override
    public void save(Manager manager) {
        InAgentManager inAgentManager = new InAgentManager();
        inAgentManager.setName(manager.getName());
        inAgentManager.setMobilePhone(manager.getMobilePhone());
        inAgentManager.setEmail(manager.getEmail());
        inAgentManager.setAgentId(manager.getAgentId().getId());
        inAgentManager.setCreateTime(manager.getCreateTime());
        inAgentManager.setUpdateTime(manager.getUpdateTime());
        inAgentManager.setSex(manager.getSex().value);
        inAgentManager.setStatus(manager.getStatus().value);
        inAgentManager.setType(manager.getManagerType().value);

        inAgentManagerMapper.insertSelective(inAgentManager);
        // The id is read back from the row object after insertSelective, so the caller's Manager
        // carries the new key.
        manager.setId(new ManagerId(inAgentManager.getId()));
    }

    public void deleteByPrimaryKey(ManagerId managerId) {
        inAgentManagerMapper.deleteByPrimaryKey(managerId.getId());
    }

    /**
     * Counts every manager linked to the agent. A result of 0 means the agent has none.
     */
    public int fromCountByAgentId(long agentId) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria =inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        return inAgentManagerMapper.countByExample(inAgentManagerExample);
    }

    /**
     * Finds another manager that already uses this mobile phone. The argument's id must be set,
     * because it is excluded so a manager does not clash with itself. The argument is never
     * modified: the local variable is rebound to the match, and null means the phone is free.
     */
    public Manager checkParameter(Manager manager) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        inAgentManagerExample.createCriteria().andMobilePhoneEqualTo(manager.getMobilePhone()).andIdNotEqualTo(manager.getId().getId());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            manager = wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    /**
     * The same phone check for a manager without an id yet, so no row is excluded.
     */
    public Manager checkParameterCreating(Manager manager) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        inAgentManagerExample.createCriteria().andMobilePhoneEqualTo(manager.getMobilePhone());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            manager = wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }


    /**
     * Returns the first manager linked to the agent, or null when none exists.
     */
    public Manager fromManagerByAgentId(long agentId){
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (agentManagerList.size() > 0) {
            InAgentManager inAgentManager = agentManagerList.get(0);
            Manager manager =wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }


    /**
     * The id is not set here. Callers must add it from the row.
     */
    private Manager wrap(InAgentManager inAgentManager) {
        return  new Manager(inAgentManager.getName(),
                inAgentManager.getMobilePhone(),
                inAgentManager.getEmail(),
                new AgentId(inAgentManager.getAgentId()),
                inAgentManager.getCreateTime(),
                inAgentManager.getUpdateTime(),
                Sex.getSex(inAgentManager.getSex()),
                Manager.Status.getStatus(inAgentManager.getStatus()),
                Manager.ManagerType.getType(inAgentManager.getType())
        );
    }


    /**
     * Returns the first manager with this phone, or null when no row matches.
     */
    public Manager fromByMobilePhone(String mobilePhone){
        InAgentManagerExample managerExample = new InAgentManagerExample();
        managerExample.createCriteria().andMobilePhoneEqualTo(mobilePhone);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(managerExample);
        InAgentManager inAgentManager = agentManagerList.size() == 0 ? null : agentManagerList.get(0);
        if (inAgentManager == null){
            return null;
        }
        Manager manager = wrap(inAgentManager);
        manager.setId(new ManagerId(inAgentManager.getId()));
        return manager;
    }

    /**
     * Unlike checkParameter, the exclusion is by owning agent, not by manager id. For example, a
     * phone used only by agent 9's manager counts 0 when agentId is 9 and 1 when agentId is null.
     */
    public int countByMobilePhone(AgentId agentId,String mobilePhone){
        InAgentManagerExample example = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = example.createCriteria();
        criteria.andMobilePhoneEqualTo(mobilePhone);
        if (agentId != null){
            criteria.andAgentIdNotEqualTo(agentId.getId());
        }
        return inAgentManagerMapper.countByExample(example);
    }
}
