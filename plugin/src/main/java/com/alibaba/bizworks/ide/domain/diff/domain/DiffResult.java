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

	private List<IDiff> diffList;
	
	/**
	 * Both timestamps stay null.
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

	/**
	 * Returns the stored list reference, so callers can change this result's contents.
	 */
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

	/**
	 * Compares both timestamps and the list. A null field equals only null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof DiffResult)) return false;
		final DiffResult other = (DiffResult) o;
		// canEqual lets a subclass refuse equality with a plain DiffResult, which keeps equals
		// symmetric.
		if (!other.canEqual((Object) this)) return false;
		final Object this$sourceModifiedTimestamp = this.getSourceModifiedTimestamp();
		final Object other$sourceModifiedTimestamp = other.getSourceModifiedTimestamp();
		if (this$sourceModifiedTimestamp == null ? other$sourceModifiedTimestamp != null : !this$sourceModifiedTimestamp.equals(other$sourceModifiedTimestamp))
			return false;
		final Object this$targetModifiedTimestamp = this.getTargetModifiedTimestamp();
		final Object other$targetModifiedTimestamp = other.getTargetModifiedTimestamp();
		if (this$targetModifiedTimestamp == null ? other$targetModifiedTimestamp != null : !this$targetModifiedTimestamp.equals(other$targetModifiedTimestamp))
			return false;
		final Object this$diffList = this.getDiffList();
		final Object other$diffList = other.getDiffList();
		if (this$diffList == null ? other$diffList != null : !this$diffList.equals(other$diffList)) return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof DiffResult;
	}

	/**
	 * The hash depends on mutable fields, so changing one after the object is placed in a hash set
	 * or map breaks lookup.
	 */
	@Override
	public int hashCode() {
		// Each field is folded in with prime 59, and 43 stands for null. With all three fields
		// null: ((1*59+43)*59+43)*59+43 = 357642.
		final int PRIME = 59;
		int result = 1;
		final Object $sourceModifiedTimestamp = this.getSourceModifiedTimestamp();
		result = result * PRIME + ($sourceModifiedTimestamp == null ? 43 : $sourceModifiedTimestamp.hashCode());
		final Object $targetModifiedTimestamp = this.getTargetModifiedTimestamp();
		result = result * PRIME + ($targetModifiedTimestamp == null ? 43 : $targetModifiedTimestamp.hashCode());
		final Object $diffList = this.getDiffList();
		result = result * PRIME + ($diffList == null ? 43 : $diffList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "DiffResult(sourceModifiedTimestamp=" + this.getSourceModifiedTimestamp() + ", targetModifiedTimestamp=" + this.getTargetModifiedTimestamp() + ", diffList=" + this.getDiffList() + ")";
	}

	/**
	 * All three fields stay null.
	 */
	public DiffResult() {
	}

	public DiffResult(Long sourceModifiedTimestamp, Long targetModifiedTimestamp, List<IDiff> diffList) {
		this.sourceModifiedTimestamp = sourceModifiedTimestamp;
		this.targetModifiedTimestamp = targetModifiedTimestamp;
		this.diffList = diffList;
	}
}
