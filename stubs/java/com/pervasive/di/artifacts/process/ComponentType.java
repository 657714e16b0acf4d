// Stand-in for the engine's process artifact model: the kind of a process component.
package com.pervasive.di.artifacts.process;

public enum ComponentType {
    Aggregator, Invoker, Iterator, Queue, Transformer, Validator
}
