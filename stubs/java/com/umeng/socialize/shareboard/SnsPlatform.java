// Stand-in for Umeng share's SnsPlatform (not served by any registry): the share board's entry
// for a platform, handed to the ShareBoardlistener with the platform picked.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
