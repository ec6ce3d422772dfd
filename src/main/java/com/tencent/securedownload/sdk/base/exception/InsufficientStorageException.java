package com.tencent.securedownload.sdk.base.exception;

/** Thrown when no storage with room for downloads is mounted. */
public class InsufficientStorageException extends Exception {
}
