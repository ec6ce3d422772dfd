/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.transfer.importdata;

class ImportDataPlaceholder {
}
