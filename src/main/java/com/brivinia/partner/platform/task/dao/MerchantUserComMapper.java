/*
 * Looks up, for one merchant id, the App users to push to and the official accounts that merchant
 * authorized.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.task.vo.PushUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantUserComMapper {

    /**
     * 商户下已登录App的用户(merchant_user连merchant_user_token)，带推送cid、设备类型、版本和商户名
     */
    List<PushUser> selectMerchantUserAndTokenByMerchantId(@Param("merchantId") Long merchantId);

    /**
     * 商户授权的公众号
     */
    List<AgentWXPublicUserInfo> searchUsersByMerchantId(@Param("merchantId") Long merchantId);
}
