/*
 * Abstract serializable base with a fixed serialVersionUID that declares no fields or methods.
 */
package com.alibaba.bizworks.infra.dto;

import java.io.Serializable;

public abstract class DTO implements Serializable {

    private static final long serialVersionUID = 1L;

}
