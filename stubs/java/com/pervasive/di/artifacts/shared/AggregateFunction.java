// Stand-in for the engine's artifact enum AggregateFunction (the upper-cased aggregate names of the engine stand-in).
package com.pervasive.di.artifacts.shared;

public enum AggregateFunction {
    COUNT, SUM, AVG, MIN, MAX, FIRST, LAST, CONCAT
}
