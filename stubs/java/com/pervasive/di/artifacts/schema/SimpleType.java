// Stand-in for the engine's artifact enum SimpleType: the simple data types (every map constant type among them).
package com.pervasive.di.artifacts.schema;

public enum SimpleType {
    STRING, SHORT, INT, DOUBLE, DECIMAL, DATE, TIME, DATETIME, BOOLEAN, LONG, FLOAT, BYTE, BYTES, CHAR
}
