/*
 * Holds the outcome of comparing a source resource with a target one: the list of IDiff entries
 * found plus each side's modification timestamp. It is a plain mutable bean with setters for all
 * three fields. Equality, hash code and string form are built from all three fields, so two
 * results are equal only when both timestamps and the diff lists are equal.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

import java.util.List;

/**
 * 比较结果
 */
public class DiffResult {
	/**
	 * 源资源的修改时间戳
	 */
	private Long sourceModifiedTimestamp;

	/**
	 * 目标资源的修改时间戳
	 */
	private Long targetModifiedTimestamp;

	/**
	 * Entries can be of mixed kinds (attribute, group, element); the list is null when the no-arg
	 * constructor is used and nothing sets it.
	 */
	private List<IDiff> diffList;
	
	/**
	 * Leaves both timestamps null, which equals and hashCode handle as their own case.
	 */
	public DiffResult(List<IDiff> diffList) {
		this.diffList = diffList;
	}

	public Long getSourceModifiedTimestamp() {
		return sourceModifiedTimestamp;
	}

	public Long getTargetModifiedTimestamp() {
		return targetModifiedTimestamp;
	}

	public List<IDiff> getDiffList() {
		return diffList;
	}

	public void setSourceModifiedTimestamp(Long sourceModifiedTimestamp) {
		this.sourceModifiedTimestamp = sourceModifiedTimestamp;
	}

	public void setTargetModifiedTimestamp(Long targetModifiedTimestamp) {
		this.targetModifiedTimestamp = targetModifiedTimestamp;
	}

	public void setDiffList(List<IDiff> diffList) {
		this.diffList = diffList;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof DiffResult)) return false;
		final DiffResult other = (DiffResult) o;
		// canEqual lets a subclass that overrides it refuse equality with a plain DiffResult,
		// which keeps equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object thisSource = this.getSourceModifiedTimestamp();
		final Object otherSource = other.getSourceModifiedTimestamp();
		if (thisSource == null ? otherSource != null : !thisSource.equals(otherSource))
			return false;
		final Object thisTarget = this.getTargetModifiedTimestamp();
		final Object otherTarget = other.getTargetModifiedTimestamp();
		if (thisTarget == null ? otherTarget != null : !thisTarget.equals(otherTarget))
			return false;
		final Object thisList = this.getDiffList();
		final Object otherList = other.getDiffList();
		// List equality compares elements in order, so the same diffs in a different order make
		// two results unequal.
		if (thisList == null ? otherList != null : !thisList.equals(otherList)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof DiffResult;
	}

	@Override
	public int hashCode() {
		// Each field adds its hash, or 43 when null, after the running value is multiplied by 59;
		// with all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642.
		final int PRIME = 59;
		int result = 1;
		final Object source = this.getSourceModifiedTimestamp();
		result = result * PRIME + (source == null ? 43 : source.hashCode());
		final Object target = this.getTargetModifiedTimestamp();
		result = result * PRIME + (target == null ? 43 : target.hashCode());
		final Object list = this.getDiffList();
		result = result * PRIME + (list == null ? 43 : list.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "DiffResult(sourceModifiedTimestamp=" + this.getSourceModifiedTimestamp() + ", targetModifiedTimestamp=" + this.getTargetModifiedTimestamp() + ", diffList=" + this.getDiffList() + ")";
	}

	public DiffResult() {
	}

	public DiffResult(Long sourceModifiedTimestamp, Long targetModifiedTimestamp, List<IDiff> diffList) {
		this.sourceModifiedTimestamp = sourceModifiedTimestamp;
		this.targetModifiedTimestamp = targetModifiedTimestamp;
		this.diffList = diffList;
	}
}
