// Stand-in for the engine's checked licence failure.
package com.pervasive.licensing;

public class LicenseException extends Exception {
}
