/*
 * An empty subclass of HW_Base_SMSDaoV2, so every method, the filter included, is inherited.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.sms;

public class HW_U9508_SMSDaoV2 extends HW_Base_SMSDaoV2 {
}
