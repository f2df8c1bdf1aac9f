// Stand-in for a message of AppLovin's communicator.
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
