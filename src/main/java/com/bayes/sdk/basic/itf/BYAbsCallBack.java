/*
 * Abstract one-argument callback; subclasses implement invoke.
 */
package com.bayes.sdk.basic.itf;

/**
 * 带一个参数的回调
 */
public abstract class BYAbsCallBack<T> {
    public abstract void invoke(T t);
}
