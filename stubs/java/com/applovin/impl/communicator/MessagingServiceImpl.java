// Stand-in for AppLovin's communicator service; c() is the task ActionRunnable case 7 calls.
package com.applovin.impl.communicator;

import com.applovin.communicator.AppLovinCommunicatorMessage;

public class MessagingServiceImpl {
    public static void c(final AppLovinCommunicatorMessage message) {
    }
}
