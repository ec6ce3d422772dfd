/*
 * BackServerHandler fills one instance through init, setTransferType and addTask, and
 * TransferBackServer passes it to TransferThread, which reads the bindings and hands it to
 * startTransferTask.
 */
package com.tencent.transfer.backserver;

import android.content.Context;

import com.tencent.transfer.apps.transformer.DataProviderBinding;
import com.tencent.transfer.apps.transformer.HeaderBuilder;
import com.tencent.transfer.apps.transformer.TransferType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what one transfer needs: context, headers, transfer type and the provider list. The
 * package-private accessors keep changes inside backserver.
 */
public class TransferTask {
    private Context           context;
    private HeaderBuilder     headers;
    private TransferType      transferType;
    /**
     * Raw list of DataProviderBinding entries that readers cast back; getTasks returns this list
     * itself, so clearing it through getTasks empties it here.
     */
    private List              tasks = new ArrayList();

    Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    TransferType getTransferType() {
        return transferType;
    }

    void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    HeaderBuilder getHeaders() {
        return headers;
    }

    void setHeaders(HeaderBuilder headers) {
        this.headers = headers;
    }

    List getTasks() {
        return tasks;
    }

    void addTask(DataProviderBinding task) {
        tasks.add(task);
    }
}
