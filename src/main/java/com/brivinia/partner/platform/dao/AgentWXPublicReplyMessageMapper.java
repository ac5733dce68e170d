/*
 * Declares a MyBatis mapper for AgentWXPublicReplyMessage rows, implemented at runtime by binding
 * each method name to a mapped statement; AgentWXPublicReplyMessageCriteria filters sets of rows
 * and the Long id picks one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicReplyMessage;
import com.brivinia.partner.platform.model.AgentWXPublicReplyMessageCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicReplyMessageMapper {
    int countByExample(AgentWXPublicReplyMessageCriteria example);

    int deleteByPrimaryKey(Long id);

    /**
     * The int result is the number of inserted rows as reported by MyBatis.
     */
    int insert(AgentWXPublicReplyMessage record);

    int insertSelective(AgentWXPublicReplyMessage record);

    List<AgentWXPublicReplyMessage> selectByExample(AgentWXPublicReplyMessageCriteria example);

    AgentWXPublicReplyMessage selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicReplyMessage record,
            @Param("example") AgentWXPublicReplyMessageCriteria example);

    int updateByExample(@Param("record") AgentWXPublicReplyMessage record,
            @Param("example") AgentWXPublicReplyMessageCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicReplyMessage record);

    int updateByPrimaryKey(AgentWXPublicReplyMessage record);
}
