/*
 * Joins Runnable and Disposable into one type without adding members.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.intellij.openapi.Disposable

interface ZDisposableRunnable : Runnable, Disposable
