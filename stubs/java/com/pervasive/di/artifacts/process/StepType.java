// Stand-in for the engine's process artifact model: the kind of a process step.
package com.pervasive.di.artifacts.process;

public enum StepType {
    Start, Stop, Script, Decision, Application, SQL, Transformation, AlternateTransformation, Process, XSLT,
    Queue, Iterator, Aggregator, Invoker, Transformer, DQVRuleset, Validator
}
