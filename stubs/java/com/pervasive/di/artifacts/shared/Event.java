// Stand-in for the engine's artifact model class Event (the event of a rule, with its parameters): a plain Jackson bean.
package com.pervasive.di.artifacts.shared;

public class Event extends WithParameters {
    private EventName name;

    public Event() {
    }

    public Event(EventName name) {
        this.name = name;
    }

    public EventName getName() {
        return name;
    }

    public void setName(EventName name) {
        this.name = name;
    }
}
