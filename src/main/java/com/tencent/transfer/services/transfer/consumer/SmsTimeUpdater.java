/*
 * Runnable that looks up the SMS data provider for the consumer's context and has it update every
 * thread's time; a null provider makes the run a no-op.
 */
package com.tencent.transfer.services.transfer.consumer;

import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.ThreadTimeUpdater;

class SmsTimeUpdater implements Runnable {

    final ServerCommandConsumer consumer;

    SmsTimeUpdater(ServerCommandConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        IDataProvider dp = DataProviderFactory.getDataProvider(DataType.DATA_SMS, consumer.context);
        // The cast requires the SMS provider to implement ThreadTimeUpdater; otherwise run throws
        // ClassCastException on this thread.
        if (dp != null) {
            ((ThreadTimeUpdater) dp).updateAllThreadTime();
        }
    }

}
