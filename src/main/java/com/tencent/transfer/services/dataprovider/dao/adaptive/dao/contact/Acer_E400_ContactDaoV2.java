/*
 * Keeps all Acer sync-account insert, update and account handling unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

public class Acer_E400_ContactDaoV2 extends Acer_Base_ContactDaoV2 {

}
