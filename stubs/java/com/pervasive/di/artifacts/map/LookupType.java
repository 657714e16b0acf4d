// Stand-in for the engine's map artifact model: how a lookup node reads its data.
package com.pervasive.di.artifacts.map;

public enum LookupType {
    INCORE, FLATFILE, ONE_TO_MANY, DYNAMIC_SQL, JOIN
}
