package com.alibaba.bizworks.ide.domain.diff.domain;

import lombok.Data;

/**
 * A value pair of one compared key: before is the target side, after the source side.
 */
@Data
public class DiffValue {

    private Object before;

    private Object after;
}
