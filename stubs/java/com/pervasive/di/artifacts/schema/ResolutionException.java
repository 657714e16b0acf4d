// Stand-in for the engine's checked failure to resolve a schema's references (not an IOException).
package com.pervasive.di.artifacts.schema;

public class ResolutionException extends Exception {
}
