/*
 * Writes expiry notices for agents into the agent message table, with one method for upcoming
 * expiries and one for past ones. Each method loads agents from AgentCommonMapper for the given
 * date and builds a text from the agent's level label, company name and end date. It inserts that
 * text through AgentMessageMapper, addressed to the agent's manager. A single AgentMessageCommon
 * is reused and overwritten for every insert within one call. Both methods run in a transaction,
 * print any exception and rethrow it.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.dao.AgentMessageMapper;
import com.brivinia.partner.platform.task.dao.AgentCommonMapper;
import com.brivinia.partner.platform.task.dao.AgentMessageCommonMapper;
import com.brivinia.partner.platform.task.service.MessageService;
import com.brivinia.partner.platform.task.vo.AgentCommon;
import com.brivinia.partner.platform.task.vo.AgentMessageCommon;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MessageServiceImpl implements MessageService {

    @Autowired
    protected AgentMessageCommonMapper agentMessageCommonMapper;
    @Autowired
    protected AgentCommonMapper agentCommonMapper;
    @Autowired
    protected AgentMessageMapper agentMessageMapper;



    @Override
    @Transactional
    public void monthExpire(Date date) throws Exception {
        AgentMessageCommon amc =new AgentMessageCommon();
        try {
            List<AgentCommon> ac = agentCommonMapper.monthExpire(date);
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat time =new SimpleDateFormat("yyyy-MM-dd");
            String name = "";
            // Whole days are compared. A notice is sent when date is 7, 14, 21 or 28 days before the
            // end day. Example: an end day of April 4th gives notices on March 28th, 21st, 14th and
            // 7th.
            long  sjTime= LocalDate.parse(time.format(date)).toEpochDay();

            for (AgentCommon anAc : ac) {
                // The end time is cut down to its yyyy-MM-dd day before conversion, so its time of
                // day never affects the match.
                long ent = LocalDate.parse(time.format(anAc.getEndTime())).toEpochDay();
                if (sjTime == ent - 7 || sjTime == ent - 14 || sjTime == ent - 21 || sjTime == ent - 28) {
                    amc.setCreator(0L);
                    amc.setEnable((byte) 0);
                    amc.setManagerId(anAc.getManagerId());
                    // Levels 0, 1 and 2 each pick one of three labels. Any other level keeps the
                    // label from the previous agent, or the empty string for the first one.
                    if (anAc.getLevel().equals(0) == true) {
                        name = "渠道商";
                    } else if (anAc.getLevel().equals(1) == true) {
                        name = "运营商";
                    } else if (anAc.getLevel().equals(2) == true) {
                        name = "顶级运营商";
                    }
                    amc.setContent(name + "【" + anAc.getCompanyName() + "】将于" + sdf.format(anAc.getEndTime()) + "到期,请及时跟进续费");
                    amc.setAcceptId(anAc.getManagerId());
                    agentMessageMapper.insertSelective(amc);
                }
            }
        }catch (Exception e){
            // Rethrowing lets @Transactional roll back every insert of this call for unchecked
            // exceptions. Under Spring's default rules a checked exception does not trigger a
            // rollback.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @Transactional
    public void dayExpire(Date date) throws Exception {
        AgentMessageCommon amc =new AgentMessageCommon();
        try {
            // Unlike monthExpire, every agent the mapper returns gets a notice, with no
            // day-distance check, and the text says the agent already expired on its end date.
            List<AgentCommon> ac = agentCommonMapper.dayExpire(date);
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日");
            String name = "";
            for (AgentCommon anAc : ac) {
                amc.setCreator(0L);
                amc.setEnable((byte) 0);
                amc.setManagerId(anAc.getManagerId());
                if (anAc.getLevel().equals(0) == true) {
                    name = "渠道商";
                } else if (anAc.getLevel().equals(1) == true) {
                    name = "运营商";
                } else if (anAc.getLevel().equals(2) == true) {
                    name = "顶级运营商";
                }
                amc.setContent(name + "【" + anAc.getCompanyName() + "】已于" + sdf.format(anAc.getEndTime()) + "到期");
                amc.setAcceptId(anAc.getManagerId());
                agentMessageMapper.insertSelective(amc);
            }
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
