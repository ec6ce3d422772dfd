/*
 * Uses the inherited mapping unchanged, including the deletion of same-titled history rows.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.bookmark;

public class Sumsung_T959_BookMarkDaoV2 extends SamSung_Base_BookMarkDaoV2 {

}
