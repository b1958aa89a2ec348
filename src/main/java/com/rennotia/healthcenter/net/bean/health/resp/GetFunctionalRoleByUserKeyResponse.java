/*
 * Types a BaseResp whose payload is a boxed Integer, so it may be null.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

public class GetFunctionalRoleByUserKeyResponse extends BaseResp<Integer> {

    private static final long serialVersionUID = 776379313687696964L;

}
