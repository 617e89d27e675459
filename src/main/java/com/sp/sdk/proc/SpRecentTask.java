package com.sp.sdk.proc;

/** Recent tasks: the package of each and the user it runs for, index by index. */
public class SpRecentTask {
    public String[] pkgNames;
    public int[] userIds;
}
