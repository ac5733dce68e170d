/*
 * Declares MyBatis access to AgentWXPayGoodsTag rows, covering criteria-filtered count, list and
 * update calls and id-based read, update and delete calls.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayGoodsTag;
import com.brivinia.partner.platform.model.AgentWXPayGoodsTagCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPayGoodsTagMapper {
    int countByExample(AgentWXPayGoodsTagCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPayGoodsTag record);

    int insertSelective(AgentWXPayGoodsTag record);

    List<AgentWXPayGoodsTag> selectByExample(AgentWXPayGoodsTagCriteria example);

    AgentWXPayGoodsTag selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPayGoodsTag record, @Param("example") AgentWXPayGoodsTagCriteria example);

    int updateByExample(@Param("record") AgentWXPayGoodsTag record, @Param("example") AgentWXPayGoodsTagCriteria example);

    int updateByPrimaryKeySelective(AgentWXPayGoodsTag record);

    int updateByPrimaryKey(AgentWXPayGoodsTag record);
}
