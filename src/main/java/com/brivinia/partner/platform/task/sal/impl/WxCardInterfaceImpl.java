/*
 * Queries WeChat card statistics for one day by posting a JSON body to the datacube endpoint and
 * returning the raw response.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.brivinia.partner.platform.task.sal.WxCardInterface;
import com.brivinia.partner.platform.task.utils.HttpService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WxCardInterfaceImpl implements WxCardInterface {
	
	/** 获取微信卡券统计数据url */
    @Value("${wx.api.url:https://api.weixin.qq.com}/datacube/getcardbizuininfo?access_token=")
    private String selectStatistical;

	/**
	 * time serves as both begin and end date, and type goes in unquoted as a number. time is
	 * spliced in without escaping, and the token is appended to a URL ending in access_token=.
	 */
	@Override
	public String selectWxCardStatistical(String time, Integer type, String token) throws Exception{
		//拼接请求参数
		String json = "{ \"begin_date\":\"" + time + "\", \"end_date\":\"" + time + "\", \"cond_source\": " + type + "}";
		//发送请求
		return HttpService.sendPost(selectStatistical+token,json);
	}

}
