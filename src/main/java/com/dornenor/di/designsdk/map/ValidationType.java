package com.dornenor.di.designsdk.map;

/**
 * The parts of a map that a validation run can check. For a V10 map, All runs the connection, data link,
 * recognition rule, multimode target and output checks, while expressions are checked only for AllExpressions
 * and for the type that names them; for a V9 map, All runs every check.
 */
public enum ValidationType {
	All,
	AllExpressions,
	ConversionEventExpressions,
	DataLinks,
	DiscriminatorRecognitionRules,
	FieldExpressions,
	MultimodeTarget,
	SourceConnection,
	TargetConnection,
	SourceEventExpressions,
	TargetEventExpressions,
	SourceFilterExpressions,
	TargetFilterExpressions,
	SourceLayoutEventExpressions,
	TargetLayoutEventExpressions,
	SourceOutputEventActions,
	TargetOutputEventActions,
	SourceLayoutOutputEventActions,
	TargetLayoutOutputEventActions;

	/**
	 * The code sent to the engine and to the listener as the validation level. It is the
	 * declaration position, so All is 0 and reordering constants changes the codes.
	 */
	public int indexOf() {
		return ordinal();
	}
}
