// Stand-in for the Umeng share SDK's share board item (com.umeng.socialize.shareboard.SnsPlatform).
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mKeyword;
}
