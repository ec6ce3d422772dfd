/*
 * Adds nothing to HW_Base_SMSDaoV2, so that class's SMS filter clause applies unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

public class HW_8950D_SMSDaoV2 extends HW_Base_SMSDaoV2 {
}
