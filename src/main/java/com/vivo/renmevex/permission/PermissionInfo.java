package com.vivo.renmevex.permission;

/**
 * Plain holder. All three fields start as null.
 */
public class PermissionInfo {
    public String name;
    public String moduleName;
    public String detailInfo;
}
