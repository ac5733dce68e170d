/*
 * A Spring bean that prints a message once its dependencies are injected and offers a method that
 * runs three order counting calls for one fixed day. merchantPlatformCountOrder parses the same
 * date string three times and passes it first to the platform statistic, then to the two agent
 * counting methods.
 */
package com.brivinia.partner.test;

import com.brivinia.partner.platform.task.service.CountOrderAgentService;
import com.brivinia.partner.platform.task.service.MerchantPlatformCountOrderService;

import java.text.SimpleDateFormat;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderCountTest implements InitializingBean {

  @Autowired
  private MerchantPlatformCountOrderService platformCountOrderService;

  @Autowired
  private CountOrderAgentService countOrderAgentService;

  @Override
  public void afterPropertiesSet() throws Exception {
    System.out.println("测试初始化");
  }

  public void merchantPlatformCountOrder() {
    try {
      // SimpleDateFormat parses in the JVM default time zone, so each Date is midnight local time.
      SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd");
      platformCountOrderService.orderStatistic(dateTime.parse("2018-03-24"));
      countOrderAgentService.countOrderNew(dateTime.parse("2018-03-24"));
      countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(dateTime.parse("2018-03-24"));
    } catch (Exception e) {
      // Any exception, including a parse failure, skips the remaining calls and is only printed,
      // never rethrown.
      e.printStackTrace();
    }
  }

}
