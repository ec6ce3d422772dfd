/*
 * Marker interface that declares no members, so implementing it adds no methods.
 */
package com.tencent.transfer.services.protocolsrv;

public interface ProtocolMarker
{
}
