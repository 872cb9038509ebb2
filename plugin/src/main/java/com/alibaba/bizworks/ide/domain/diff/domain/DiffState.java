/*
 * Four string values for a change state: none, created, modified and deleted.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

public class DiffState {
	public static final String NONE_STATE = "none";
	public static final String CREATED_STATE = "created";
	public static final String MODIFIED_STATE = "modified";
	public static final String DELETED_STATE = "deleted";

}
