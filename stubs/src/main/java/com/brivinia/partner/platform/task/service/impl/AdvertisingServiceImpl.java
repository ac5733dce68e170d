package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.task.service.AdvertisingService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the ad platform (not rebuilt here): logs that it was asked to move the ads and
 * returns, so that start-up step 3 completes.
 */
@Service
public class AdvertisingServiceImpl implements AdvertisingService {

    private static final Logger log = LoggerFactory.getLogger(AdvertisingServiceImpl.class);

    @Override
    public void shiftAdvertising() {
        log.info("ad platform stand-in: shiftAdvertising() called, no ad platform here");
    }
}
