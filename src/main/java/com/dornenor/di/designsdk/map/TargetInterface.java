package com.dornenor.di.designsdk.map;

/** interface for Target control representations */
public interface TargetInterface extends ControlInterface
{
}
