package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.calllog;

/**
 * Reuses HTC_Base_CallLogDaoV2 as is, adding no fields or overrides.
 */
public class HTC_G14_CallLogDaoV2 extends HTC_Base_CallLogDaoV2 {
}
