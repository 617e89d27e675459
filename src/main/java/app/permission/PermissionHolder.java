package app.permission;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vivo.renmevex.permission.Permission.PermissionResultCallback;

/**
 * 权限申请信息持有类：申请参数、申请来源以及结果回调
 */

public final class PermissionHolder {

    /**
     * 申请参数
     */
    public Bundle args;

    /**
     * 申请结果回调
     */
    public PermissionResultCallback callback;

    /**
     * 申请权限的activity
     */
    public FragmentActivity activity;

}
