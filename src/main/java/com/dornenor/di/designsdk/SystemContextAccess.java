/*
 * Exposes a SystemContext through a single getter; ProcessRep extends this interface.
 */
package com.dornenor.di.designsdk;

public interface SystemContextAccess {

	public SystemContext getSystemContext();

}
