package com.dornenor.di.designsdk.process.presentation;

/**
 * A Point filled in by its reader field by field, as the endpoints of a line are.
 */
class CPoint extends Point {

	void setX(long x) {
		this.x = x;
	}

	void setY(long y) {
		this.y = y;
	}
}
