// Stand-in for the DCloud uni mini-program runtime's page callback (io.dcloud.feature.sdk.DCUniMPJSCallback):
// handed to the app with each page event; the app answers through none of its members.
package io.dcloud.feature.sdk;

public class DCUniMPJSCallback {
}
