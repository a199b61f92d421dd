// Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent); the app only declares a field of it.
package com.tencent.tauth;

public class Tencent {
}
