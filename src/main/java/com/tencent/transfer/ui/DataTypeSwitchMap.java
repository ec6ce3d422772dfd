/*
 * Maps each UTransferDataType constant's ordinal to a fixed number from 1 to 9. A switch can then
 * use these stable numbers instead of ordinals, which shift if the enum's order changes.
 */
package com.tencent.transfer.ui;

import com.tencent.transfer.sdk.access.UTransferDataType;

class DataTypeSwitchMap {
  /**
   * Sized to the enum's constant count at run time. Slots of constants not assigned below stay 0,
   * which matches none of the numbers 1 to 9.
   */
  static final int[] $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType = new int[UTransferDataType.values().length];

  static {
    // Each assignment has its own try block. If a listed constant is missing at run time,
    // NoSuchFieldError is caught and only that slot stays 0, so the class still loads. For
    // example, TRANSFER_SMS always maps to 5 whatever its ordinal is.
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_CONTACT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_CALLLOG.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_CALENDAR.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_BOOKMARK.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_SMS.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_MUSIC.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_PHOTO.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_SOFTWARE.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$tencent$transfer$sdk$access$UTransferDataType[UTransferDataType.TRANSFER_VIDEO.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
  }
}
