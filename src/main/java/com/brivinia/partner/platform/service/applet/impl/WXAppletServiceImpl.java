/*
 * Spring service implementing the method-less WXAppletService; its only state is an injected
 * StringRedisTemplate and WXAppletAuthService.
 */
package com.brivinia.partner.platform.service.applet.impl;

import com.brivinia.partner.platform.service.applet.WXAppletAuthService;
import com.brivinia.partner.platform.service.applet.WXAppletService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WXAppletServiceImpl implements WXAppletService {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private WXAppletAuthService wxAppletAuthService;
}
