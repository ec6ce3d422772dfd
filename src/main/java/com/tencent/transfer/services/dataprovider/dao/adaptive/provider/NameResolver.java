/*
 * Maps one string value to another; each implementation chooses the mapping.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

public interface NameResolver {

    String resolve(String value);
}
