/*
 * Callback interface with one method that takes no arguments.
 */
package com.bayes.sdk.basic.itf;

/**
 * 无参回调
 */
public interface BYBaseCallBack {
    void call();
}
