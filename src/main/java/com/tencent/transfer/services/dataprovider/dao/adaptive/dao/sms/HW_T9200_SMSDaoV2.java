/*
 * Adds nothing to HW_Base_SMSDaoV2, so it uses that class's SMS filter clause.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

public class HW_T9200_SMSDaoV2 extends HW_Base_SMSDaoV2 {
}
