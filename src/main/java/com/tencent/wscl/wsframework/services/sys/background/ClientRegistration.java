/*
 * Registration payload: an app id plus the manager's inbound messenger for replies.
 */
package com.tencent.wscl.wsframework.services.sys.background;

import android.os.Messenger;

public class ClientRegistration {
    public int appId;
    public Messenger messenger;    
}
