package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.vo.AgentCommon;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 代理商到期查询(agent)
 */
public interface AgentCommonMapper {

    /**
     * 到期日(end_time)在date所在月或下一月的代理商
     */
    List<AgentCommon> monthExpire(@Param("date") Date date);

    /**
     * 到期日(end_time)为date前一天的代理商
     */
    List<AgentCommon> dayExpire(@Param("date") Date date);
}
