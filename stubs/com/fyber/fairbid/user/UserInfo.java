// Stand-in for the Fyber SDK's user info class, by which the SDK is found.
package com.fyber.fairbid.user;

public class UserInfo {
}
