/*
 * Immutable holder of the head, middle and tail results read from a builder at construction, each
 * exposed by a nullable getter tagged with a field id.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ResultBundle
{
	public final BuildResult head;
	public final MiddleResult middle;
	public final TailResult tail;

	public ResultBundle(ResultBundleBuilder resultBundle, ConstructionMarker marker) {
		this.head = ResultBundleBuilder.headOf(resultBundle);
		this.middle = ResultBundleBuilder.middleOf(resultBundle);
		this.tail = ResultBundleBuilder.tailOf(resultBundle);
	}

	/**
	 * Tail uses id 50, while head uses 1 and middle uses 2.
	 */
	@FieldId(id = 50)
	@Nullable
	public final TailResult getTail() {
		return this.tail;
	}

	@FieldId(id = 1)
	@Nullable
	public final BuildResult getHead() {
		return this.head;
	}

	@FieldId(id = 2)
	@Nullable
	public final MiddleResult getMiddle() {
		return this.middle;
	}
}
