/*
 * Empty abstract base type with no members, visible only within this package.
 */
package com.tencent.transfer.services.matchingsrv;

abstract class MatchingState {
}
