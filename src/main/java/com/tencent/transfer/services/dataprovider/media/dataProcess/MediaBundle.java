package com.tencent.transfer.services.dataprovider.media.dataProcess;

/**
 * One merged chunk of received media bytes, built by MediaProvider from buffered packets. complete
 * is true when the chunk ends the file.
 */
class MediaBundle {

    final MediaProvider owner;

    String fileName;

    byte[] data;

    boolean complete;

    MediaBundle(MediaProvider owner) {
        this.owner = owner;
    }
}
