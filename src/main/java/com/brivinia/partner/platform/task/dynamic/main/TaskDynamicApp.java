/*
 * Starts the dynamic task service. main turns the startType and spring.profiles.active system
 * properties (defaults ONLINE and prod) into a StartOption and passes Start a StartBefore
 * callback. The callback sets app.port and calls start(). start() logs every system property and
 * loads the Spring context from spring-task-dynamic.xml. It then submits the job listener to a
 * background thread, initialises tables through InitService and runs an HttpServer on app.port.
 * After run returns, only ONLINE starts report to the customer center.
 */
package com.brivinia.partner.platform.task.dynamic.main;

import com.brivinia.customer.product.start.SpringProfile;
import com.brivinia.customer.product.start.Start;
import com.brivinia.customer.product.start.StartBefore;
import com.brivinia.customer.product.start.StartOption;
import com.brivinia.customer.product.start.StartProtocol;
import com.brivinia.customer.product.start.StartType;
import com.brivinia.partner.platform.task.dynamic.core.HandlerMapping;
import com.brivinia.partner.platform.task.dynamic.core.HttpServer;
import com.brivinia.partner.platform.task.dynamic.core.JobOPListener;
import com.brivinia.partner.platform.task.service.InitService;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TaskDynamicApp
{
	private static final Logger log = LoggerFactory.getLogger(TaskDynamicApp.class);

	/**
	 * 多线程服务启动入口
	 *
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException
	{
		// Enum valueOf is case-sensitive, so a value such as "online" throws
		// IllegalArgumentException before anything starts.
		String configStartType = System.getProperty("startType", StartType.ONLINE.name());
		StartType startType = StartType.valueOf(configStartType);
		String configSpringProfile = System.getProperty("spring.profiles.active", "prod");
		SpringProfile springProfile = SpringProfile.valueOf(configSpringProfile);
		StartOption option = new StartOption(springProfile, startType, StartProtocol.HTTP);
		Start start = new Start(option);
		start.run(new StartBefore()
		{
			@Override
			public boolean before(String type, String port, Map<String, String> params)
			{
				//task-dynamic.port作为HttpServer侦听的port，未设置时默认8068
				System.setProperty("app.port", StringUtils.defaultIfBlank(System.getProperty("task-dynamic.port"), "8068"));
				// start() reads app.port, so it must run after the property is set on the line
				// above.
				start();
				return false;
			}
		}, null);
		// Checks the start type parsed into option, so a missing startType property counts as
		// ONLINE.
		if (StartType.ONLINE == option.getStartType())
		{
			String productId = System.getProperty("CUSTOMER_PRODUCT_ID");
			String appName = System.getProperty("appName");
			Start.callbackCustomerCenter(productId, appName);
		}
	}

	private static void start()
	{
		log.info("↓↓↓↓↓↓↓↓↓↓↓↓↓↓系统属性↓↓↓↓↓↓↓↓↓↓↓↓↓↓");
		Properties properties = System.getProperties();
		Set<Map.Entry<Object, Object>> set = properties.entrySet();
		for (Map.Entry<Object, Object> entry : set)
		{
			log.info(entry.getKey() + "=" + entry.getValue());
		}
		log.info("↑↑↑↑↑↑↑↑↑↑↑↑↑↑系统属性↑↑↑↑↑↑↑↑↑↑↑↑↑↑");

		//初始化ApplicationContext
		AbstractApplicationContext ac = new ClassPathXmlApplicationContext("spring-task-dynamic.xml");

		//在jvm关闭时调用ApplicationContext.destory(),上下文关闭事件
		ac.registerShutdownHook();

		//监听job操作
		final JobOPListener jobOPListener = ac.getBean(JobOPListener.class);
		// A one-thread pool runs the listener next to the startup work below, so table init and
		// the server do not wait for it.
		ExecutorService executorService = Executors.newFixedThreadPool(1);
		executorService.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					jobOPListener.listener();
				}
				catch (Throwable t)
				{
					// The Future is discarded, so what ends the listener is logged here.
					log.error("====jobOPListener.listener()异常：", t);
				}
				// Logged both after a normal return and after a caught failure, because it follows
				// the catch.
				log.info("====jobOPListener.listener()退出了！！！");
			}
		});
		// 初始化表数据
		log.info("↓↓↓↓↓↓↓↓↓↓↓↓↓↓初始化表数据开始↓↓↓↓↓↓↓↓↓↓↓↓↓↓");
		long startTime = System.currentTimeMillis();
		InitService initService = ac.getBean(InitService.class);
		// The listener was submitted first, so it can already be running while tables are being
		// initialised.
		initService.initTable();
		long endTime = System.currentTimeMillis();
		log.info("初始化数据费时{}毫秒", endTime - startTime);
		log.info("↑↑↑↑↑↑↑↑↑↑↑↑↑↑初始化表数据结束↑↑↑↑↑↑↑↑↑↑↑↑↑↑");
		// 动态Server监听
		try
		{
			HandlerMapping.init(ac);
			// Parses the port set in the callback, e.g. 8068 when task-dynamic.port is blank. A
			// non-numeric value throws NumberFormatException, which goes to the catch below.
			HttpServer httpServer = new HttpServer(Integer.valueOf(System.getProperty("app.port")));
			httpServer.run();
		}
		catch (Exception e)
		{
			log.error("启动HttpServer异常：", e);
			// System.exit runs the shutdown hook registered earlier, so the Spring context is
			// still closed.
			System.exit(-1);
		}
		// Reached only when httpServer.run() returns without throwing.
		log.info("启动完成=======");
	}
}
