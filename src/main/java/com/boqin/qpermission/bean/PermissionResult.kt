package com.boqin.qpermission.bean

/**
 * 一次权限申请的结果
 */
class PermissionResult(val isGranted: Boolean)
