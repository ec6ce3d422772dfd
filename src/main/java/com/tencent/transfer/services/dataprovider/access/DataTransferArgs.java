package com.tencent.transfer.services.dataprovider.access;

/**
 * Common base of the per-type arguments a data provider is initialised with (ConfigData,
 * DataWithList).
 */
public class DataTransferArgs {
}
