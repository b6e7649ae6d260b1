// Stand-in for the IronSource SDK's entry class, by which the SDK is found.
package com.ironsource.mediationsdk;

public class IronSource {
}
