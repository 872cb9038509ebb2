/*
 * A ContribModel implementation with no members or state of its own.
 */
package com.alibaba.bizworks.generator.core.contrib

class NoneContribModel : ContribModel
