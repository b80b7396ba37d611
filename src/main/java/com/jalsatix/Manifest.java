package com.jalsatix;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        
        /** 极光推送设置接收权限 */
        public static final java.lang.String JPUSH_MESSAGE="com.jalsatix.permission.JPUSH_MESSAGE";
    }
}
