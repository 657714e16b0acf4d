/*
 * A line component that only fixes its display name and reads the same record as CODLineComponent.
 */
package com.dornenor.di.designsdk.process.presentation;

@SuppressWarnings("unused")
class CODLineLinkShape extends CODLineComponent {
	CODLineLinkShape() {
		super("CODLineLinkShape");
	}
}
