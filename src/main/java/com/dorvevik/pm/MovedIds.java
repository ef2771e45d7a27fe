/*
 * Pairs an object's original id with the id it was moved to; only the moved id can be updated
 * later.
 */
package com.dorvevik.pm;

class MovedIds {
	private long originalId;
	private long movedId;

	MovedIds(long passedLocalId,
			long passedResolvedId) {
		originalId = passedLocalId;
		movedId = passedResolvedId;
	}

	long getOriginalId() {
		return originalId;
	}

	long getMovedId() {
		return movedId;
	}

	void updateMovedId(long newMovedId) {
		movedId = newMovedId;

		return;
	}
}
