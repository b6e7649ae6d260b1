// Stand-in for the Huawei HMS Result: the base of an HMS call's outcome.
package com.huawei.hms.support.api.client;

public abstract class Result {
}
