// Stand-in for the Facebook SDK's entry class, by which the SDK is found.
package com.facebook;

public class FacebookSdk {
}
