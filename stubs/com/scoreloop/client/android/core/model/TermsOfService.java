// Stand-in for the Scoreloop SDK, not Scoreloop's code: the player's answer to the terms, kept in
// memory.
package com.scoreloop.client.android.core.model;

public class TermsOfService {
    public enum Status { PENDING, ACCEPTED, REJECTED }

    private Status status = Status.PENDING;

    public Status getStatus() { return status; }

    public void setStatus(Status status) { this.status = status; }
}
