/*
 * MyBatis mapper for AgentLaCara rows. Lookups and deletes are keyed either by a Long id or by an
 * AgentLaCaraCriteria filter, and inserts and updates take a whole AgentLaCara record.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentLaCara;
import com.brivinia.partner.platform.model.AgentLaCaraCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentLaCaraMapper {
    int countByExample(AgentLaCaraCriteria example);

    int deleteByExample(AgentLaCaraCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentLaCara record);

    int insertSelective(AgentLaCara record);

    List<AgentLaCara> selectByExample(AgentLaCaraCriteria example);

    /**
     * As a single-row select run by MyBatis, this returns null when no row matches and throws when
     * more than one row does.
     */
    AgentLaCara selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentLaCara record, @Param("example") AgentLaCaraCriteria example);

    int updateByExample(@Param("record") AgentLaCara record, @Param("example") AgentLaCaraCriteria example);

    int updateByPrimaryKeySelective(AgentLaCara record);

    int updateByPrimaryKey(AgentLaCara record);
}
